/*
 * Provides shared list entries, one per type, that are always expandable. getByType creates the
 * type 1 and type 2 instances on first request and returns the same object afterwards; any other
 * type is logged and served by the type 1 instance.
 */
package com.soldelio.skin2.model;

import com.soldelio.debug.SLog;

public class SkinViewAdItem extends SkinViewEntity {

    private static final String TAG = "SkinViewAdItem";

    private final int type;
    private static SkinViewAdItem instance;
    private static SkinViewAdItem secondInstance;

    private SkinViewAdItem() {
        this(1);
    }

    private SkinViewAdItem(int type) {
        this.type = type;
    }

    private static SkinViewAdItem getDefaultInstance() {
        if (null == instance) {
            instance = new SkinViewAdItem();
        }
        return instance;
    }

    /**
     * Example: getByType(5) returns the type 1 instance, whose getType reports 1, not 5.
     */
    public static SkinViewEntity getByType(int type) {
        if (1 == type) {
            return getDefaultInstance();
        } else if (2 == type) {
            if (null == secondInstance) {
                secondInstance = new SkinViewAdItem(2);
            }
            return secondInstance;
        } else {
            if (SLog.isEnabled()) {
                SLog.d(TAG, "getByType, return type 1 for unknown type " + type);
            }
            return getDefaultInstance();
        }
    }

    @Override
    public final int getType() {
        return type;
    }

    @Override
    public final boolean isExpandable() {
        return true;
    }
}
