/*
 * Builds the dictionary descriptors an engine needs for one language. create() first maps the
 * language's writing system to an engine. For Chinese it points both prediction and correction at
 * the shared dictionary directory. For other languages it resolves per-language correction and
 * prediction files, after promoting any newer ".latest" copy, and creates a per-language user
 * dictionary on demand. An unsupported language or a missing correction file raises IOException,
 * while a missing prediction file leaves that field null.
 */
package com.soldelio.engine.shared;

import android.content.Context;

import com.soldelio.dictionary.DictionaryType;
import com.soldelio.dictionary.DictionaryUtils;
import com.soldelio.multilingual.LanguageInfo;
import com.soldelio.utilities.FileUtils;

import java.io.File;
import java.io.IOException;

public class LanguageDescriptor {
    public int mEngineId;
    public String mLanguageToken;
    public DictionaryDescriptor mCorrectionDictionary;
    public DictionaryDescriptor mPredictionDictionary;
    public DictionaryDescriptor mUserDictionary;

    private LanguageDescriptor() {
    }

    public static LanguageDescriptor create(Context context, LanguageInfo languageInfo) throws IOException {
        EngineId engineId = isSupported(languageInfo);
        if (engineId == EngineId.ENGINE_ID_EMPTY) {
            throw new IOException("Not supports.");
        }

        if (engineId == EngineId.ENGINE_ID_CHINESE) {
            return createForChinese(context, languageInfo, engineId);
        }

        return createInternal(context, languageInfo, engineId);
    }

    private static EngineId isSupported(LanguageInfo languageInfo) {
        EngineId engineId = EngineId.ENGINE_ID_EMPTY;
        // The alphabetical case falls through when the language is not "zh", so it gets the Latin
        // engine just like abjad and abugida scripts. For example, "zh" with an alphabetical
        // script gives ENGINE_ID_CHINESE, and any writing system not listed gives ENGINE_ID_EMPTY.
        switch (languageInfo.getScriptType().writingSystem) {
            case T_WS_ALPHABETICAL:
                if (languageInfo.language.equals("zh")) {
                    engineId = EngineId.ENGINE_ID_CHINESE;
                    break;
                }
            case T_WS_ABJAD:
            case T_WS_ABUGIDA:
                engineId = EngineId.ENGINE_ID_LATIN;
                break;
            default:
                engineId = EngineId.ENGINE_ID_EMPTY;
        }

        return engineId;
    }

    // Chinese do not need check and update for dict.
    private static LanguageDescriptor createForChinese(Context context, LanguageInfo languageInfo, EngineId engineId) {
        File dictDir = new File(context.getFilesDir(), "dictionary");
        if (!dictDir.exists()) {
            dictDir.mkdirs();
        }

        LanguageDescriptor languageDescriptor = new LanguageDescriptor();
        // Stored as the enum ordinal: ENGINE_ID_CHINESE is 4 and ENGINE_ID_LATIN is 3.
        languageDescriptor.mEngineId = engineId.ordinal();
        languageDescriptor.mLanguageToken = languageInfo.tag;
        // Both fields share one read-only, version 0 descriptor object. It is null if the
        // dictionary directory could not be created.
        languageDescriptor.mPredictionDictionary = languageDescriptor.mCorrectionDictionary =
                DictionaryDescriptor.createChineseDictDir(dictDir.getAbsolutePath(), 0, true);

        File userDir = new File(context.getFilesDir(), "user");
        if (!userDir.exists()) {
            userDir.mkdirs();
        }
        // Built with the constructor rather than a factory, so it is never null. Offset and length
        // are 0 and the descriptor is writable.
        languageDescriptor.mUserDictionary =
                new DictionaryDescriptor(userDir.getAbsolutePath(), 0, 0, 0, false);
        return languageDescriptor;
    }

    private static LanguageDescriptor createInternal(Context context, LanguageInfo languageInfo,
                                                     EngineId engineId) throws IOException {
        String languageToken = languageInfo.tag;

        File dictDir = new File(context.getFilesDir(), "dictionary");
        if (!dictDir.exists()) {
            dictDir.mkdirs();
        }

        // The ".png" suffix is only part of the name: tag T gives "T_correction.png".
        String correctionFileName = languageToken + "_correction.png";
        String predictionFileName = languageToken + "_prediction.png";

        // Promotion has to run before the existence checks below, so a newer ".latest" copy
        // replaces the current file before it is checked.
        File correctionDictFile = checkUpdateFile(dictDir, correctionFileName,
                DictionaryType.DICT_CORRECTION, languageInfo.tag);
        File predictionDictFile = checkUpdateFile(
                dictDir,
                predictionFileName,
                DictionaryType.DICT_PREDICTION, languageInfo.tag);

        LanguageDescriptor languageDescriptor = new LanguageDescriptor();
        languageDescriptor.mEngineId = engineId.ordinal();
        languageDescriptor.mLanguageToken = languageInfo.tag;
        // Only a missing correction file aborts the build, since the half-built descriptor is
        // discarded by the throw.
        if (!correctionDictFile.exists()) {
            throw new IOException("Correction dictionary is not exist.");
        }

        int dicVer = DictionaryUtils.getVersion(correctionDictFile.getAbsolutePath(),
                DictionaryType.DICT_CORRECTION);
        languageDescriptor.mCorrectionDictionary =
                DictionaryDescriptor.create(correctionDictFile.getAbsolutePath(), dicVer, true);

        // Prediction is optional; when the file is absent, mPredictionDictionary stays null.
        if (predictionDictFile.exists()) {
            dicVer = DictionaryUtils.getVersion(predictionDictFile.getAbsolutePath(),
                    DictionaryType.DICT_PREDICTION);
            languageDescriptor.mPredictionDictionary =
                    DictionaryDescriptor.create(predictionDictFile.getAbsolutePath(), dicVer, true);
        }

        languageDescriptor.mUserDictionary = getUserDictionaryFD(context, languageInfo);

        return languageDescriptor;
    }

    /**
     * Makes sure a regular file named "<tag>.udx" exists under "user", then returns a writable
     * version 0 descriptor covering it.
     */
    private static DictionaryDescriptor getUserDictionaryFD(Context context, LanguageInfo languageInfo) throws IOException {
        String languageToken = languageInfo.tag;

        File userDir = new File(context.getFilesDir(), "user");
        if (!userDir.exists()) {
            userDir.mkdirs();
        }

        File userDictFile = new File(userDir, languageToken + ".udx");
        if (!userDictFile.isFile()) {
            // A directory at that path is removed first. File.delete() succeeds only on an empty
            // directory; otherwise the path still exists, createNewFile is skipped, and create()
            // returns null.
            if (userDictFile.isDirectory()) {
                userDictFile.delete();
            }

            if (!userDictFile.exists()) {
                userDictFile.createNewFile();
            }
        }

        return DictionaryDescriptor.create(userDictFile.getAbsolutePath(), 0, false);
    }

    /**
     * When the ".latest" copy has a higher version than the target, the target is deleted and the
     * copy is renamed into its place; otherwise the ".latest" copy is deleted. For example,
     * versions 5 over 3 promote the copy, while 4 and 4 delete it. The target path is returned
     * whether or not that file exists.
     */
    private static File checkUpdateFile(File parentDir, String fileName,
                                        DictionaryType dictionaryType, String language) {
        String latestFileName = fileName + ".latest";
        File latestFile = new File(parentDir, latestFileName);
        File targetFile = new File(parentDir, fileName);

        if (latestFile.exists()) {
            if (DictionaryUtils.getVersion(latestFile.getAbsolutePath(), dictionaryType)
                    > DictionaryUtils.getVersion(targetFile.getAbsolutePath(), dictionaryType)) {
                FileUtils.delete(targetFile);
                latestFile.renameTo(targetFile);
            } else {
                FileUtils.delete(latestFile);
            }
        }

        return targetFile;
    }
}
