/*
 * Feeds a RecyclerView with a sectioned list of languages: installed ones under a title row, then
 * recommended and online ones, each under its own title once non-empty. updateData rebuilds the
 * three lists and the row indexes held in Positions. getItemViewType, getItemByPosition,
 * positionOf and getItemCount all derive from those same indexes, so any change must keep them in
 * step. Download progress arrives through updateProgress and onDownloadResult, is kept per tag in
 * downloadingProgress and positions.failedTags, and is drawn by LanguageItemHolder. All row
 * controls share one click listener that reads the language from the view's tag and routes to the
 * page callback, MultiLanguage or DictDownloader.
 */
package com.soldelio.multilanguage.view;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.soldelio.base.lifecycle.LifecycleUtils;
import com.soldelio.debug.SLog;
import com.soldelio.dictionary.DictDownloader;
import com.soldelio.dictionary.DictionaryUtils;
import com.soldelio.dictionary.IDictDldTask;
import com.soldelio.engine.EngineStaticsManager;
import com.soldelio.ime.R;
import com.soldelio.multilanguage.Language;
import com.soldelio.multilanguage.MultiLanguage;
import com.soldelio.ui.LanguageLayoutSelectActivity;
import com.soldelio.utilities.ActivityUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class LanguageItemAdaptor extends RecyclerView.Adapter {
    /**
     * Last delete confirmation built by the click listener; each delete click replaces it with a
     * new dialog.
     */
    private AlertDialog deleteDialog;
    /**
     * Last warning shown when a check toggle is refused; each refusal replaces it.
     */
    private AlertDialog messageDialog;
    /**
     * Page-side receiver for install, update and removal requests; each use checks it for null
     * first, so the adaptor also works without one.
     */
    MultiLanguageMainPage.LanguageCallBack callBack;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Full bind; the payload overload below falls back to the same call when no payload is
        // given.
        bindItem((LanguageItemHolder) holder, position);
    }

    /**
     * Non-empty payloads, such as the "progress" marker sent by updateProgress, skip the full
     * rebind and only redraw download state, using the language the holder was last bound to; if
     * that tag is no longer in downloadingProgress nothing is redrawn.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List payloads) {
        LanguageItemHolder vh = (LanguageItemHolder) holder;
        if (payloads.isEmpty()) {
            this.bindItem(vh, position);
        } else {
            Language language = vh.language;
            if (downloadingProgress.containsKey(language.tag)) {
                bindDownloadState(vh, language);
            }
        }
    }

    @Override
    public void onViewDetachedFromWindow(RecyclerView.ViewHolder holder) {
        super.onViewDetachedFromWindow((LanguageItemHolder) holder);
        if (SLog.isDebug()) {
            SLog.debug("MultiLanguageMainPageAdaptor", "Adapter" + " onDetach");
        }
    }

    /**
     * Row indexes of the section titles and of rows needing an update; updateData resets them on
     * every call.
     */
    private Positions positions = new Positions();
    private List<Language> onlineLanguages = new ArrayList<>();
    /**
     * Installed languages, shown at rows 1 to size, right after the title at row 0.
     */
    private List<Language> localLanguages = new ArrayList<>();
    /**
     * Remote recommendations minus any language already local, in input order.
     */
    private List<Language> recommendedLanguages = new ArrayList<>();
    /** Remote lists as last passed to updateData, before locals were filtered out. */
    private List<Language> rawRecommands;
    private List<Language> rawOnline;
    /**
     * Download percent per language tag for rows mid-download; each progress report puts an entry,
     * and it is removed at 100 or when the user cancels.
     */
    Map<String, Integer> downloadingProgress = new HashMap<>();
    /** The same map, under the name the main page uses for rows still loading. */
    final Map<String, Integer> loadingTags = downloadingProgress;
    private Context context;
    private final MultiLanguageMainPage mainPage;

    public LanguageItemAdaptor(Context context, MultiLanguageMainPage languageMainPage) {
        this.context = context;
        mainPage = languageMainPage;
    }

    /**
     * Rebuilds all sections and positions from scratch. Update marks are computed before the
     * remote lists are filtered: first against the recommended list, then the online list, so for
     * a language found in both with download info, the online comparison decides. Example with no
     * overlap: 2 locals, 3 recommended and 4 online give the local title at 0, locals at 1–2, the
     * recommend title at 3, recommended rows at 4–6, the online title at 7 and online rows at
     * 8–11.
     */
    public final void updateData(List<Language> locals, List<Language> recommands, List<Language> recommandsOnLine) {
        // Copies keep the unfiltered remote lists so addLanguage can rebuild from the same inputs
        // later.
        rawRecommands = recommands == null ? null : new ArrayList<>(recommands);
        rawOnline = recommandsOnLine == null ? null : new ArrayList<>(recommandsOnLine);
        localLanguages.clear();
        recommendedLanguages.clear();
        onlineLanguages.clear();
        positions.localTitle = 0;
        positions.recommendTitle = 0;
        positions.onlineTitle = 0;
        positions.updatePositions.clear();

        positions.localTitle = 0;
        markUpdatePositions(locals, recommands, positions.localTitle);
        markUpdatePositions(locals, recommandsOnLine, positions.localTitle);

        if (null != locals) {
            localLanguages.addAll(locals);
        }
        if (null != recommands) {
            recommendedLanguages.addAll(recommands);
            // removeAll matches by equals, so a recommended entry equal to an installed language
            // is dropped and appears only in the local section.
            recommendedLanguages.removeAll(localLanguages);
        }
        if (null != recommandsOnLine) {
            onlineLanguages.addAll(recommandsOnLine);
            onlineLanguages.removeAll(localLanguages);
        }

        if (SLog.isDebug()) {
            SLog.debug("MultiLanguageMainPageAdaptor", "updateData locals:" + localLanguages.size() + " recommands " + recommendedLanguages.size() + " online " + onlineLanguages.size());
            Iterator iterator = onlineLanguages.iterator();

            while (iterator.hasNext()) {
                Language language = (Language) iterator.next();
                SLog.debug("MultiLanguageMainPageAdaptor", "OnLinelanguages: " + language.keyboardId);
            }
        }

        // Each non-empty earlier section adds its rows plus one title row: 2 locals and 3
        // recommended give 2 + 1 + 3 + 1 = 7.
        positions.onlineTitle = localLanguages.size() +
                (localLanguages.size() > 0 ? 1 : 0) +
                recommendedLanguages.size() +
                (recommendedLanguages.size() > 0 ? 1 : 0);

        if (recommendedLanguages.size() > 0) {
            // -1 marks the absence of a recommended section; getItemViewType and getItemByPosition
            // test for it before using the index as a bound.
            positions.recommendTitle = localLanguages.size() + 1;
        } else {
            positions.recommendTitle = -1;
        }
        notifyDataSetChanged();
    }

    /**
     * Marks the rows of installed languages whose remote copy offers a newer dictionary; row
     * numbers start at positionBase + 1, matching the local rows. A row is marked when the remote
     * download version exceeds an installed version of 0 or more, and unmarked when the remote is
     * not newer. Entries lacking installed or download info, or absent from the remote list, leave
     * the marks unchanged. Null or empty inputs change nothing.
     */
    private void markUpdatePositions(List<Language> locals, List<Language> recommands, int positionBase) {
        if (null == locals || null == recommands || recommands.size() == 0) {
            return;
        }

        int position = positionBase;
        Iterator iterator = locals.iterator();
        do {
            if (!iterator.hasNext()) {
                return;
            }
            position++;
            Language local = (Language) iterator.next();
            int remoteIndex = recommands.indexOf(local);
            if (remoteIndex >= 0) {
                Language remote = recommands.get(remoteIndex);
                if (null != local.installed && local.installed.version >= 0 && null != remote.download) {
                    if (remote.download.version > local.installed.version) {
                        if (!positions.updatePositions.contains(position)) {
                            positions.updatePositions.add(position);
                        }
                    } else if (positions.updatePositions.contains(position)) {
                        // The Integer cast selects remove(Object); remove(int) would delete by
                        // list index instead.
                        positions.updatePositions.remove((Integer) position);
                    }
                }
            }
        } while (true);
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        if (SLog.isDebug()) {
            SLog.debug("MultiLanguageMainPageAdaptor", "Adapter" + " onAttached");
        }
    }

    /**
     * Type codes: 0 local title, 1 recommend title, 2 online title, 3 local row, 4 recommended
     * row, 5 online row (the default), 6 local row with an update. The update check runs first, so
     * it overrides the local-row type. With the updateData example, row 3 gives 1, row 5 gives 4,
     * and row 9 falls through to 5.
     */
    @Override
    public int getItemViewType(int position) {
        int result = 5;
        if (positions.updatePositions.contains(position)) {
            result = 6;
        } else if (position <= positions.localTitle) {
            result = 0;
        } else if (position == positions.onlineTitle) {
            result = 2;
        } else if (position == positions.recommendTitle) {
            result = 1;
        } else if (position > positions.localTitle && (positions.recommendTitle >= 0 && position < positions.recommendTitle || positions.recommendTitle <= 0 && position < positions.onlineTitle)) {
            result = 3;
        } else if (position > positions.recommendTitle && position < positions.onlineTitle) {
            result = 4;
        }

        return result;
    }

    /**
     * Fills a holder by its type. Titles get section text, and local rows get name, check state
     * and either the layout chooser or the delete button. Every other type needs download info and
     * shows the download name, the Retry or Update label and the progress state.
     */
    private void bindItem(LanguageItemHolder holder, int position) {
        int viewType = this.getItemViewType(position);
        Language language = this.getItemByPosition(viewType, position);
        if (viewType == 0) {
            holder.titleView.setText(this.context.getText(R.string.dict_sub_title_one));
        } else if (viewType == 1) {
            holder.titleView.setText(this.context.getText(R.string.dict_sub_title_recommend));
        } else if (viewType == 2) {
            holder.titleView.setText(this.context.getText(R.string.dict_sub_title_two));
        } else if (viewType == 3) {
            if (language != null) {
                holder.nameView.setText(language.keyboardId);
                // Checked (pending) or protected languages cannot be deleted from here; they show
                // the keyboard layout chooser instead.
                if (language.isPending() || MultiLanguage.getProtectedTags().contains(language.tag)) {
                    holder.deleteButton.setVisibility(View.GONE);
                    holder.keyboardContainer.setVisibility(View.VISIBLE);
                } else {
                    holder.deleteButton.setVisibility(View.VISIBLE);
                    holder.keyboardContainer.setVisibility(View.GONE);
                }

                holder.checkBox.setChecked(language.isPending());
                holder.keyboardTitle.setText(language.getLayoutIdent().name);
                // Each clickable part carries the language as its tag, so the shared
                // itemClickListener knows which row was hit.
                this.setTagAndListener(holder.checkBox, language);
                this.setTagAndListener(holder.checkContainer, language);
                this.setTagAndListener(holder.keyboardContainer, language);
                this.setTagAndListener(holder.deleteButton, language);
                holder.language = language;
            } else if (SLog.isDebug()) {
                SLog.debug("MultiLanguageMainPageAdaptor", "bindView error postion " + position + " type " + viewType + " language " + language);
            }
        } else if (language != null && language.download != null) {
            holder.nameView.setText(language.download.name);
            this.setTagAndListener(holder.downloadButton, language);
            this.setTagAndListener(holder.progressContainer, language);
            if (SLog.isDebug()) {
                SLog.debug("MultiLanguageMainPageAdaptor", " bindView " + position);
            }

            // updateText exists only in type 6 layouts; a tag in failedTags shows "Retry",
            // anything else shows "Update".
            if (holder.updateText != null) {
                if (positions.failedTags.contains(language.tag)) {
                    holder.updateText.setText("Retry");
                } else {
                    holder.updateText.setText("Update");
                }
            }

            holder.language = language;
            this.bindDownloadState(holder, language);
            // Update rows are local languages too, so they also get the check toggle.
            if (viewType == 6) {
                if (holder.checkBox != null) {
                    holder.checkBox.setChecked(language.isPending());
                    this.setTagAndListener(holder.checkBox, language);
                    this.setTagAndListener(holder.checkContainer, language);
                }
            }
        } else if (SLog.isDebug()) {
            SLog.debug("MultiLanguageMainPageAdaptor", "bindView error postion " + position + " type " + viewType + " language " + language);
        }

    }

    /**
     * Opens the layout chooser for one language at a time: while the activity's static visible
     * flag is set, a second open is refused. The language is handed over through a static setter
     * rather than the intent. Returns true only when a start was attempted.
     */
    public final boolean openLayoutSelect(Language language) {
        if (language != null && !LanguageLayoutSelectActivity.isVisible()) {
            LanguageLayoutSelectActivity.markVisible();
            Intent intent = new Intent(this.context, LanguageLayoutSelectActivity.class);
            LanguageLayoutSelectActivity.setPendingLanguage(language);
            ActivityUtils.startActivitySafely(this.context, intent);
            return true;
        } else {
            return false;
        }
    }

    private void setTagAndListener(View view, Language language) {
        view.setTag(R.id.dict_item_tag_key1, language);
        view.setOnClickListener(this.itemClickListener);
    }

    /**
     * Shows the progress indicator with the stored percent when the tag is downloading; otherwise
     * it restores the download button and hides the progress views.
     */
    private void bindDownloadState(LanguageItemHolder vh, Language language) {
        if (SLog.isDebug()) {
            SLog.debug("MultiLanguageMainPageAdaptor", "updateStatus " + language.keyboardId + downloadingProgress.size());
        }

        if (this.downloadingProgress.containsKey(language.tag)) {
            vh.updateProgress(this.downloadingProgress.get(language.tag));
        } else {
            vh.downloadButton.setVisibility(View.VISIBLE);
            vh.hideProgress();
        }
    }

    /**
     * Applies a finished download. "succeed" clears both the row's update mark and any earlier
     * failure. "retry" records the tag as failed, so the row shows Retry and the next click counts
     * as a retry. Any other result only redraws the row. The row index comes from positionOf, so
     * the lists must already hold the tag.
     */
    public final void onDownloadResult(String languageTag, String result) {
        int position = this.positionOf(languageTag);
        if (result.equals("succeed")) {
            // The Integer cast removes the row value, not the element at that list index.
            positions.updatePositions.remove((Integer) position);
            positions.failedTags.remove(languageTag);
        } else if (result.equals("retry")) {
            positions.failedTags.add(languageTag);
            EngineStaticsManager.addSlideGuideDictDownloadFailed();
        }

        this.notifyItemChanged(position);
    }

    /**
     * Records a progress percent and redraws only the row's download state through the "progress"
     * payload. At 100 the entry is removed, so a later full bind shows the download button again.
     * If opensWhenComplete is set and the layout chooser opens, the tag is stored on the main page
     * as pending.
     */
    public final void updateProgress(String languageTag, int progress, boolean opensWhenComplete) {
        if (SLog.isDebug()) {
            SLog.debug("MultiLanguageMainPageAdaptor", "updateProgress for language: " + languageTag + " progress " + progress);
        }

        this.downloadingProgress.put(languageTag, progress);
        boolean isFinished = false;
        if (progress == 100) {
            this.downloadingProgress.remove(languageTag);
            isFinished = true;
        }

        int position = this.positionOf(languageTag);
        this.notifyItemChanged(position, "progress");
        if (isFinished && opensWhenComplete && this.openLayoutSelect(this.getItemByPosition(this.getItemViewType(position), position))) {
            this.mainPage.pendingLanguageCode = languageTag;
        }

    }

    public final int getPosition(String languageTag) {
        return positionOf(languageTag);
    }

    public final void setLanguages(List<Language> locals, List<Language> recommands, List<Language> recommandsOnLine) {
        updateData(locals, recommands, recommandsOnLine);
    }

    public final void setState(String languageTag, String result) {
        onDownloadResult(languageTag, result);
    }

    /** Shows a language just installed among the local ones. */
    public final void addLanguage(Language language) {
        // A language already local is ignored, so repeated install notices add no duplicate rows;
        // otherwise the raw remote lists are reapplied, and the new local drops out of them.
        if (language == null || localLanguages.contains(language)) {
            return;
        }
        List<Language> locals = new ArrayList<>(localLanguages);
        locals.add(language);
        updateData(locals, rawRecommands, rawOnline);
    }

    /**
     * Walks the sections in display order, counting one per row and one per non-empty section's
     * title, and returns the first row whose tag matches; local rows start at 1. In the updateData
     * example, the second recommended language sits at 2 + 1 + 2 = 5. A tag found nowhere returns
     * the count reached, 11 there, which is the last row.
     */
    public final int positionOf(String languageTag) {
        int position = 0;
        if (this.localLanguages != null && this.localLanguages.size() > 0) {
            Iterator iterator = localLanguages.iterator();
            do {
                if (!iterator.hasNext()) {
                    break;
                }
                position++;
                Language language = (Language) iterator.next();
                if (language.tag.equals(languageTag)) {
                    return position;
                }
            } while (true);
        }

        if (this.recommendedLanguages != null && this.recommendedLanguages.size() > 0) {
            position++;
            Iterator recIterator = recommendedLanguages.iterator();
            do {
                if (!recIterator.hasNext()) {
                    break;
                }
                position++;
                Language recLanguage = (Language) recIterator.next();
                if (recLanguage.tag.equals(languageTag)) {
                    return position;
                }
            } while (true);
        }

        if (this.onlineLanguages != null && this.onlineLanguages.size() > 0) {
            position++;
            Iterator onlineIterator = onlineLanguages.iterator();
            do {
                if (!onlineIterator.hasNext()) {
                    break;
                }
                position++;
                Language onlineLanguage = (Language) onlineIterator.next();
                if (onlineLanguage.tag.equals(languageTag)) {
                    return position;
                }
            } while (true);
        }

        return position;
    }

    /**
     * Maps a row to its language using the same ranges as getItemViewType; title types return
     * null. Recommended rows sit after the locals and two title rows. Online rows also skip the
     * recommended rows and their title: row 8 in the updateData example gives 8 - 2 - 2 - (3 + 1)
     * = 0.
     */
    private Language getItemByPosition(int viewType, int position) {
        Language language = null;
        if (!(viewType == 0 || viewType == 1 || viewType == 2)) {
            if (position > positions.localTitle && (positions.recommendTitle >= 0 && position < positions.recommendTitle || positions.recommendTitle <= 0 && position < positions.onlineTitle)) {
                language = this.localLanguages.get(position - 1);
            } else if (position > positions.recommendTitle && position < this.positions.onlineTitle) {
                language = this.recommendedLanguages.get(position - this.localLanguages.size() - 2);
            } else {
                int onlineIndex = position - this.localLanguages.size() - 2;
                if (this.recommendedLanguages.size() > 0) {
                    onlineIndex -= this.recommendedLanguages.size() + 1;
                }

                language = this.onlineLanguages.get(onlineIndex);
            }
        }

        if (SLog.isDebug()) {
            SLog.debug("MultiLanguageMainPageAdaptor", "getItemByPosition " + language + " position " + position + " result " + language);
        }

        return language;
    }

    /**
     * One row per language plus one title per non-empty section: 2, 3 and 4 languages give 12
     * rows.
     */
    @Override
    public int getItemCount() {
        if (SLog.isDebug()) {
            SLog.trace("MultiLanguageMainPageAdaptor");
        }

        return this.localLanguages.size() + (this.localLanguages.size() > 0 ? 1 : 0)
                + this.recommendedLanguages.size() + (this.recommendedLanguages.size() > 0 ? 1 : 0)
                + this.onlineLanguages.size() + (this.onlineLanguages.size() > 0 ? 1 : 0);
    }

    /**
     * Inflates by type: 0 to 2 share the title layout, 3 uses the local layout, 4 and 5 the online
     * layout, and 6 the update layout; the holder then looks up views for the same type.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = null;
        if (viewType != 0 && viewType != 1 && viewType != 2) {
            if (viewType == 3) {
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.dict_list_item_language, parent, false);
            } else if (viewType != 5 && viewType != 4) {
                if (viewType == 6) {
                    view = LayoutInflater.from(parent.getContext()).inflate(R.layout.dict_list_item_language_update, parent, false);
                }
            } else {
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.dict_list_item_language_online, parent, false);
            }
        } else {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.dict_list_item_title, parent, false);
        }

        LanguageItemHolder holder = new LanguageItemHolder(this.context, view, viewType);
        if (SLog.isDebug()) {
            SLog.debug("MultiLanguageMainPageAdaptor", "onCreateViewHolder " + viewType);
        }

        return holder;
    }

    /**
     * Single listener for every clickable part of every row. The language comes from the tag set
     * in setTagAndListener, the row index from positionOf, and the view ID picks the action.
     */
    View.OnClickListener itemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            Language culture = (Language) view.getTag(R.id.dict_item_tag_key1);
            int languageIndex = LanguageItemAdaptor.this.positionOf(culture.tag);
            switch (view.getId()) {
                case R.id.btn_dict_update:
                    if (culture != null) {
                        if (LanguageItemAdaptor.this.callBack != null) {
                            LanguageItemAdaptor.this.callBack.onLanguageUpdate(culture);
                        }

                        // A tag in failedTags means the last attempt failed, so this click is
                        // counted as a retry rather than a first download.
                        if (positions.failedTags.contains(culture.tag)) {
                            EngineStaticsManager.addSlideGuideDictDownloadRetry();
                        } else {
                            EngineStaticsManager.addSlideGuideDictDownload();
                        }
                        break;
                    } else {
                        break;
                    }

                case R.id.btn_dict_down:
                    if (culture != null && LanguageItemAdaptor.this.callBack != null) {
                        LanguageItemAdaptor.this.callBack.onLanguageInstall(culture);
                    }
                    break;

                case R.id.item_dict_local_check:
                case R.id.item_dict_local_check_container:
                    if (culture != null) {
                        // Toggles the language's checked (pending) state. When
                        // MultiLanguage.setChecked refuses, one warning is shown if exactly one
                        // language is checked, and the other message otherwise.
                        boolean addItem = !culture.isPending();

                        if (!MultiLanguage.setChecked(culture, addItem)) {
                            if (MultiLanguage.getCheckedLanguages().getValue() != null && ((List) MultiLanguage.getCheckedLanguages().getValue()).size() == 1) {
                                messageDialog = new AlertDialog.Builder(context)
                                        .setMessage(context.getText(R.string.change_dialog_warning).toString())
                                        .setPositiveButton(context.getString(R.string.dialog_close), new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                if (SLog.isLoggable()) {
                                                    SLog.debug("AlertDialog", "setPositiveButton");
                                                }
                                            }
                                        })
                                        .create();
                                messageDialog.show();
                            }else{
                                messageDialog = new AlertDialog.Builder(context)
                                        .setMessage(context.getText(R.string.dict_five_more_langs).toString())
                                        .setPositiveButton(context.getString(R.string.dialog_close), new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                if (SLog.isLoggable()) {
                                                    SLog.debug("AlertDialog", "setPositiveButton");
                                                }
                                            }
                                        })
                                        .create();
                                messageDialog.show();
                            }
                        }
                        // The row is redrawn even after a refusal, so the checkbox shows
                        // language.isPending() again rather than the clicked state.
                        notifyItemChanged(languageIndex);
                    }
                    break;

                case R.id.item_dict_local_keyboard_title_contianer:
                    if (culture != null) {
                        LanguageItemAdaptor.this.openLayoutSelect(culture);
                    }
                    break;

                case R.id.item_dict_local_delete:
                    if (culture != null) {
                        // Deletion waits for confirmation: the confirm button records the count,
                        // deletes the dictionary and tells the callback, while cancel only logs.
                        deleteDialog = new AlertDialog.Builder(context)
                                .setMessage(context.getString(R.string.dialog_skin_delete, culture.keyboardId))
                                .setNegativeButton(context.getString(R.string.dialog_cancel), new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        if (SLog.isLoggable()) {
                                            SLog.debug("AlertDialog", "Negative");
                                        }
                                    }
                                })
                                .setPositiveButton(context.getString(R.string.dialog_confirm), new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        EngineStaticsManager.addLangCount(culture.tag, 1);
                                        DictionaryUtils.deleteDict(culture.tag);
                                        if (LanguageItemAdaptor.this.callBack != null) {
                                            LanguageItemAdaptor.this.callBack.onLanguageRemove(culture);
                                        }

                                        if (SLog.isLoggable()) {
                                            SLog.debug("AlertDialog", "Positive");
                                        }

                                        dialog.dismiss();
                                    }
                                })
                                .create();
                        deleteDialog.show();
                    }
                    break;

                case R.id.iv_dict_progress:
                    // Tapping the progress area of a downloading row cancels it. If the downloader
                    // still reports the tag as downloading, its queued requests for that tag are
                    // cancelled, the stored task's start is called and the downloader notifies its
                    // callbacks. Removing the progress entry then makes the redrawn row show its
                    // download button.
                    if (culture != null && downloadingProgress.containsKey(culture.tag)) {
                        DictDownloader downloader = DictDownloader.getInstance();
                        String tag = culture.tag;
                        LifecycleUtils.trace("cancelDict");
                        if (downloader.isDownloading(tag)) {
                            downloader.requestQueue.cancelAll(tag);
                            IDictDldTask task = downloader.tasks.get(tag);
                            if (task != null) {
                                task.start();
                            }

                            downloader.notifyCallbacks(7, tag);
                        }

                        if (downloadingProgress != null) {
                            downloadingProgress.remove(culture.tag);
                        }

                        notifyItemChanged(languageIndex);
                    }
                default:
                    break;
            }

        }
    };

    /**
     * Row indexes shared by every position calculation in the adaptor. Only updateData rewrites
     * the titles, while the two lists also change through markUpdatePositions and
     * onDownloadResult.
     */
    protected class Positions {
        /** 本地语言标题行位置 */
        public int localTitle;
        /** 在线语言标题行位置 */
        public int onlineTitle;
        /** 推荐语言标题行位置，无推荐时为 -1 */
        public int recommendTitle;
        /** 更新动态词库位置列表 */
        public List<Integer> updatePositions = new ArrayList<>();
        /** 更新失败词库Id列表 */
        public List<String> failedTags = new ArrayList<>();
    }

}
