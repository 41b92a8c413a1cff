/*
 * Handles a tap on a dictionary row. countMissingGlyphs first checks whether the font can draw the
 * language: three or more missing letters block the download with a toast, while one or two only
 * warn and continue. If the dictionary is not already marked as downloading, it builds a
 * DownloadInfo for the app's dictionary folder. It then asks the activity for permission, handing
 * over a PermissionTask that starts the download.
 */
package com.soldelio.ui.dic;

import android.view.View;
import android.widget.Toast;

import com.soldelio.dictionary.DownloadDictModel;
import com.soldelio.ime.R;
import com.soldelio.skin.skinssfloader.DictToken;
import com.soldelio.skin.skinssfloader.DownloadInfo;

import java.io.File;

class DictRecommendAdaptor$2 implements View.OnClickListener {

    final DictRecommendAdaptor adaptor;

    DictRecommendAdaptor$2(DictRecommendAdaptor adaptor) {
        this.adaptor = adaptor;
    }

    @Override
    public void onClick(final View v) {
        final DictRecommendAdaptor$ViewHolder holder = (DictRecommendAdaptor$ViewHolder) v.getTag(R.id.holder);
        final DownloadDictModel model = (DownloadDictModel) v.getTag(R.id.widgetToken);
        int missingGlyphs = adaptor.countMissingGlyphs(model);

        if (missingGlyphs >= 3) {
            if (null != adaptor.activity) {
                Toast.makeText(adaptor.activity, adaptor.activity.getString(R.string.missing_glyphs),
                        Toast.LENGTH_SHORT).show();
            }
            return;
        }
        if (missingGlyphs > 0) {
            if (null != adaptor.activity) {
                Toast.makeText(adaptor.activity, adaptor.activity.getString(R.string.missing_glyphs),
                        Toast.LENGTH_SHORT).show();
            }
        }
        // A missing entry and false both mean idle, so taps during an active download do nothing.
        if ((null == DictRecommendAdaptor.downloadingStatus.get(model.getId()))
                || (!(boolean) DictRecommendAdaptor.downloadingStatus.get(model.getId()))) {
            final DownloadInfo info = new DownloadInfo();
            info.url = model.url;
            info.token = DictToken.create(model.getId());
            info.md5 = model.md5;
            info.language = model.language;
            info.directory = new File(adaptor.activity.getFilesDir(), "dictionary");
            if (!info.directory.exists())
                info.directory.mkdir();

            // With a null url nothing starts and no message is shown.
            if (info.url != null) {
                // Example: language "en" and a url ending in "/words.zip" give path "enwords.zip"
                // and partial file "enwords.zip.part".
                String ext = info.url.substring(info.url.lastIndexOf("/") + 1);
                final String path = info.language + ext;
                String downloadExt = path + ".part";
                File downloadFile = new File(info.directory, downloadExt);

                adaptor.activity.requestPermission(
                        new DictRecommendAdaptor$2$1(this, model, downloadFile, info, path, holder));
            }
        }
    }

}
