/*
 * Holds one candidate: its word, required position, language token, pinyin text and two lengths,
 * all set in the constructor and read back through ICandidate getters. getEngineId reports the
 * ENGINE_ID_BOPOMOFO ordinal, while position info and properties are always 0.
 */
package com.soldelio.engine.candidate;

import com.soldelio.engine.ICandidate;
import com.soldelio.shell.parameter.EngineId;

public class BopomofoCandidate implements ICandidate
{
    private String languageToken;

    private int requiredPosition;

    private String word;

    /**
     * The only public field and not final, so holders of the candidate can read or reassign it;
     * dump prints it.
     */
    public int matchLength;

    private int pyLength;

    /**
     * Read only by dump, as is pyLength; no getter returns either.
     */
    private String pinYin;

    public BopomofoCandidate(String word, int requiredPosition, String languageToken, String PinYin, int pyLength,
            int matchLength)
    {
        super();
        this.word = word;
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
        // An ordinal, so the value follows the declaration order of EngineId.
        return EngineId.ENGINE_ID_BOPOMOFO.ordinal();
    }

    @Override
    public String dump()
    {
        // The header reads ChineseCandidate; each field follows on its own tab-indented line.
        return "ChineseCandidate {\n" + "\tmText = " + this.word + "\n" + "\tmLanguageToken = " + this.languageToken + "\n"
                + "\tmPinYin = " + this.pinYin + "\n" + "\tmRequirePos = " + this.requiredPosition + "\n" + "\tmMatchLength = "
                + this.matchLength + "\n" + "\tmPYLength = " + this.pyLength + "\n" + "}\n";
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
