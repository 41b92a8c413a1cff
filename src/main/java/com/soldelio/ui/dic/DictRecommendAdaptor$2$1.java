/*
 * Holds what one dictionary download needs and acts once the activity's permission request
 * resolves. On grant it queues a DownloadRequest for the model's url into the partial file, wired
 * to the first-attempt success, retry-on-error and progress listeners. It then marks the
 * dictionary as downloading and shows the row's bar at zero. On denial it replaces any visible
 * snackbar with a short one asking for the permission. The nested listeners and install tasks read
 * these fields and reach the adaptor through parentListener.
 */
package com.soldelio.ui.dic;

import android.graphics.Color;
import android.support.design.widget.Snackbar;
import android.view.View;

import com.soldelio.dictionary.DownloadDictModel;
import com.soldelio.http.Request;
import com.soldelio.http.toolbox.DownloadRequest;
import com.soldelio.ime.R;
import com.soldelio.skin.SkinContext;
import com.soldelio.skin.skinssfloader.DownloadInfo;
import com.soldelio.ui.skinui.PermissionTask;
import com.soldelio.utilities.StringUtils;

import java.io.File;

class DictRecommendAdaptor$2$1 implements PermissionTask {

    /**
     * Partial file the download writes into; unzipAndInstall renames it to path inside
     * info.directory.
     */
    final File downloadFile;
    final DownloadDictModel model;
    final DictRecommendAdaptor$ViewHolder holder;
    final DownloadInfo info;
    /**
     * Final archive name: the language code followed by the last url segment.
     */
    final String path;
    final DictRecommendAdaptor$2 parentListener;

    DictRecommendAdaptor$2$1(DictRecommendAdaptor$2 parentListener, DownloadDictModel downloadDictModel, File file,
                             DownloadInfo info, String path, DictRecommendAdaptor$ViewHolder holder) {
        this.parentListener = parentListener;
        this.model = downloadDictModel;
        this.downloadFile = file;
        this.info = info;
        this.path = path;
        this.holder = holder;

    }

    @Override
    public final void onGranted() {
        SkinContext.getInstance().notifyExternalPermissionGranted(parentListener.adaptor.activity);
        // The domain is read now so the retry listener can swap the host if this attempt fails.
        String imageDomain = StringUtils.getImageDomain(parentListener.adaptor.activity);
        Request request = new DownloadRequest(model.url, downloadFile.getAbsolutePath(), new DictRecommendAdaptor$2$1$1(this),
                new DictRecommendAdaptor$2$1$2(this, imageDomain), DictRecommendAdaptor.requestTag);
        request.loadingListener = new DictRecommendAdaptor$2$1$3(this);
        // Removing and then putting leaves the flag true either way. It is set before the refresh
        // below so refreshItemState shows the downloading layout.
        if (null != DictRecommendAdaptor.downloadingStatus.get(model.getId())) {
            DictRecommendAdaptor.downloadingStatus.remove(model.getId());
        }
        DictRecommendAdaptor.downloadingStatus.put(model.getId(), true);
        if (holder.nameView.getText().toString() == model.name.toString()) {
            parentListener.adaptor.widgetStatus.state = 1;
            DictRecommendAdaptor.updateProgress(model.name, 0);
            DictRecommendAdaptor.refreshItemState(model.name, model);
        }
        // If the tracker or fragment lookup throws, the exception is swallowed and the request
        // keeps whatever tag its constructor gave it.
        try {
            request.tag =
                    parentListener.adaptor.activity.dictListFragment.getDownloadTracker().requestTags.get(model.getId());
        } catch (Exception e) {
        }
        // The request is queued last, after its tag is set, so it already carries the tracker's
        // tag when it can start running.
        parentListener.adaptor.requestQueue.add(request);
    }

    @Override
    public final void onDenied() {
        DictListFragment fragment = parentListener.adaptor.activity.dictListFragment;
        String texts = parentListener.adaptor.activity.getString(R.string.request_permission_message);
        // Only one snackbar is kept: an earlier one that is shown or queued is dismissed first.
        if (fragment.snackbar != null && fragment.snackbar.isShownOrQueued()) {
            fragment.snackbar.dismiss();
        }
        View focused = fragment.activity.getCurrentFocus();
        // The snackbar is anchored on the focused view's root, or on the window's decor view when
        // nothing has focus.
        View anchor = focused != null ? focused.getRootView() : fragment.activity.getWindow().getDecorView();
        Snackbar snackbar = Snackbar.make(anchor,
                texts, Snackbar.LENGTH_SHORT);
        snackbar.setAction("Dismiss", new DictListFragment$4(fragment, snackbar));

        snackbar.setActionTextColor(Color.parseColor("#3BB398"));
        View snackbarView = snackbar.getView();
        snackbarView.setBackgroundColor(fragment.getResources().getColor(R.color.holo_gray_primary_light));
        snackbar.show();
        // The snackbar is stored so the next denial can dismiss it.
        fragment.snackbar = snackbar;
    }

}
