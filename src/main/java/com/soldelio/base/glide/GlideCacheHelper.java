/*
 * Downloads a URL into Glide's disk cache on the FILE thread, then copies the cached file to a
 * given directory and file name. The result, true or false, is reported through a LiveData that
 * receives one value per call.
 */
package com.soldelio.base.glide;

import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.MutableLiveData;
import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.Target;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.soldelio.thread.IMEThread;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class GlideCacheHelper {
    /**
     * A bit dirty function use GLIDE to handle file download and disk cache
     */
    public static LiveData<Boolean> copyFromCache(final Context context, final String url, final String dir, final String fileName) {
        final MutableLiveData<Boolean> result = new MutableLiveData<>();
        IMEThread.post(IMEThread.ID.FILE, new Runnable() {
            @Override
            public final void run() {
                File cacheFile = null;
                try {
                    // SIZE_ORIGINAL asks for the file as downloaded, without resizing.
                    cacheFile = Glide.with(context).load(url).downloadOnly(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL).get();// blocks until the download is done
                } catch (Throwable t) {
                }
                // Any error from the download, including interruption, leaves cacheFile null and
                // reports false.
                if (cacheFile == null) {
                    result.postValue(Boolean.FALSE);
                } else {
                    // dir must already exist, since FileOutputStream does not create directories.
                    // An existing file with that name is overwritten.
                    final File outFile = new File(dir, fileName);
                    result.postValue(copyFile(cacheFile.getAbsolutePath(), outFile.getAbsolutePath()));
                }
            }
        }, "GlideCacheHelper:copyFileFromCache");
        return result;
    }

    /**
     * Copies in 1 KB chunks and returns false on any Throwable. A failure partway leaves the bytes
     * written so far at toPath.
     */
    private static boolean copyFile(final String fromPath, final String toPath) {
        FileInputStream fis = null;
        FileOutputStream fos = null;
        boolean res;
        try {
            fis = new FileInputStream(fromPath);
            fos = new FileOutputStream(toPath);

            byte[] buf = new byte[1024];
            int i = 0;
            // read returns the number of bytes filled, or -1 at end of file, so only that many
            // bytes are written each time.
            while ((i = fis.read(buf)) != -1) {
                fos.write(buf, 0, i);
            }
            res = true;
        } catch (IllegalStateException ise) {
            res = false;
        } catch (FileNotFoundException fe) {
            res = false;
        } catch (IOException ioe) {
            res = false;
        } catch (OutOfMemoryError oom) {
            res = false;
        } catch (Throwable o) {
            res = false;
        } finally {
            // Each stream is closed separately, so a failure closing one still lets the other
            // close, and close errors do not change the result.
            if (null != fos) {
                try {
                    fos.close();
                } catch (IOException e) {
                    ThrowableExtension.printStackTrace(e);
                }
            }
            if (null != fis) {
                try {
                    fis.close();
                } catch (IOException e) {
                    ThrowableExtension.printStackTrace(e);
                }
            }

        }
        return res;
    }
}
