/*
 * Runs on the handler's thread when the long-press timer fires, and shows the pressed cell's
 * sticker enlarged in a popup above it. It ignores msg.what and reads the cell from
 * adaptor.pressedView. That cell's tag holds a File in file mode or a StickDetailModel otherwise,
 * as getView sets it. The popup replaces any earlier one in the adaptor's static popupWindow,
 * where PressTouchListener closes it on release. Both branches lay out the popup the same way and
 * differ only in which tag type they read.
 */
package com.soldelio.ui.sticker;

import com.soldelio.ime.R;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.soldelio.debug.SLog;
import com.soldelio.skin.SkinConstants;

import java.io.File;

// Shows an enlarged preview of the long-pressed sticker above it.
class PreviewHandler extends Handler {
    final StickerGridAdaptor adaptor;

    PreviewHandler(StickerGridAdaptor adaptor) {
        this.adaptor = adaptor;
    }

    @Override
    public void handleMessage(Message msg) {
        View pressedView = adaptor.pressedView;
        if (adaptor.usingFiles) {
            File previewFile = (File)pressedView.getTag();
            StickDetailModel previewModel = null;

            View content = LayoutInflater.from(adaptor.context).inflate(R.layout.sticker_pressed_content, null);
            ImageView contentImg = (ImageView)content.findViewById(R.id.content_image);
            int width = pressedView.getWidth();
            // The popup side is 1.41 times the cell width, and the image inside is inset by a
            // tenth of the cell width. For a 100 px cell: pW is 141 and margin is 10, giving a 121
            // by 121 image with 10 px left, top and right and 20 px below, in a window 141 wide
            // and 151 tall.
            int pW = (int)(width * 1.41);
            int margin = width / 10;

            RelativeLayout.LayoutParams lLayoutx = new RelativeLayout.LayoutParams(pW - margin * 2, pW - margin * 2);
            lLayoutx.setMargins(margin, margin, margin, margin * 2);
            contentImg.setLayoutParams(lLayoutx);

            // Closes the previous popup and clears the static timer and task, whose run has
            // already posted this message.
            StickerGridAdaptor.dismissPopup();
            StickerGridAdaptor.popupWindow = new PopupWindow(content, pW, pW + margin, true);
            StickerGridAdaptor.popupWindow.setTouchable(false);
            StickerGridAdaptor.popupWindow.setFocusable(false);

            int[] location = new int[2];
            pressedView.getLocationInWindow(location);
            SLog.debug("Liu", "Location x = " + location[0] + " y = " + location[1] + " width = " + width + " pW = " + pW + " p0 = " + location[0] + " p1 = " + location[1]);

            // Centres the popup horizontally over the cell and puts its top pW above the cell's
            // top. With the cell at x 300, y 500 and width 100: popupX = 300 + (100 - 141) / 2 =
            // 280, because integer division truncates -20.5 to -20. popupY = 500 - 141 = 359, so
            // the 151 px tall window overlaps the cell by 10 px.
            int popupX = location[0] + (width - pW) / 2;
            int popupY = location[1] - pW;

            if (previewFile == null) {
                if (previewModel.image != null) {
                    ImageLoader.getInstance().displayImage(SkinConstants.STICKER_URL_PREFIX + previewModel.image, contentImg, StickerGridAdaptor.createDisplayOptions(adaptor.context));
                    // Any exception from showing the window is swallowed, so the press just gets
                    // no preview.
                    try {
                        StickerGridAdaptor.popupWindow.showAtLocation(pressedView, Gravity.LEFT|Gravity.TOP, popupX, popupY);
                    } catch (Exception e) {
                    }
                }
            } else {
                if (previewFile.exists()) {
                    ImageLoader.getInstance().displayImage("file://" + previewFile.getAbsolutePath(), contentImg, StickerGridAdaptor.createDisplayOptions(adaptor.context));
                    try {
                        StickerGridAdaptor.popupWindow.showAtLocation(pressedView, Gravity.LEFT | Gravity.TOP, popupX , popupY);
                    } catch (Exception e) {
                    }
                }
            }
            // The pressed colour is applied again whether or not a popup appeared.
            adaptor.pressedView.setBackgroundColor(adaptor.context.getResources().getColor(R.color.sticker_pressed_bg_color));
        } else {
            // Here previewFile is always null, so only the model's image path is taken.
            StickDetailModel previewModel = (StickDetailModel)pressedView.getTag();
            File previewFile = null;

            View content = LayoutInflater.from(adaptor.context).inflate(R.layout.sticker_pressed_content, null);
            ImageView contentImg = (ImageView)content.findViewById(R.id.content_image);
            int width = pressedView.getWidth();
            int pW = (int)(width * 1.41);
            int margin = width / 10;

            RelativeLayout.LayoutParams lLayoutx = new RelativeLayout.LayoutParams(pW - margin * 2, pW - margin * 2);
            lLayoutx.setMargins(margin, margin, margin, margin * 2);
            contentImg.setLayoutParams(lLayoutx);

            StickerGridAdaptor.dismissPopup();
            StickerGridAdaptor.popupWindow = new PopupWindow(content, pW, pW + margin, true);
            StickerGridAdaptor.popupWindow.setTouchable(false);
            StickerGridAdaptor.popupWindow.setFocusable(false);

            int[] location = new int[2];
            pressedView.getLocationInWindow(location);
            SLog.debug("Liu", "Location x = " + location[0] + " y = " + location[1] + " width = " + width + " pW = " + pW + " p0 = " + location[0] + " p1 = " + location[1]);

            int popupX = location[0] + (width - pW) / 2;
            int popupY = location[1] - pW;

            if (previewFile == null) {
                if (previewModel.image != null) {
                    ImageLoader.getInstance().displayImage(SkinConstants.STICKER_URL_PREFIX + previewModel.image, contentImg, StickerGridAdaptor.createDisplayOptions(adaptor.context));
                    try {
                        StickerGridAdaptor.popupWindow.showAtLocation(pressedView, Gravity.LEFT|Gravity.TOP, popupX, popupY);
                    } catch (Exception e) {
                    }
                }
            } else {
                if (previewFile.exists()) {
                    ImageLoader.getInstance().displayImage("file://" + previewFile.getAbsolutePath(), contentImg, StickerGridAdaptor.createDisplayOptions(adaptor.context));
                    try {
                        StickerGridAdaptor.popupWindow.showAtLocation(pressedView, Gravity.LEFT | Gravity.TOP, popupX , popupY);
                    } catch (Exception e) {
                    }
                }
            }
            adaptor.pressedView.setBackgroundColor(adaptor.context.getResources().getColor(R.color.sticker_pressed_bg_color));
        }

        super.handleMessage(msg);
    }
}
