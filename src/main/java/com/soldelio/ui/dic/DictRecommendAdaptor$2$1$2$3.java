/*
 * Progress listener for the retried download. It turns byte counts into a percentage and passes it
 * to updateProgress, but only while the row shows this model's name.
 */
package com.soldelio.ui.dic;

import com.soldelio.http.Response;

class DictRecommendAdaptor$2$1$2$3 implements Response.LoadingListener {

    final DictRecommendAdaptor$2$1$2 owner;

    DictRecommendAdaptor$2$1$2$3(DictRecommendAdaptor$2$1$2 owner) {
        this.owner = owner;
    }

    @Override
    public final void onProgress(long totalSize, long transferredBytes) {
        if (owner.parent.holder.nameView.getText().toString() == owner.parent.model.name.toString()) {
            // Example: 50 of 200 bytes gives ((50*100/100)/200)*100 = 25.
            double p = ((double) transferredBytes * 100 / 100 / totalSize) * 100;
            DictRecommendAdaptor.updateProgress(owner.parent.model.name, (int) p);
        }
    }

}
