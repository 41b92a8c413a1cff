package com.soldelio.keyboard.expression.datastorage;

import java.util.ArrayList;

public class EmojiConfig {
    int version;
    /** Whether the server offers dictionary updates at all. */
    boolean open;
    ArrayList<FileInfo> fileInfos = new ArrayList<>();

    /**
     * FileInfo is an inner class, so creating one needs an enclosing EmojiConfig instance.
     */
    public class FileInfo {
        String fileName;
        int fileSize;
    }
}
