/*
 * Runs off the calling thread to fetch and install a new keyboard layout. It downloads
 * keyboard.zip into KeyboardChecker.keyboardDir, unzips it in place, reloads the languages and
 * records the new version, reporting success or failure to the optional handler.
 * KeyboardChecker.keyboardDir must be set before run, which onVersionResponse does before starting
 * this thread.
 */
package com.soldelio.ui.dic;

import android.content.Context;
import android.os.Handler;

import com.soldelio.debug.SLog;
import com.soldelio.multilingual.Multilingual;
import com.soldelio.settings.SettingField;
import com.soldelio.settings.SettingMgr;
import com.soldelio.utilities.FileUtils;
import com.soldelio.utilities.ZipUtils;

import java.io.File;

final class KeyboardLayoutHandler implements Runnable {
    final Context context;
    final String downloadUrl;
    final Handler handler;
    final String version;

    KeyboardLayoutHandler(Context context, String downloadUrl, Handler handler, String version) {
        this.context = context;
        this.downloadUrl = downloadUrl;
        this.handler = handler;
        this.version = version;
    }

    @Override
    public final void run() {
        SLog.info(KeyboardChecker.TAG, "Start to run ConfigProcessor for keyboard layout.");

        // Download keyboard files;
        if (KeyboardChecker.downloadKeyboard(context, new File(KeyboardChecker.keyboardDir), downloadUrl)) {
            if (ZipUtils.unzip(KeyboardChecker.keyboardDir + "keyboard.zip", KeyboardChecker.keyboardDir, false, context)) {
                Multilingual.getInstance().reloadLanguages();
                if (handler != null)
                    handler.sendEmptyMessage(KeyboardChecker.MSG_SUCCESS);
                KeyboardChecker.keyboardUpdated = true;
                // The stored version changes only after a successful unzip, so a failed install
                // keeps the old version and the next check offers the download again.
                SettingMgr.getInstance().setValue(SettingField.CURRENT_KEYBOARD_VERSION, version);
            } else if (handler != null) {
                handler.sendEmptyMessage(KeyboardChecker.MSG_FAILURE);
            }
            // The archive is removed whether or not unzip succeeded; the extracted files stay.
            FileUtils.deleteFile(new File(KeyboardChecker.keyboardDir + "keyboard.zip"));
            SLog.info(KeyboardChecker.TAG, "run configProcessor keyboard finished. ");
        } else {
            if (handler != null)
                handler.sendEmptyMessage(KeyboardChecker.MSG_FAILURE);
        }
    }
}
