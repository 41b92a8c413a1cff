/*
 * Handles a tap on a result item, whose view tag holds its SearchResultModel. GIF results are
 * downloaded and shared on the file thread through SearchSelectMgr$15. Other results are sent as
 * stickers from their local path and added to the recent list. The popup hides after either
 * branch.
 */
package com.soldelio.keyboard.sticker;

import android.view.View;

import com.soldelio.debug.SLog;
import com.soldelio.ime.R;
import com.soldelio.keyboard.expression.sticker.model.StickerRecentModel;
import com.soldelio.keyboard.sticker.model.SearchResultModel;
import com.soldelio.sticker.StickerSender;
import com.soldelio.thread.IMEThread;

import java.io.File;

class SearchSelectMgr$1 implements View.OnClickListener {
    SearchSelectMgr mgr;

    @Override
    public void onClick(View v) {
        SearchResultModel returnModel = (SearchResultModel) v.getTag(R.id.sticker_select_list_item_tag);

        if (!(returnModel instanceof SearchResultModel)) {
            return;
        }

        // For stickers, url holds a local file path, which is passed to StickerSender and recorded
        // as recent.
        String localPath = returnModel.url;
        File sourceFile = new File(localPath);
        if (SLog.isDetailLogOn()) {
            SLog.logDetail("search_Select_Mgr", "OnSticker Click " + localPath);
        }

        if (returnModel.source.equalsIgnoreCase("gif")) {
            // Posting returns at once, so the panel hides before the GIF download and share
            // finish.
            IMEThread.post(IMEThread.ID.FILE, new SearchSelectMgr$15(mgr, returnModel), "GifSender:gifClickerListener");
        } else {
            StickerSender.getInstance();
            StickerSender.sendSticker(mgr.context, mgr.editorInfo.packageName, localPath, false);
            if (mgr.inputActionListener != null) {
                mgr.inputActionListener.onStop();
            }
            StickerRecentModel.getInstance().addRecent(sourceFile);
        }
        mgr.hideSelectPanel();
    }
}
