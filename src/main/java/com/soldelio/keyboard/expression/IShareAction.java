/*
 * Sharing actions for text, a GIF or a link; GIF sharing also takes orientation, image size and a
 * resource directory.
 */
package com.soldelio.keyboard.expression;

import android.content.Context;

import com.soldelio.keyboard.expression.gif.GifInfoModel;

public interface IShareAction {
    void shareText(Context context, String path);
    void shareGif(GifInfoModel gifInfoModel, int orientation, int imageSize, String resDir);
    void shareLink(String pkgName, String path);
}
