/*
 * Picks the popup key nearest a touch point, but only within a squared radius fixed at
 * construction. Touches above the popup (negative raw Y) get twice the squared radius, which is
 * about 1.41 times the distance. It returns null when no keyboard is set or no key is close
 * enough.
 */
package com.soldelio.keyboard.views.keyboard.secondary;

import com.soldelio.keyboard.views.keyboard.Key;
import com.soldelio.keyboard.views.keyboard.KeyDetector;
import com.soldelio.keyboard.views.keyboard.Keyboard;

public class SecondaryKeysDetector extends KeyDetector {

    private final int radiusSquared;
    private final int upRadiusSquared;

    public SecondaryKeysDetector(final float positiveRadius) {
        // Truncated to int; a radius of 10.5 gives 110.25, stored as 110, with 220 for upward
        // touches.
        radiusSquared = (int)(positiveRadius * positiveRadius);
        upRadiusSquared = 2*radiusSquared;
    }

    @Override
    public final Key getKeyAt(final int rawX, final int rawY) {
        final Keyboard keyboard = this.keyboard;
        if (keyboard == null) return null;
        // Offsets convert the raw touch position into keyboard coordinates.
        final int x = rawX + offsetX;
        final int y = offsetY + rawY;

        final int RadiusSquared = rawY < 0 ? upRadiusSquared : radiusSquared;
        Key nearestKey = null;
        int nearestDist = RadiusSquared;
        for (final Key key : keyboard.sortedKeys) {
            int d = key.squaredDistanceToBounds(x, y);

            // The strict comparison rejects keys exactly at the radius, and ties keep the key that
            // comes first in sortedKeys.
            if (d < nearestDist) {
                nearestKey = key;
                nearestDist = d;
            }
        }
        return nearestKey;
    }
}
