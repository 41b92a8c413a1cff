/*
 * Holds one candidate as final fields: word, required position, position info and a properties bit
 * value, all returned by the ICandidate getters. The language token is fixed rather than stored,
 * and getEngineId gives the ENGINE_ID_KOREAN ordinal.
 */
package com.soldelio.engine.candidate;

import com.soldelio.engine.ICandidate;
import com.soldelio.shell.parameter.EngineId;

/**
 * Korean candidate.<br>
 * <br>
 * Immutable structure for holding the Korean candidate information.
 */
public class KoreanCandidate implements ICandidate
{

    private final String word;

    private final int requiredPosition;

    /**
     * Returned unchanged by getPositionInfo; unlike most candidate types here, the value is not
     * fixed at 0.
     */
    private final int positionInfo;

    /**
     * Public and final, readable directly as well as through getProperties.
     */
    public final int properties;

    /**
     * @param text
     *            word text
     * @param reqPos
     *            required out position
     * @param positionInfo
     *            the positionInfo of the input letter
     * @param properties
     *            properties
     */
    public KoreanCandidate(String text, int reqPos, int positionInfo, int properties)
    {

        this.word = text;
        this.requiredPosition = reqPos;
        this.positionInfo = positionInfo;
        this.properties = properties;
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
        // Ordinal of the enum constant, so it tracks EngineId's declaration order.
        return EngineId.ENGINE_ID_KOREAN.ordinal();
    }

    @Override
    public int getProperties()
    {
        return this.properties;
    }

    @Override
    public int getPositionInfo()
    {
        return this.positionInfo;
    }

    @Override
    public String dump()
    {
        // Properties print in hex with a 0x prefix and no padding: 255 shows as 0xff.
        return "KoreanCandidate {\n" + "\tmText = " + this.word + "\n" + "\tmPositionInfo = " + this.positionInfo + "\n"
                + "\tmRequirePos = " + this.requiredPosition + "\n" + "\tmProperties = 0x"
                + Integer.toHexString(this.properties) + "\n" + "}\n";
    }

    @Override
    public String getLanguageToken()
    {
        // Every instance reports the same token; nothing is stored for it.
        return "ko";
    }

}
