/*
 * Describes where a dictionary lives: a path, a version, a byte window (offset and length) inside
 * it, and a read-only switch. Each factory returns null when the path is null or is not the
 * expected kind of filesystem entry, so callers must check the result before use.
 */
package com.soldelio.engine.shared;

import java.io.File;

public class DictionaryDescriptor {
    public final boolean mReadOnly;
    public final int mVersion;
    public final long mLength;
    public final long mOffset;
    public final String mFilePath;

    public DictionaryDescriptor(String filePath, int dictVersion, long offset, long length, boolean readOnly) {
        mFilePath = filePath;
        mOffset = offset;
        mLength = length;
        mReadOnly = readOnly;
        mVersion = dictVersion;
    }

    /**
     * Covers the whole file, with offset 0 and length equal to the file's current size.
     */
    public static DictionaryDescriptor create(String path, int dictVersion, boolean readOnly) {
        if (null != path && new File(path).isFile()) {
            return new DictionaryDescriptor(path, dictVersion, 0, new File(path).length(), readOnly);
        }
        return null;
    }


    /**
     * Accepts a directory rather than a file. The length comes from File.length() on a directory,
     * which is not a meaningful size.
     */
    public static DictionaryDescriptor createChineseDictDir(String path, int dictVersion, boolean readOnly) {
        if (null != path && new File(path).isDirectory()) {
            return new DictionaryDescriptor(path, dictVersion, 0, new File(path).length(), readOnly);
        }
        return null;
    }

    /**
     * Only the path is checked. The offset and length are stored exactly as given.
     */
    public static DictionaryDescriptor create(String path, int dictVersion, long offset, long length, boolean readOnly) {
        if (null != path && new File(path).isFile()) {
            return new DictionaryDescriptor(path, dictVersion, offset, length, readOnly);
        }
        return null;
    }
}
