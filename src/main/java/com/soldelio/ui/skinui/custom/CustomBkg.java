/*
 * Holds the background page's ten color squares, its seek bar and a listener for reporting
 * choices. Its views and the id-to-index map are assigned by CusSkinFgmt after construction, so
 * this object cannot handle clicks before that. A click selects the square, then either reports
 * the default choice for the first square or builds a KbdBkgDrawable from that square's entry in
 * CustomUtils.bkgColors. KbdBkgDrawable delegates all drawing to a GradientDrawable holding either
 * one solid color or a gradient.
 */
package com.soldelio.ui.skinui.custom;

import android.app.Activity;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.SparseArray;
import android.view.View;

import com.soldelio.ime.R;
import com.soldelio.ui.skinui.custom.fixcrash.FixCrashSeekBar;

public class CustomBkg {

    /**
     * -1 means that no previously selected square has been recorded.
     */
    int selectedId = -1;
    View previewView;
    FixCrashSeekBar seekBar;
    SparseArray<Integer> idToIndex = new SparseArray<>();
    SquareImageView[] squares;

    Activity activity;
    OperatorTracker tracker;
    BkgListener listener;
    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Clicks on the first square are not reported to the tracker.
            if (v.getId() != R.id.iv_0)
                tracker.track();
            handleSquareClick(v);
        }
    };
    private final int padding;

    public CustomBkg(Activity activity, BkgListener listener) {
        this.activity = activity;
        // The activity must implement OperatorTracker, or the constructor throws
        // ClassCastException.
        this.tracker = (OperatorTracker) this.activity;
        this.listener = listener;
        // Two dp in whole pixels, so 6 at density 3.
        padding = (int) (activity.getResources().getDisplayMetrics().density * 2);
    }

    final void selectSquare(View v) {
        for (SquareImageView square : squares) {
            // The check runs before the square's state changes, so selectedId ends up as the id of
            // the square that was selected before this call, not the new one. restoreSelectedBkg
            // uses it to return to that choice.
            if (square.isSelected()) selectedId = square.getId();
            if (square == v) square.setSelected(true);
            else square.setSelected(false);
            square.invalidate();
        }
    }

    final void handleSquareClick(View v) {
        int id = v.getId();

        selectSquare(v);

        if (id == R.id.iv_0) {
            listener.onDefaultSelected();
        } else {
            // Unboxing throws NullPointerException if the id is not in idToIndex.
            int idx = idToIndex.get(id);
            int[] colors = CustomUtils.bkgColors[idx];
            KbdBkgDrawable drawable = new KbdBkgDrawable();
            // An entry with a single color becomes a solid fill; any longer entry becomes a
            // top-to-bottom gradient.
            if (colors.length == 1)
                drawable.setSolidColor(colors[0]);
            else
                drawable.setGradient(GradientDrawable.Orientation.TOP_BOTTOM, colors);
            listener.onDrawableSelected(drawable);
        }
    }

    public interface BkgListener {
        void onProgressChanged(int progress);

        void onDrawableSelected(KbdBkgDrawable drawable);

        void onDefaultSelected();
    }

    public static class KbdBkgDrawable extends Drawable {
        int color;
        int stops;
        /**
         * 0 means solid and 1 means gradient, set by setSolidColor and setGradient respectively.
         */
        int mode = 0;
        int[] colors;
        GradientDrawable.Orientation orientation;

        private Drawable delegate;

        public final void setSolidColor(int newColor) {
            color = newColor;
            mode = 0;
            GradientDrawable gd = new GradientDrawable();
            gd.setColor(newColor);

            delegate = gd;
        }

        public final void setGradient(GradientDrawable.Orientation orientation, int[] colors) {
            this.orientation = orientation;
            this.colors = colors;
            stops = 0;
            mode = 1;
            GradientDrawable gd = new GradientDrawable(orientation, colors);
            gd.setShape(GradientDrawable.RECTANGLE);

            delegate = gd;
        }

        @Override
        public void draw(Canvas canvas) {
            // Until one of the setters has run, nothing is drawn, and getOpacity returns 0, which
            // is PixelFormat.UNKNOWN.
            if (delegate == null) return;

            // The bounds are copied on every draw so that the delegate always fills this
            // drawable's current area.
            delegate.setBounds(getBounds());
            delegate.draw(canvas);
        }

        @Override
        public void setAlpha(int i) {
            if (delegate == null) return;
            delegate.setAlpha(i);
        }

        @Override
        public void setColorFilter(ColorFilter colorFilter) {
            if (delegate == null) return;
            delegate.setColorFilter(colorFilter);
        }

        @Override
        public int getOpacity() {
            if (delegate == null) return 0;
            return delegate.getOpacity();
        }
    }
}
