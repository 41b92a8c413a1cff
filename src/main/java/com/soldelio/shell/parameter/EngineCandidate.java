/*
 * Holds one candidate that native code builds through the static factories, which fill every field
 * and stamp an engine id. Java code then reads it through the getters, and native code may replace
 * the properties word with setProperties. The engine-specific factories use an EngineId ordinal as
 * the id, while create takes a raw id and an empty composition. The two convert methods translate
 * V0 bit words into the property bits of LatinCandidateProperty and the type bits of
 * LatinCandidateType.
 */
package com.soldelio.shell.parameter;

import com.soldelio.shell.annotations.CalledByNative;
import com.soldelio.shell.annotations.JNINamespace;

@JNINamespace
public class EngineCandidate {

    private String mText;
    private String mComposition;
    private String mLanguageToken;
    private int mEngineId;
    /**
     * Token position for Chinese and Bopomofo, the length for Cangjie, and 0 for Japanese and
     * create.
     */
    private int mPositionInfo;
    private int mProperties;

    private EngineCandidate(
            String text,
            String composition,
            String language,
            int engineId,
            int positionInfo,
            int properties){
        mText = text;
        mComposition = composition;
        mLanguageToken = language;
        mEngineId = engineId;
        mPositionInfo = positionInfo;
        mProperties = properties;
    }

    public String getText() {
        return mText;
    }

    public String getComposition() {
        return mComposition;
    }

    public String getLanguageToken() {
        return mLanguageToken;
    }

    public int getEngineId() {
        return mEngineId;
    }

    public int getPositionInfo() {
        return mPositionInfo;
    }

    public int getProperties() {
        return mProperties;
    }

    @CalledByNative
    public void setProperties(int properties) {
        mProperties = properties;
    }

    @CalledByNative
    public static EngineCandidate createForChinese(
            String text,
            String ruby,
            String language,
            int tokenPos,
            int properties){
        return new EngineCandidate(text, ruby, language,
                EngineId.ENGINE_ID_CHINESE.ordinal(), tokenPos, properties);
    }

    @CalledByNative
    public static EngineCandidate createForBopomofo(
            String text,
            String ruby,
            String language,
            int tokenPos,
            int properties){
        return new EngineCandidate(text, ruby, language,
                EngineId.ENGINE_ID_BOPOMOFO.ordinal(), tokenPos, properties);
    }

    @CalledByNative
    public static EngineCandidate createForJapanese(
            String text,
            String ruby,
            String language,
            int properties){
        // Japanese candidates carry no position, so position info is 0.
        return new EngineCandidate(text, ruby, language,
                EngineId.ENGINE_ID_JAPANESE.ordinal(), 0, properties);
    }

    @CalledByNative
    public static EngineCandidate createForCangjie(
            String text,
            String ruby,
            String language,
            int length,
            int properties){
        // Stores the length in the slot where the other factories store a token position.
        return new EngineCandidate(text, ruby, language,
                EngineId.ENGINE_ID_CANGJIE.ordinal(), length, properties);
    }

    @CalledByNative
    public static EngineCandidate create(
            String text,
            String language,
            final int engineId,
            int properties){
        // Composition is the empty string and position info is 0; engineId is stored as given,
        // with no check against EngineId.
        return new EngineCandidate(text, "", language, engineId, 0, properties);
    }

    @CalledByNative
    public static int convertPropertyFromV0(final int v0_properties) {
        // The checks are independent, so several output bits can be set: 0x0110 sets 0x20 and
        // 0x02, giving 0x22. The output bits match LatinCandidateProperty's Associate 0x04,
        // Abbreviation 0x20, Correction 0x01 and MultiCorrection 0x02. V0 bits that are not
        // tested, such as 0x0001, are dropped.
        int float_properties = 0;
        if ((v0_properties & 0x0008) == 0x0008
                || (v0_properties & 0x0040) == 0x0040
                || (v0_properties & 0x0080) == 0x0080
                || (v0_properties & 0x0400) == 0x0400
                || (v0_properties & 0x0800) == 0x0800) {
            float_properties |= 0x04;
        }

        if ((v0_properties & 0x0010) == 0x0010) {
            float_properties |= 0x20;
        } if ((v0_properties & 0x0020) == 0x0020
                || (v0_properties & 0x0200) == 0x0200) {
            float_properties |= 0x01;
        }

        if ((v0_properties & 0x0100) == 0x0100) {
            float_properties |= 0x02;
        }

        return float_properties;
    }

    @CalledByNative
    public static int convertTypeFromV0(final int v0_type) {
        // Output bits match LatinCandidateType: 0x08 SystemLexicon, 0x02 UserLexicon, 0x10
        // PhraseTable, 0x04 UserNGram, 0x20 SystemNGram and 0x01 None. For example, 0x0041 gives
        // 0x08 here and 0x28 at the end.
        int float_type = 0;
        if ((v0_type & 0x0001) == 0x0001
                || (v0_type & 0x2000) == 0x2000) {
            float_type |= 0x08;
        }

        if ((v0_type & 0x0002) == 0x0002) {
            float_type |= 0x02;
        }

        if ((v0_type & 0x0004) == 0x0004
                || (v0_type & 0x0008) == 0x0008
                || (v0_type & 0x0010) == 0x0010
                || (v0_type & 0x1000) == 0x1000) {
            float_type |= 0x10;
        }

        if ((v0_type & 0x0400) == 0x0400
                || (v0_type & 0x0800) == 0x0800) {
            float_type |= 0x04;
        }

        // This step must stay last, because zero or 0x4000 overwrites every bit set above with
        // just 0x01, so 0x4001 gives 0x01 and not 0x08; only in the other case do 0x0040 and
        // 0x0080 add 0x20.
        if (v0_type == 0 || (v0_type & 0x4000) == 0x4000) {
            float_type = 0x01;
        } else if ((v0_type & 0x0040) == 0x0040
                || (v0_type & 0x0080) == 0x0080) {
            float_type |= 0x20;
        }

        return float_type;
    }

    /*
     * Upper 16 bits: position, lower 16 bits: length.
     */
    private static int makePositionInfo(final int pos, final int length) {
        // Example: pos 3 and length 2 give 0x00030002. length is OR'ed in without a mask, so it
        // must lie between 0 and 0xFFFF or it overwrites pos bits, and pos loses any bits above 16
        // to the shift.
        int result = 0;
        result |= pos << 16;
        result |= length;
        return result;
    }
}
