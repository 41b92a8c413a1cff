/*
 * Checks a server for a newer keyboard layout and installs it. requestVersion queues an XML
 * request, and its response listener, or the IP-address retry started on error, passes the text
 * answer to onVersionResponse. That method compares the version with the stored setting and starts
 * a KeyboardLayoutHandler thread. The thread calls downloadKeyboard, which moves the current
 * layout directory aside and then either discards or restores it depending on the outcome. Results
 * reach the caller as handler message codes.
 */
package com.soldelio.ui.dic;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;

import com.soldelio.collector.reportor.BasicInfo;
import com.soldelio.debug.SLog;
import com.soldelio.http.Request;
import com.soldelio.http.toolbox.Volley;
import com.soldelio.http.toolbox.XmlRequest;
import com.soldelio.ime.GlobalConfiguration;
import com.soldelio.ime.R;
import com.soldelio.settings.RunningStatus;
import com.soldelio.settings.SettingField;
import com.soldelio.settings.SettingMgr;
import com.soldelio.utilities.FileUtils;
import com.soldelio.utilities.StringUtils;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;

public class KeyboardChecker {

    /**
     * Codes sent to the caller's handler: IP-failure when the IP retry errors, success after an
     * unzip, and failure when the version is unchanged, the answer is malformed, or the download
     * or unzip fails.
     */
    static int MSG_IP_FAILED = 9901;
    static int MSG_SUCCESS = 9902;
    static int MSG_FAILURE = 9903;
    final static String TAG = KeyboardChecker.class.getSimpleName();
    static String response = null;
    /**
     * Set true by KeyboardLayoutHandler after a successful unzip; nothing here resets it.
     */
    public static boolean keyboardUpdated = false;
    /**
     * Absolute files directory plus "/keyboard/", set in onVersionResponse; the trailing slash
     * lets callers append "keyboard.zip" directly.
     */
    static String keyboardDir;

    public static void requestVersion(final Context context, final Handler handler) {
        String requestPath = context.getText(R.string.dlg_dic_request_keyboard_version_from_url).toString();
        String params = new BasicInfo(context).getUrlParams();
        // statName is the path without the query, so durations share one name whatever the
        // parameters; for path "/v" and params "a=1", requestPath becomes "/v?a=1" and the full
        // URL is the server base plus that.
        final String statName = requestPath;
        requestPath = requestPath + "?" + params;
        params = GlobalConfiguration.getServerUrl() + requestPath;
        SLog.info(TAG, "request url: " + params);
        Long matadata_request_started = System.currentTimeMillis();

        // The error listener gets requestPath rather than the full URL so its retry can prefix the
        // IP base.
        XmlRequest request = new XmlRequest(params,
                new VersionResponseListener(matadata_request_started, statName, context, handler),
                new VersionErrorListener(context, requestPath, statName, handler));
        request.priority = Request.Priority.HIGH; //priority
        request.tag = TAG;

        // Asynchronous: results arrive only through the listeners.
        Volley.getAppQueue(context).add(request);

    }


    // Downloads keyboard.zip into dstDir, retrying once on the backup host; the previous
    // directory is restored when a download fails.
    static boolean downloadKeyboard(Context context, File dstDir, String url) {
        // Both attempts follow the same steps: move the current contents aside, create an empty
        // dstDir, stream the response into a part file, rename it to keyboard.zip, then delete the
        // saved copy. The result is false only when the backup attempt also fails.
        File partFile = null;
        boolean downloadOK = true;
        String keyboardDirTemp = dstDir.toString() + "_tmp";
        File dstDirTemp = new File(keyboardDirTemp);

        if (!dstDir.exists())
            dstDir.mkdir();
        else {
            if (dstDirTemp.exists())
                FileUtils.deleteDirectory(dstDirTemp);
            // Keeps the previous layout in the sibling "_tmp" directory so a failure can put it
            // back; an earlier leftover copy is removed first.
            dstDir.renameTo(dstDirTemp);
            dstDir.mkdir();
        }

        RandomAccessFile raFile = null;
        HttpURLConnection conn = null;
        InputStream input = null;
        try {
            try {
                conn = openConnection(url);

                // Written under a part name and renamed only after the stream ends, so
                // keyboard.zip does not hold a partial body.
                partFile = new File(dstDir, "keyboard.zip.part");
                if (partFile.exists()) {
                    FileUtils.deleteFile(partFile);
                }
                raFile = new RandomAccessFile(partFile, "rw");
                input = conn.getInputStream();
                BufferedInputStream in = new BufferedInputStream(input);
                int byteCount = 0;
                byte[] buffer = new byte[8192];
                while ((byteCount = in.read(buffer)) > 0) {
                    raFile.write(buffer, 0, byteCount);
                }
                partFile.renameTo(new File(dstDir, "keyboard.zip"));
                FileUtils.deleteDirectory(dstDirTemp);
                RunningStatus.update();
                RunningStatus.setKeyboardDownloaded(true);
                SLog.info(TAG, "download file succeed: " + "keyboard.zip");
            } catch (Exception fe) {
                // Any exception in the first attempt, network or file, lands here: the half-filled
                // dstDir is deleted and the saved copy renamed back before the retry.
                if (dstDir != null) {
                    FileUtils.deleteDirectory(dstDir);
                    dstDirTemp.renameTo(dstDir);
                }
                fe.printStackTrace();
                FileUtils.deleteFile(partFile);
                // Retries on the backup host by replacing that host text in the URL; if the URL
                // does not contain it, the retry fetches the same URL again.
                String newUrl = url.replace("image.cdn.example", StringUtils.getBackupHost(context));
                String keyboardDirTemp2 = dstDir.toString() + "_tmp";
                File dstDirTemp2 = new File(keyboardDirTemp2);

                // The restore put the old contents back, so they are moved aside again for the
                // retry.
                if (!dstDir.exists())
                    dstDir.mkdir();
                else {
                    if (dstDirTemp2.exists())
                        FileUtils.deleteDirectory(dstDirTemp2);
                    dstDir.renameTo(dstDirTemp2);
                    dstDir.mkdir();
                }

                // the retry writes to a new file; the first one is closed here
                closeQuietly(input, conn);
                input = null;
                conn = null;
                try {
                    if (raFile != null)
                        raFile.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                raFile = null;
                File backupPartFile = null;
                try {
                    conn = openConnection(newUrl);

                    backupPartFile = new File(dstDir, "keyboard.zip" + ".part");
                    if (backupPartFile.exists()) {
                        FileUtils.deleteFile(backupPartFile);
                    }
                    raFile = new RandomAccessFile(backupPartFile, "rw");
                    input = conn.getInputStream();
                    BufferedInputStream in = new BufferedInputStream(input);
                    int byteCount = 0;
                    byte[] buffer = new byte[8192];
                    while ((byteCount = in.read(buffer)) > 0) {
                        raFile.write(buffer, 0, byteCount);
                    }
                    backupPartFile.renameTo(new File(dstDir, "keyboard.zip"));
                    FileUtils.deleteDirectory(dstDirTemp2);

                    RunningStatus.update();
                    RunningStatus.setKeyboardDownloaded(true);
                    SLog.info(TAG, "download file succeed: " + "keyboard.zip");
                } catch (Exception e) {
                    // Backup attempt failed as well: restore the old layout and return false.
                    if (dstDir != null) {
                        FileUtils.deleteDirectory(dstDir);
                        dstDirTemp2.renameTo(dstDir);
                    }
                    e.printStackTrace();
                    FileUtils.deleteFile(backupPartFile);
                    downloadOK = false;
                }
            }
        } finally {
            closeQuietly(input, conn);
            try {
                raFile.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return downloadOK;
    }


    /**
     * Closes the stream, logging any IOException, then disconnects; either argument may be null.
     */
    private static void closeQuietly(InputStream input, HttpURLConnection conn) {
        try {
            if (input != null)
                input.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        if (conn != null)
            conn.disconnect();
    }

    private static HttpURLConnection openConnection(String address) throws IOException {
        {
            // Escapes characters outside the allowed set while keeping URL delimiters and '%', so
            // existing escape sequences are not encoded twice.
            address = Uri.encode(address, "@#&=*+-_.,:!?()/~'%");
            URL url = new URL(address);
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            conn.setConnectTimeout(30000);
            conn.setReadTimeout(30000);
            conn.setInstanceFollowRedirects(false);
            conn.connect();
            return conn;
        }
    }

    // Expects "version,downloadUrl"; starts the download when the version differs from the stored one.
    static void onVersionResponse(Context context, String result, Handler handler) {
        if (result != null && result.length() > 0 && result.contains(",")) {
            // For an answer "3,u", newversion is "3" and downloadUrl is "u"; anything after a
            // second comma is ignored.
            String newversion = result.split(",")[0];
            String currversion = SettingMgr.getInstance().getValue(SettingField.CURRENT_KEYBOARD_VERSION);
            // A missing stored version compares unequal, so the first valid answer starts a
            // download.
            if (!newversion.equals(currversion)) {
                String downloadUrl = result.split(",")[1];
                try {
                    // The fixed path is only a fallback when the context cannot supply its files
                    // directory.
                    keyboardDir = context.getFilesDir().getAbsolutePath();
                } catch (Exception e) {
                    keyboardDir = "/data/data/com.soldelio.ime/files";
                }
                keyboardDir += "/keyboard/";
                // Download and unzip block on network and disk, so they run on a new thread.
                new Thread(new KeyboardLayoutHandler(context, downloadUrl, handler, newversion)).start();
            } else {
                if (handler != null)
                    handler.sendEmptyMessage(MSG_FAILURE);
            }
        } else {
            if (handler != null)
                handler.sendEmptyMessage(MSG_FAILURE);
        }
    }

}
