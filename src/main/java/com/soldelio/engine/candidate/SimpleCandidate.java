/*
 * Holds a word, a required position and an engine id, fixed at construction. Unlike the
 * engine-specific candidates, the engine id comes from the caller rather than a constant.
 * Properties and position info are always 0, and the language token is always empty.
 */
package com.soldelio.engine.candidate;

import com.soldelio.engine.ICandidate;

/**
 * simple candidate implementation.<br/>
 * <br>
 * Immutable structure for holding the simple candidate information.
 */
public class SimpleCandidate implements ICandidate
{

    private final String word;

    private final int requiredPosition;

    /**
     * Any int is accepted; getEngineId and dump return it unchanged.
     */
    private final int engineId;

    /**
     * Constructor.<br>
     *
     * @param text
     *            word text
     * @param reqPos
     *            required out position
     * @param engineId
     *            engine id
     */
    public SimpleCandidate(String text, int reqPos, int engineId)
    {
        this.word = text;

        this.requiredPosition = reqPos;

        this.engineId = engineId;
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
        return this.engineId;
    }

    @Override
    public int getProperties()
    {
        // No properties are stored; every instance returns 0.
        return 0;
    }

    @Override
    public int getPositionInfo()
    {
        return 0;
    }

    @Override
    public String dump()
    {
        // The engine id prints as a plain number, not as an EngineId name.
        return "SimpleCandidate {\n" + "\tmText = " + this.word + "\n" + "\tmEngineId = " + this.engineId + "\n"
                + "\tmRequirePos = " + this.requiredPosition + "\n" + "}\n";
    }

    @Override
    public String getLanguageToken()
    {
        // An empty string rather than null, so callers can use the token without a null check.
        return "";
    }

}
