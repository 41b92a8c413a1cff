/*
 * Loads the explorer popup contents on the IO thread. It reads
 * langconfig/explorer_popup_contents.json from the app's files directory and parses it with
 * fastjson into the manager's popContents, which requestWords searches for a matching word; each
 * parsed word is logged when logging is on.
 */
package com.soldelio.keyboard.sticker;

import com.alibaba.fastjson.JSONObject;
import com.soldelio.debug.SLog;
import com.soldelio.networkutils.gsonmodels.ExplorerPopupAdsContentsModel;
import com.soldelio.utilities.FileUtils;

import java.io.File;
import java.util.Iterator;

class SearchSelectMgr$16 implements Runnable {
    final SearchSelectMgr mgr;

    SearchSelectMgr$16(SearchSelectMgr mgr) {
        this.mgr = mgr;
    }

    public void run() {
        try {
            String json = FileUtils.readFile(
                    new File(mgr.context.getFilesDir(), "langconfig/explorer_popup_contents.json"));

            mgr.popContents = JSONObject.parseObject(json, ExplorerPopupAdsContentsModel.class);
            if (SLog.isLogOn()) {
                if (mgr.popContents == null) {
                    SLog.d("xyz_exp", "parse explorer words is null;");
                } else {
                    Iterator iterator = mgr.popContents.getData().iterator();

                    while (iterator.hasNext()) {
                        ExplorerPopupAdsContentsModel.ExpPopData popData = (ExplorerPopupAdsContentsModel.ExpPopData) iterator.next();
                        SLog.log("xyz_exp", "==>parse words: " + popData.getWord());
                    }
                }
            }
        } catch (Throwable e) {
            // If reading or parsing throws, popContents keeps its previous value and the error is
            // only printed.
            e.printStackTrace();
        }

    }
}
