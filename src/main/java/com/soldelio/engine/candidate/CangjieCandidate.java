package com.soldelio.engine.candidate;

import com.soldelio.engine.ICandidate;
import com.soldelio.shell.parameter.EngineId;

/**
 * Cangjie candidate.
 */
public class CangjieCandidate implements ICandidate
{

    private String languageToken;

    /**
     * Required position.
     */
    private int requiredPosition;

    /**
     * this is the text display in candidate list
     */
    private String word;

    /**
     * the kana in dictionary(tree node)
     */
    public String kana;

    /**
     * This value is stored and printed by dump, but getProperties always returns 0.
     */
    private int properties;

    /**
     * @param text
     *            word text
     * @param requiredPosition
     *            required out position
     * @param languageToken
     *            language token
     * @param kana
     *            kana
     * @param properties
     *            properties
     */
    public CangjieCandidate(String text, int requiredPosition, String languageToken, String kana, int properties)
    {

        this.word = text;
        this.requiredPosition = requiredPosition;
        this.languageToken = languageToken;
        // kana is public and not final, so callers may change it after construction.
        this.kana = kana;
        this.properties = properties;
    }

    @Override
    public String getLanguageToken()
    {
        return languageToken;
    }

    @Override
    public String getWord()
    {
        return word;
    }

    @Override
    public int getRequiredPosition()
    {
        return requiredPosition;
    }

    @Override
    public int getEngineId()
    {
        // The id is the enum ordinal, so reordering EngineId changes the value reported here.
        return EngineId.ENGINE_ID_CANGJIE.ordinal();
    }

    @Override
    public String dump()
    {
        return "ChineseCandidate {\n" + "\tmText = " + word + "\n" + "\tmLanguageToken = " + languageToken + "\n" + "\tmKana = "
                + kana + "\n" + "\tmRequirePos = " + requiredPosition + "\n" + "\tmProperties = " + properties + "\n" + "}\n";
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
