/*
 * Holds one candidate as final fields: the matched word, required position, language token and a
 * properties value, each returned by its ICandidate getter. getEngineId gives the
 * ENGINE_ID_LATIN_V0 ordinal and position info is always 0.
 */
package com.soldelio.engine.candidate;

import com.soldelio.engine.ICandidate;
import com.soldelio.shell.parameter.EngineId;

public class LatinCandidate implements ICandidate
{

    private final String languageToken;

    /**
     * Required position.
     */
    private final int requiredPosition;

    private final String word;

    /**
     * Public and final, readable directly or through getProperties.
     */
    public final int properties;

    /**
     * @param word
     *            current matched word
     * @param requiredPosition
     *            required out position
     * @param languageToken
     *            language token
     * @param properties
     *            properties
     */
    public LatinCandidate(String word, int requiredPosition, String languageToken, int properties)
    {
        this.word = word;
        this.requiredPosition = requiredPosition;
        this.languageToken = languageToken;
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
        // Ordinal, so it depends on where ENGINE_ID_LATIN_V0 sits in EngineId.
        return EngineId.ENGINE_ID_LATIN_V0.ordinal();
    }

    @Override
    public int getProperties()
    {
        return properties;
    }

    @Override
    public String dump()
    {
        // Properties print as unpadded hex after 0x: 16 shows as 0x10.
        return "LatinCandidate {\n" + "\tmText = " + word + "\n" + "\tmLanguageToken = " + languageToken + "\n" + "\tmRequirePos = "
                + requiredPosition + "\n" + "\tmProperties = 0x" + Integer.toHexString(properties) + "\n" + "}\n";
    }

    @Override
    public int getPositionInfo()
    {
        // No position info is stored; every instance returns 0.
        return 0;
    }

}
