/*
 * Builds a one-line text snapshot of the current theme for crash reports: the current skin id,
 * then a walk through the keyboard skin's key rows that notes where a part is null or empty.
 * buildSkinInfo returns that text and turns any exception into an error string instead.
 * reportSkinError adds app uptime and SkinStorage's loading records, sends the result to Bugly as
 * an InvalidSkinException, and shows it as a message.
 */
package com.soldelio.skin2;

import com.tencent.bugly.crashreport.CrashReport;
import com.soldelio.ime.IMEApplication;
import com.soldelio.skin2.model.SkinPackage;
import com.soldelio.skin2.storage.SkinStorage;
import com.soldelio.utilities.CommonUtils;

import java.util.Arrays;
import java.util.List;

import soldelio.keyboard.Skin;

public class SkinCrashUtils {

    public static String buildSkinInfo(SkinPackage source) {
        try {
            StringBuilder sb = new StringBuilder();
            appendSkinInfo(sb, source);
            return sb.toString();
        } catch (Exception e) {
            return "buildSkinPackageInfo exception: " + e.getMessage() + "\n" + Arrays.toString(e.getStackTrace());
        }
    }

    private static void appendSkinInfo(StringBuilder sb, SkinPackage source) {
        sb.append("CurSkinId:").append(SoldelioSkin.getCurrentSkinId()).append(";");
        // Each check appends a marker and stops at the first missing level, so the text shows how
        // far down the skin data exists.
        if (null == source) {
            sb.append("SkinPackage:Null;");
            return;
        }

        if (source.getCurrentSkins() == null) {
            sb.append("SkinContent:Null;");
            return;
        }

        //curren skin info
        Skin.KeyboardSkin keyboardSkin = source.getCurrentSkins().getKeyboardSkin();
        if(keyboardSkin == null) {
            sb.append("KeyboardSkin:null;");
            return;
        }
        List<Skin.KeyRowSkin> letterKeys = keyboardSkin.row_;
        if (null == letterKeys) {
            sb.append("LetterKeys:null;");
            return;
        }

        if (letterKeys.isEmpty()) {
            sb.append("LetterKeys:Empty;");
            return;
        }

        sb.append("LetterKeys:Size_").append(letterKeys.size()).append(";");
        int lineNumber = 0;
        // Rows are labelled by index, for example LetterKeyRow1:. A null or empty row still
        // advances the index, so the rows after it keep their positions.
        for (Skin.KeyRowSkin keyRow : letterKeys) {
            if (null == keyRow || keyRow.keySkins_ == null || keyRow.keySkins_.isEmpty()) {
                sb.append("LetterKeyRow").append(lineNumber).append(":null;");
                lineNumber++;
                continue;
            } else {
                sb.append("LetterKeyRow").append(lineNumber).append(":");
                for (Skin.KeySkin key : keyRow.keySkins_) {
                    if (null == key) {
                        sb.append("LetterKeyColumn0:null;");
                    } else {
                        // Every key is labelled LetterKeyColumn0 and prints width_, so a row of
                        // three keys appends three such entries and then a closing semicolon.
                        sb.append("LetterKeyColumn0:Color is ").append(key.width_)
                                .append(";");
                    }
                }
                sb.append(";");
                lineNumber++;
            }
        }
    }

    public static void reportSkinError() {
        StringBuilder sb = new StringBuilder("SkinKeyRowAttributesList is Empty;");
        sb.append("AppRunTime:");
        // Milliseconds since the start time IMEApplication recorded.
        sb.append(System.currentTimeMillis() - IMEApplication.getStartTime());
        sb.append(";");
        // Any failure while gathering details is swallowed, so the report still goes out with
        // whatever text was built.
        try {
            SkinPackage source = SoldelioSkin.getSkinPackage().getValue();
            appendSkinInfo(sb, source);
            sb.append(SkinStorage.LoadingRecorder.dump(SkinStorage.getInstance().loadingRecords));
        } catch (Throwable ignored) {
        }

        CrashReport.postCatchedException(new InvalidSkinException(sb.toString()));
        IMEApplication.getInstance();
        CommonUtils.showMessage(sb.toString());
    }

}
