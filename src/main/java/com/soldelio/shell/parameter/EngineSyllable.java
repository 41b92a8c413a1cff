/*
 * Holds one syllable that native code builds through the two static factories. Java code reads it
 * back through the getters, and no field changes after construction.
 */
package com.soldelio.shell.parameter;

import com.soldelio.shell.annotations.CalledByNative;
import com.soldelio.shell.annotations.JNINamespace;

@JNINamespace
public class EngineSyllable {

    private String mText;
    private String mLanguageToken;
    private int mEngineId;
    private int mPosition;

    private EngineSyllable(String text, String language, int engineId, int position){
        mText = text;
        mLanguageToken = language;
        mEngineId = engineId;
        mPosition = position;
    }

    public String getText() {
        return mText;
    }

    public String getLanguageToken() {
        return mLanguageToken;
    }

    public int getEngineId() {
        return mEngineId;
    }

    public int getPosition() {
        return mPosition;
    }

    @CalledByNative
    public static EngineSyllable createForChinese(String text,
            String language,
            final int pos){
        // Stamps the ordinal of EngineId.ENGINE_ID_CHINESE, which is 3 with the current constant
        // order.
        return new EngineSyllable(text, language,
                EngineId.ENGINE_ID_CHINESE.ordinal(), pos);
    }

    @CalledByNative
    public static EngineSyllable create(String text,
            String language,
            final int engineId,
            final int pos){
        // engineId is stored as given, with no check against EngineId.
        return new EngineSyllable(text, language, engineId, pos);
    }
}
