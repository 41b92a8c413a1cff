/*
 * Builds the engine descriptor for a language tag, restoring its dictionary first. Five tags get
 * their own engines, set up with their language subdirectory. Any other tag calls restoreDict
 * once, and its result picks between the V1 Latin engine on current storage and the V0 engine on
 * the deprecated paths. A flag word is then assembled and set on the descriptor.
 */
package com.soldelio.multilanguage;

import com.soldelio.debug.SLog;
import com.soldelio.dictionary.DictionaryUtils;
import com.soldelio.engine.InputSettings;
import com.soldelio.engine.UnicodeConstants;
import com.soldelio.provider.StoragePathProvider;
import com.soldelio.shell.core.helper.LatinCandidatePropertiesHelper;
import com.soldelio.shell.parameter.EngineId;
import com.soldelio.shell.parameter.LanguageDescriptor;

import java.io.File;
import java.io.IOException;

public final class LanguageDescriptorFactory {
    private LanguageDescriptorFactory() {
    }

    /**
     * languageTag must be non-null. contentEquals matches exactly, so "zh_TW" or "ZH" falls
     * through to the Latin branches.
     */
    public static LanguageDescriptor create(String languageTag) {
        LanguageDescriptor descriptor = null;
        try {
            // For these five tags the boolean returned by restoreDict is not used.
            if (languageTag.contentEquals("zh")) {
                DictionaryUtils.restoreDict(languageTag);
                File languageDir = StoragePathProvider.Current.getSubDir(languageTag);
                descriptor = new LanguageDescriptor(languageTag,
                        EngineId.ENGINE_ID_CHINESE.ordinal(),
                        36,
                        languageDir.getAbsolutePath(),
                        StoragePathProvider.Current.getUserPath());
            } else if (languageTag.contentEquals("ko")) {
                DictionaryUtils.restoreDict(languageTag);
                File languageDir = StoragePathProvider.Current.getSubDir(languageTag);
                descriptor = new LanguageDescriptor(languageTag,
                        EngineId.ENGINE_ID_KOREAN.ordinal(),
                        36,
                        languageDir.getAbsolutePath(),
                        StoragePathProvider.Current.getUserPath());
            } else if (languageTag.contentEquals("ja")) {
                DictionaryUtils.restoreDict(languageTag);
                File languageDir = StoragePathProvider.Current.getSubDir(languageTag);
                descriptor = new LanguageDescriptor(languageTag,
                        EngineId.ENGINE_ID_JAPANESE.ordinal(),
                        36,
                        languageDir.getAbsolutePath(),
                        StoragePathProvider.Current.getUserPath());
            } else if (languageTag.contentEquals("zhTW")) {
                DictionaryUtils.restoreDict(languageTag);
                File languageDir = StoragePathProvider.Current.getSubDir(languageTag);
                descriptor = new LanguageDescriptor(languageTag,
                        EngineId.ENGINE_ID_BOPOMOFO.ordinal(),
                        36,
                        languageDir.getAbsolutePath(),
                        StoragePathProvider.Current.getUserPath());
            } else if (languageTag.contentEquals("zhHK")) {
                DictionaryUtils.restoreDict(languageTag);
                File languageDir = StoragePathProvider.Current.getSubDir(languageTag);
                descriptor = new LanguageDescriptor(languageTag,
                        EngineId.ENGINE_ID_CANGJIE.ordinal(),
                        36,
                        languageDir.getAbsolutePath(),
                        StoragePathProvider.Current.getUserPath());
            } else if (!DictionaryUtils.restoreDict(languageTag)) {
                descriptor = new LanguageDescriptor(
                        languageTag,
                        EngineId.ENGINE_ID_LATIN_V0.ordinal(),
                        8,
                        StoragePathProvider.Deprecated.getDictionaryPath(),
                        StoragePathProvider.Deprecated.getUserPath());
            } else {
                descriptor = new LanguageDescriptor(
                        languageTag,
                        EngineId.ENGINE_ID_LATIN_V1.ordinal(),
                        8,
                        StoragePathProvider.Current.getSubDirPath(languageTag),
                        StoragePathProvider.Current.getUserPath());
            }
            // Starts at 0 for a tag that isKnownLanguage accepts, and at 65536 (0x10000)
            // otherwise.
            int flag = UnicodeConstants.isKnownLanguage(languageTag) ? 0 : 65536;

            // Only "en" adds 0x20000 and goes through the multi-correction helper, driven by
            // whether InputSettings' extraFlag is nonzero.
            if (languageTag.contentEquals("en")) {
                flag = LatinCandidatePropertiesHelper.withMultiCorrection(
                        flag | 0x20000,
                        InputSettings.getInstance().extraFlag != 0);
            }
            // 0x40000 is set for every tag, so a known non-English tag ends with 0x40000 and an
            // unknown one with 0x50000.
            flag = flag | 0x40000;
            descriptor.setFlag(flag);
        } catch (IOException e) {
            if (SLog.isDebug()) {
                SLog.debug("LanguageDescriptorFactory", "create LanguageDescriptor for \"" + languageTag + "\"failed!", e);
            }
        }

        return descriptor != null
                ? descriptor
                : null;
    }
}
