/*
 * Handler that receives unzipAndInstall's message after a dictionary installs; the message carries
 * the model as obj and the language code under "Language". handleMessage tells the tracker the
 * dictionary is installed and clears its downloading flag. It may switch the keyboard to the new
 * language, then redraws the row and shows an install-completed toast. Nothing happens while the
 * adaptor has no activity.
 */
package com.soldelio.ui.dic;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.soldelio.dictionary.DownloadDictModel;
import com.soldelio.ime.R;
import com.soldelio.multilingual.Multilingual;
import com.soldelio.runtime.AppRuntime;
import com.soldelio.settings.RunningStatus;

class DictRecommendAdaptor$UpdateHandler extends Handler {

    final DictRecommendAdaptor adaptor;

    /**
     * The no-argument Handler constructor binds to the creating thread's looper. Messages sent
     * from install threads are therefore handled on the thread that built the adaptor.
     */
    public DictRecommendAdaptor$UpdateHandler(DictRecommendAdaptor adaptor) {
        super();
        this.adaptor = adaptor;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        String languageCode = msg.getData().getString("Language");
        DownloadDictModel model = (DownloadDictModel) msg.obj;
        if (null != adaptor.activity) {
            adaptor.activity.dictListFragment.getDownloadTracker().onDictInstalled(model.getId());
            if (null != DictRecommendAdaptor.downloadingStatus.get(model.getId())) {
                DictRecommendAdaptor.downloadingStatus.remove(model.getId());
            }
            // The switch is tried when no download is still marked and at most five languages are
            // enabled, or when exactly four are enabled. Example: an empty flag map with 5 enabled
            // passes, while one running download with 3 enabled fails.
            if ((DictRecommendAdaptor.downloadingStatus.size() == 0 && Multilingual.getInstance().getEnabledRecords().size() <= 5) ||
                    (Multilingual.getInstance().getEnabledRecords().size() == 4 )) {
                RunningStatus.getInstance();
                // The switch is skipped when RunningStatus blocks language switching or the new
                // language is not among the enabled records. Otherwise the bundle is sent to two
                // runtime commands.
                if (!RunningStatus.isLanguageSwitchBlocked() && Multilingual.getInstance().getEnabledRecords().containsKey(languageCode)) {
                    Bundle bundle = new Bundle();
                    bundle.putString("language.token", languageCode);
                    final AppRuntime runtime = AppRuntime.getInstance();
                    if (null != runtime) {
                        runtime.execute(10030, bundle);
                        runtime.execute(10024, bundle);
                    }
                }
            }
            DictRecommendAdaptor.refreshItemState(model.name, model);
            if (null != adaptor.activity) {
                Toast.makeText(adaptor.activity, adaptor.activity.getString(R.string.install_completed), Toast.LENGTH_SHORT).show();
            }
        }
    }

}
