package com.soldelio.ime;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.soldelio.dictionary.DictionaryInfo;

import java.net.URI;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

/**
 * App-wide configuration: server addresses, built-in languages and developer switches.
 *
 * <p>Every server address is derived from one setting, the base URL. It is read from the Java
 * system property {@code soldelio.server} and defaults to {@link #DEFAULT_SERVER}, a server on this
 * machine. Paths and queries are appended by the callers, so every getter returns a URL ending
 * with '/'.
 *
 * <p>The developer switches shown in the tool box are kept in the "global_configuration"
 * preferences once the application context is known, and in memory before that.
 */
public final class GlobalConfiguration {
    /**
     * System property holding the server base URL.
     */
    public static final String SERVER_PROPERTY = "soldelio.server";
    /**
     * Used when {@link #SERVER_PROPERTY} is not set.
     */
    public static final String DEFAULT_SERVER = "http://127.0.0.1:8765/";
    /**
     * Optional bases for the tool box's test (1) and Tokyo (2) modes; unset means the main base.
     */
    private static final String[] MODE_PROPERTIES = {SERVER_PROPERTY, "soldelio.server.test", "soldelio.server.tokyo"};

    /**
     * Tag of every notification the app posts, so they can be told apart from other apps'.
     */
    public static final String NOTIFICATION_TAG = "com.soldelio.ime.notification";

    private static final String PREFS_NAME = "global_configuration";
    private static final String KEY_SERVER_MODE = "server_mode";
    private static final String KEY_MULTIPLE_CANDIDATES = "multiple_candidates";
    private static final String KEY_PRINT_KEY_BOUNDS = "print_key_bounds";
    private static final String KEY_ADMOB_TEST_ID = "admob_test_id";
    private static final String KEY_LOCAL_RELEASE = "local_release";

    private static final String DEFAULT_LANGUAGE = "en";
    private static final String DEFAULT_LANGUAGE_CODE = "en-US";
    /**
     * Languages whose dictionary ships in the APK (assets dictionary/dict.zip).
     */
    private static final String[] BUILTIN_DICT_TOKENS = {DEFAULT_LANGUAGE};
    private static final int BUILTIN_DICT_VERSION = 1;

    /**
     * Shared by the settings screen and the keyboard: the premium tip is shown once per keyboard
     * session.
     */
    public static boolean premiumPopupShown = false;

    // Developer and test switches. They are plain values: nothing here reads them as a licence or
    // billing state.
    /** A/B test bucket chosen in the tool box, 0 for none. */
    public static int debugDeviceId = 0;
    /** A/B test bucket forced for every run, 0 or less for none. */
    public static long presetDeviceId = 0L;
    /** Android ID reported instead of the system one, 0 or less for none. */
    public static long fixedAndroidId = 0L;
    /** Account id sent on login, 0 or less for none. */
    public static long deviceUid = 0L;
    /** Tool box switch for the billing screen's mock test. */
    public static boolean mockBillingTest = false;

    // Keyboard behaviour values cached by the keyboard code.
    /** Corrections are shown below the typed word, cached from CORRECTION_POSITION. */
    public static boolean correctionBelow = true;
    /** Time of the last key touch, in epoch milliseconds. */
    public static long lastTouchTime = 0L;
    /** Send only the pressed key to the engine, without its nearest neighbours. */
    public static boolean nearestKeysDisabled = false;
    /** Collect every neighbour of a touched key instead of the ones in the touch direction. */
    public static boolean useAllKeyNeighbours = false;

    private static volatile Integer serverMode;
    private static final Map<String, Boolean> switches = new LinkedHashMap<>();

    private GlobalConfiguration() {
    }

    // ----------------------------------------------------------------------------------------
    // Servers

    /**
     * The base URL for the current server mode, always ending with '/'.
     */
    public static String getServerUrl() {
        String base = null;
        int mode = getServerMode();
        if (mode > 0 && mode < MODE_PROPERTIES.length) {
            base = System.getProperty(MODE_PROPERTIES[mode]);
        }
        if (TextUtils.isEmpty(base)) {
            base = System.getProperty(SERVER_PROPERTY);
        }
        if (TextUtils.isEmpty(base)) {
            base = DEFAULT_SERVER;
        }
        base = base.trim();
        return base.endsWith("/") ? base : base + "/";
    }

    /**
     * The same server addressed by IP: "localhost" becomes 127.0.0.1, any other host is kept.
     * No name lookup is made.
     */
    public static String getServerIpUrl() {
        String base = getServerUrl();
        try {
            URI uri = new URI(base);
            if ("localhost".equalsIgnoreCase(uri.getHost())) {
                URI ipUri = new URI(uri.getScheme(), uri.getUserInfo(), "127.0.0.1", uri.getPort(),
                        uri.getPath(), uri.getQuery(), uri.getFragment());
                return ipUri.toString();
            }
        } catch (Exception ignored) {
            // an unparsable setting is used as it is
        }
        return base;
    }

    /**
     * Retry address. There is one server setting, so this is the same base.
     */
    public static String getBackupServerUrl() {
        return getServerUrl();
    }

    public static String getPrimaryServerUrl() {
        return getServerUrl();
    }

    public static String getPrimaryServer() {
        return getServerUrl();
    }

    public static String getBackupServer() {
        return getBackupServerUrl();
    }

    /**
     * Base for requests addressed by name. Callers append a path, so this is a full URL.
     */
    public static String getServerDomain() {
        return getServerUrl();
    }

    /**
     * Base for the retry addressed by IP.
     */
    public static String getServerIp() {
        return getServerIpUrl();
    }

    /**
     * Base URL of the server host; callers append a path and query.
     */
    public static String getServerHost() {
        return getServerUrl();
    }

    public static String getBackupServerHost() {
        return getBackupServerUrl();
    }

    /**
     * Base for the web API, "&lt;server&gt;api/". The GIF requests strip "api/" to reach the root.
     */
    public static String getApiUrl() {
        return getServerUrl() + "api/";
    }

    public static String getApiServer() {
        return getApiUrl();
    }

    public static String getApiHost() {
        return getApiUrl();
    }

    public static String getApiServerUrl() {
        return getApiUrl();
    }

    /**
     * Retrofit base for APIs whose paths already start with "api/".
     */
    public static String getApiBaseUrl() {
        return getServerUrl();
    }

    /**
     * Retrofit base for plain requests.
     */
    public static String getBaseUrl() {
        return getServerUrl();
    }

    /**
     * Retrofit base for requests sent through the encrypted gateway ("q").
     */
    public static String getEncryptedBaseUrl() {
        return getServerUrl();
    }

    /**
     * Retrofit base for the translation API.
     */
    public static String getTranslateHost() {
        return getServerUrl();
    }

    /**
     * URL format of the language-list (Athena) request. Arguments: Android ID, channel id, version
     * name, version code.
     */
    public static String getInfoFormat() {
        return getServerUrl() + "athena?aid=%s&fr=%s&vername=%s&ver=%d";
    }

    /**
     * URL format the Athena interceptor sends its encrypted requests to; same arguments as
     * {@link #getInfoFormat()}.
     */
    public static String getAthenaRequestFormat() {
        return getInfoFormat();
    }

    /**
     * 0 official, 1 test, 2 Tokyo.
     */
    public static int getServerMode() {
        Integer mode = serverMode;
        if (mode == null) {
            SharedPreferences prefs = prefs();
            if (prefs == null) {
                return 0;
            }
            mode = prefs.getInt(KEY_SERVER_MODE, 0);
            serverMode = mode;
        }
        return mode;
    }

    /**
     * Cycles official, test, Tokyo and back to official.
     */
    public static void switchServerMode() {
        int mode = (getServerMode() + 1) % MODE_PROPERTIES.length;
        serverMode = mode;
        SharedPreferences prefs = prefs();
        if (prefs != null) {
            prefs.edit().putInt(KEY_SERVER_MODE, mode).apply();
        }
    }

    // ----------------------------------------------------------------------------------------
    // Languages and dictionaries

    public static String getDefaultLanguage() {
        return DEFAULT_LANGUAGE;
    }

    /**
     * Language code for speech recognition when the current language has none.
     */
    public static String getDefaultLanguageCode() {
        return DEFAULT_LANGUAGE_CODE;
    }

    /**
     * Token of the keyboard language. The language list owns the current choice; until it is
     * known this is the default language.
     */
    public static String getLanguageToken() {
        return DEFAULT_LANGUAGE;
    }

    /**
     * Token of the device language: the modern ISO 639 code, plus the upper-case region for
     * Chinese outside the mainland ("zhTW", "zhHK"). For example en_US gives "en".
     */
    public static String getSystemLanguageToken() {
        Locale locale = Locale.getDefault();
        String language = locale.getLanguage();
        if ("iw".equals(language)) {
            language = "he";
        } else if ("ji".equals(language)) {
            language = "yi";
        } else if ("in".equals(language)) {
            language = "id";
        } else if ("fil".equals(language)) {
            language = "tl";
        }
        String country = locale.getCountry();
        if ("zh".equals(language) && ("TW".equals(country) || "HK".equals(country))) {
            return language + country;
        }
        return TextUtils.isEmpty(language) ? DEFAULT_LANGUAGE : language;
    }

    /**
     * Whether the dictionary of this language ships with the app. Case is ignored.
     */
    public static boolean isBuiltInLanguage(String token) {
        if (token == null) {
            return false;
        }
        for (String builtin : BUILTIN_DICT_TOKENS) {
            if (builtin.equalsIgnoreCase(token)) {
                return true;
            }
        }
        return false;
    }

    public static boolean isBuiltinLanguage(String token) {
        return isBuiltInLanguage(token);
    }

    /**
     * Whether the keyboard layout of this language is configured inside the app, so no runtime
     * layout needs to be fetched. These are the built-in languages.
     */
    public static boolean isConfiguredLanguage(String token) {
        return isBuiltInLanguage(token);
    }

    /**
     * Tokens of the dictionaries shipped with the app.
     */
    public static String[] getBuiltinDictTokens() {
        return BUILTIN_DICT_TOKENS.clone();
    }

    /**
     * One entry per built-in dictionary: token to (token, version, md5). The md5 is empty because
     * the shipped dictionary is not checked against one.
     */
    public static Map<String, DictionaryInfo> getBuiltinLocalDictionaryInfo() {
        Map<String, DictionaryInfo> infos = new LinkedHashMap<>();
        for (String token : BUILTIN_DICT_TOKENS) {
            infos.put(token, new DictionaryInfo(token, BUILTIN_DICT_VERSION, ""));
        }
        return infos;
    }

    /**
     * The dictionaries the app configures for its languages: the built-in ones.
     */
    public static Map<String, DictionaryInfo> getDictionaryInfos() {
        return Collections.unmodifiableMap(getBuiltinLocalDictionaryInfo());
    }

    /**
     * Cloud prediction in the native engine. Off: the engine works locally.
     */
    public static boolean isCloudEnabled() {
        return false;
    }

    /**
     * Whether the privacy agreement must be accepted before data is collected. It is asked of
     * every user.
     */
    public static boolean needPrivacyAgreement() {
        return true;
    }

    public static boolean needsPrivacyAgreement() {
        return needPrivacyAgreement();
    }

    /**
     * Always use the Chinese candidate view, whatever the layout asks for. Off.
     */
    public static boolean useZhCandidateView() {
        return false;
    }

    // ----------------------------------------------------------------------------------------
    // Developer switches (tool box and about screen)

    public static boolean isMultipleCandidatesEnabled() {
        return getSwitch(KEY_MULTIPLE_CANDIDATES);
    }

    public static void setMultipleCandidatesEnabled(boolean enabled) {
        setSwitch(KEY_MULTIPLE_CANDIDATES, enabled);
    }

    public static boolean isPrintKeyBoundsEnabled() {
        return getSwitch(KEY_PRINT_KEY_BOUNDS);
    }

    public static void setPrintKeyBoundsEnabled(boolean enabled) {
        setSwitch(KEY_PRINT_KEY_BOUNDS, enabled);
    }

    /**
     * The key bounds are logged when the print-key-bounds switch is on.
     */
    public static boolean isBoundsLogEnabled() {
        return isPrintKeyBoundsEnabled();
    }

    public static boolean isAdmobTestIdEnabled() {
        return getSwitch(KEY_ADMOB_TEST_ID);
    }

    public static void setAdmobTestIdEnabled(boolean enabled) {
        setSwitch(KEY_ADMOB_TEST_ID, enabled);
    }

    public static boolean isLocalReleaseEnabled() {
        return getSwitch(KEY_LOCAL_RELEASE);
    }

    public static void setLocalReleaseEnabled(boolean enabled) {
        setSwitch(KEY_LOCAL_RELEASE, enabled);
    }

    private static boolean getSwitch(String key) {
        synchronized (switches) {
            Boolean value = switches.get(key);
            if (value == null) {
                SharedPreferences prefs = prefs();
                if (prefs == null) {
                    return false;
                }
                value = prefs.getBoolean(key, false);
                switches.put(key, value);
            }
            return value;
        }
    }

    private static void setSwitch(String key, boolean enabled) {
        synchronized (switches) {
            switches.put(key, enabled);
        }
        SharedPreferences prefs = prefs();
        if (prefs != null) {
            prefs.edit().putBoolean(key, enabled).apply();
        }
    }

    /**
     * Null until the application context has been set.
     */
    private static SharedPreferences prefs() {
        Context context = IMEApplicationContext.getContext();
        return context == null ? null : context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }
}
