/*
 * Error listener for the first download attempt that starts one retry. It rebuilds the url, then
 * queues a new DownloadRequest into the same partial file with its own success, error and progress
 * listeners. Finally it marks the dictionary as downloading and resets the row's bar to zero. The
 * retry's own error listener reports the failure instead of retrying.
 */
package com.soldelio.ui.dic;

import android.text.TextUtils;

import com.soldelio.http.Request;
import com.soldelio.http.Response;
import com.soldelio.http.VolleyError;
import com.soldelio.http.toolbox.DownloadRequest;

class DictRecommendAdaptor$2$1$2 implements Response.ErrorListener {

    final String imageDomain;
    final DictRecommendAdaptor$2$1 parent;

    DictRecommendAdaptor$2$1$2(DictRecommendAdaptor$2$1 parent, String imageDomain) {
        this.parent = parent;
        this.imageDomain = imageDomain;
    }

    @Override
    public final void onErrorResponse(VolleyError error) {
        // retry the download with the image host swapped for the configured one
        String url = parent.model.url;
        // With no configured domain the url is used unchanged, so the retry repeats the first
        // request.
        if (!TextUtils.isEmpty(imageDomain)) {
            url = url.replace("image.cdn.example", imageDomain);
        }
        Request request = new DownloadRequest(url, parent.downloadFile.getAbsolutePath(), new DictRecommendAdaptor$2$1$2$1(this),
                new DictRecommendAdaptor$2$1$2$2(this), DictRecommendAdaptor.requestTag);
        request.loadingListener = new DictRecommendAdaptor$2$1$2$3(this);

        // Any exception in the tracker lookup is swallowed and request.tag stays as the
        // constructor set it, so the cancel icon's lookup by tracker tag may not reach this
        // request.
        try {
            request.tag =
                    parent.parentListener.adaptor.activity.dictListFragment.getDownloadTracker().requestTags.get(parent.model.getId());
        } catch (Exception e) {
        }
        parent.parentListener.adaptor.requestQueue.add(request);
        // The flag is removed here and put back as true at the end, so later refreshItemState
        // calls show the downloading layout.
        if (null != DictRecommendAdaptor.downloadingStatus.get(parent.model.getId())) {
            DictRecommendAdaptor.downloadingStatus.remove(parent.model.getId());
        }
        if (parent.holder.nameView.getText().toString() == parent.model.name.toString()) {
            parent.parentListener.adaptor.widgetStatus.state = 1;
            DictRecommendAdaptor.updateProgress(parent.model.name, 0);
            DictRecommendAdaptor.refreshItemState(parent.model.name, parent.model);
        }
        DictRecommendAdaptor.downloadingStatus.put(parent.model.getId(), true);
    }

}
