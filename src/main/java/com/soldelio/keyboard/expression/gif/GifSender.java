/*
 * Shares a GIF or image with another app by posting a message through AppRuntime. When a GIF's
 * source is "tenor", it also registers the share with a server request. shareGif may queue that
 * request and then passes the file to shareImage, which filters the target type and calls
 * postImageMessage to describe the file in a Bundle. copyFile lets callers first move a cached
 * download into the images directory. All behaviour sits in static methods; the singleton holds no
 * state of its own.
 */
package com.soldelio.keyboard.expression.gif;

import com.soldelio.ime.GlobalConfiguration;
import android.os.Bundle;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.soldelio.debug.SLog;
import com.soldelio.http.DefaultRetryPolicy;
import com.soldelio.http.Request;
import com.soldelio.http.RequestQueue;
import com.soldelio.http.Response;
import com.soldelio.http.VolleyError;
import com.soldelio.http.toolbox.JsonObjectRequest;
import com.soldelio.http.toolbox.Volley;
import com.soldelio.ime.IMEApplication;
import com.soldelio.ime.R;
import com.soldelio.keyboard.views.keyboard.utils.StringUtils;
import com.soldelio.runtime.AppRuntime;
import com.soldelio.utilities.StreamUtil;

import org.json.JSONObject;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

public class GifSender {
    static final String TAG = "GifSender";
    private static GifSender instance;
    /**
     * Fetched on the first registration request and reused for all later ones.
     */
    private static RequestQueue requestQueue;
    private GifSender() {
    }
    public static GifSender getInstance() {
        if (instance == null) {
            instance = new GifSender();
        }
        return instance;
    }
    public static void shareGif(String shareType, String target, final GifInfoModel gifInfoModel)
    {
        if(SLog.isEnabled()) SLog.log(TAG, "initShareIntent gifDoShareImage type:"
                + shareType + " imagepath:" + target + gifInfoModel.title);
        // Registration needs both a non-zero tenorId and a source equal to "tenor" ignoring case;
        // an id of 0 skips it even with that source.
        if (gifInfoModel.tenorId !=0 && gifInfoModel.source.equalsIgnoreCase("tenor"))
        {
            // The share is registered with the server of GlobalConfiguration; the key is the
            // setting soldelio.tenor.key (none by default).
            String shareUrl = GlobalConfiguration.getApiUrl() + "tenor/registershare?id=" + gifInfoModel.tenorId;
            String requestString = shareUrl + "&key=" + System.getProperty("soldelio.tenor.key", "");
            if (requestQueue == null) {
                requestQueue = Volley.getSharedQueue(IMEApplication.getAppContext());
            }

            // the API key is kept out of the log
            if (SLog.isEnabled()) SLog.log(TAG,"send to tenor url " + shareUrl);
            // method 1: POST
            Request request = new JsonObjectRequest(1, requestString,
                    new Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject response) {
                            if(SLog.isEnabled())SLog.log(TAG, "response " + response);
                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {

                        }
                    });
            // 5000 ms timeout, zero retries and a backoff multiplier of 1, so exactly one attempt
            // is made.
            request.setRetryPolicy(new DefaultRetryPolicy(5000, 0 , 1.0f));
            // Queuing returns at once; the response arrives later, after the local share below has
            // started.
            requestQueue.add(request);
        }
        // The local share runs whatever the registration outcome. It is skipped for a null type,
        // the literal "android" or "null", or any type containing "soldelio".
        if (shareType != null && !shareType.equals("android") && !shareType.equals("null") && !shareType.contains("soldelio")) {
            shareImage(shareType, target, "gif");
        }
    }
    /** Name the keyboard uses for shareImage. */
    public static void sendShareImage(String type, String imagepath, String suffix) {
        // Behaves exactly like shareImage, including its type filter.
        shareImage(type, imagepath, suffix);
    }

    public static void shareImage(String type, String imagepath, String suffix) {
        if(SLog.isEnabled()) SLog.log(TAG, "initShareIntent type:" + type + " imagepath:" + imagepath);
            // The same filter as in shareGif, so a type that passed there passes here too.
            if (type != null && !type.equals("android") && !type.equals("null") && !type.contains("soldelio")) {
                postImageMessage(type, imagepath, suffix);
            }
    }
    /**
     * Puts the file's name and path plus the target type under "pkg" in a Bundle and posts it as
     * MSG_POST_IMAGE; nothing is sent when the file does not exist.
     */
    private static void postImageMessage(String packagename, String imagepath, String suffix)
    {
        File rawfile = new File(imagepath);
        if(StringUtils.isEmpty(suffix))
            suffix = "gif";
        if(rawfile.exists()) {
            Bundle data = new Bundle();
            data.putString("desc", rawfile.getName());
            data.putString("pkg", packagename);
            data.putString("file", rawfile.getAbsolutePath());// file path
            // The MIME type comes from the suffix: "mp4" gives "video/mp4", any other suffix gives
            // "image/<suffix>", so "gif" gives "image/gif".
            if(suffix.equalsIgnoreCase("mp4")) {
                data.putString("meta", "video/" + suffix);
            }else {
                data.putString("meta", "image/" + suffix);
            }
            AppRuntime.getInstance().sendMessage(R.id.MSG_POST_IMAGE, data);
        }
    }
    /**
     * Copies in 1024-byte chunks until read returns -1. Both streams are closed in finally.
     * Exceptions are printed and not rethrown; on failure the target file is deleted.
     */
    public static void copyFile(File src, File dst) {
        FileInputStream inChannel = null;
        FileOutputStream outChannel = null;
        try {
            try {
                inChannel = new FileInputStream(src);
                // Opening the output replaces any content already in dst.
                outChannel = new FileOutputStream(dst);
                byte[] inputUnit = new byte[1024];
                int length;
                while ((length = inChannel.read(inputUnit)) > 0) {
                    outChannel.write(inputUnit, 0, length);
                }
            } finally {
                StreamUtil.close(inChannel);
                StreamUtil.close(outChannel);
            }
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
            dst.delete();
        }
    }
}
