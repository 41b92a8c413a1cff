/*
 * Joins a language's base info with its download offer and its installed record, and keeps an
 * integer state that installing raises. attachInstalled raises the state to 4 and replaceInstalled
 * forces it to 5. Both carry the old record's LSTM fields and dirty flag over to the new record,
 * so those values survive a swap. syncLstmEnabled then copies the download's lstmEnabled into
 * installed.dirty and calls saveHook to persist it, except in state 5. Most queries read the
 * installed record and treat a missing one as not installed.
 */
package com.soldelio.multilanguage;

import android.text.TextUtils;

import com.soldelio.debug.SLog;
import com.soldelio.shell.parameter.LanguageDescriptor;
import com.soldelio.unicode.ScriptType;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.Map;

import soldelio.keyboard.KeyboardOuterClass;

public class Language extends LanguageBaseInfo {
    private static final String TAG = "Language";

    @Retention(RetentionPolicy.SOURCE)
    public @interface Type {
    }

    /**
     * 0 while nothing is attached, 4 after attachInstalled and 5 after replaceInstalled; isReady
     * accepts both 4 and 5.
     */
    public @Type
    int state = 0;
    /**
     * Holds the state that attachInstalled or replaceInstalled overwrote.
     */
    public @Type
    int beforeRemovedState;
    /** state before the online or recommended list raised it */
    public @Type
    int previousState;
    public DownloadLanguage download;

    /** Saves the installed list after a flag changed in place; set by MultiLanguage.init. */
    static volatile Runnable saveHook;
    public InstalledLanguage installed;
    /** The language's name as shown to the user (set by the base constructor before this runs). */
    public final String displayName = name;


    /**
     * download is set before attachInstalled so that the sync step inside it compares against the
     * remote offer; the remote's record becomes this language's installed record.
     */
    public Language(KeyboardOuterClass.Keyboard local, Language remote) {
        super(local, remote);
        download = remote.download;
        attachInstalled(remote.installed);
    }

    /**
     * Leaves download and installed null and state 0, so the language is not ready.
     */
    public Language(soldelio.keyboard.MultiLanguage.Language remote) {
        super(remote);
    }

    /**
     * Unlike attachInstalled, this always sets state 5 and never syncs or saves; for example,
     * state 4 becomes beforeRemovedState 4 and state 5.
     */
    public final void replaceInstalled(InstalledLanguage aNewLanguage) {
        beforeRemovedState = state;
        state = 5;
        if (SLog.isDebug()) {
            SLog.debug(TAG, aNewLanguage.languageCode + "enable lstm 1: " + aNewLanguage.lstmEnabled);
        }
        if (installed != null) {
            aNewLanguage.setLstmInfo(installed.lstmVersion, installed.lstmPath, installed.lstmLoaded, installed.lstmEnabled);
            aNewLanguage.dirty = installed.dirty;
        }
        installed = aNewLanguage;
    }

    /**
     * A null record is ignored. The state is raised to 4 only from below 4, so a replaced language
     * keeps state 5 and the sync at the end then does nothing.
     */
    public final void attachInstalled(InstalledLanguage aLanguage) {
        if (aLanguage == null) return;
        if (state < 4) {
            beforeRemovedState = state;
            state = 4;
        }
        if (SLog.isDebug()) {
            SLog.debug(TAG, aLanguage.languageCode + "enable lstm 2: " + aLanguage.lstmEnabled);
        }
        // The old record's LSTM values and dirty flag override those of the incoming record.
        if (installed != null) {
            aLanguage.setLstmInfo(installed.lstmVersion, installed.lstmPath, installed.lstmLoaded, installed.lstmEnabled);
            aLanguage.dirty = installed.dirty;
        }
        installed = aLanguage;
        syncLstmEnabled();
    }

    public final boolean isReady() {
        return state >= 4;
    }

    public final boolean hasDescriptor() {
        return getDescriptor() != null;
    }

    public final LanguageDescriptor getDescriptor() {
        if (installed != null) {
            return installed.descriptor;
        }
        return null;
    }

    /**
     * Tries the installed layoutKey (or defaultLayout when nothing is installed), then
     * defaultLayout, then the first entry in insertion order that has a non-empty key and a value.
     * It returns null when layouts is empty. For example, a missing "AZERTY" key with "QWERTY" as
     * defaultLayout yields the QWERTY entry.
     */
    public final soldelio.keyboard.MultiLanguage.LayoutIdent getLayoutIdent() {
        soldelio.keyboard.MultiLanguage.LayoutIdent result = layouts.get(installed == null ? defaultLayout : installed.layoutKey);
        if (result == null) {
            result = layouts.get(defaultLayout);
        }
        if (result == null && layouts.size() > 0) {
            for (Map.Entry<String, soldelio.keyboard.MultiLanguage.LayoutIdent> entry : layouts.entrySet()) {
                if (result == null && !TextUtils.isEmpty(entry.getKey()) && entry.getValue() != null) {
                    result = entry.getValue();
                }
            }
        }
        return result;
    }

    /**
     * Reads the type of getLayoutIdent's result directly, so a layout must be found.
     */
    public final ScriptType getScriptType() {
        return ScriptType.findByCode(getLayoutIdent().type);
    }

    public final boolean isLatinScript() {
        return getScriptType().caseSensitive;
    }

    /** The engine is switched on for this language (it is by default). */
    public final boolean usesEngine() {
        return isDefaultLayout();
    }

    /** Candidates are offered for this language (with its engine on). */
    public final boolean supportsCandidates() {
        return usesEngine();
    }

    /** Installed with its dictionary in place and a descriptor for the engine. */
    public final boolean isAvailable() {
        // All three must hold: an installed record, its hasDefaultLayout flag, and a descriptor
        // loaded on that record.
        return installed != null && installed.hasDefaultLayout && hasDescriptor();
    }

    public final boolean isLstmAllowed() {
        return installed != null && installed.hasDefaultLayout;
    }

    /**
     * True when there is no installed record, so a language that is only offered counts as
     * default.
     */
    public final boolean isDefaultLayout() {
        return installed == null || installed.lstmAllowed;
    }

    public final boolean isPending() {
        return installed != null && installed.lstmPending;
    }

    public final boolean isLstmAllowedFlag() {
        return installed != null && installed.lstmAllowedFlag;
    }

    /**
     * Compares tag by text but download and installed by identity, so equal records held in
     * separate objects do not match. The argument is cast without a check.
     */
    @Override
    public boolean equals(Object object) {
        return object != null && TextUtils.equals(((Language) object).tag, tag) && ((Language) object).download == download && ((Language) object).installed == installed;
    }

    /**
     * Acts only when download and installed are both present, the state is not 5 and the value
     * differs, so repeated calls don't save again. The hook is read once into a local so the null
     * check and the call see the same object.
     */
    public final void syncLstmEnabled() {
        if (download != null && installed != null && state != 5 && installed.dirty != download.lstmEnabled) {
            installed.dirty = download.lstmEnabled;
            Runnable hook = saveHook;
            if (hook != null) {
                hook.run();
            }
        }
    }
}
