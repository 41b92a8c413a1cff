package com.soldelio.keyboard.expression.datastorage;

import java.util.ArrayList;

public class EmojiConfig {
    int version;
    ArrayList<FileInfo> fileInfos = new ArrayList<>();

    /**
     * FileInfo is an inner class, so creating one needs an enclosing EmojiConfig instance.
     */
    public class FileInfo {
        String fileName;
        int fileSize;
    }
}
