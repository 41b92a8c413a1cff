/*
 * Holds one suggestion: its text, composition, language token, engine id, required position, type,
 * frequency and flag, all read back through the ICandidate getters. The copy constructor takes a
 * snapshot of another ICandidate by calling each of its getters once. Every field is a primitive
 * or a String, so the copy holds plain values and no link to the source object.
 */
package com.soldelio.engine.shared;

import com.soldelio.engine.ICandidate;

public class Candidate implements ICandidate {
    private int mEngineId;
    private int mRequirePos;
    private String mText;
    private String mComposition;
    private String mLanguageToken;
    private int mType;
    private int mFreq;
    private int mFlag;

    public Candidate(String text, String composition, int requirePos,
                     int engineId, String languageToken, int type, int freq, int flag) {
        mText = text;
        mComposition = composition;
        mEngineId = engineId;
        mLanguageToken = languageToken;
        mType = type;
        mFreq = freq;
        mFlag = flag;

        mRequirePos = requirePos;
    }

    /**
     * Maps getter to field one to one, so getWord fills mText and getRequiredPosition fills
     * mRequirePos.
     */
    public Candidate(ICandidate candidate) {
        this(candidate.getWord(), candidate.getComposition(), candidate.getRequiredPosition(),
                candidate.getEngineId(), candidate.getLanguageToken(), candidate.getType(), candidate.getFreq(),
                candidate.getFlag());
    }

    @Override
    public int getEngineId() {
        return mEngineId;
    }

    @Override
    public int getRequiredPosition() {
        return mRequirePos;
    }

    @Override
    public String getWord() {
        return mText;
    }

    @Override
    public String getComposition() {
        return mComposition;
    }

    @Override
    public String getLanguageToken() {
        return mLanguageToken;
    }

    @Override
    public int getFlag() {
        return mFlag;
    }

    @Override
    public int getFreq() {
        return mFreq;

    }

    @Override
    public int getType() {
        return mType;
    }

    /**
     * Returns the flag passed to the constructor, so it always equals getFlag().
     */
    @Override
    public int getProperties() {
        return mFlag;
    }

    /**
     * Reads mRequirePos, so it always equals getRequiredPosition().
     */
    @Override
    public int getPositionInfo() {
        return mRequirePos;
    }

    /**
     * Prints only text, engine id and required position. Composition, language token, type,
     * frequency and flag are left out.
     */
    @Override
    public String dump() {
        return "Candidate {\n" + "\tmText = " + mText + "\n" + "\tmEngineId = " + mEngineId + "\n"
                + "\tmRequirePos = " + mRequirePos + "\n" + "}\n";
    }
}
