/*
 * Error listener for the retried download, so it runs only after both the first attempt and the
 * retry have failed. It clears the dictionary's downloading flag, redraws its row in the
 * status-text layout and, while the activity exists, shows a download-failed toast; it does not
 * retry.
 */
package com.soldelio.ui.dic;

import android.widget.Toast;

import com.soldelio.debug.SLog;
import com.soldelio.http.Response;
import com.soldelio.http.VolleyError;
import com.soldelio.ime.R;

class DictRecommendAdaptor$2$1$2$2 implements Response.ErrorListener {

    final DictRecommendAdaptor$2$1$2 owner;

    DictRecommendAdaptor$2$1$2$2(DictRecommendAdaptor$2$1$2 owner) {
        this.owner = owner;
    }

    @Override
    public final void onErrorResponse(VolleyError error) {
        SLog.i(DictRecommendAdaptor.TAG, "error " + error.toString());
        if (null != DictRecommendAdaptor.downloadingStatus.get(owner.parent.model.getId())) {
            DictRecommendAdaptor.downloadingStatus.remove(owner.parent.model.getId());
        }
        // refreshItemState reads the flag, so the removal above must come first or the row would
        // keep the bar and cancel icon.
        DictRecommendAdaptor.refreshItemState(owner.parent.model.name, owner.parent.model);
        if (null != owner.parent.parentListener.adaptor.activity) {
            Toast.makeText(owner.parent.parentListener.adaptor.activity, owner.parent.parentListener.adaptor.activity.getString(R.string.download_failed),
                    Toast.LENGTH_SHORT).show();
        }
    }

}
