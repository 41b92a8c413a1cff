/*
 * Loads emoji dictionaries from app storage into per-category lists and a key-to-record map,
 * layers per-URL combine dictionaries and alias maps on top, and manages the recent and hot emoji
 * lists through two services. loadEmojiData builds records and categories from the base
 * dictionaries, filtered by API level and by a cached list of unrenderable keys. loadCombineDicts
 * and loadAliases must run after it, since they add into those categories. Dictionary file
 * handling, binary parsing and the forbidden-list setting live in HelperV3. handleMessage runs
 * both load paths under the object's monitor, and reload and handleMessage load nothing unless
 * both recentService and hotService are set.
 */
package com.soldelio.resource;

import android.content.Context;
import com.soldelio.provider.StoragePathProvider;
import android.os.Build;
import android.os.Message;
import android.text.TextUtils;
import android.util.Base64;
import android.util.SparseArray;

import com.soldelio.dictionary.DictionaryUtils;
import com.soldelio.engine.StringTools;
import com.soldelio.resource.emoji.EmojiCategory;
import com.soldelio.resource.emoji.EmojiCategoryId;
import com.soldelio.resource.emoji.EmojiDataReader;
import com.soldelio.resource.emoji.EmojiDictionary;
import com.soldelio.resource.emoji.EmojiObject;
import com.soldelio.resource.emoji.EmojiRecord;
import com.soldelio.resource.recent.AutoSaveService;
import com.soldelio.resource.recent.EmojiHotService;
import com.soldelio.resource.recent.EmojiRecentRecord;
import com.soldelio.resource.recent.EmojiRecentService;
import com.soldelio.runtime.IMessageHandler;
import com.soldelio.settings.SettingField;
import com.soldelio.settings.SettingMgr;
import com.soldelio.unicode.RenderableChecker;
import com.soldelio.utilities.FileUtils;

import java.io.File;
import java.io.FilenameFilter;
import java.nio.ByteBuffer;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Map.Entry;

public class EmojiDataHolder implements IResourceHolder,
		IMessageHandler {

	public Context context;
	/**
	 * Every kept emoji and yanwenzi record, keyed by its key; getEmojisByCategory and
	 * addRecentCode look codes up here. Combine records go only into categories, never into this
	 * map.
	 */
	public HashMap records = null;
	/**
	 * Category value to EmojiCategory; which categories exist depends on the SDK level, as set up
	 * in loadEmojiData.
	 */
	private SparseArray categories = null;
	/**
	 * Per category value, the exact combine record instances loadCombineDicts added, so
	 * removeCombineRecords can take them out again.
	 */
	private SparseArray hotCategories = null;
	public HashMap aliases = null;
	/**
	 * The info lists from the last load; a new list equal to the stored one makes the load return
	 * early.
	 */
	private List categoryInfos = null;
	private List hotInfos = null;
	public EmojiRecentService recentService;
	public EmojiHotService hotService;
	/**
	 * Hot codes added since the last clearRecent; addRecentCode stops adding once this reaches the
	 * hot service capacity.
	 */
	private int hotAddedCount = 0;
	/**
	 * When true, flushAll only saves the hot service and leaves both pending queues untouched.
	 */
	public boolean skipPending = false;

	/**
	 * Raw codes queued for addRecentCode; pendingRecords below is queued for addRecent. Both are
	 * emptied by their flush methods.
	 */
	public List pendingCodes = new LinkedList();
	public List pendingRecords = new LinkedList();

	EmojiDataHolder() {
	}

	/**
	 * Reloads only the URL-specific layers (combine dictionary and aliases), not the base
	 * dictionaries; nothing happens until both services are assigned.
	 */
	public final void reload(String currentUrl) {
		if (this.recentService != null && this.hotService != null) {
			loadCombineDicts(currentUrl);
			loadAliases(currentUrl);
		}
	}

	/**
	 * Rebuilds aliases from the alias files for currentUrl. The map is cleared before each
	 * matching file's putAll, so if several files end in _alias.data only the last one listed
	 * contributes.
	 */
	private void loadAliases(String currentUrl) {
		// load emoji alias mapping
		List aliasFiles = EmojiDataHolder.HelperV3.loadAliasFiles(this.context,
				currentUrl);
		if (aliasFiles.size() > 0) {
			for (Iterator fileIterator = aliasFiles.iterator(); fileIterator
					.hasNext();) {
				File file = (File) fileIterator.next();
				if (file.getName().endsWith("_alias.data")) {
					if (this.aliases == null) {
						this.aliases = new HashMap();
					} else {
						this.aliases.clear();
					}
					this.aliases.putAll(EmojiDataHolder.HelperV3.loadAliasMap(
							this.context, file));
				}
			}
		} else if (this.aliases != null) {
			this.aliases.clear();
		}
	}

	/**
	 * Adds the combine-dictionary records for currentUrl into the existing categories, only on
	 * JELLY_BEAN_MR2 and above. categories must already be built by loadEmojiData; a record whose
	 * category value has no entry there makes the add throw NullPointerException.
	 */
	private void loadCombineDicts(String currentUrl) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
			List combineInfos = EmojiDataHolder.HelperV3.loadCombineInfos(this.context,
					currentUrl);
			if (combineInfos.size() > 0) {
				if (hotInfos == null || hotInfos.isEmpty()) {
					this.hotInfos = combineInfos;
				} else {
					// Same info list as last time: the combine records already in the categories
					// are current, so nothing is redone.
					if (hotInfos.equals(combineInfos)) {
						return;
					}
					this.hotInfos = combineInfos;
				}

				// The previous URL's records are taken out before the new ones go in, so the
				// categories never hold two URLs' combine records at once.
				removeCombineRecords();
				if (this.hotCategories == null) {
					this.hotCategories = new SparseArray();
				}

				Iterator iterator = hotInfos.iterator();

				while (iterator.hasNext()) {
					EmojiDictionary.Info info = (EmojiDictionary.Info) iterator
							.next();
					Map emojiMap = EmojiDataHolder.HelperV3.loadEmojiMap(
							this.context, info);

					// Only TYPE_COMBINE dictionaries contribute; other types in the list are
					// ignored.
					switch (info.header.type) {
					case TYPE_COMBINE:
						Iterator entries = emojiMap.entrySet().iterator();

						while (entries.hasNext()) {
							Entry entry = (Entry) entries.next();
							EmojiRecord record = (EmojiRecord) entry.getValue();
							((EmojiCategory) this.categories
									.get(record.category))
									.records.add(record);
							// Each added instance is also remembered under its category so it can
							// be removed on the next URL change.
							List added = (List) this.hotCategories.get(record.category);
							if (added == null) {
								added = new ArrayList();
								this.hotCategories.put(record.category, added);
							}
							added.add(record);
						}
						break;
					default:
						break;
					}
				}

				// Re-sort every existing category by ascending order so combine records interleave
				// with the base ones; e.g. base orders 1 and 5 plus a combine record with order 3
				// give 1, 3, 5.
				iterator = EnumSet.allOf(EmojiCategoryId.class).iterator();

				while (iterator.hasNext()) {
					EmojiCategoryId id = (EmojiCategoryId) iterator.next();
					EmojiCategory category = (EmojiCategory) this.categories
							.get(id.value);
					if (category != null) {
						Collections.sort(category.records,
								new Comparator() {
									@Override
									public final int compare(Object lhs,
											Object rhs) {
										EmojiRecord a = (EmojiRecord) lhs;
										EmojiRecord b = (EmojiRecord) rhs;
										return a.order - b.order;
									}
								});
					}
				}
			} else {
				// No combine dictionary for this URL: drop the previous URL's records and forget
				// its infos, so the next non-empty list is taken without the equality check.
				removeCombineRecords();
				this.hotInfos = null;
			}

			return;
		}
	}

	/**
	 * Removes from each category the records loadCombineDicts recorded in hotCategories, then
	 * forgets them. Matching is by identity, so an equal record loaded from the base dictionary
	 * stays in place.
	 */
	private void removeCombineRecords() {
		if (this.hotCategories == null) {
			return;
		}
		for (int i = 0; i < this.hotCategories.size(); ++i) {
			EmojiCategory category = (EmojiCategory) this.categories
					.get(this.hotCategories.keyAt(i));
			if (category == null) {
				continue;
			}
			List added = (List) this.hotCategories.valueAt(i);
			Iterator it = category.records.iterator();
			while (it.hasNext()) {
				Object r = it.next();
				for (Object a : added) {
					if (a == r) {
						it.remove();
						break;
					}
				}
			}
		}
		this.hotCategories.clear();
	}

	/**
	 * Returns a read-only list. For IRC_RECENT it builds up to 49 records: the recent entries
	 * reversed, so the end of the service's list comes first, then the hot entries not already
	 * among them; codes missing from records are skipped, so the result can be shorter. Example:
	 * 30 recents and 40 hot codes, 10 of them also recent, give 60 candidates, of which the first
	 * 49 are looked up. Other ids return a read-only view of the category's live list, or an empty
	 * list when that category was not created for this SDK.
	 */
	public final List getEmojisByCategory(EmojiCategoryId id) {
		List records;
		if (id == EmojiCategoryId.IRC_RECENT) {
			records = new ArrayList(49);
			AutoSaveService recents = this.recentService;
			if (recents.isExpired() || recents.dirty) {
				recents.save();
			}

			recents.refresh();
			List recentList = new ArrayList(recents.records);
			Collections.reverse(recentList);
			List hotCodes = this.hotService.getRecords();
			// Removes the hot entries equal to a recent one, so each code appears once in the
			// combined list.
			hotCodes.removeAll(recentList);
			recentList.addAll(hotCodes);
			if (recentList.size() > 0) {
				for (int i = 0; i < Math.min(49, recentList.size()); ++i) {
					String code = ((EmojiRecentRecord) recentList.get(i)).key;
					EmojiRecord record = null;
					if (this.records.containsKey(code)) {
						record = (EmojiRecord) this.records.get(code);
					}

					if (record != null) {
						records.add(record);
					}
				}
			}

			records = Collections.unmodifiableList(records);
		} else {
			EmojiCategory i = (EmojiCategory) this.categories.get(id.value, null);
			if (i != null) {
				records = Collections.unmodifiableList(i.records);
			} else {
				records = Collections.unmodifiableList(new ArrayList(0));
			}
		}

		return records;
	}

	/** The records of one category (emoji, puzzles, groups ...). */
	public final List getEmojiList(EmojiCategoryId id) {
		return getEmojisByCategory(id);
	}

	/** The emoticons (kaomoji) the engine suggests: the yanwenzi category. */
	public final List getEmoticons() {
		return getYanwenzi();
	}

	/**
	 * Unlike getEmojisByCategory, this returns each yanwenzi record's toString() rather than the
	 * records, as a new read-only list in the category's current order.
	 */
	public final List getYanwenzi() {
		EmojiCategory category = (EmojiCategory) this.categories
				.get(EmojiCategoryId.IRC_YANWENZI.value, null);
		List records;
		if (category != null) {
			records = new ArrayList(category.records.size());
			Iterator iterator = category.records.iterator();

			while (iterator.hasNext()) {
				EmojiRecord record = (EmojiRecord) iterator.next();
				records.add(record.toString());
			}

			records = Collections.unmodifiableList(records);
		} else {
			records = Collections.unmodifiableList(new ArrayList(0));
		}

		return records;
	}

	/**
	 * 0 below JELLY_BEAN_MR2 and 1 from it on, the same SDK boundary that gates the combine
	 * dictionaries.
	 */
	public static int getEmojiApiLevel() {
		return Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2 ? 0 : 1;
	}

	/**
	 * Adds a raw code to the hot service. The code is UTF-8 encoded and Base64'd with flags 10,
	 * the value of NO_WRAP | URL_SAFE, the same form loadAliasMap produces, and it is added only
	 * if records knows that key. Returns false once the service holds more than its capacity or
	 * hotAddedCount has reached it; an unknown code still returns true but is not counted.
	 */
	private boolean addRecentCode(String code) {
		if (this.hotService == null) {
			throw new RuntimeException(
					"Use IME resource without IME service instance existing.");
		} else {
			if (this.hotService.getCapacity() < this.hotService.records.size()
					|| this.hotAddedCount >= this.hotService.getCapacity()) {
				return false;
			}

			String value = Base64.encodeToString(code.getBytes(Charset
					.forName("UTF-8")), 10);
			if (this.records.containsKey(value)) {
				this.hotService.add(new EmojiRecentRecord(
						((EmojiRecord) this.records.get(value)).key));
				++this.hotAddedCount;
			}

			return true;
		}
	}

	/**
	 * Empties the hot list and resets the counter, so addRecentCode can again add up to capacity
	 * codes.
	 */
	public final void clearRecent() {
		if (this.hotService != null) {
			this.hotService.records.clear();
		}

		this.hotAddedCount = 0;
	}

	/**
	 * Feeds each queued code through addRecentCode, then saves through flushAll. The queue is
	 * cleared before flushAll because flushAll calls back into this method when skipPending is
	 * false; with the list already empty that nested call returns at once instead of re-adding the
	 * codes.
	 */
	public final void flushPendingCodes() {
		if (this.pendingCodes != null && this.pendingCodes.size() > 0) {
			List codeList = this.pendingCodes;

			Iterator codes = codeList.iterator();

			while (codes.hasNext()) {
				String code = (String) codes.next();
				this.addRecentCode(code);
			}

			codeList.clear();
			this.flushAll();
		}
	}

	/**
	 * Adds each queued record to the recent service by its key alone, then saves the recent
	 * service once.
	 */
	public final void flushPendingRecords() {
		if (this.pendingRecords != null && this.pendingRecords.size() > 0) {
			List records = this.pendingRecords;
			Iterator iterator = records.iterator();

			while (iterator.hasNext()) {
				EmojiRecord record = (EmojiRecord) iterator.next();
				this.addRecent(record);
			}

			records.clear();
			this.saveRecent();
		}
	}

	/**
	 * Drains both queues unless skipPending is set, then saves the hot service; throws if no hot
	 * service is attached.
	 */
	public final void flushAll() {
		if (!this.skipPending) {
			this.flushPendingCodes();
			this.flushPendingRecords();
		}

		if (this.hotService == null) {
			throw new RuntimeException(
					"Use IME resource without IME service instance existing.");
		} else {
			this.hotService.save();
		}
	}

	public final void addRecent(EmojiRecord record) {
		if (this.recentService == null) {
			throw new RuntimeException(
					"Use IME resource without IME service instance existing.");
		} else {
			this.recentService
					.add(new EmojiRecentRecord(record.key));
		}
	}

	public final void saveRecent() {
		if (this.recentService == null) {
			throw new RuntimeException(
					"Use IME resource without IME service instance existing.");
		} else {
			this.recentService.save();
		}
	}

	/**
	 * Seeds the hot list from the bundled res/hotcodes.data only when the hot service is empty, so
	 * existing hot data is kept. records must be loaded first, because addRecentCode adds only
	 * codes found there.
	 */
	public final void loadHotCodes() {
		if (this.hotService == null) {
			throw new RuntimeException(
					"Load data depends on Emoji Hot Service.");
		} else {
			if (this.hotService.records.size() == 0) {
				// Resets hotAddedCount so the seed can fill the list up to capacity.
				this.clearRecent();
				EmojiDataReader reader = new EmojiDataReader(this.context);
				List codes = reader
						.readLines("res/hotcodes.data",
								true);
				Iterator iterator = codes.iterator();

				while (iterator.hasNext()) {
					String code = (String) iterator.next();
					this.addRecentCode(code);
				}

				this.hotService.save();
			}

		}
	}

	/**
	 * Builds records and categories from the base dictionaries. When the info list equals the one
	 * from the last call, the existing data is kept and nothing is read again.
	 */
	public final void loadEmojiData() {
		List e = EmojiDataHolder.HelperV3.loadEmojiInfos(this.context);
		if (categoryInfos == null || categoryInfos.isEmpty()) {
			this.categoryInfos = e;
		} else {
			if (categoryInfos.equals(e)) {
				return;
			}

			this.categoryInfos = e;
		}

		if (this.records == null) {
			this.records = new HashMap();
		} else {
			this.records.clear();
		}

		if (this.categories == null) {
			this.categories = new SparseArray();
		} else {
			this.categories.clear();
		}

		// Below JELLY_BEAN_MR1 only People and Yanwenzi exist, and fillCategories puts every emoji
		// into People; from MR1 on the full set of categories is created.
		this.categories.append(EmojiCategoryId.IRC_PEOPLE.value,
				new EmojiCategory(EmojiCategoryId.IRC_PEOPLE));
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
			this.categories.append(EmojiCategoryId.IRC_NATURE.value,
					new EmojiCategory(EmojiCategoryId.IRC_NATURE));
			this.categories.append(EmojiCategoryId.IRC_FOOD.value,
					new EmojiCategory(EmojiCategoryId.IRC_FOOD));
			this.categories.append(EmojiCategoryId.IRC_ACTIVITY.value,
					new EmojiCategory(EmojiCategoryId.IRC_ACTIVITY));
			this.categories.append(EmojiCategoryId.IRC_PLACES.value,
					new EmojiCategory(EmojiCategoryId.IRC_PLACES));
			this.categories.append(EmojiCategoryId.IRC_OBJECTS.value,
					new EmojiCategory(EmojiCategoryId.IRC_OBJECTS));
			this.categories.append(EmojiCategoryId.IRC_SYMBOLS.value,
					new EmojiCategory(EmojiCategoryId.IRC_SYMBOLS));
			this.categories.append(EmojiCategoryId.IRC_FLAGS.value,
					new EmojiCategory(EmojiCategoryId.IRC_FLAGS));
			this.categories.append(EmojiCategoryId.IRC_PUZZLE.value,
					new EmojiCategory(EmojiCategoryId.IRC_PUZZLE));
			this.categories.append(EmojiCategoryId.IRC_GROUP.value,
					new EmojiCategory(EmojiCategoryId.IRC_GROUP));
		}

		this.categories.append(EmojiCategoryId.IRC_YANWENZI.value,
				new EmojiCategory(EmojiCategoryId.IRC_YANWENZI));
		// The categories must exist before filling, since fillCategories adds straight into them.
		this.fillCategories(this.categoryInfos);
	}

	/**
	 * Fills categories and records from each info's dictionary, then sorts the categories by
	 * order. Unrenderable emoji are found once per SDK level: with no saved forbidden list for
	 * this SDK, a RenderableChecker tests each emoji and the failing keys are saved at the end;
	 * later runs only skip the keys in the saved list.
	 */
	private void fillCategories(List infos) {
		Iterator infoIterator = infos.iterator();

		List elements = EmojiDataHolder.HelperV3.loadForbiddenList();

		boolean isNew = false;

		// create and select new checker
		RenderableChecker checker = null;
		// null means there is no usable saved list for this SDK. A non-null list from
		// loadForbiddenList is read-only; elements is only added to when isNew, and then it is a
		// fresh ArrayList.
		if (elements == null) {
			isNew = true;
		}
		if (isNew) {
			checker = new RenderableChecker();
			elements = new ArrayList();
		}

		// Records whose apiLevel exceeds this mapped level are dropped; e.g. SDK 23 maps to 4, so
		// a record with apiLevel 5 is removed.
		int currentApiLevel = EmojiDataHolder.HelperV3
				.mapApiLevel(Build.VERSION.SDK_INT);
		while (infoIterator.hasNext()) {
			EmojiDictionary.Info info = (EmojiDictionary.Info) infoIterator.next();
			Map emojiMap = EmojiDataHolder.HelperV3.loadEmojiMap(this.context,
					info);
			switch (info.header.type) {
			case TYPE_COMBINE:
				// Combine records are placed only from JELLY_BEAN_MR2 on, and they go into
				// categories but not into records.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
					Iterator combined = emojiMap.entrySet().iterator();

					while (combined.hasNext()) {
						Entry combinedEntry = (Entry) combined.next();
						EmojiRecord record = (EmojiRecord) combinedEntry.getValue();
						((EmojiCategory) this.categories.get(record.category))
								.records.add(record);
					}
				}
				break;
			case TYPE_EMOJI:
				// On this older path every kept emoji goes into People regardless of its own
				// category, and the flags check of the other branch is not applied.
				if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
					Iterator entries = emojiMap.entrySet().iterator();

					while (entries.hasNext()) {
						Entry entry = (Entry) entries.next();
						String key = (String) entry.getKey();
						EmojiRecord record = (EmojiRecord) entry.getValue();
						if (record.apiLevel > currentApiLevel) {
							entries.remove();
						} else if (isNew) {
							// check forbidden
							if (!checker.isRenderable(EmojiObject
									.decode(record.key))) {
								elements.add(key);

								entries.remove();
							} else {
								((EmojiCategory) this.categories
										.get(EmojiCategoryId.IRC_PEOPLE.value))
										.records.add(record);
							}
						} else if (elements.contains(key)) {
							// normal scan
							entries.remove();
						} else {
							((EmojiCategory) this.categories
									.get(EmojiCategoryId.IRC_PEOPLE.value))
									.records.add(record);
						}
					}
				} else {
					Iterator entries = emojiMap.entrySet().iterator();

					while (entries.hasNext()) {
						Entry entry = (Entry) entries.next();
						String code = (String) entry.getKey();
						EmojiRecord record = (EmojiRecord) entry.getValue();
						if (record.apiLevel > currentApiLevel) {
							entries.remove();
						} else if (record.flags >>> 4 == 4) {
							entries.remove();
						} else {
							if (isNew) {
								// check forbidden
								if (!checker.isRenderable(EmojiObject
										.decode(record.key))) {
									// The key is remembered for saving and the entry removed, so
									// it reaches neither a category nor records.
									elements.add(code);

									entries.remove();
								} else {
									((EmojiCategory) this.categories
											.get(record.category)).records
											.add(record);
								}
							} else if (elements.contains(code)) {
								// normal scan
								entries.remove();
							} else {
								((EmojiCategory) this.categories
										.get(record.category)).records
										.add(record);
							}
						}
					}
				}
				// By this point emojiMap has already lost its filtered entries.
				this.records.putAll(emojiMap);
				break;
			case TYPE_YWZ:
				// Yanwenzi records are taken as they are, with no API-level or renderability
				// filtering.
				this.records.putAll(emojiMap);
				((EmojiCategory) this.categories
						.get(EmojiCategoryId.IRC_YANWENZI.value)).records
						.addAll(emojiMap.values());
				break;
			default:
				break;
			}
		}

		// Sort each category by sequence.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
			// Below MR1 only People is sorted; Yanwenzi keeps the map's iteration order.
			Collections.sort(((EmojiCategory) this.categories
					.get(EmojiCategoryId.IRC_PEOPLE.value)).records,
					new Comparator() {
						@Override
						public final int compare(Object lhs, Object rhs) {
							EmojiRecord a = (EmojiRecord) lhs;
							EmojiRecord b = (EmojiRecord) rhs;
							return a.order - b.order;
						}
					});
		} else {
			EnumSet ids = EnumSet.allOf(EmojiCategoryId.class);
			Iterator iterator = ids.iterator();

			while (iterator.hasNext()) {
				EmojiCategoryId id = (EmojiCategoryId) iterator.next();
				EmojiCategory category = (EmojiCategory) this.categories
						.get(id.value);
				if (category != null) {
					Collections.sort(category.records, new Comparator() {
						@Override
						public final int compare(Object lhs, Object rhs) {
							EmojiRecord a = (EmojiRecord) lhs;
							EmojiRecord b = (EmojiRecord) rhs;
							return a.order - b.order;
						}
					});
				}
			}

		}

		// save
		if (isNew) {
			// Stores the keys found by the checker, so later loads on the same SDK read the list
			// instead of running the checker.
			EmojiDataHolder.HelperV3.saveForbiddenList(elements);
		}
	}

	/**
	 * Handles two message codes under this object's lock: 10201 loads the base data and then seeds
	 * the hot codes, and 10202 loads the combine dictionaries and aliases for the URL passed in
	 * msg.obj. Both return true even when a service is missing and nothing is done; any other code
	 * returns false.
	 */
	@Override
	public final boolean handleMessage(Message msg) {
		synchronized (this) {
			if (msg.what == 10201) {
				if (this.recentService != null && this.hotService != null) {
					this.loadEmojiData();
					this.loadHotCodes();
				}

				return true;
			} else if (msg.what == 10202) {
				if (this.recentService != null && this.hotService != null) {
					this.loadCombineDicts((String) msg.obj);
					this.loadAliases((String) msg.obj);
				}

				return true;
			} else {
				return false;
			}
		}
	}

	// Helper

	static class HelperV3 {

		/**
		 * The base dictionaries bundled under res/ and copied into files/emoji.
		 */
		private static final String[] DICT_FILES = new String[] {
				"emoji.dict", "combine.dict", "ywz.dict" };
		private static final String[] HOT_CODE_FILES = new String[] { "res/hotcodes.data" };

		private HelperV3() {
		}

		/**
		 * Returns one Info per dictionary type found in files/emoji, the highest version for each
		 * type. On first use the folder is created and the three bundled dictionaries copied;
		 * afterwards any of those names missing from the folder is copied back and read. A failed
		 * copy throws AssertionError. Example: two files of the same type with versions 3 and 4
		 * yield the version-4 info; with equal versions, whichever was read first is kept.
		 */
		static List loadEmojiInfos(Context context) {
			Map types = new HashMap();

			File folder = new File(context.getFilesDir(), "emoji");
			if (!folder.exists()) {
				if (folder.mkdirs()) {
					String[] dictFileNames = DICT_FILES;
					for (String fileName : dictFileNames) {
						if (!FileUtils.copyAssetFile(
								context, "res/" + fileName,
								folder.getAbsolutePath(), fileName))
							throw new AssertionError(
									"Copy asset file failed. " + fileName);
					}
				}
			}
			if (folder.exists()) {
				File[] dictFiles = folder.listFiles(new FilenameFilter() {
					@Override
					public final boolean accept(File dir, String filename) {
						return filename.endsWith(".dict");
					}
				});
				List fileList = new ArrayList();
				fileList.addAll(Arrays.asList(DICT_FILES));
				int fileCount = dictFiles.length;
				int index;

				for (index = 0; index < fileCount; ++index) {
					File dictFile = dictFiles[index];
					String fileName = dictFile.getName();
					// Names found on disk are crossed off, leaving only the bundled dictionaries
					// that are missing.
					if (fileList.contains(fileName)) {
						fileList.remove(fileName);
					}

					EmojiDictionary.Info dictInfo = EmojiDictionary
							.readInfo(dictFile.getAbsolutePath());
					if (dictInfo != null) {
						if (types.containsKey(dictInfo.header.type)) {
							EmojiDictionary.Info heldInfo = (EmojiDictionary.Info) types
									.get(dictInfo.header.type);
							if (dictInfo.header.version > heldInfo.header.version) {
								types.remove(dictInfo.header.type);
								types.put(dictInfo.header.type, dictInfo);
							}
						} else {
							types.put(dictInfo.header.type, dictInfo);
						}
					}
				}

				if (!fileList.isEmpty()) {
					Iterator missingFiles = fileList.iterator();

					while (missingFiles.hasNext()) {
						String localFileName = (String) missingFiles
								.next();
						if (!FileUtils.copyAssetFile(
								context, "res/" + localFileName,
								folder.getAbsolutePath(), localFileName)) {
							throw new AssertionError(
									"Copy asset file failed. " + localFileName);
						}

						EmojiDictionary.Info copiedInfo = EmojiDictionary
								.readInfo(new File(folder, localFileName)
										.getAbsolutePath());
						if (copiedInfo != null) {
							if (types.containsKey(copiedInfo.header.type)) {
								EmojiDictionary.Info heldInfo = (EmojiDictionary.Info) types
										.get(copiedInfo.header.type);
								if (copiedInfo.header.version > heldInfo.header.version) {
									types.remove(copiedInfo.header.type);
									types.put(copiedInfo.header.type, copiedInfo);
								}
							} else {
								types.put(copiedInfo.header.type,
										copiedInfo);
							}
						}
					}
				}
			}

			return new ArrayList(types.values());
		}

		/**
		 * Returns the highest-version info per type among the combine dictionaries for currentUrl
		 * in the emoji dictionary directory. A file named <url>_combine.dict.latest takes
		 * precedence: the plain file is deleted, the latest file read and then renamed to the
		 * plain name. Otherwise the plain file is read. An absent directory gives an empty list.
		 */
		static List loadCombineInfos(Context context, final String currentUrl) {
			Map types = new HashMap();

			File folder = StoragePathProvider.Current.getEmojiDictionaryDir();

			if (folder != null) {

				File[] files;

				if ((folder != null) && (folder.exists())) {
					// files named with suffix(.latest) replace the current ones
					files = folder.listFiles(new FilenameFilter() {
						@Override
						public final boolean accept(File dir, String name) {
							return name.contentEquals(currentUrl
									+ "_combine.dict" + ".latest");
						}
					});

					if ((files == null) || (files.length == 0)) {

						files = folder.listFiles(new FilenameFilter() {
							@Override
							public final boolean accept(File dir, String name) {
								return name.contentEquals(currentUrl
										+ "_combine.dict");
							}
						});

						for (File file : files) {
							if (file.exists()) {
								EmojiDictionary.Info newInfo = EmojiDictionary
										.readInfo(file.getAbsolutePath());
								if (newInfo != null) {

									if (types
											.containsKey(newInfo.header.type)) {
										EmojiDictionary.Info localInfo = (EmojiDictionary.Info) types
												.get(newInfo.header.type);

										if (newInfo.header.version > localInfo.header.version) {
											types
													.remove(newInfo.header.type);
											types.put(newInfo.header.type,
													newInfo);
										}
									} else {
										types.put(newInfo.header.type, newInfo);
									}
								}
							}
						}

					} else {
						// delete the files that are replaced
						File[] oldFiles = folder.listFiles(new FilenameFilter() {
							@Override
							public final boolean accept(File dir, String name) {
								return name.contentEquals(currentUrl
										+ "_combine.dict");
							}
						});
						for (File file : oldFiles) {
							if (file.exists()) {
								file.delete();
							}
						}

						for (File file : files) {

							// read and append files
							if (file.exists()) {
								EmojiDictionary.Info newInfo = EmojiDictionary
										.readInfo(file.getAbsolutePath());
								if (newInfo != null) {
									if (types
											.containsKey(newInfo.header.type)) {
										EmojiDictionary.Info localInfo = (EmojiDictionary.Info) types
												.get(newInfo.header.type);

										if (newInfo.header.version > localInfo.header.version) {
											types
													.remove(newInfo.header.type);
											types.put(newInfo.header.type,
													newInfo);
										}
									} else {
										types.put(newInfo.header.type, newInfo);
									}
								}

								// Rename
								file.renameTo(new File(file
										.getAbsolutePath().replace(
												".latest", "")));
							}
						}

					}

				}

			}

			return new ArrayList(types.values());
		}

		// return a list of files need read
		static List loadAliasFiles(Context context, final String currentUrl) {
			List fileList = new ArrayList();
			File folder = StoragePathProvider.Current.getEmojiDictionaryDir();

			if (folder != null) {

				File[] files = null;

				if ((folder != null) && (folder.exists())) {
					// files named with suffix(.latest) replace the current ones
					files = folder.listFiles(new FilenameFilter() {
						@Override
						public final boolean accept(File dir, String name) {
							return name.contentEquals(currentUrl + "_alias"
									+ ".data" + ".latest");
						}
					});

					if ((files == null) || (files.length == 0)) {
						// there are no .latest files, just load the normal file

						files = folder.listFiles(new FilenameFilter() {
							@Override
							public final boolean accept(File dir, String name) {
								return name.contentEquals(currentUrl + "_alias"
										+ ".data");
							}
						});

						int count = files.length;

						for (int i = 0; i < count; ++i) {
							File file = files[i];
							if (file.exists()) {
								fileList.add(file);
							}
						}
					} else {
						// delete normal files
						File[] oldFiles = folder.listFiles(new FilenameFilter() {
							@Override
							public final boolean accept(File dir, String name) {
								return name.contentEquals(currentUrl + "_alias"
										+ ".data");
							}
						});
						for (File file : oldFiles) {
							if (file.exists()) {
								file.delete();
							}
						}

						// rename and record files of .latest
						for (File file : files) {

							if (file.exists()) {

								// Rename
								File newFilePath = new File(file
										.getAbsolutePath().replace(
												".latest", ""));
								// The renamed path is the one added to the list, so loadAliases
								// sees a name ending in _alias.data and accepts it.
								file.renameTo(newFilePath);

								// add to list
								fileList.add(newFilePath);
							}
						}

					}

				}

			}

			return fileList;
		}

		/**
		 * Parses info's dictionary data into a map of key to EmojiRecord. The bytes are used only
		 * when the parsed header equals info.header; missing data, a header mismatch or
		 * EmojiDictionaryInvalidFormatException give an empty map. Entries with index 65535 are
		 * collected as distinct variants and attached afterwards to their base record.
		 */
		static Map loadEmojiMap(Context context,
				EmojiDictionary.Info info) {
			byte[] rawData = EmojiDictionary.readData(context, info.path,
					info.offset);
			Object records;
			if (rawData != null) {
				try {
					EmojiDictionary dictionary = new EmojiDictionary(
							ByteBuffer.wrap(rawData));
					if (dictionary.header.equals(info.header)) {
						records = new HashMap(dictionary.header.count);
						List variants = new ArrayList();
						Iterator entryIterator = dictionary.entries.iterator();
						EmojiCategoryId id = null;

						// The while (true) runs once: both inner loops finish, and the return
						// leaves the method.
						while (true) {
							while (entryIterator.hasNext()) {
								EmojiDictionary.Entry entry = (EmojiDictionary.Entry) entryIterator
										.next();
								EmojiRecord emoji;
								if (entry.index == 65535) {
									EmojiObject object = new EmojiObject(
											entry.content, entry.apiLevel,
											entry.order, entry.flags);
									if (!variants.contains(object)) {
										variants.add(object);
									}
								} else {
									// The high four bits of group choose the category; e.g. group
									// 0x53 masks to 80 (0x50), giving IRC_PLACES. The masked
									// values 0 and 240 match no case, and that entry is skipped.
									switch (entry.group & 240) {
									case 16:
									case 32:
										id = EmojiCategoryId.IRC_PEOPLE;
										break;
									case 48:
										id = EmojiCategoryId.IRC_NATURE;
										break;
									case 64:
										id = EmojiCategoryId.IRC_FOOD;
										break;
									case 80:
									case 96:
										id = EmojiCategoryId.IRC_PLACES;
										break;
									case 112:
										id = EmojiCategoryId.IRC_ACTIVITY;
										break;
									case 128:
									case 144:
										id = EmojiCategoryId.IRC_OBJECTS;
										break;
									case 160:
										id = EmojiCategoryId.IRC_SYMBOLS;
										break;
									case 176:
										id = EmojiCategoryId.IRC_FLAGS;
										break;
									case 192:
										id = EmojiCategoryId.IRC_YANWENZI;
										break;
									case 208:
										id = EmojiCategoryId.IRC_PUZZLE;
										break;
									case 224:
										id = EmojiCategoryId.IRC_GROUP;
										break;
									default:
										id = null;
									}

									if (id != null) {
										// The record id packs group above index: group 0x53 with
										// index 7 gives 0x530007.
										emoji = new EmojiRecord(
												entry.content, id.value,
												entry.group << 16
														| entry.index,
												entry.apiLevel, entry.order,
												entry.flags);
										// On a duplicate key the first entry read is kept.
										if (!((Map) records)
												.containsKey(emoji.key)) {
											((Map) records).put(
													emoji.key, emoji);
										}
									}
								}
							}
							entryIterator = variants.iterator();

							while (entryIterator.hasNext()) {
								EmojiObject object = (EmojiObject) entryIterator
										.next();
								// Type 13 attaches to the record whose key is the variant with its
								// second code point removed. Type 15 tries that first, then the
								// variant with its second code point replaced by 65039. Other
								// types, and variants whose base key is absent, are dropped.
								switch (object.getVariantType()) {
								case 13:
									String content = EmojiObject.encode(replaceSecondCodePoint(
											object.toString(), -1));
									if (((Map) records).containsKey(content)) {
										((EmojiRecord) ((Map) records)
												.get(content)).addVariant(object);
									}
									break;
								case 14:
								default:
									break;
								case 15:
									content = EmojiObject.encode(replaceSecondCodePoint(
											object.toString(), -1));
									if (((Map) records).containsKey(content)) {
										((EmojiRecord) ((Map) records)
												.get(content)).addVariant(object);
									} else {
										content = EmojiObject
												.encode(replaceSecondCodePoint(
														object.toString(),
														65039));
										if (((Map) records)
												.containsKey(content)) {
											((EmojiRecord) ((Map) records)
													.get(content))
													.addVariant(object);
										}
									}
								}
							}

							return (Map) records;
						}
					}
				} catch (EmojiDictionary.EmojiDictionaryInvalidFormatException e) {
					e.printStackTrace();
				}
			}

			records = new HashMap(0);
			return (Map) records;
		}

		/**
		 * Rebuilds content with the code point at index 1 removed when what is -1, or replaced by
		 * what otherwise. Example: code points [A, B, C] with -1 give [A, C]; a single code point
		 * comes back unchanged.
		 */
		private static String replaceSecondCodePoint(String content, int what) {
			int[] cps = StringTools.toCodePoints((CharSequence) content);
			StringBuilder sb = new StringBuilder();

			for (int i = 0; i < cps.length; ++i) {
				if (i == 1) {
					if (what != -1) {
						sb.appendCodePoint(what);
					}
				} else {
					sb.appendCodePoint(cps[i]);
				}
			}

			return sb.toString();
		}

		/**
		 * Reads lines of the form name;hex and maps each name to the Base64 (NO_WRAP, URL_SAFE) of
		 * the UTF-8 bytes of that code point; lowercasing first lets both 0x and 0X be stripped.
		 * Example: x;0x41 gives the single byte 0x41, encoded as QQ==. Lines without exactly two
		 * fields are skipped, and a hex part that does not parse throws NumberFormatException out
		 * of this method.
		 */
		static Map loadAliasMap(Context context, File file) {
			EmojiDataReader reader = new EmojiDataReader(context);
			Map map = new HashMap();
			List lines = reader.readLines(
					file.getAbsolutePath(), false);
			Iterator iterator = lines.iterator();

			while (iterator.hasNext()) {
				String line = (String) iterator.next();
				String[] vars = line.split(";");
				if (vars.length == 2) {
					map.put(vars[0], Base64.encodeToString(String
							.valueOf(
									Character.toChars(Integer.parseInt(vars[1]
											.toLowerCase(Locale.US).replace(
													"0x", ""), 16)))
							.getBytes(Charset.forName("UTF-8")), Base64.NO_WRAP | Base64.URL_SAFE));
				}
			}

			return map;
		}

		// --------------------------------------------------------------------------------
		// FOR RENDERABLE CHECKER
		// --------------------------------------------------------------------------------
		static List loadForbiddenList() {
			List forbidden = null;

			String policy = SettingMgr.getInstance().getString(SettingField.FORBIDDEN_EMOJI_LIST);
			String prefix = "V=3;ANDROID_API=" + Integer.toString(Build.VERSION.SDK_INT) + "|||";

			// If is the default value or empty or the policy is outdated
			if (!TextUtils.isEmpty(policy)
					&& !policy.contentEquals(SettingField.FORBIDDEN_EMOJI_LIST.defaultValue)) {
				if (policy.startsWith(prefix)) {
					// if the OS version is same as current, then use it, otherwise reset it
					ArrayList records = new ArrayList(0);
					String value = policy.replace(prefix, "");
					if (!value.contentEquals("EMPTY")) {
						String[] split = value.split(";");
						records.ensureCapacity(split.length);

						records.addAll(Arrays.asList(split));
					}

					return Collections.unmodifiableList(records);
				} else {
					// OS version changed, clear it
					SettingMgr.getInstance().setString(SettingField.FORBIDDEN_EMOJI_LIST,
							SettingField.FORBIDDEN_EMOJI_LIST.defaultValue);
				}
			}

			return forbidden;
		}

		/**
		 * Writes the list in the format loadForbiddenList reads; e.g. SDK 23 with keys a and b
		 * gives V=3;ANDROID_API=23|||a;b, and an empty list gives V=3;ANDROID_API=23|||EMPTY.
		 */
		static void saveForbiddenList(List forbidden) {
			String prefix = "V=3;ANDROID_API=" + Integer.toString(Build.VERSION.SDK_INT) + "|||";
			String value;

			if (forbidden.isEmpty()) {
				value = prefix + "EMPTY";
			} else {
				value = prefix + TextUtils.join(";", forbidden);
			}

			SettingMgr.getInstance().setString(SettingField.FORBIDDEN_EMOJI_LIST, value);
		}

		private static final int EMOJI_API_JB = 1;

		/**
		 * Maps an SDK level to the apiLevel scale of dictionary records. Below 16 gives -1, so
		 * every record with apiLevel 0 or more is filtered out. 16 to 18 give 1, 19 gives 2, 21
		 * and 22 give 3, 23 gives 4, 24 gives 5, and 20 or anything from 25 up gives 6.
		 */
		static int mapApiLevel(int api) {
			if (api < 16) {
				return -1;
			} else if (api <= 18) {
				return EMOJI_API_JB;
			} else if (api == 19) {
				return 2;
			} else if (api == 20) {
				return 6;
			} else if (api <= 22) {
				return 3;
			} else if (api == 23) {
				return 4;
			} else if (api == 24) {
				return 5;
			} else {
				return 6;
			}
		}
	}
}
