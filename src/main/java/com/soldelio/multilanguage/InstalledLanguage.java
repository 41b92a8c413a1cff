/*
 * Holds the install record for one language: its layout identity, its dictionary version and its
 * LSTM model state. It is built either from loose values or from a MultiLanguage.InstalledLanguage
 * message. Every constructor sets the LSTM fields through setLstmInfo, and only the message
 * constructor takes values other than the reset ones and reads dirty from the message. Language
 * copies the LSTM fields and dirty from an old record into its replacement, and loadDescriptor
 * fills descriptor for Language.getDescriptor.
 */
package com.soldelio.multilanguage;

import com.soldelio.debug.SLog;
import com.soldelio.shell.parameter.LanguageDescriptor;

public class InstalledLanguage {
    private static final String TAG = "InstalledLanguage";

    public final String layoutName;
    public final String region;
    public final String script;
    public final String languageCode;
    public final String variant;

    /**
     * -1 marks a version not yet known; the first constructor keeps it unless it is given a
     * default layout with a layout id.
     */
    public int version = -1;
    public int lstmVersion = -1;
    public String layoutId;
    public String lstmPath;
    public String layoutKey;
    public LanguageDescriptor descriptor;
    public boolean lstmPending;
    public boolean lstmEnabled;
    public boolean hasDefaultLayout;
    public boolean lstmAllowed;
    public boolean lstmAllowedFlag;
    public boolean lstmLoaded;
    public boolean dirty;
    /** Whether this is one of the languages that come with the app. */
    public boolean builtin;
    /** md5 and size of the unpacked dictionary, recorded at install. */
    public String md5;
    public int count;
    /** md5 of the LSTM model file. */
    public String lstmMd5;

    /**
     * version and layoutId are taken only when isDefaultLayout is true and layoutName2 is
     * non-null; for example (…, 3, "qwerty", false) leaves version -1 and layoutId null. The LSTM
     * fields are reset to -1, null, false, false and dirty starts false.
     */
    public InstalledLanguage(String tagName, String provider, String layoutName, String region, String script, String personDict, int idx, String layoutName2, boolean isDefaultLayout) {
        this.layoutKey = tagName;
        languageCode = provider;
        this.layoutName = layoutName;
        this.region = region;
        this.script = script;
        variant = personDict;
        lstmPending = false;
        hasDefaultLayout = isDefaultLayout;
        lstmAllowed = isDefaultLayout;
        lstmAllowedFlag = isDefaultLayout;

        if (isDefaultLayout && layoutName2 != null) {
            version = idx;
            layoutId = layoutName2;
        }

        lstmAllowedFlag = true;
        setLstmInfo(-1, null, false, false);
        dirty = false;
    }

    /**
     * Takes every flag as given, then resets the LSTM state and clears dirty, as the first
     * constructor does.
     */
    public InstalledLanguage(String aInstalledLanguageCode, String aLayoutName, String aRegion, String aScript, String aVariant,
                      String tagName, String aLayoutId, int idx, boolean isLstmPending, boolean isLstmAllowed, boolean isLstmAllowedFlag, boolean anIsDefaultLayout) {
        this.layoutName = aLayoutName;
        this.region = aRegion;
        this.script = aScript;
        this.variant = aVariant;
        this.languageCode = aInstalledLanguageCode;

        this.layoutKey = tagName;
        this.version = idx;
        this.layoutId = aLayoutId;
        lstmPending = isLstmPending;
        lstmAllowed = isLstmAllowed;
        lstmAllowedFlag = isLstmAllowedFlag;

        hasDefaultLayout = anIsDefaultLayout;
        setLstmInfo(-1, null, false, false);
        dirty = false;
    }

    /**
     * Copies a stored message field by field: the LSTM version, path, loaded and enabled values
     * come from its order, iconUrl, builtIn and premium fields, and dirty comes from deprecated.
     */
    public InstalledLanguage(soldelio.keyboard.MultiLanguage.InstalledLanguage installedLanguage) {
        languageCode = installedLanguage.code;
        lstmPending = installedLanguage.installed;
        layoutKey = installedLanguage.name;
        version = installedLanguage.version;
        layoutId = installedLanguage.url;
        hasDefaultLayout = installedLanguage.selected;
        lstmAllowed = installedLanguage.enabled;
        lstmAllowedFlag = installedLanguage.hidden;
        layoutName = installedLanguage.displayName;
        region = installedLanguage.description;
        script = installedLanguage.author;
        variant = installedLanguage.packageUrl;
        setLstmInfo(installedLanguage.order, installedLanguage.iconUrl, installedLanguage.builtIn, installedLanguage.premium);
        dirty = installedLanguage.deprecated;
    }

    /**
     * Builds the engine descriptor from languageCode through LanguageDescriptorFactory.create,
     * which restores dictionary files and can return null.
     */
    public final void loadDescriptor() {
        descriptor = LanguageDescriptorFactory.create(languageCode);
    }

    /**
     * Overwrites all four LSTM fields at once and touches nothing else, so dirty and the layout
     * flags keep their values across a call.
     */
    public final void setLstmInfo(int aVersion, String aLstmPath, boolean aLstmLoaded, boolean anIsEnable) {
        if (SLog.isDebug()) {
            SLog.debug(TAG, "initLSTMInfo: enable: " + anIsEnable);
        }
        lstmPath = aLstmPath;
        lstmVersion = aVersion;
        lstmEnabled = anIsEnable;
        lstmLoaded = aLstmLoaded;
    }

    /**
     * Two records are equal when the flags, version, lstmPath, layoutId, languageCode, layoutKey
     * and dirty all match. layoutName, region, script, variant, descriptor, lstmVersion and
     * lstmLoaded are not compared. The argument is cast without a type check, so it must be an
     * InstalledLanguage.
     */
    @Override
    public boolean equals(Object another) {
        if (another == null) return false;
        return ((InstalledLanguage) another).lstmAllowedFlag == lstmAllowedFlag
                && ((InstalledLanguage) another).hasDefaultLayout == hasDefaultLayout
                && ((InstalledLanguage) another).lstmAllowed == lstmAllowed
                && ((InstalledLanguage) another).lstmPending == lstmPending
                && ((InstalledLanguage) another).lstmEnabled == lstmEnabled
                && sameText(((InstalledLanguage) another).lstmPath, lstmPath)
                && sameText(((InstalledLanguage) another).layoutId, layoutId)
                && ((InstalledLanguage) another).version == version
                && sameText(((InstalledLanguage) another).languageCode, languageCode)
                && sameText(((InstalledLanguage) another).layoutKey, layoutKey)
                && ((InstalledLanguage) another).dirty == dirty;
    }

    /**
     * Null-safe text equality: two nulls are equal, and a single null is not.
     */
    private static boolean sameText(String a, String b) {
        return a == null ? b == null : a.equals(b);
    }
}
