package com.soldelio.retrofitutils;

import android.support.annotation.NonNull;
import android.text.TextUtils;

/**
 * Identity is decided by getId() first, then by key, version, title and tag; subclasses should
 * keep these values fixed while instances sit in collections.
 */
public abstract class IdentifiedTask {
    @NonNull
    public abstract String getKey();
    public abstract String getId();
    @NonNull
    public abstract long getVersion();
    @NonNull
    public abstract String getTag();
    @NonNull
    public abstract String getTitle();

    // Equal when the ids match, or when key, version, title and tag all match.
    @Override
    public boolean equals(Object obj) {
        if (super.equals(obj)) {
            return true;
        }
        if (obj instanceof IdentifiedTask) {
            IdentifiedTask other = (IdentifiedTask)obj;
            // A null or empty id never matches on id alone, so two tasks without ids fall through
            // to the key check.
            if (TextUtils.equals(getId(), other.getId()) && !TextUtils.isEmpty(getId())) {
                return true;
            }if (getKey().equals(other.getKey())) {
                // An empty key or empty tag on this side never counts as equal, even against
                // identical values.
                if(getKey().equals("") || getTag().equals("")) return false;
                return getVersion() == other.getVersion() && TextUtils.equals(getTitle(), other.getTitle())
                        && other.getTag() != null && getTag() != null && other.getTag().equals(getTag());
            }
        }
        return false;
    }

    // Tasks may be equal through the id or through the key fields, so no single value is shared
    // by every pair of equal tasks; a fixed hash keeps hashing consistent with equals.
    @Override
    public int hashCode() {
        return 0;
    }
}
