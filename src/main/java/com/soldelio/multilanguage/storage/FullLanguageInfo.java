/*
 * Holds the result of one language load: every catalogue language by code, the installed
 * languages, the installed ones whose isPending() is true, and the chosen current language, the
 * only field that is not final.
 */
package com.soldelio.multilanguage.storage;

import com.soldelio.multilanguage.Language;

import java.util.HashMap;
import java.util.List;

public class FullLanguageInfo {
    public final HashMap<String, Language> languageMap;
    public final List<Language> installedLanguages;
    public final List<Language> enabledLanguages;
    public Language currentLanguage;

    public FullLanguageInfo(HashMap<String, Language> language_map, List<Language> installedLanguages, List<Language> enabledLanguages, Language currentLanguage
    ) {
        this.languageMap = language_map;
        this.installedLanguages = installedLanguages;
        this.enabledLanguages = enabledLanguages;
        this.currentLanguage = currentLanguage;
    }
}
