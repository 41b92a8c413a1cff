package com.soldelio.engine.connection;

import com.soldelio.engine.CommitType;

/**
 * Information about a commit that is cached for a batch commit.
 */
public class CommitInfo {

    public final String text;

    public final CommitType type;

    public final int cursorPosition;

    /**
     * Holds one commit until the batch is sent; every field is final.
     */
    public CommitInfo(String text, CommitType type, int cursorPosition) {
        this.text = text;
        this.type = type;
        this.cursorPosition = cursorPosition;
    }

}
