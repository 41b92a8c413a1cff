/*
 * Runnable that searches the local sticker configuration for each keyword and posts the matching
 * sticker image paths to SearchStorage. For each keyword it takes a Words list from the
 * StickerSelectInfo word index. When no info is loaded or the keyword is empty, it uses the
 * storage's words list instead. Each matching entry is then resolved to a file under the external
 * sticker directory, and each file that exists becomes one "sticker" SearchResultModel. The
 * results for all keywords go out together in one postResults call.
 */
package com.soldelio.keyboard.sticker.storage;

import android.text.TextUtils;

import com.soldelio.ime.IMEApplication;
import com.soldelio.keyboard.expression.sticker.model.StickerModel;
import com.soldelio.keyboard.sticker.model.MultiResponce;
import com.soldelio.keyboard.sticker.model.SearchResultModel;
import com.soldelio.keyboard.sticker.model.StickerSelectInfo;
import com.soldelio.keyboard.sticker.model.Words;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class SearchStorage$2 implements Runnable {
    final SearchStorage searchStorage;
    final String[] keywords;

    public SearchStorage$2(SearchStorage searchStorage, String[] keywords) {
        super();
        this.searchStorage = searchStorage;
        this.keywords = keywords;
    }

    @Override
    public void run() {
        List<SearchResultModel> results = new ArrayList<>();
        List<Words> stickersWord;
        for (String s : this.keywords) {
            StickerSelectStorage stickerSelectStorage = StickerSelectStorage.getInstance();
            StickerSelectInfo stickerSelectInfo = stickerSelectStorage.infoLiveData.getValue();
            MultiResponce<List<Words>> words;
            // The index lookup yields null when the word is absent, and the size check below skips
            // that case.
            if (stickerSelectInfo != null && !TextUtils.isEmpty(s)) {
                words = MultiResponce.success(s, stickerSelectInfo.getStickerListByWord(s));
            } else {
                words = MultiResponce.success(s, stickerSelectStorage.words);
            }

            if (words != null) {
                stickersWord = words.data;
                List<String> thumbs = null;
                if (stickersWord != null && stickersWord.size() > 0) {
                    thumbs = new ArrayList<>();

                    for (Words value : stickersWord) {
                        // Only entries whose word equals the keyword, ignoring case, are kept.
                        // This filter matters mostly for the fallback list, which is not narrowed
                        // down by keyword.
                        if (value.getWord().equalsIgnoreCase(words.key)) {
                            // The sticker folder is first tried with the name as it stands. If
                            // that folder is missing and the name contains spaces, the spaces are
                            // turned into underscores, so "Happy Cat" becomes "Happy_Cat".
                            File localPicFile = new File(StickerModel.getExternalStickerDir(IMEApplication.getAppContext()), value.getStickerName());
                            if (!localPicFile.exists() && value.getStickerName().contains(" ")) {
                                localPicFile = new File(StickerModel.getExternalStickerDir(IMEApplication.getAppContext()), value.getStickerName().replace(" ", "_"));
                            }

                            localPicFile = new File(localPicFile, value.getFile());
                            if (localPicFile.exists() && localPicFile.isFile()) {
                                thumbs.add(localPicFile.getAbsolutePath());
                            } else {
                                // If the file is missing from the chosen folder, the underscore
                                // form of the folder is tried once more. This covers a spaced
                                // folder that exists but lacks the file.
                                if (value.getStickerName().contains(" ")) {
                                    localPicFile = new File(StickerModel.getExternalStickerDir(IMEApplication.getAppContext()), value.getStickerName().replace(" ", "_"));
                                    localPicFile = new File(localPicFile, value.getFile());
                                    if (localPicFile.exists() && localPicFile.isFile()) {
                                        thumbs.add(localPicFile.getAbsolutePath());
                                    }
                                }
                            }
                        }
                    }
                }

                if (thumbs != null && thumbs.size() > 0) {
                    for (String path : thumbs) {
                        SearchResultModel.Builder builder = new SearchResultModel.Builder();
                        // Local stickers have no known size or id, so those stay 0 and the source
                        // marks the hit as "sticker".
                        builder.type = 0;
                        builder.height = 0;
                        builder.url = path;
                        builder.psize = 0L;
                        builder.keyword = words.key;
                        builder.width = 0;
                        builder.source = "sticker";
                        builder.id = 0L;
                        results.add(builder.build());
                    }
                }
            }
        }
        // Posts the list even when it is empty, which replaces any earlier results for observers.
        this.searchStorage.postResults(results);
    }
}
