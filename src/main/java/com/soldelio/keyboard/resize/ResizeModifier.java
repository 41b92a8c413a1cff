/*
 * Static helpers that set a drawable's bounds. Both setSizeBounds place a box of the given size at
 * the origin, and setCenteredScaledBounds centres a scaled box on a point.
 */
package com.soldelio.keyboard.resize;

import android.graphics.drawable.Drawable;

public class ResizeModifier {

    public static class Keyboard{


        public static void setSizeBounds(Drawable drawable, int width, int height){
            drawable.setBounds(0, 0, width, height);
        }
    }

    public static class FunctionBar {
        public static void setCenteredScaledBounds(Drawable drawable, int cx, int cy, int width, int height, float scale){
            // Example: width 40, scale 0.5 and cx 100 give a size of 20 and a horizontal span of
            // 90 to 110. With an odd size such as 21, integer halving makes the box 20 wide.
            int size_w = (int) (width * scale);
            int size_h = (int) (height * scale);
            drawable.setBounds(cx - size_w/2, cy - size_h/2, cx + size_w/2, cy + size_h/2);
        }

        public static void setSizeBounds(Drawable drawable, int w, int h){
            drawable.setBounds(0, 0, w, h);
        }
    }

}
