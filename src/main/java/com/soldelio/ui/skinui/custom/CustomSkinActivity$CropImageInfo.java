/*
 * Plain holder for a picked image: its bitmap, crop rectangle, rotation, source uri and file path.
 */
package com.soldelio.ui.skinui.custom;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.net.Uri;

    class CustomSkinActivity$CropImageInfo {
    Bitmap bitmap;
    Rect rect;
    int rotation;
    Uri uri;
    String path;
}
