/*
 * Shows every language record held by Multilingual as one list row, sorted by keyboard title,
 * where the user can enable or disable a language with a checkbox, choose its keyboard layout in a
 * TypeDialog, and delete its downloaded dictionary. The constructor only loads the records;
 * refresh() must run before any rows exist. The row listeners are shared by all rows and read the
 * row's ViewHolder and LocalDisplayItem back from view tags that getView sets on each bind.
 * Toggles and layout picks write straight into the shared LanguageRecord objects. saveLanguages
 * then serializes the whole records map and sends it through AppRuntime.
 */
package com.soldelio.ui.dic;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.soldelio.debug.SLog;
import com.soldelio.dictionary.DictContext;
import com.soldelio.dictionary.DownloadDictModel;
import com.soldelio.engine.EngineStaticsManager;
import com.soldelio.ime.GlobalConfiguration;
import com.soldelio.multilingual.LanguageInfo;
import com.soldelio.multilingual.LanguageRecord;
import com.soldelio.multilingual.Multilingual;
import com.soldelio.multilingual.Multilingual$CompatibilityHelper;
import com.soldelio.runtime.AppRuntime;
import com.soldelio.settings.RunningStatus;
import com.soldelio.ui.newsetting.NewSettingActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

public class DictLocalAdaptor2 extends BaseAdapter {

	static final String TAG = DictLocalAdaptor2.class.getSimpleName();
	/**
	 * The dialog most recently opened by typeListener; it is replaced on every container click.
	 */
	TypeDialog typeDialog;
	NewSettingActivity settingActivity;

	/**
	 * Hold the last message dialog and the last delete confirmation, each replaced whenever a new
	 * one is built.
	 */
	AlertDialog tipDialog;
	AlertDialog deleteDialog;

	/**
	 * Rebuilt by refresh() and read by getCount, getItem and getView; it stays empty until
	 * refresh() is called.
	 */
	private final List displayItems = new ArrayList<LocalDisplayItem>();

	/**
	 * The LanguageRecord values are changed in place by the listeners and are serialized as a
	 * whole by saveLanguages.
	 */
	private Map records;
	/**
	 * Maps a language token to the ViewHolder of the row last bound for it; the weak keys let an
	 * entry go once its token string is no longer strongly held elsewhere.
	 */
	private Map holderCache = new WeakHashMap();

	private void loadRecords() {
		records = Multilingual.getInstance().getAllRecords();
	}

	/**
	 * Only loads the records, so the adapter reports zero rows until refresh() builds the display
	 * list.
	 */
	public DictLocalAdaptor2(NewSettingActivity activity) {
		settingActivity = activity;
		loadRecords();
	}

	/**
	 * Reloads the records and makes one item per record, labelled with its keyboard title. The
	 * items are then sorted case-insensitively, so "deutsch" comes before "English".
	 */
	public final void refresh() {
		displayItems.clear();
		loadRecords();
		for (Iterator iterator = records.values().iterator(); iterator.hasNext();) {
			LanguageRecord r = (LanguageRecord) iterator.next();
			LanguageInfo lang = Multilingual.getInstance().getLanguage(r.token);
			LocalDisplayItem item = new LocalDisplayItem(lang.keyboardInfo.title, r);
			displayItems.add(item);
		}
		try {
			// This process-wide property asks Java's sorting to use the older merge sort, which
			// does not throw on comparators that break the contract, on runtimes that honor it. It
			// stays set after this call.
			System.setProperty("java.util.Arrays.useLegacyMergeSort", "true");
			Collections.sort(displayItems, new Comparator<LocalDisplayItem>() {

				@Override
				public int compare(LocalDisplayItem lhs, LocalDisplayItem rhs) {
					return lhs.label.compareToIgnoreCase(rhs.label);
				}
			});
		} catch (Exception e) {
			// If sorting fails, the list keeps whatever order it has and the failure is only
			// logged.
			SLog.log(TAG, "Collections.sort error " + e);
		}
		notifyDataSetChanged();
	}

	/**
	 * Falls back to a plain HashMap only if the field was ever null; normally it returns the
	 * WeakHashMap.
	 */
	private Map getHolderCache() {
		return null != holderCache ? holderCache : (holderCache = new HashMap());
	}

	public static class LocalDisplayItem {
		public final String label;
		public final LanguageRecord record;

		public LocalDisplayItem(String label, LanguageRecord record) {
			this.label = label;
			this.record = record;
		}
	}

	/**
	 * Caches a row's child views, looked up once when the row is inflated, so a recycled row skips
	 * findViewById.
	 */
	static class ViewHolder {
		final DictLocalAdaptor2	adaptor;
		TextView title;
		View container;
		TextView layoutText;
		ImageView deleteButton;
		CheckBox checkBox;

		public ViewHolder(DictLocalAdaptor2 adaptor, View view) {
			this.adaptor = adaptor;
			title = (TextView) view.findViewById(2131821079);
			container  =view.findViewById(2131821080);
			layoutText = (TextView) view.findViewById(2131821081);
			deleteButton = (ImageView) view.findViewById(2131821082);
			checkBox = (CheckBox) view.findViewById(2131821083);
		}
	}
	
	/**
	 * By the time this runs the checkbox has already flipped, so isChecked() is the requested new
	 * state. Rejected requests flip it back and leave the record untouched.
	 */
	private View.OnClickListener toggleListener = new View.OnClickListener() {

		@Override
		public void onClick(final View view) {

			ViewHolder holder = (ViewHolder) view.getTag(2131820550);
			LocalDisplayItem item = (LocalDisplayItem) view.getTag(2131820551);
			SLog.log(TAG, "mOnClickListener " + holder.checkBox.isChecked() + " item " + item.record.token);
			String dname = holder.layoutText.getText().toString();
			String current = Multilingual.getInstance().getCurrentLanguageInfo().tag;
			boolean newEnabled = holder.checkBox.isChecked();
			boolean accept = true;
			// The size of this map serves as the count of enabled languages before this change,
			// because the record's flag is only updated at the end.
			Map records = Multilingual$CompatibilityHelper.getEnabledMd5Map();
			if (newEnabled) {
				// Enabling is refused when five or more languages are already enabled.
				if (records.size() >= 5) {
					accept = false;
					holder.checkBox.setChecked(false);
					showLimitMessage();
				} else {
					holder.deleteButton.setVisibility(View.GONE);
				}
			} else {
				// Disabling the current language is refused if it is the only enabled one;
				// otherwise another language must become current first.
				if (item.record.token.equals(current)) {
					if (records.size() == 1) {
						accept = false;
						holder.checkBox.setChecked(true);
						showMessage(settingActivity.getText(2131296347).toString());
					} else {
						if (!GlobalConfiguration.isBuiltInLanguage(item.record.token)) {
							holder.deleteButton.setVisibility(View.VISIBLE);
						}
						//new current
						if (records.containsKey(Multilingual.getInstance().getCurrentLanguage().tag)
								&& current != Multilingual.getInstance().getCurrentLanguage().tag) {
							Multilingual.getInstance().selectLanguage(Multilingual.getInstance().getCurrentLanguage().tag);
						} else {
							if (records.size() > 0) {
								Iterator iterator = records.keySet().iterator();
								do {
									if (!iterator.hasNext())
										break;
									String r = (String) iterator.next();
									if (!current.equalsIgnoreCase(r) && Multilingual.getInstance().selectLanguage(r)) {
										break;
									}
								} while (true);
							}
						}
					}
				} else {
					// Built-in languages never show a delete button, but any language, built-in or
					// not, is kept enabled if it is the last one.
					if (GlobalConfiguration.isBuiltInLanguage(item.record.token)) {
						holder.deleteButton.setVisibility(View.GONE);
						if (records.size() == 1) {
							accept = false;
							holder.checkBox.setChecked(true);
							showMessage(settingActivity.getText(2131296347).toString());
						}
					} else {
						if (records.size() == 1) {
							accept = false;
							holder.checkBox.setChecked(true);
							showMessage(settingActivity.getText(2131296347).toString());
						} else {
							holder.deleteButton.setVisibility(View.VISIBLE);
						}
					}
				}
			}
			// The record is changed and every record saved only when no rule above rejected the
			// toggle.
			if (accept) {
				item.record.enabled = newEnabled;
				saveLanguages();
			}
		}
	};
	
	/**
	 * Asks for confirmation and then removes a dictionary identified by the decimal string of the
	 * token's hashCode, the same number getItemId returns; for example a hashCode of -12345 gives
	 * "-12345".
	 */
	private View.OnClickListener deleteListener = new View.OnClickListener() {

		@Override
		public void onClick(View view) {
			LocalDisplayItem item = (LocalDisplayItem) view.getTag(2131820551);
			final String reid = Integer.toString(item.record.token.hashCode());
			final String token = item.record.token;

            deleteDialog = new AlertDialog.Builder(settingActivity).setMessage(settingActivity.getString(2131296388, item.label)).setNegativeButton(settingActivity.getString(2131296384),
                    new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							SLog.log("AlertDialog","Negative");
						}
					}).setPositiveButton(settingActivity.getString(2131296386), new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					SLog.log("AlertDialog","Positive");
					try {
                        DictAccessor accessor = DictAccessor.getInstance(settingActivity);
						// The object is looked up through the map before its map entry is removed,
						// because after the removal the lookup would find nothing.
						accessor.localDicts.remove(accessor.localDictMap.get(reid));
						accessor.localDictMap.remove(reid);
                        if (accessor.actionListener != null) {
                            accessor.actionListener.onStateChanged(5);
                        }
                        // Pending and available lists are rebuilt from the remote and recommended
                        // dictionaries against localDictMap after removal, so the deleted
                        // dictionary appears there again as not installed.
                        accessor.getPendingDicts().clear();
                        accessor.getAvailableDicts().clear();
                        if(accessor.remoteDicts != null) {
                            SLog.log("DictAccessor", " mRecommend size " + accessor.recommendedDictMap.size());
                            SLog.log("DictAccessor", " mLocal size " + accessor.localDictMap.size());
                            for (DownloadDictModel model : (List<DownloadDictModel>) accessor.remoteDicts) {
                                if (!accessor.localDictMap.containsKey(model.getId())) {
                                    accessor.getPendingDicts().add(model);
                                }
                            }
                            for (String reid : (java.util.Set<String>) accessor.recommendedDictMap.keySet()) {
                                SLog.log("DictAccessor", "mRecommend reid " + reid);
                                if (!accessor.localDictMap.containsKey(reid)) {
                                    SLog.log("DictAccessor", "mLocal reid " + accessor.localDictMap.keySet());
                                    accessor.getAvailableDicts().add(accessor.recommendedDictMap.get(reid));
                                }
                            }
                            SLog.log("DictAccessor", " recommend list size " + accessor.getAvailableDicts().size());
                            if (accessor.actionListener != null) {
                                accessor.actionListener.onStateChanged(2);
                            }
                        }
                        EngineStaticsManager.recordDictAction(token, 1);
					} catch (Exception e) {
					}

					// A probe model carrying only the id is used with contains and remove, which
					// match by DownloadDictModel's equals.
					DictContext context = DictContext.getInstance();
					if (context.hasDict(reid)) {
						DownloadDictModel model = new DownloadDictModel();
						Context appContext = context.appContext;
						DictContext.DictPrefsOperation.removeDict(token);
						model.id = reid;
						if (context.dictModels != null && context.dictModels.contains(model)) {
							context.dictModels.remove(model);
						}
					}
					dialog.dismiss();
				}
			}).create();
            // Runs on any dismissal, whether by either button or by cancelling, so the listener
            // gets state 5 again each time.
            deleteDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    try {
                        DictAccessor accessor = DictAccessor.getInstance(settingActivity);
                        if (accessor.actionListener != null) {
                            accessor.actionListener.onStateChanged(5);
                        }
                    } catch (Exception e) {
                    }
                }
            });
            deleteDialog.show();
		}
	};

	/**
	 * Offers the keys of the language's keyboard layouts. A TypeDialog is built whenever the
	 * language is found, but it is shown and the running-status flag set only if at least one
	 * layout exists.
	 */
	private View.OnClickListener typeListener = new View.OnClickListener() {
		@Override
		public void onClick(final View v) {
			ViewHolder holder = (ViewHolder) v.getTag(2131820550);
			LocalDisplayItem item = (LocalDisplayItem) v.getTag(2131820551);
			LanguageInfo lang = Multilingual.getInstance().getLanguage(item.record.token);
			List<String> layouts = lang == null ? null : new ArrayList(lang.keyboardInfo.layouts.keySet());
			if (null != layouts) {
				SLog.log(TAG, "mOnTypeClickListener " + item.record.token + String.valueOf(layouts));
				typeDialog = new TypeDialog(DictLocalAdaptor2.this, holder, settingActivity, item, layouts);
				if (layouts.size() > 0) {
					typeDialog.show();
					RunningStatus.getInstance();
					RunningStatus.setTypeDialogShown(true);
				}
			}
		}
	};

	/**
	 * A borderless radio list of one language's layouts. Tapping one writes it into the record's
	 * layout, shows it in the row's layout text and closes the dialog.
	 */
	static class TypeDialog extends Dialog {
		List layouts;
        HashMap idToLayout;
		int selectId;
		String selectedLayout;
		String token;
		ViewHolder holder;
		LocalDisplayItem item;
		final DictLocalAdaptor2 adaptor;

		public TypeDialog(DictLocalAdaptor2 adaptor, ViewHolder vh, Context context, LocalDisplayItem dItem, List<String> layouts) {
			super(context);
			this.adaptor = adaptor;
			// Minus one means no layout has been tapped yet.
			selectId = -1;
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			setCanceledOnTouchOutside(true);
			this.context = context;
			idToLayout = new HashMap();
			holder = vh;
			item = dItem;
			token = item.record.token;
			this.layouts = layouts;
			// Numbers the distinct layouts in list order. With no duplicates the index equals the
			// list position, for example ["qwerty","azerty"] gives {0:qwerty, 1:azerty}; a
			// repeated name takes no index, so later entries shift down.
			int index = 0;
            Iterator iterator = this.layouts.iterator();
            while (iterator.hasNext()) {
                String layout = (String) iterator.next();
                if (!idToLayout.containsValue(layout)) {
                    idToLayout.put(index, layout);
                    index ++;
                }
            }
			// This local copy only feeds the list adapter's checked state; the field of the same
			// name is set only when a layout is tapped.
			String selectedLayout = item.record.layout;
			setContentView(2130968659);
			listView = (ListView) findViewById(2131820947);
			listAdapter = new ListAdaptor(this, context, this.layouts);
			listView.setAdapter(listAdapter);
			listView.setDivider(null);
			listAdapter.selectedLayout = selectedLayout;
			listView.setMinimumHeight(context.getResources().getDimensionPixelOffset(2131427383));
			int i = 1;
			// Configuration.ORIENTATION_PORTRAIT is 1, so i becomes 6 in portrait and 3 otherwise.
			if (i == context.getResources().getConfiguration().orientation) {
				i = 6;
			} else {
				i = 3;
			}
			if (this.layouts.size() > i) {
				int dimensionPixelOffset = context.getResources().getDimensionPixelOffset(2131427383);
			}
		}

		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
		}

		class ListAdaptor extends BaseAdapter {
			private LayoutInflater inflater;
			private List layouts;
			/**
			 * Defaults to an empty string so the equalsIgnoreCase check in getView has something
			 * to compare against before the dialog sets the value.
			 */
			String selectedLayout = "";
			final TypeDialog dialog;

			class ViewHolder {
				RadioButton radioButton;
				final ListAdaptor adaptor;
				int position;
				String layout;

				ViewHolder(ListAdaptor adaptor) {
					this.adaptor = adaptor;
				}
			}

			public ListAdaptor(TypeDialog dialog, Context context, List layouts) {
				super();
				this.dialog = dialog;
				inflater = LayoutInflater.from(context);
				this.layouts = layouts;
			}
			
			@Override
			public int getCount() {
				return layouts.size();
			}

			@Override
			public Object getItem(int position) {
				return null;
			}

			@Override
			public long getItemId(int position) {
				return 0;
			}

			@Override
			public View getView(final int position, View old, ViewGroup parent) {
				View view = old;
				ViewHolder viewHolder = null;
				if (view == null) {
					view = inflater.inflate(2130968663, parent, false);
					viewHolder = new ViewHolder(this);
					viewHolder.radioButton = (RadioButton) view.findViewById(2131820955);
					// The click handler is attached once, when the row view is inflated; label,
					// layout and position are rebound on every call.
					viewHolder.radioButton.setTag(viewHolder);
					view.setTag(viewHolder);
					viewHolder.radioButton.setOnClickListener(new View.OnClickListener() {
					
						@Override
						public void onClick(final View v) {
							v.getTag();
							dialog.selectId = ((ViewHolder) v.getTag()).position;
							SLog.log(TAG, "finishSelection selectId " + dialog.selectId);
							// Maps the tapped row position through idToLayout, then takes the
							// case-insensitive match from the layout list; if nothing matches,
							// selectedLayout keeps its earlier value.
							String key = (String) dialog.idToLayout.get(dialog.selectId);
							Iterator iterator = dialog.layouts.iterator();
							do {
								if (!iterator.hasNext())
									break;
								String selLayout = (String) iterator.next();
								if (selLayout.equalsIgnoreCase(key)) {
									dialog.selectedLayout = selLayout;
									break;
								}
							} while (true);

							dialog.item.record.layout = dialog.selectedLayout;

							dialog.holder.layoutText.setText((CharSequence) dialog.idToLayout.get(dialog.selectId));
							dialog.dismiss();
						}
					});
				} else {
					viewHolder = (ViewHolder) view.getTag();
				}
				// Checked state, label and position are reset on every bind because the row view
				// may be recycled from another position.
				if (selectedLayout.equalsIgnoreCase((String) layouts.get(position))) {
					viewHolder.radioButton.setChecked(true);
				} else {
					viewHolder.radioButton.setChecked(false);
				}
				viewHolder.radioButton.setText((CharSequence) layouts.get(position));
				viewHolder.layout = (String) layouts.get(position);
				viewHolder.position = position;
				return view;
			}
		}
		ListAdaptor listAdapter;
		private Context context;
		ListView listView;
	}

	/**
	 * Builds two ";"-joined strings from all records: each record's toString() for the status, and
	 * token=layout pairs for the current layout, for example "en=qwerty;fr=azerty".
	 */
	public final void saveLanguages() {
		StringBuilder sb = new StringBuilder();
		StringBuilder records = new StringBuilder();
		Iterator iterator = this.records.values().iterator();
		do {
			if (!iterator.hasNext())
				break;
			LanguageRecord r = (LanguageRecord) iterator.next();
			if (sb.length() > 0) {
				sb.append(";");
				records.append(";");
			}
			sb.append(r.toString());
			records.append(r.token + "=" + r.layout);
		} while (true);

		// Saves and broadcasts only if the status string is longer than three characters, so an
		// empty records map sends nothing.
		if (sb.toString().length() > 3) {
			Multilingual.getInstance();
			Multilingual.saveCurrentLayout(records.toString());
			Bundle b = new Bundle();
			b.putString("language.status", sb.toString());
			b.putString("language.separator", ";");
			AppRuntime runtime = AppRuntime.getInstance();
			if (runtime != null) {
				runtime.sendMessage(10023, b);
			}
		}
	}

	@Override
	public int getCount() {
		return displayItems.size();
	}

	@Override
	public Object getItem(int position) {
		return displayItems.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Parses the token's hashCode back from its decimal string, for example 3241 becomes
		// "3241" and then 3241L; negative hashes also round-trip.
		LocalDisplayItem item = (LocalDisplayItem) displayItems.get(position);
		return Long.valueOf(Integer.toString(item.record.token.hashCode()));
	}

	@Override
	public View getView(int position, View old, ViewGroup parent) {
		final View view;
		final ViewHolder holder;
		LocalDisplayItem item = (LocalDisplayItem) displayItems.get(position);

		if (old != null) {
			view  = old;
			holder = (ViewHolder) view.getTag(2131820550);
		} else {
			view = View.inflate(settingActivity, 2130968695, null);
			holder = new ViewHolder(this, view);
			final DisplayMetrics dm = settingActivity.getResources().getDisplayMetrics();
			int height = (int) (80.0F * dm.density + 0.5F);
			view.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, height));
		}
		// Tags are rewritten on every bind so the shared listeners act on the item now shown, not
		// the one the row last held.
		view.setTag(2131820550, holder);
		view.setTag(2131820551, item);
		// Shows only the text after the last slash, so "a/b/English" is shown as "English".
		if(!TextUtils.isEmpty(item.label)) {
            if (item.label.contains("/")) {
                holder.title.setText(item.label.substring(item.label.lastIndexOf("/") + 1));
            } else {
                holder.title.setText(item.label);
            }
		} else {
			LanguageInfo lang = Multilingual.getInstance().getLanguage(item.record.token);
			if (lang.keyboardInfo != null) {
				holder.title.setText(lang.keyboardInfo.title);
			}
		}
        holder.deleteButton.setTag(2131820550, holder);
        holder.deleteButton.setTag(2131820551, item);
        holder.checkBox.setTag(2131820550, holder);
        holder.checkBox.setTag(2131820551, item);

		holder.container.setTag(2131820550, holder);
		holder.container.setTag(2131820551, item);
		holder.layoutText.setText(item.record.layout);
		holder.deleteButton.setOnClickListener(deleteListener);
		holder.checkBox.setOnClickListener(toggleListener);
		holder.container.setOnClickListener(typeListener);

		String token = item.record.token;
		// Both branches leave the cache mapping this token to the holder just bound.
		if (getHolderCache().containsKey(token))  {
			getHolderCache().remove(token);
			getHolderCache().put(token, holder);
		} else {
			getHolderCache().put(token, holder);
		}

		if (GlobalConfiguration.isBuiltInLanguage(item.record.token)) {
			holder.deleteButton.setVisibility(View.INVISIBLE);
		}

		// Reads back the holder stored just above. An enabled record gets mode 0 and a disabled
		// one gets mode 1.
		ViewHolder hold = (ViewHolder) getHolderCache().get(item.record.token);
		if (item.record.enabled) {
			updateCheckState(hold, item.record, 0);
		} else {
			updateCheckState(hold, item.record, 1);
		}

		return view;
	}

	/**
	 * Mode 0 checks the box and hides the delete button. Mode 1 unchecks it and shows the delete
	 * button unless the language is built-in. Any other mode changes nothing.
	 */
	private static void updateCheckState(ViewHolder holder, LanguageRecord record, int mode) {
		switch (mode) {
			case 0:
			if (!holder.checkBox.isChecked()) {
				holder.checkBox.setChecked(true);
			}
			holder.deleteButton.setVisibility(View.INVISIBLE);
			break;
			case 1:
			if (holder.checkBox.isChecked()) {
				holder.checkBox.setChecked(false);
			}

			if (GlobalConfiguration.isBuiltInLanguage(record.token)) {
				return;
			} else {
				holder.deleteButton.setVisibility(View.VISIBLE);
			}
			break;
		}
	}

	/**
	 * Shows msg in an alert with a single positive button, which only logs before the dialog
	 * closes.
	 */
	final void showMessage(String msg) {
		tipDialog  = new AlertDialog.Builder(settingActivity).setMessage(msg).setPositiveButton(settingActivity.getString(2131296385), new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						SLog.log("AlertDialog","setPositiveButton");
					}
				})
				.create();

		tipDialog.show();
	}

	public final void showLimitMessage(){
        showMessage(settingActivity.getText(2131296392).toString());
	}

}
