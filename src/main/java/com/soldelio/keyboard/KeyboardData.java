/*
 * Holds one keyboard layout as a list of LatinRow rows plus references to its special keys, and
 * works out which letter keys lie next to each letter key in eight directions. buildNeighborMap
 * snaps every key's bounds onto a coarse grid sized from InterfaceInfo's screen dimensions and
 * records which key code covers each cell in positionMap. collectNeighbors then probes offsets
 * from anchor points near each key's corners and edges and stores the letters it hits. Results go
 * into the caller's array, indexed clockwise 0 top-left, 1 top, 2 top-right, 3 right, 4
 * bottom-right, 5 bottom, 6 bottom-left, 7 left; keys must hold laid-out bounds first.
 */
package com.soldelio.keyboard;

import android.support.annotation.NonNull;
import android.util.Pair;
import android.util.SparseArray;

import com.soldelio.ime.InterfaceInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class KeyboardData extends ArrayList<LatinRow>
{
    int offset = 0;
    public LatinKey shiftKey;
    public LatinKey spaceKey;
    public LatinKey deleteKey;
    public LatinKey symbolKey;
    public LatinKey enterKey;

    public int layoutId;
    boolean dirty;
    public boolean ready;
    public SparseArray keyNeighbors;
    public KeyboardMgr.KbdType kbdType;
    public boolean locked = false;
    /**
     * Grid cell (x, y) to key code, replaced by each successful buildNeighborMap.
     */
    Map positionMap;
    /**
     * Flat key list read by buildNeighborMap; it must be assigned before that call.
     */
    public LatinKey[] keys;
    public LatinKey functionKey;
    public boolean isAlphabet = true;
    /** Code to key, filled by the top-level JsonKeysParser. */
    public Map<Integer, LatinKey> keyMap = new HashMap<Integer, LatinKey>();

    public KeyboardData() {
        keyNeighbors = new SparseArray<Set<Integer>>();
    }

    /**
     * Returns false without touching positionMap or neighbors when the usable area is zero or
     * negative, otherwise fills neighbors and returns true; neighbors needs eight non-null slots.
     */
    public final boolean buildNeighborMap(SparseArray[] neighbors) {
        Map pMap = new HashMap();

        InterfaceInfo info = InterfaceInfo.getInstance();
        int columns = info.getWidth();
        int rows = info.getHeight() - info.getHeightOffset();
        if (columns * rows <= 0) {
            return false;
        }

        // size of one grid cell in pixels
        float xy_unit = columns / 50.0f;
        float xy_unit_vertical = rows / 20.0f;
        // Taking the smaller of width/50 and height/20 keeps cells square, e.g. 1080 by 800 px
        // gives 21.6 against 40, so cells are 21.6 px.
        if (!(xy_unit < xy_unit_vertical)) {
            xy_unit = xy_unit_vertical;
        }

        // Smallest key size in cells, used to size the straight probes; with no keys it stays at
        // 10000.
        int minKeyWidth = 10000;
        int minKeyHeight = 10000;
        for (LatinKey key : keys) {
            // Rounds each edge to the nearest cell, e.g. a left edge at 54 px with 21.6 px cells
            // gives 2.5 + 0.5, so cell 3.
            int left   = (int) (key.bounds.left   / xy_unit + 0.5f);
            int right  = (int) (key.bounds.right  / xy_unit + 0.5f);
            int top    = (int) (key.bounds.top    / xy_unit + 0.5f);
            int bottom = (int) (key.bounds.bottom / xy_unit + 0.5f);

            minKeyWidth  = right - left < minKeyWidth ? right - left : minKeyWidth;
            minKeyHeight = bottom - top < minKeyHeight ? bottom - top : minKeyHeight;

            // Both ends are inclusive, so adjacent keys share a boundary column or row and the key
            // iterated later owns it in pMap.
            for (int x = left; x <= right; x++) {
                for (int y = top; y <= bottom; y++) {
                    pMap.put(Pair.create(x, y), key.getCode());
                }
            }
        }

        positionMap = pMap;
        // Slots 0–3 are diagonal quadrant rings (right-up, left-up, left-down, right-down, y
        // growing downward) and slots 4–7 straight probes left, right, up, down; collectNeighbors
        // indexes them by this order.
        Set[] deltas = {ringOffsets(1, -1), ringOffsets(-1, -1), ringOffsets(-1, 1), ringOffsets(1, 1),
                directionOffsets(minKeyWidth, minKeyHeight, -1, 0),
                directionOffsets(minKeyWidth, minKeyHeight, 1, 0),
                directionOffsets(minKeyWidth, minKeyHeight, 0, -1),
                directionOffsets(minKeyWidth, minKeyHeight, 0, 1)};

        collectNeighbors(keys, xy_unit, pMap, deltas, neighbors);
        return true;
    }

    /**
     * Only letter keys get entries, and only letter codes other than the key's own count as
     * neighbours; a later key with the same code replaces an earlier one's list. The returned
     * SparseArray stays empty, so results reach the caller only through neighbors.
     */
    private static SparseArray collectNeighbors(LatinKey[] keys, float xy_unit,
                                Map positionMap, Set[] deltas, SparseArray[] neighbors) {

        SparseArray neighborsMap = new SparseArray<Set<Integer>>();
        Set[] keysArrays = { new HashSet(), new HashSet(), new HashSet(), new HashSet() };
        int[] directions = { 0, 2, 4, 6 };
        for (LatinKey key : keys) {
            if (Character.isLetter(key.getCode())) {
                for (int d = 0; d < 4; d++) {
                    keysArrays[d].clear();
                    Pair origin = keyAnchor(key, xy_unit, directions[d]);
                    if (origin == null) continue;
                    // Bit n of dirMask selects deltas[n], and each corner uses three quadrants,
                    // leaving out the one pointing back into the key: top-left (0) gets 7, bits 0
                    // to 2, skipping right-down.
                    int dirMask = 0;
                    switch (directions[d]) {
                        case 0: dirMask = 7; break;
                        case 2: dirMask = 11; break;
                        case 4: dirMask = 13; break;
                        case 6: dirMask = 14; break;
                        case 7: dirMask = 6; break;
                        case 3: dirMask = 9; break;
                        case 5: dirMask = 12; break;
                        case 1: dirMask = 3; break;
                    }

                    for (int j = 0x01, direct = 0; direct < 4; j <<= 1, ++direct) {
                        if ((j & dirMask) != 0) {
                            for (Pair dpos : (Set<Pair>) deltas[direct]) {
                                Pair pos = Pair.create(
                                        (Integer) origin.first + (Integer) dpos.first,
                                        (Integer) origin.second + (Integer) dpos.second);
                                if (positionMap.containsKey(pos)) {
                                    int code = (Integer) positionMap.get(pos);
                                    if (code != key.getCode() && Character.isLetter(code)) {
                                        keysArrays[d].add(code);
                                    }
                                }
                            }
                        }
                    }

                    // The list is stored even when empty, so each letter key gets an entry in all
                    // four diagonal slots.
                    neighbors[directions[d]].put(
                            key.getCode(),
                            new ArrayList(keysArrays[d]));
                }
                // Pairs the left, right, top and bottom anchors with deltas[4..7] in that order.
                int[] turns = {7, 3, 1, 5};
                for (int d = 0; d < 4; d++) {
                    // straight directions: left, right, top, bottom
                    keysArrays[d].clear();
                    Pair origin = keyAnchor(key, xy_unit, turns[d]);
                    if (origin == null) continue;

                    for (Pair dpos : (Set<Pair>) deltas[d + 4]) {
                        Pair pos = Pair.create(
                                (Integer) origin.first + (Integer) dpos.first,
                                (Integer) origin.second + (Integer) dpos.second);
                        if (positionMap.containsKey(pos)) {
                            int code = (Integer) positionMap.get(pos);
                            if (code != key.getCode() && Character.isLetter(code)) {
                                keysArrays[d].add(code);
                            }
                        }
                    }

                    neighbors[turns[d]].put(key.getCode(), new ArrayList(keysArrays[d]));
                }
            }
        }

        return neighborsMap;
    }

    /**
     * Horizontal probes are one offset half the narrowest key away; vertical ones are three
     * offsets, x from −1 to 1, half the shortest key away. E.g. width 5, height 4: left gives
     * {(−2,0)} and up gives {(−1,−2),(0,−2),(1,−2)}, as integer division truncates toward zero.
     */
    private static Set directionOffsets(int width, int height, int xDirection, int yDirection) {
        Set offsets = new HashSet();
        if (xDirection != 0) {
            offsets.add(Pair.create(xDirection * width / 2, 0));
        } else {
            for (int i = -1; i <= 1; i++) {
                offsets.add(Pair.create(i, yDirection * height / 2));
            }
        }

        return offsets;
    }

    /**
     * Gathers points at rounded distance up to 3 in one quadrant, never on an axis because x
     * starts at 1 and y rounds to at least 1; ranges 2 to 9 yield exactly (1,1), (1,2), (2,1),
     * (2,2) and (1,3) before the signs are applied.
     */
    private static Set ringOffsets(int xDirection, int yDirection) {
        Set offsets = new HashSet();
        for (int range = 1; range <= 9; range++) {
            for (int x = 1; x * x < range; x++) {
                int y = (int) (Math.sqrt(range - x * x) + 0.5);
                offsets.add(Pair.create(x * xDirection, y * yDirection));
            }
        }

        return offsets;
    }

    /**
     * Places the probe origin one sixth of the key's width or height inward from the named corner
     * or edge midpoint, rounded to a cell; a direction outside 0–7 leaves x and y at −1 and yields
     * null.
     */
    private static Pair keyAnchor(LatinKey key, float xy_unit, int direction) {
        int x = -1, y = -1;
        switch (direction) {
            case 0: /* top-left */
                x = (int) ((key.bounds.left + key.bounds.width() / 6.0f) / xy_unit + 0.5f);
                y = (int) ((key.bounds.top + key.bounds.height() / 6.0f) / xy_unit + 0.5f);
                break;
            case 1: /* top */
                x = (int) ((key.bounds.left + key.bounds.right) / 2.0f / xy_unit + 0.5f);
                y = (int) ((key.bounds.top + key.bounds.height() / 6.0f) / xy_unit + 0.5f);
                break;
            case 2: /* top-right */
                x = (int) ((key.bounds.right - key.bounds.width() / 6.0f) / xy_unit + 0.5f);
                y = (int) ((key.bounds.top + key.bounds.height() / 6.0f) / xy_unit + 0.5f);
                break;
            case 3: /* right */
                x = (int) ((key.bounds.right - key.bounds.width() / 6.0f) / xy_unit + 0.5f);
                y = (int) ((key.bounds.top + key.bounds.bottom) / 2.0f / xy_unit + 0.5f);
                break;
            case 4: /* bottom-right */
                x = (int) ((key.bounds.right - key.bounds.width() / 6.0f) / xy_unit + 0.5f);
                y = (int) ((key.bounds.bottom - key.bounds.height() / 6.0f) / xy_unit + 0.5f);
                break;
            case 5: /* bottom */
                x = (int) ((key.bounds.left + key.bounds.right) / 2.0f / xy_unit + 0.5f);
                y = (int) ((key.bounds.bottom - key.bounds.height() / 6.0f) / xy_unit + 0.5f);
                break;
            case 6: /* bottom-left */
                x = (int) ((key.bounds.left + key.bounds.width() / 6.0f) / xy_unit + 0.5f);
                y = (int) ((key.bounds.bottom - key.bounds.height() / 6.0f) / xy_unit + 0.5f);
                break;
            case 7: /* left */
                x = (int) ((key.bounds.left + key.bounds.width() / 6.0f) / xy_unit + 0.5f);
                y = (int) ((key.bounds.top + key.bounds.bottom) / 2.0f / xy_unit + 0.5f);
                break;
        }

        if (x != -1 && y != -1) return Pair.create(x, y);
        else return null;
    }

    @Override
    @NonNull
    public Iterator<LatinRow> iterator() {
        return super.iterator();
    }

    /**
     * Same answer as isNumberOrSymbol: true only for KBD_NUM and KBD_SYMBOL, so false when kbdType
     * is null.
     */
    public final boolean isNonAlphabet() {
        return isNumberOrSymbol();
    }

    public final boolean isNumberOrSymbol() {
        return kbdType == KeyboardMgr.KbdType.KBD_NUM || kbdType == KeyboardMgr.KbdType.KBD_SYMBOL;
    }
}
