/*
 * Reads an image from a Bundle (keys file, desc, meta and pkg), wraps the file in a FileProvider
 * content URI and offers it to the editor held in the public weak references. The caller must
 * assign editorInfoRef, inputConnectionRef and context before calling commitImage. On rejection,
 * requiresFileUri picks the kind of URI that the fallback send uses.
 */
package com.soldelio.ime;

import android.content.ClipDescription;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v13.view.inputmethod.InputConnectionCompat;
import android.support.v13.view.inputmethod.InputContentInfoCompat;
import android.support.v4.content.FileProvider;
import android.util.Log;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;

import com.soldelio.debug.SLog;
import com.soldelio.utilities.FileUtils;

import java.io.File;
import java.lang.ref.WeakReference;

/**
 * Commits an image through the input connection, falling back to ACTION_SEND
 * when the editor does not accept the content.
 */
public class CommitImageContent {

    /**
     * These are held weakly, and commitImage returns false once either referent has been cleared.
     */
    public WeakReference<EditorInfo> editorInfoRef;
    public WeakReference<InputConnection> inputConnectionRef;
    /**
     * commitImage dereferences this without a null check, so it must be set before any commit.
     */
    public Context context;

    /**
     * Returns true when the editor accepts the content or the fallback send activity starts.
     * Returns false when the editor, the path or the connection is missing, or when the fallback
     * throws.
     */
    public final boolean commitImage(@NonNull Bundle data) {
        if (editorInfoRef == null || editorInfoRef.get() == null) {
            return false;
        }
        EditorInfo info = editorInfoRef.get();

        String imagePath = data.getString("file");
        if (imagePath == null) {
            return false;
        }
        if (inputConnectionRef == null || inputConnectionRef.get() == null) {
            return false;
        }
        String desc = data.getString("desc");
        String mimeType = data.getString("meta");
        String file = data.getString("file");
        String packageName = data.getString("pkg");
        String authority = context.getString(R.string.ImageAuthorities);
        String mimeTypes[] = {mimeType};
        File imageFile = new File(file);

        // This call lies outside the try block, so a file outside the provider's configured paths
        // makes FileProvider throw to the caller.
        Uri contentUri = FileProvider.getUriForFile(context, authority, imageFile);
        int flags = 0;
        // From API 25 the read grant travels with commitContent through the flag. On older
        // versions it is granted to the editor's package up front, and a failed grant is only
        // logged.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1) {
            flags = InputConnectionCompat.INPUT_CONTENT_GRANT_READ_URI_PERMISSION;
        } else {
            try {
                context.grantUriPermission(info.packageName, contentUri, Intent.FLAG_GRANT_READ_URI_PERMISSION);
            } catch (Exception e) {
                Log.e("CommitImageContent", "grantUriPermission failed packageName="
                        + info.packageName + " contentUri=" + contentUri, e);
            }
        }
        InputContentInfoCompat inputContentInfo = new InputContentInfoCompat(
                contentUri,
                new ClipDescription(desc, mimeTypes),
                null /* linkUri */);

        boolean succeeded = InputConnectionCompat.commitContent(
                inputConnectionRef.get(), info, inputContentInfo, flags, null /* opts */);

        if (!succeeded) {
            try {
                // A null external cache directory throws here and is caught, so the method returns
                // false.
                File cachedFile = new File(context.getExternalCacheDir().toString(), imageFile.getName());
                FileUtils.copyFile(file, context.getExternalCacheDir().toString(), imageFile.getName(), true);
                // This uses the package name plus .inputcontent as the authority, not the
                // ImageAuthorities resource used for the editor URI.
                Uri privateUri = FileProvider.getUriForFile(context, context.getPackageName()+".inputcontent", cachedFile);
                Uri contentUriToSend;
                if (requiresFileUri()) {
                    contentUriToSend = Uri.fromFile(cachedFile);
                } else {
                    contentUriToSend = privateUri;
                }
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.putExtra(Intent.EXTRA_STREAM, contentUriToSend);
                // Starting an activity from a context that is not an Activity needs NEW_TASK.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setType(mimeType);
                // If no activity in package pkg handles the send, startActivity throws and the
                // catch turns that into false.
                intent.setPackage(packageName);
                context.startActivity(intent);
                succeeded = true;

            } catch (Exception e) {
                if (SLog.isDebugEnabled()) {
                    SLog.debug("CommitImageContent", "send Gif " + e.getMessage());
                }
                succeeded = false;
            }
        }
        return succeeded;
    }

    /**
     * Devices on which the shared stream is sent as a file:// URI instead of a FileProvider URI.
     */
    public static boolean requiresFileUri() {
        // For example, OnePlus at API 23 or below, Samsung at API 21 or below, or Sony at API 17
        // or below yields true, while Samsung at API 22 yields false.
        if(Build.VERSION.SDK_INT <= Build.VERSION_CODES.M && "OnePlus".equalsIgnoreCase(Build.MANUFACTURER)){
            return true;
        }
        if ("Samsung".equalsIgnoreCase(Build.MANUFACTURER)
                && Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP) {
            return true;
        }
        if ("Sony".equalsIgnoreCase(Build.MANUFACTURER)
                && Build.VERSION.SDK_INT <= Build.VERSION_CODES.JELLY_BEAN_MR1){
            return true;
        }
        return false;
    }

}
