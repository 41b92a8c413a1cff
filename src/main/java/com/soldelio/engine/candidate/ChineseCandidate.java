/*
 * Holds one candidate as final fields set once in the constructor: word, required position,
 * language token, pinyin text, pinyin length and match length. The ICandidate getters return the
 * word, position and token. getEngineId gives the ENGINE_ID_CHINESE ordinal, and position info and
 * properties are always 0.
 */
package com.soldelio.engine.candidate;

import com.soldelio.engine.ICandidate;
import com.soldelio.shell.parameter.EngineId;

/**
 * Chinese candidate.<br/>
 * <br>
 * Immutable structure for holding the Chinese candidate information.
 */
public class ChineseCandidate implements ICandidate
{

    private final String languageToken;

    /**
     * Required position.
     */
    private final int requiredPosition;

    private final String word;

    /**
     * Public and final, so callers read it directly without a getter; it cannot change after
     * construction.
     */
    public final int matchLength;

    /**
     * pyLength and pinYin have no getters; only dump shows them.
     */
    private final int pyLength;

    private final String pinYin;

    /**
     * Constructor of ChineseCandidate.
     *
     * @param text
     *            word text
     * @param requiredPosition
     *            required out position
     * @param languageToken
     *            language token
     */
    public ChineseCandidate(String text, int requiredPosition, String languageToken, String PinYin, int pyLength,
                            int matchLength)
    {

        // No checks: null text or token is stored as given and dump prints it as null.
        this.word = text;
        this.requiredPosition = requiredPosition;
        this.languageToken = languageToken;
        this.pinYin = PinYin;
        this.matchLength = matchLength;
        this.pyLength = pyLength;
    }

    @Override
    public String getLanguageToken()
    {
        return languageToken;
    }

    @Override
    public String getWord()
    {
        return this.word;
    }

    @Override
    public int getRequiredPosition()
    {
        return this.requiredPosition;
    }

    @Override
    public int getEngineId()
    {
        // An ordinal, so it depends on the declaration order of EngineId.
        return EngineId.ENGINE_ID_CHINESE.ordinal();
    }

    @Override
    public String dump()
    {
        // One field per tab-indented line, e.g. "\tmMatchLength = 3", between a header and a
        // closing brace.
        return "ChineseCandidate {\n" + "\tmText = " + this.word + "\n" + "\tmLanguageToken = " + this.languageToken + "\n"
                + "\tmPinYin = " + this.pinYin + "\n" + "\tmRequirePos = " + this.requiredPosition + "\n"
                + "\tmMatchLength = " + this.matchLength + "\n" + "\tmPYLength = " + this.pyLength + "\n" + "}\n";
    }

    @Override
    public int getPositionInfo()
    {
        return 0;
    }

    @Override
    public int getProperties()
    {
        return 0;
    }

}
