/*
 * Keeps a detected-language result in static fields and in settings, and asks the app runtime to
 * show a switch prompt when the conditions allow. setDetectorResult stores a given result or,
 * given none, derives one from the system region. getDetectorResult first re-runs that, then stops
 * early in several cases: the prompt was already shown, the result marks an end or unknown state,
 * the foreground package is this app's own, or the language is not supported. Otherwise the code
 * gets a regional suffix. If it names a known language other than the current one and the network
 * is up, a delayed message carries language, title and a direct flag.
 */
package com.soldelio.engine.detector;

import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;

import com.soldelio.debug.SLog;
import com.soldelio.ime.SoldelioIme;
import com.soldelio.multilanguage.Language;
import com.soldelio.multilanguage.MultiLanguage;
import com.soldelio.observer.ConnectivityObserver;
import com.soldelio.runtime.AppRuntime;
import com.soldelio.settings.SettingField;
import com.soldelio.settings.SettingMgr;

import java.util.ArrayList;

public class DetectorContent {
    public static final String TAG = "DetectorContent";
    private static boolean detectorShown = false;

    private static String detectorResult = "";
    private static String detectorLang = "";
    private static String detectorRegion = "";
    private static ArrayList<String> supportedLangs;

    public static void setDetectorResult(String string) {
        if (SLog.isEnabled()) SLog.debug(TAG, "setDetectorResult string = " + string);
        // An empty string, or the literal text "null", counts as no result.
        if (string != null && !string.equalsIgnoreCase("") && !string.equalsIgnoreCase("null")) {
            detectorResult = string;
            SettingMgr.getInstance().setString(SettingField.DICT_TMP_DATA, detectorResult);
        } else {
            // An existing "new_id" result is kept rather than derived again.
            if (TextUtils.equals(detectorResult, "new_id") || TextUtils.equals(detectorResult, "new_id"))
                return;

            // no result given: derive it from the system region
            String systemRegion = getSystemRegion();
            // Any region other than ID gives "new_not"; both outcomes are written to
            // DICT_TMP_DATA.
            detectorResult = "new_not";
            if (systemRegion.equalsIgnoreCase("ID"))
                detectorResult = "new_id";
            else
                SettingMgr.getInstance().setString(SettingField.DICT_TMP_DATA, detectorResult);
            SettingMgr.getInstance().setString(SettingField.DICT_TMP_DATA, detectorResult);
        }
    }

    public static void getDetectorResult(String currActivity) {
        if (SLog.isEnabled()) SLog.debug(TAG, "getDetectorResult package " + currActivity);

        // Feeds the current value back in, so an empty result is replaced by the region-derived
        // one before the checks below.
        setDetectorResult(detectorResult);

        String result;
        if (detectorShown) {
            return;
        }

        // The flag is stored as text. parseBoolean gives true only for "true" (ignoring case), so
        // null or other text counts as not shown.
        detectorShown = Boolean.parseBoolean(SettingMgr.getInstance().getString(SettingField.DICT_DETECTOR_SHOW));
        if (detectorShown || detectorResult.equals("DETECTION END") ||
                detectorResult.equalsIgnoreCase("UNKNOWN") || detectorResult.equalsIgnoreCase("DICT_NOT_LOADED")) {
            return;
        }

        // Reloads the result from settings, which may differ from the static copy, and repeats the
        // same checks on it.
        detectorResult = SettingMgr.getInstance().getString(SettingField.DICT_TMP_DATA);
        detectorShown = Boolean.parseBoolean(SettingMgr.getInstance().getString(SettingField.DICT_DETECTOR_SHOW));
        if (detectorShown || detectorResult.equals("DETECTION END") ||
                detectorResult.equalsIgnoreCase("UNKNOWN") || detectorResult.equalsIgnoreCase("DICT_NOT_LOADED")) {
            return;
        }

        result = SettingMgr.getInstance().getString(SettingField.DICT_TMP_DATA);

        detectorResult = result;

        if (SLog.isEnabled()) SLog.debug(TAG, "getDetectorResult result " + detectorResult);
        if (result == null || result.equalsIgnoreCase("null") ||
                result.equalsIgnoreCase("UNKNOWN") || result.equalsIgnoreCase("DETECTION END")
                || result.equalsIgnoreCase("")) {
            return;
        }

        // No prompt while the foreground package is this IME's own package.
        if (currActivity.equalsIgnoreCase(SoldelioIme.class.getPackage().getName())) {
            if (SLog.isEnabled()) SLog.debug(TAG, "checking in soldelio, return");
            return;
        }

        // Example: "new_es" becomes "es".
        detectorLang = result.replace("new_", "");

        if (SLog.isEnabled()) SLog.debug(TAG, "checkEnabled lang " + detectorLang);
        if (supportedLangs == null) {
            supportedLangs = new ArrayList<>();
        }
        // Only these codes can lead to a prompt; any other code returns below.
        supportedLangs.add("id");
        supportedLangs.add("es");
        supportedLangs.add("pt");
        supportedLangs.add("tl");
        supportedLangs.add("enIN");
        if (!supportedLangs.contains(detectorLang)) {
            if (SLog.isEnabled())
                SLog.debug(TAG, "cannot support at this version 5.4.4");
            return;
        }

        String systemRegion = getSystemRegion();
        // Spanish with region US becomes "esUS", and with a listed Latin American region "es419".
        // Portuguese with BR becomes "ptBR". Every other case keeps the bare code.
        if (detectorLang.equalsIgnoreCase("es")) {
            if (systemRegion.equalsIgnoreCase("US")) {
                detectorLang = detectorLang + systemRegion;
                detectorRegion = systemRegion;
            } else if (!systemRegion.isEmpty() && "MX,CR,BZ,GT,HN,NI,PA,SV,CU,DM,DO,BO,CL,CO,EC,PY,PE,VE,AR,UY".contains(systemRegion)) {
                detectorLang = detectorLang + "419";
                detectorRegion = "419";
            }
        } else if (detectorLang.equalsIgnoreCase("pt")) {
            if (systemRegion.equalsIgnoreCase("BR")) {
                detectorLang = detectorLang + systemRegion;
                detectorRegion = systemRegion;
            }
        }


        final Language lang = MultiLanguage.getLanguage(detectorLang);
        if (lang != null) {
            if (MultiLanguage.getCurrentLanguage() != lang) {
                final String currentLang = detectorLang;
                AppRuntime app = AppRuntime.getInstance();
                if (ConnectivityObserver.getInstance() != null && ConnectivityObserver.getInstance().networkAvailable) {
                    // The "new_" prefix is put back when the stored result had it; the popup
                    // checks for "new_id" to pick its texts.
                    if (result.contains("new_")) {
                        postSwitchMessage(app, "new_" + currentLang, lang.displayName, "true");
                    } else {
                        postSwitchMessage(app, currentLang, lang.displayName, "true");
                    }
                }
            }
        }
    }


    private static String getSystemRegion() {
        // Takes the text after the first underscore of the locale string, so "es_MX" gives "MX".
        // With no underscore the region is empty.
        String region = Resources.getSystem().getConfiguration().locale.toString();
        if (region.contains("_")) {
            region = region.substring(region.indexOf("_") + 1);
        } else {
            region = "";
        }
        return region;
    }


    private static void postSwitchMessage(AppRuntime app, String lang, String title, String isSoldelioDef) {
        if (app == null) {
            return;
        }

        Bundle bundle = new Bundle();
        bundle.putString("lang", lang);
        bundle.putString("title", title);
        bundle.putString("direct", isSoldelioDef);
        // Delivered after one second, carrying the bundle keys lang, title and direct.
        app.sendMessageDelayed(10040, bundle, 1000L);
    }

}
