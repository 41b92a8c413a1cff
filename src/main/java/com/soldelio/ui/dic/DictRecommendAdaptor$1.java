/*
 * Handles a tap on a row's cancel icon. It reads the dictionary model tagged on the view, clears
 * that dictionary's downloading flag, redraws the row without the bar, and cancels the queued
 * requests that carry the tracker's tag for that dictionary.
 */
package com.soldelio.ui.dic;

import android.view.View;

import com.soldelio.dictionary.DownloadDictModel;
import com.soldelio.ime.R;

class DictRecommendAdaptor$1 implements View.OnClickListener {

    final DictRecommendAdaptor adaptor;

    DictRecommendAdaptor$1(DictRecommendAdaptor adaptor) {
        this.adaptor = adaptor;
    }

    @Override
    public void onClick(View v) {
        v.getTag(R.id.holder);
        DownloadDictModel dict = (DownloadDictModel) v.getTag(R.id.widgetToken);
        if (null != DictRecommendAdaptor.downloadingStatus.get(dict.getId())) {
            DictRecommendAdaptor.downloadingStatus.remove(dict.getId());
        }
        adaptor.widgetStatus.state = 0;
        // This runs after the flag is removed, so refreshItemState picks the status-text layout.
        DictRecommendAdaptor.refreshItemState(dict.name, dict);
        adaptor.requestQueue.cancelAll(
                adaptor.activity.dictListFragment.getDownloadTracker().requestTags.get(dict.getId()));
    }

}
