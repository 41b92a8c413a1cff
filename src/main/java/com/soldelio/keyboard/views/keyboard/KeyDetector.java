package com.soldelio.keyboard.views.keyboard;

import com.soldelio.debug.SLog;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Finds the key under a touch point and caches, per returned key, the nearby character keys seen
 * during that search so getNearestKeys can read them back.
 */
public class KeyDetector {
    private static final String TAG = KeyDetector.class.getSimpleName();
    public Keyboard keyboard;
    protected int offsetX;
    protected int offsetY;
    private final int touchSlopSquared;

    /**
     * Soft references let the GC drop cached results under memory pressure, and getNearestKeys
     * then returns null. Entries are keyed by the returned key, so a later hit on the same key
     * replaces the earlier entry.
     */
    private HashMap<Key, SoftReference<KeyWithProximityInfo>> proximityCache = new HashMap<>();


    public KeyDetector(float touchSlop) {
        super();
        // Kept squared so it can be compared with squared distances without a square root; a slop
        // of 4.5 gives 20 after truncation.
        this.touchSlopSquared = (int) (touchSlop * touchSlop);
    }

    public KeyDetector() {
        this(0.0f);
    }

    /**
     * Informs the key detector of the current {@link Keyboard}.
     */
    public final void setKeyboard(Keyboard keyboard, float horizontalCorrection,
                                  float verticalCorrection) {
        // getKeyAt treats a null keyboard as "no key"; once a keyboard is set, this method never
        // puts the field back to null.
        if (keyboard == null)
            throw new NullPointerException();
        // Corrections are truncated toward zero (-2.7 becomes -2) and are added to every touch
        // point in getKeyAt.
        this.offsetX = (int) horizontalCorrection;
        this.offsetY = (int) verticalCorrection;
        this.keyboard = keyboard;
    }

    /**
     * Find the key nearest to a point (specified in keyboard's local
     * coordinates) by calculating the distance between the point and the key's
     * center. Keys whose hit-box contains the point are candidates for the
     * nearest key; other nearby character keys and their distances are kept
     * and can be read back with {@link #getNearestKeys(Key)}.
     *
     * @param tx x-coordinate of point (specified in keyboard's local coordinates)
     * @param ty y-coordinate of point (specified in keyboard's local coordinates)
     * @return the nearest key, or null if there is none
     */
    public Key getKeyAt(final int tx, final int ty) {
        KeyWithProximityInfo result;
        Keyboard keyboard = this.keyboard;
        if (keyboard == null) {
            result = null;
        } else {
            final int touchX = tx + offsetX;
            final int touchY = ty + offsetY;

            if (SLog.isEnabled()) {
                SLog.verbose(TAG, "Touch At: (" + touchX + ", " + touchY + ")");
            }

            int minDistance = Integer.MAX_VALUE;
            result = new KeyWithProximityInfo();
            Keyboard kb = keyboard;
            int keyWidth = kb.keyboardWidth;
            int keyHeight = kb.keyboardHeight;
            // Clamps the point into the keyboard only for the grid lookup: on a 1080-wide
            // keyboard, x -5 becomes 0 and x 1200 becomes 1079. Hit-box and distance tests below
            // still use the unclamped touch point.
            int localX = Math.max(0, Math.min(touchX, keyWidth - 1));
            int localY = Math.max(0, Math.min(touchY, keyHeight - 1));
            ProximityInfo pi = kb.proximityInfo;
            List<Key> keys;
            if (localX >= 0 && localX < pi.keyboardWidth && localY >= 0
                    && localY < pi.keyboardHeight) {
                int index = localX / pi.gridColumns + localY / pi.gridRows
                        * pi.cellWidth;
                keys = index < pi.cellCount ? pi.gridCells[index]
                        : ProximityInfo.emptyKeys;
            } else {
                keys = ProximityInfo.emptyKeys;
            }

            for (Key key : keys) {
                if (key.hitbox.contains(touchX, touchY)) {
                    final int distance = key.squaredDistanceToCenter(touchX,
                            touchY);
                    // A hit key farther than the current best cannot win, but a character key is
                    // still kept as a nearby key with its distance.
                    if (distance > minDistance) {
                        if (key.isCharacterKey()) {
                            NearestKeyInfo info = new NearestKeyInfo();
                            info.key = key;
                            info.distance = distance;
                            result.nearbyKeys.add(info);
                        }
                        continue;
                    }
                    // Ties go to the key with the larger code. A displaced best that is a
                    // character key moves into the nearby list with its old distance.
                    if (result.key == null
                            || distance < minDistance
                            || (distance == minDistance && key.getCode() > result.key
                            .getCode())) {
                        if (result.key != null && result.key.isCharacterKey()) {
                            NearestKeyInfo info = new NearestKeyInfo();
                            info.key = result.key;
                            info.distance = minDistance;
                            result.nearbyKeys.add(info);
                        }
                        result.key = key;
                        minDistance = distance;
                    }
                } else if (key.isCharacterKey()) {
                    // Character keys outside the hit-box are recorded as nearby keys
                    final int distance = key.squaredDistanceToCenter(touchX,
                            touchY);
                    NearestKeyInfo info = new NearestKeyInfo();
                    info.key = key;
                    info.distance = distance;
                    result.nearbyKeys.add(info);
                }
            }
        }

        // result is null only when there is no keyboard. result.key may still be null when no
        // hit-box contains the point, and HashMap then stores the entry under the null key.
        if (result != null) {
            proximityCache.put(result.key, new SoftReference<KeyWithProximityInfo>(result));
            return result.key;
        }
        return null;
    }

    /**
     * Returns the nearby keys recorded when {@code previousKeyAt} was detected.
     *
     * @param previousKeyAt key returned by an earlier {@link #getKeyAt(int, int)}
     * @return the nearby keys, or null if none are cached
     */
    public final List<NearestKeyInfo> getNearestKeys(Key previousKeyAt) {
        SoftReference<KeyWithProximityInfo> softRef = proximityCache
                .get(previousKeyAt);
        if (softRef != null) {
            KeyWithProximityInfo proximityInfo = softRef.get();
            if (proximityInfo != null) {
                return proximityInfo.nearbyKeys;
            }
        }

        return null;
    }

    public final Keyboard.SlideGeometry getSlideGeometry() {
        if (keyboard != null) {
            Keyboard kb = keyboard;
            Keyboard.SlideGeometry geometry = new Keyboard.SlideGeometry();
            geometry.height = kb.keyboardHeight;
            geometry.verticalOffset = kb.topPadding + kb.verticalGap;
            // This is half of a typical key pitch, rounded up: width 96 plus gap 8 gives (104 + 1)
            // / 2 = 52.
            geometry.halfKeyWidth = (kb.mostCommonKeyWidth + kb.horizontalGap + 1) / 2;
            geometry.keyWidth = kb.mostCommonKeyWidth;
            geometry.keyHeight = kb.rowHeight;
            geometry.strokeThreshold = geometry.halfKeyWidth;
            return geometry;
        }
        return null;
    }

    private static final class KeyWithProximityInfo {
        Key key;
        List<NearestKeyInfo> nearbyKeys = new ArrayList<>();
    }
}
