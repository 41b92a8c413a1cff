package com.soldelio.ui.dic;

import com.soldelio.http.Response;

/**
 * Progress listener for the first download attempt. While the row still shows this model's name,
 * each update marks the dictionary as downloading and passes the percentage to updateProgress,
 * which shows the bar and cancel icon.
 */
class DictRecommendAdaptor$2$1$3 implements Response.LoadingListener {

    final DictRecommendAdaptor$2$1 owner;

    DictRecommendAdaptor$2$1$3(DictRecommendAdaptor$2$1 owner) {
        this.owner = owner;
    }

    @Override
    public final void onProgress(long totalSize, long transferredBytes) {
        if (owner.holder.nameView.getText().toString() == owner.model.name.toString()) {
            DictRecommendAdaptor.downloadingStatus.put(owner.model.getId(), true);
            // Example: 150 of 600 bytes gives ((150*100/100)/600)*100 = 25.
            double p = ((double) transferredBytes * 100 / 100 / totalSize) * 100;
            DictRecommendAdaptor.updateProgress(owner.model.name, (int) p);
        }
    }

}
