/*
 * Computes a hex digest of a file's bytes, checks that the caller is on the main thread, and
 * closes streams while ignoring errors. fileMd5 streams the file through a MessageDigest in
 * 2048-byte chunks and passes the digest to toHex. Its finally block closes the stream through
 * closeQuietly, which also accepts the null stream left when opening fails.
 */
package com.soldelio.retrofitutils;

import android.os.Looper;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.security.MessageDigest;

public class Utils
{
    private static char[] hexChars = {
    };

    public static String fileMd5(String filePath)
    {
        String result = "";

        File file = new File(filePath);
        // A missing path or a directory returns the initial empty string without opening anything,
        // while a read or digest failure later returns null, so callers must tell the two apart.
        if (!file.exists() || file.isDirectory()) {
            return result;
        }
        FileInputStream in = null;
        byte[] buffer = new byte[2048];
        try
        {
            MessageDigest md = MessageDigest.getInstance("");
            in = new FileInputStream(file);
            int len;
            System.currentTimeMillis();
            while ((len = in.read(buffer)) != -1)
            {
                md.update(buffer, 0, len);
            }
            result = toHex(md.digest());
        }
        catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
            result = null;
        }
        finally {
            closeQuietly(in);
        }
        return result;
    }

    private static String toHex(byte[] buf)
    {
        char[] HEX_CHARS = hexChars;
        char[] chars = new char[32];
        int i = 0;
        // Reads the first 16 bytes and writes two chars per byte, high nibble first: byte 0xA7
        // uses table index 10, then index 7.
        for (int j = 0; j < 16; j++) {
            int k = buf[j] & 0xFF;
            chars[(i++)] = HEX_CHARS[(k >>> 4 & 0xF)];
            chars[(i++)] = HEX_CHARS[(k & 0xF)];
        }
        return new String(chars);
    }

    public static void closeQuietly(Closeable closeable)
    {
        try {
            if (closeable != null)
                closeable.close();
        }
        catch (IOException ioe) {
            return;
        }
        catch (Exception e) {
        }
    }

    public static void assertMainThread(String method) {
        // The main looper's thread is fixed for the process, so comparing it with the current
        // thread tells whether this call is on the main thread.
        boolean isMainThread = Looper.getMainLooper().getThread() == Thread.currentThread();
        if (!isMainThread)
            throw new IllegalStateException("Cannot invoke " + method + " on a background thread");
    }
}
