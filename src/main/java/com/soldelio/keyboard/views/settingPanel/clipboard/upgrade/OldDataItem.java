/*
 * Serializable record of a text content and a pinned flag, compared by flag and by the characters
 * of the content.
 */
package com.soldelio.keyboard.views.settingPanel.clipboard.upgrade;

import java.io.Serializable;

public class OldDataItem implements Serializable {
    public String content;
    public boolean pinned;

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof OldDataItem)) {
            return false;
        }

        OldDataItem compare = (OldDataItem) obj;
        // The flags are compared first, and because && short-circuits, content is only examined
        // when they match.
        return pinned == compare.pinned && content.contentEquals(compare.content);
    }
}
