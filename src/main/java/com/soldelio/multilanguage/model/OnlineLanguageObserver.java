/*
 * Splits each download-language response into online entries and pending (recommended) entries,
 * then waits for the full language map and merges both into it. Recommended tags are matched
 * first, so a tag in both lists is listed only as recommended; each matching Language gets its
 * download info attached and its state raised, and the result is published through
 * model.onlineRecommendLive. The inner observer is attached with observeForever and removes itself
 * after its first non-null delivery, which comes at once if the map already holds a value.
 */
package com.soldelio.multilanguage.model;

import android.arch.lifecycle.Observer;
import android.support.annotation.Nullable;
import android.util.Pair;

import com.soldelio.debug.SLog;
import com.soldelio.multilanguage.DownloadLanguage;
import com.soldelio.multilanguage.Language;
import com.soldelio.network.StatefulResource;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import soldelio.keyboard.MultiLanguage;

/**
 * Merges the online and recommended download languages into the full language list.
 */
public class OnlineLanguageObserver implements Observer<StatefulResource<MultiLanguage.AllDownloadLanguage>> {
    final MultiModel model;
    public OnlineLanguageObserver(MultiModel model) {
        this.model = model;
    }
    @Override
    public void onChanged(@Nullable StatefulResource<MultiLanguage.AllDownloadLanguage> resource) {
            // Responses without data are ignored, whatever their status.
            if (resource == null || resource.data == null) {
                return;
            }
            final MultiLanguage.AllDownloadLanguage downloadLanguages = resource.data;
            // Online entries are built with false and pending ones with true; the pair is captured
            // by the inner observer below.
            final Pair<List<DownloadLanguage>, List<DownloadLanguage>> pair = Pair.create(new ArrayList<>(), new ArrayList<>());
            for (MultiLanguage.DownloadLanguage dl : downloadLanguages.downloadLanguages) {
                if (SLog.isDebugEnabled()) SLog.debug(MultiModel.TAG, "GetOnlineLanguageList DownloadLanguage : " + dl.code + ", " + dl.url);
                pair.first.add(new DownloadLanguage(dl, false));
            }
            for (MultiLanguage.DownloadLanguage dl : downloadLanguages.pendingLanguages) {
                pair.second.add(new DownloadLanguage(dl, true));
            }

        Observer<Map<String,Language>> observer = new Observer<Map<String, Language>>() {
                @Override
                public void onChanged(@Nullable Map<String, Language> t) {
                    // A null map clears the published result but leaves this observer attached, so
                    // the next map value is still merged.
                    if (t == null) {
                        if (SLog.isEnabled()) SLog.warn(MultiModel.TAG, "getOnlineAndRecommendLanguageList.onChanged with null");
                        model.onlineRecommendLive.setValue(null);
                        return;
                    }
                    com.soldelio.multilanguage.MultiLanguage.OnlineRecommendLanguages languagePair =
                            new com.soldelio.multilanguage.MultiLanguage.OnlineRecommendLanguages();
                    // construct recommended full language info
                    Set<String> recommendTokens = new HashSet<>();
                    if (pair != null) {
                        for (DownloadLanguage dl : pair.second) {
                            recommendTokens.add(dl.tag);
                            Language ls = t.get(dl.tag);
                            if (ls != null) {
                                // States below 3 are raised to 3 and higher ones kept, with
                                // previousState holding the value before the raise: state 1
                                // becomes 3 with previousState 1, while state 4 stays 4.
                                if (ls.state < 3) { // 引擎已下载, 就保持该状态不变
                                    ls.previousState = ls.state;
                                    ls.state = 3;
                                }
                                ls.download = dl;
                                ls.syncLstmEnabled();
                                languagePair.recommendLanguages.add(ls);
                            } else {
                                if (SLog.isEnabled()) SLog.warn(MultiModel.TAG, "Skip recommend language duo to non-exist language = " + dl.tag);
                            }
                        }

                        // construct online languages of full language info
                        Set<String> tags = new HashSet<>();
                        // The tags set drops repeated online tags, so each Language is added to
                        // the online list at most once.
                        for (DownloadLanguage dl : pair.first) {
                            Language ls = t.get(dl.tag);
                            // filter out languages that are already recommended
                            if (!recommendTokens.contains(dl.tag)) {
                                if (tags.add(dl.tag)) {
                                    if (ls != null) {
                                        // Only states of 0 or below are raised, to 1: state -1
                                        // becomes 1 with previousState -1, while state 2 is left
                                        // alone.
                                        if (ls.state <= 0) {
                                            ls.previousState = ls.state;
                                            ls.state = 1;
                                        }
                                        ls.download = dl;
                                        ls.syncLstmEnabled();
                                        languagePair.onlineLanguages.add(ls);
                                        if (SLog.isEnabled()) SLog.debug(MultiModel.TAG, "OnLineLanguage: add " + ls.keyboardId);
                                    } else {
                                        if (SLog.isEnabled()) SLog.warn(MultiModel.TAG, "Skip online language duo to non-exist language = " + dl.tag);
                                    }
                                }
                            }
                        }
                    } else {
                        if (SLog.isEnabled()) SLog.warn(MultiModel.TAG, "Failed to load online list duo to empty full language list!");
                    }

                    model.onlineRecommendLive.setValue(languagePair);

                    //let the livedata be inactive
                    model.getFullLanguageList().removeObserver(this);
                }
            };

            // Must run on the main thread, since getFullLanguageList asserts it; if the map
            // already has a value, the merge runs before this call returns.
            model.getFullLanguageList().observeForever(observer);
    }
}
