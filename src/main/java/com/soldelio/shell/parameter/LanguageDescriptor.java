/*
 * Describes one language setup for native code. The token, engine id, page size and the system and
 * user dictionary paths are fixed at construction. The flag and extension flag words are set or
 * zeroed afterwards through the setters. Native code reads every field back through the getters.
 * equals and hashCode let descriptors be compared or used as keys, and dump renders them as
 * indented text.
 */
package com.soldelio.shell.parameter;

import com.soldelio.shell.annotations.CalledByNative;
import com.soldelio.shell.annotations.JNINamespace;

@JNINamespace
public class LanguageDescriptor {
    /**
     * Single-bit flags from bit 16 upward that leave the low 16 bits free; they can be OR'ed
     * together, so the first two give 0x00030000.
     */
    public static final int FLAG_NOT_USE_SPACE_AS_SEPARATOR = 0x00010000;
    public static final int FLAG_ENABLE_LANGUAGE_DETECTOR = 0x00020000;
    public static final int FLAG_DISABLE_LSTM = 0x00040000;

    private String mLanguageToken;
    private int mEngineId;
    private int mFlag;
    private int mExtFlag;
    private int mPageSize;
    private String mSysDictPath;
    private String mUsrDictPath;

    public LanguageDescriptor(final String language,
            final int engineId,
            final int pageSize,
            final String sysDict,
            final String usrDict){
        mLanguageToken = language;
        mEngineId = engineId;
        mPageSize = pageSize;
        mSysDictPath = sysDict;
        mUsrDictPath = usrDict;
    }

    /**
     * Replaces the whole word rather than adding bits; to add one flag, OR it with getFlag()
     * first.
     */
    public void setFlag(final int flag){
        mFlag = flag;
    }

    public void cleanFlag() {
        mFlag = 0;
    }

    public void setExtFlag(final int flag){
        mExtFlag = flag;
    }

    public void cleanExtFlag() {
        mExtFlag = 0;
    }

    @CalledByNative
    public String getLanguageToken() {
        return mLanguageToken;
    }

    @CalledByNative
    public int getEngineId() {
        return mEngineId;
    }

    @CalledByNative
    public int getFlag() {
        return mFlag;
    }

    @CalledByNative
    public int getExtFlag() {
        return mExtFlag;
    }

    @CalledByNative
    public int getPageSize() {
        return mPageSize;
    }

    @CalledByNative
    public String getSysDictPath() {
        return mSysDictPath;
    }

    @CalledByNative
    public String getUsrDictPath() {
        return mUsrDictPath;
    }

    @Override
    public boolean equals(Object o) {
        if(o instanceof LanguageDescriptor){
            LanguageDescriptor tmp = (LanguageDescriptor)o;
            // mExtFlag takes no part in equality. contentEquals is called on this object's strings
            // with o's strings as arguments, so all three string fields on both sides must be
            // non-null, or a NullPointerException is thrown.
            return mEngineId == tmp.mEngineId
                && mFlag == tmp.mFlag
                && mPageSize == tmp.mPageSize
                && mLanguageToken.contentEquals(tmp.mLanguageToken)
                && mSysDictPath.contentEquals(tmp.mSysDictPath)
                && mUsrDictPath.contentEquals(tmp.mUsrDictPath);
        }else{
            return false;
        }
    }

    @Override
    public int hashCode() {
        // Folds the same fields as equals, null-tolerant, as result = 31 * result + next; for
        // example, engine id 2 and flag 1 give 63 before the page size is added.
        int result = mEngineId;
        result = 31 * result + mFlag;
        result = 31 * result + mPageSize;
        result = 31 * result + (mLanguageToken != null ? mLanguageToken.hashCode() : 0);
        result = 31 * result + (mSysDictPath != null ? mSysDictPath.hashCode() : 0);
        result = 31 * result + (mUsrDictPath != null ? mUsrDictPath.hashCode() : 0);
        return result;
    }

    public String dump() {
        StringBuilder sb = new StringBuilder();
        sb.append("{\n");
        sb.append("\tmLanguageToken").append(" = ").append(mLanguageToken).append("\n");
        sb.append("\tmEngineId").append(" = ").append(mEngineId).append("\n");
        // The flag is printed in hex, for example 0x20000 for FLAG_ENABLE_LANGUAGE_DETECTOR;
        // mExtFlag is not printed.
        sb.append("\tmFlag").append(" = ").append("0x").append(Integer.toHexString(mFlag)).append("\n");
        sb.append("\tmPageSize").append(" = ").append(mPageSize).append("\n");
        sb.append("\tmSysDictPath").append(" = ").append(mSysDictPath).append("\n");
        sb.append("\tmUsrDictPath").append(" = ").append(mUsrDictPath).append("\n");
        sb.append("}\n");
        return sb.toString();
    }
}
