package com.soldelio.keyboard.search.notice;

/**
 * The accessibility notices of smart reply shown over the keyboard: the first introduction, the
 * reminder when the service is off, and the second reminder.
 */
public enum AccessNoticeType {
    NOTICE_KEYBOARD_INTRO,
    NOTICE_KEYBOARD_DISABLED,
    NOTICE_KEYBOARD_SECOND,
    /** Shown in the app (settings screens) once smart reply's accessibility service is on. */
    NOTICE_APP_ENABLED,
    /** Shown in the app while the smart reply setting is on but the service is off. */
    NOTICE_APP_DISABLED
}
