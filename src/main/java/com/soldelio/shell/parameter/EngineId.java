/*
 * The ordinal() of each constant is the engine id that EngineCandidate and EngineSyllable store,
 * so the order of the constants must not change.
 */
package com.soldelio.shell.parameter;

public enum EngineId {
    ENGINE_ID_ECHO,
    ENGINE_ID_LATIN_V0,
    ENGINE_ID_LATIN_V1,
    ENGINE_ID_CHINESE,
    ENGINE_ID_KOREAN,
    ENGINE_ID_JAPANESE,
    ENGINE_ID_BOPOMOFO,
    ENGINE_ID_CANGJIE,
    ENGINE_ID_URL,
    ENGINE_ID_EMAIL,
    ENGINE_ID_CALCULATE,
    ENGINE_ID_EMOJI
}
