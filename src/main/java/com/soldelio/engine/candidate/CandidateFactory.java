package com.soldelio.engine.candidate;

import com.soldelio.shell.parameter.EngineId;

/**
 * Candidate factory class.
 */
public final class CandidateFactory
{

    /**
     * private constructor - not for instantiation.
     */
    private CandidateFactory()
    {
    }

    /**
     * create an Echo candidate.
     *
     * @param mText
     *            candidate text
     * @param mRequiredPos
     *            required position
     * @return a SimpleCandidate object
     */
    public static SimpleCandidate createEchoCandidate(String mText, int mRequiredPos)
    {
        // Echo candidates carry the echo engine ordinal and have an empty language token, because
        // SimpleCandidate always returns one.
        return new SimpleCandidate(mText, mRequiredPos, EngineId.ENGINE_ID_ECHO.ordinal());
    }
}
