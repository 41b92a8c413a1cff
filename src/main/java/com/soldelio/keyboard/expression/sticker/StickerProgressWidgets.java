/*
 * Shows a download fraction on a button by installing a DownloadDrawable as its background and
 * redrawing it on each setProgress; status updates are ignored. The fraction is 0..1, so 0.3 draws
 * a 30% fill and label.
 */
package com.soldelio.keyboard.expression.sticker;

import android.content.Context;
import android.widget.Button;

import com.soldelio.skin.skinssfloader.IWidgets;
import com.soldelio.utilities.CompatibilityUtils;

public class StickerProgressWidgets
        implements IWidgets
{
    Context context;
    float progress;
    /**
     * context and button must be set before setProgress, which uses the button directly and the
     * context through the drawable's constructor.
     */
    Button button;

    @Override
    public final void setProgress(float progress)
    {
        this.progress = progress;
        // The text is cleared because the drawable draws the percent label itself.
        this.button.setText("");
        // The drawable is created once and then reused, and it reads progress from this object at
        // draw time.
        if (!(this.button.getBackground() instanceof StickerProgressWidgets$DownloadDrawable)) {
            StickerProgressWidgets$DownloadDrawable downloadDrawable = new StickerProgressWidgets$DownloadDrawable(this);
            CompatibilityUtils.setBackground(this.button, downloadDrawable);
        }
        this.button.getBackground().invalidateSelf();
    }

    @Override
    public final void updateStatus(IWidgets.Status status) {}
}
