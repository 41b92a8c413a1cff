package com.soldelio.keyboard.search.notice;

/**
 * State of the smart-reply accessibility service as AccessNoMgr reads it: never enabled, turned
 * off after use, enabled, or enabled with the feature closed by the user.
 */
public enum AccessState {
    ACCESS_STATE_NOT_ENABLED,
    ACCESS_STATE_DISABLED,
    ACCESS_STATE_ENABLED,
    ACCESS_STATE_CLOSED
}
