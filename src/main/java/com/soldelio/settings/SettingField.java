package com.soldelio.settings;

/**
 * Every persistent setting kept by {@link SettingMgr}.
 * <p/>
 * Values are always stored as text. Each field carries the text returned while nothing is stored
 * ({@link #defaultValue}) and the type its text stands for ({@link #valueType}), which is what
 * {@link SettingMgr.ValueChangedListener#onValueChanged(Class, String)} receives. Booleans are
 * "true"/"false", numbers are decimal text, and the literal "null" marks a value that has never
 * been set where callers test for it.
 */
public enum SettingField {
    // ---- typing behaviour ----
    ABBREVIATION_SHOW(boolean.class, "true"),
    APPEND_SPACE_ENABLE(boolean.class, "true"),
    AUTO_CAP_SENTENCE_ENABLE(boolean.class, "true"),
    AUTO_MATCH_PAIR_SYMBOL(boolean.class, "false"),
    AUTO_SPACE_ENABLE(boolean.class, "true"),
    /**
     * "false" puts the correction below (GlobalConfiguration.correctionBelow is its negation).
     */
    CORRECTION_POSITION(boolean.class, "false"),
    DOUBLE_SPACE_INSERT_PERIOD(boolean.class, "true"),
    EMOJI_PREDICTION_ENABLE(boolean.class, "true"),
    /**
     * Shows the alternate symbols on keys and commits them on long press.
     */
    FASTINPUT(boolean.class, "true"),
    INPUT_BUBBLE_SHOW(boolean.class, "true"),
    KEYPRESS_EFFECT(boolean.class, "true"),
    NUMBERROW(boolean.class, "false"),
    SLIDE(boolean.class, "false"),
    SPACE_MODE_B(boolean.class, "false"),
    COPIED_ITEM_ACCESIBILITY(boolean.class, "true"),
    ENGINE_PRE_ENABLE(boolean.class, "false"),
    DEBUG_MODE(boolean.class, "false"),

    // ---- key feedback ----
    TYPING_SOUND_ENABLE(boolean.class, "false"),
    /**
     * Tenths of full volume, 0 to 10.
     */
    TYPING_SOUND_VOLUME(int.class, "5"),
    TYPING_VIBRATE_ENABLE(boolean.class, "false"),
    /**
     * "true" uses the system keyboard-tap haptic instead of TYPING_VIBRATE_DURATION.
     */
    TYPING_VIBRATE_DEFAULT(boolean.class, "false"),
    /**
     * Milliseconds, 0 to 200.
     */
    TYPING_VIBRATE_DURATION(int.class, "20"),

    // ---- keyboard size and one-handed mode ----
    /**
     * "totalHeight,toolbarHeight,hasNumberRow", or "null" while no height was stored.
     */
    CURRENT_IME_HEIGHT(String.class, "null"),
    CURRENT_IME_HOR_HEIGHT(String.class, "null"),
    /**
     * Width in pixels, or "null" while no width was stored.
     */
    CURRENT_IME_WIDTH(String.class, "null"),
    CURRENT_IME_HOR_WIDTH(String.class, "null"),
    ONE_HANDED_MODE(boolean.class, "false"),
    ONE_HANDED_LEFT(boolean.class, "false"),
    ONE_HANDED_RIGHT(boolean.class, "false"),

    // ---- languages and layouts ("null" means never set) ----
    LANGUAGE_APPLY(String.class, "null"),
    CURRENT_LANGUAGE_TOKEN(String.class, "null"),
    /**
     * A JSON array of {key, layout, engine}, or older "token=layout;..." pairs.
     */
    VALID_KEYBOARDS(String.class, "null"),
    /**
     * "token=layout;..." pairs.
     */
    CURRENT_KEYBOARD_LAYOUT(String.class, "null"),
    /**
     * "token=int;..." pairs.
     */
    LANGUAGE_CONFIGS(String.class, "null"),
    LANGUAGE_LIST(String.class, ""),
    DELTA_LANGUAGES(String.class, ""),
    CURRENT_KEYBOARD_VERSION(String.class, "0"),
    TRANSLATE_FROM_TO(String.class, ""),
    DICT_DETECTOR_SHOW(boolean.class, "false"),
    DICT_TMP_DATA(String.class, "null"),

    // ---- emoji, stickers, gif ----
    /**
     * "V=3;ANDROID_API=<sdk>|||" followed by hashes, or "null" while never checked.
     */
    FORBIDDEN_EMOJI_LIST(String.class, "null"),
    /**
     * "type=index," pairs.
     */
    CURRENT_EMOJI_PAGE(String.class, ""),
    CURRENT_EMOJI_VERSION(int.class, "0"),
    /**
     * "version;time".
     */
    EMOJI_DICT_INFO(String.class, "0;0"),
    HOT_EMOJI_VERSION(int.class, "0"),
    EMOJI_MAKER_VERSION(int.class, "0"),
    EMOJIMAKER_ADD_NOTICE(boolean.class, "false"),
    EMOJIMAKER_ADDED_NOTICE_SHOWN(boolean.class, "false"),
    EMOJIMAKER_SHOW_GUIDE(boolean.class, "false"),
    EMOJIMAKER_SHOW_NOTICE(boolean.class, "false"),
    /**
     * File names joined by ";", newest first.
     */
    EMOJIMAKER_RECENT_LIST(String.class, ""),
    /**
     * Sticker ids joined by ",".
     */
    VALID_STICKERS(String.class, ""),
    GIFLIST_HOT_VERSION(String.class, "-1"),
    GIF_NOTIFY_NEVER_AGAIN(boolean.class, "false"),
    /**
     * A GifCategoriesModel.NetWorkChecking name.
     */
    GIF_NOTIFY_NEVER_AGAIN_V1(String.class, "UNCKECKED"),

    // ---- guides and one-time notices ----
    FLING_KEY_HINT(boolean.class, "false"),
    SHIFT_DOUBLE_CLICK_GUIDE_SHOWED(boolean.class, "false"),
    SKIN_NOTIFY_SHOWN(boolean.class, "false"),
    SLIDE_GUIDE_PAGE(boolean.class, "false"),
    SPACE_GUIDE_PAGE(boolean.class, "false"),
    CUSTOM_SKIN_CLICK(boolean.class, "false"),
    SMART_REPLY_ACCESSIBILITY(boolean.class, "false"),
    /**
     * "state;time;stage".
     */
    SMART_REPLY_NOTICE(String.class, ""),
    FB_BANNER_TYPE(int.class, "0"),
    /**
     * "shown-count;stamp".
     */
    RATE_DIALOG_COUNT(String.class, "false-0;0"),
    THEME_USING_TIMES(int.class, "0"),
    /**
     * "enable;flag;index".
     */
    DO_SETTING_ENTRY_ABTEST(String.class, "false;false;-1"),

    // ---- privacy, premium, ads ----
    PRIVACY_AGREEMENT_POPPED(boolean.class, "false"),
    /**
     * "true"/"false" once the user chose; "null" while unknown.
     */
    USER_PRIVACY_SETTING(String.class, "null"),
    IMPROGRESS(boolean.class, "false"),
    PREMIUM_POPUP_SHOWED(boolean.class, "false"),
    PREMIUM_SWITCH_STATUS(boolean.class, "false"),
    PREMIUM_USER_STATUS(boolean.class, "false"),
    ENABLE_BG_ADS_SERVICE(boolean.class, "false"),

    // ---- versions, remote configuration and stored records ----
    LAST_VERSION(String.class, "0"),
    /**
     * "n/a" is written on a fresh install; anything else means an upgrade or no record.
     */
    OLDER_VERSION(String.class, "null"),
    /**
     * "enabled=y|n=version"; patching stays off until the language config turns it on.
     */
    CURRENT_PATCH_CONFIG(String.class, "false=n=0"),
    UPDATE_CONFIG(String.class, ""),
    /**
     * "token;expireTime".
     */
    VOICE_INPUT_TOKEN(String.class, ""),
    /**
     * "timestamp;remaining".
     */
    LAST_VOICE_INPUT_CONFIG(String.class, ""),
    LOGIN_USER_DATA(String.class, ""),
    /**
     * "lastTestTime;testCount".
     */
    NETWORK_TESTING(String.class, ""),
    LAST_FEEDBACK_EMAIL(String.class, "null"),

    // ---- times in milliseconds (LAST_CHECK_LSTM in seconds); 0 means never ----
    BANNER_PAGE_TIME(long.class, "0"),
    LAST_CHECK_LSTM(long.class, "0"),
    LAST_CHECK_THEME_TIME(long.class, "0"),
    LAST_EMOJIMAKER_UPDATE_TIME(long.class, "0"),
    LAST_GET_CONFIG_TIME(long.class, "0"),
    LAST_GET_LANG_CONFIG_TIME(long.class, "0"),
    LAST_GET_NEW_MESSAGE_CHECKING(long.class, "0"),
    LAST_GET_PATCH_TIME(long.class, "0"),
    LAST_GIFLIST_UPDATE_TIME(long.class, "0"),
    LAST_HOTEMOJI_UPDATE_TIME(long.class, "0"),
    LAST_NEW_MESSAGE_CHECKING(long.class, "0"),
    LAST_RATE_CLOSE_TIME(long.class, "0"),
    LAST_RECEIVED_NOTICE(long.class, "0"),
    LAST_REPORT_FIREBASE(long.class, "0"),
    LAST_THEME_ENTER(long.class, "0"),
    LAST_UPLOAD_DICT_TIME(long.class, "0"),
    /**
     * -1 once the permission was granted.
     */
    PEMISSION_REQUEST_TIME(long.class, "0"),
    THEME_NOTIFY_NEEDED(long.class, "0");

    /**
     * The type the stored text stands for: boolean.class, int.class, long.class or String.class.
     */
    public final Class<?> valueType;
    /**
     * Returned while nothing is stored; never null.
     */
    public final String defaultValue;

    SettingField(Class<?> valueType, String defaultValue) {
        this.valueType = valueType;
        this.defaultValue = defaultValue;
    }
}
