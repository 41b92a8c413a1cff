/*
 * Builds a Locale from language, country, script and variant, skipping empty parts. Before
 * Lollipop, or when Locale.Builder rejects any part, it falls back to new Locale(language,
 * country), which drops the script and variant.
 */
package com.soldelio.multilanguage;

import android.os.Build;
import android.text.TextUtils;

import java.util.Locale;

public final class LocaleHelper {
    public static Locale toLocale(String aLanguage, String aCountry, String aVariant, String aScript) {
        if (android.os.Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return new Locale(aLanguage, aCountry);
        }
        try {
            Locale.Builder builder = new Locale.Builder()
                    .setLanguage(aLanguage);
            if (!TextUtils.isEmpty(aCountry)) {
                builder.setRegion(aCountry);
            }

            if (!TextUtils.isEmpty(aScript)) {
                builder.setScript(aScript);
            }

            if (!TextUtils.isEmpty(aVariant)) {
                builder.setVariant(aVariant);
            }

            return builder.build();
        } catch (Exception e) {
            return new Locale(aLanguage, aCountry);
        }
    }
}
