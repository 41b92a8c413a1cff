package com.soldelio.engine.logics;

import android.inputmethodservice.InputMethodService;
import android.support.annotation.NonNull;

import com.soldelio.engine.EngineManager;
import com.soldelio.engine.IInputActionCallback;
import com.soldelio.engine.IInputLogic;
import com.soldelio.engine.IInputLogicCallback;
import com.soldelio.engine.InputSettings;
import com.soldelio.engine.UnicodeConstants;
import com.soldelio.multilanguage.Language;
import com.soldelio.multilanguage.MultiLanguage;
import com.soldelio.shell.core.helper.LatinCandidatePropertiesHelper;
import com.soldelio.unicode.ScriptType;
import com.soldelio.unicode.WritingSystem;

/**
 * Static factory that chooses an input logic by language tag, layout and writing system. It cannot
 * be instantiated.
 */
public final class InputLogicFactory {

    private InputLogicFactory() {
        // Empty constructor.
    }

    /**
     * Create an instance of IInputLogic and return.
     *
     * @param service The IME that host this input logic.
     * @return The output is not supposed to be null.
     */
    public static IInputLogic createNonText(@NonNull InputMethodService service) {
        return new NonTextLogic(service);
    }

    /**
     * Create an instance of IInputLogic and return.
     *
     * @param service The IME that host this input logic.
     * @return The output is not supposed to be null.
     */
    public static IInputLogic createAscii(@NonNull InputMethodService service) {
        return new AsciiLogic(service);
    }

    /**
     * Create an instance of IInputLogic and return.
     *
     * @param service The IME that host this input logic.
     * @return The output is not supposed to be null.
     */
    public static IInputLogic createMultilingual(@NonNull InputMethodService service, @NonNull
            Language language) {
        return new SimpleMultilingualLogic(service, language);
    }


    /**
     * Builds the same SimpleMultilingualLogic as createMultilingual.
     */
    public static IInputLogic createMultilingualFallback(@NonNull
                                                                 InputMethodService service, @NonNull Language language) {
        return new SimpleMultilingualLogic(service, language);
    }

    /**
     * Create an instance of IInputLogic and return.
     *
     * @param service The IME that host this input logic.
     * @return The output is not supposed to be null.
     */
    public static IInputLogic createRichText(@NonNull InputMethodService service) {
        return new RichTextLogic(service);
    }


    public static IInputLogic createForLanguage(@NonNull InputMethodService service, @NonNull
            EngineManager engine, @NonNull Language language, @NonNull IInputLogicCallback
                                                        logicCallback, @NonNull IInputActionCallback actionCallback) {
        // The engine receives the language before the matching logic is chosen.
        engine.applyLanguage(language, logicCallback);
        if (language.tag.contentEquals("ko")) { // if this language is Korean.
            return new KoreanLogic(service, engine, language, logicCallback, actionCallback, true);
        }
        if (language.tag.contentEquals("ja")) {
            // Only this layout id selects the twelve-key logic. Every other Japanese layout gets
            // JapaneseLogic.
            if (language.getLayoutIdent().code.equals("ja_jpn_12_key")) // if this language is Japanese with compact keyboard.
            {
                return new JapaneseTwelveKeyLogic2(service, engine, language, logicCallback, actionCallback);
            } else {
                return new JapaneseLogic(service, engine, language, logicCallback, actionCallback);
            }
        }

        // This path passes true for updateSettings because it never calls engine.updateSettings
        // itself.
        return createByScriptType(service, engine, language, logicCallback, actionCallback, true);
    }

    /**
     * Create an instance of IInputLogic and return.
     *
     * @param service        The IME that host this input logic.
     * @param engine         The engine that hosts the logic.
     * @param language       The language to use.
     * @param logicCallback  Listener for interested events from logic.
     * @param actionCallback Action callback of the logic.
     * @return The output is not supposed to be null.
     */
    public static IInputLogic createConfiguredLogic(@NonNull InputMethodService service, @NonNull
            EngineManager engine, @NonNull Language language, @NonNull IInputLogicCallback
                                                            logicCallback, @NonNull IInputActionCallback actionCallback) {
        // Languages that do not use the engine skip the flag setup and the engine settings below.
        if (!language.usesEngine()) {
            return createForLanguage(service, engine, language, logicCallback, actionCallback);
        }

        String scriptTag = language.tag;
        // Set up the logic with language.
        int candidateListFlag = language.getDescriptor().getFlag();
        if (scriptTag.equals("en")) {
            candidateListFlag = LatinCandidatePropertiesHelper.withMultiCorrection(candidateListFlag | 0x20000, InputSettings.getInstance().englishFlagOption != 0);
        }
        if (language.getScriptType().writingSystem == WritingSystem.T_WS_ABUGIDA &&
                language.getLayoutIdent().name.equalsIgnoreCase("PHONETIC")) {
            candidateListFlag = LatinCandidatePropertiesHelper.withAssociate(candidateListFlag);
        }
        if (!UnicodeConstants.isSpaceSeparated(scriptTag)) {
            candidateListFlag |= 0x10000;
        }
        if (!MultiLanguage.hasFullSupport(language.tag)) {
            // Bit 18, 0x40000, ends up set exactly when the language lacks full support, whatever
            // the stored flag held.
            candidateListFlag |= 1 << 18;
        } else if ((candidateListFlag & (1 << 18)) == (1 << 18)) {
            candidateListFlag &= ~(1 << 18);
        }
        // The flag is stored before the engine is applied.
        language.getDescriptor().setFlag(candidateListFlag);
        // Apply to engine.
        if (!language.isAvailable() || !engine.applyLanguage(language, logicCallback)) {
            return new RichTextLogic(service);
        }
        // Apply configurations.
        engine.updateSettings(
                InputSettings.getInstance().getEngineConfig(),
                InputSettings.getInstance().getEngineOptions());

        // The tag checks below run only after a successful apply and settings update.
        if (language.tag.contentEquals("zh")) {
            return new ChineseLogic(service, engine, language, logicCallback, actionCallback);
        }
        if (language.tag.contentEquals("zhTW")) {
            return new BopomofoLogic(service, engine, language, logicCallback, actionCallback);
        }
        if (language.tag.contentEquals("zhHK")) {
            return new CangjieLogic(service, engine, language, logicCallback, actionCallback);
        }
        if (language.tag.contentEquals("ko")) { // if this language is Korean.
            return new KoreanLogic(service, engine, language, logicCallback, actionCallback, false);
        }
        if (language.tag.contentEquals("ja")) {
            if (language.getLayoutIdent().code.equals("ja_jpn_12_key")) // if this language is Japanese with compact keyboard.
            {
                return new JapaneseTwelveKeyLogic2(service, engine, language, logicCallback, actionCallback);
            } else {
                return new JapaneseLogic(service, engine, language, logicCallback, actionCallback);
            }
        }

        // Passes false because the settings were already sent above.
        return createByScriptType(service, engine, language, logicCallback, actionCallback, false);
    }

    private static IInputLogic createByScriptType(@NonNull InputMethodService service,
                                                  @NonNull EngineManager engine, @NonNull Language language,
                                                  @NonNull IInputLogicCallback logicCallback,
                                                  @NonNull IInputActionCallback actionCallback,
                                                  boolean updateSettings) {
        ScriptType scriptType = language.getScriptType();

        switch (scriptType.writingSystem) {
            // Among syllabic languages only "chr" gets a text logic. Any other syllabic tag falls
            // through into default and ends as RichTextLogic, so default must stay directly after
            // this case.
            case T_WS_SYLLABIC:
                if (language.tag.equals("chr")) {
                    return createAlphabetical(service, engine, language,
                            logicCallback, actionCallback, updateSettings);
                }
            default:
                break;
            case T_WS_ABUGIDA:
                return createAbugida(service, engine, language,
                        logicCallback, actionCallback, updateSettings);
            case T_WS_ALPHABETICAL:
                return createAlphabetical(service, engine, language,
                        logicCallback, actionCallback, updateSettings);
            case T_WS_ABJAD:
                return createAbjad(service, engine, language,
                        logicCallback, actionCallback, updateSettings);
        }

        // Any writing system not listed above also ends here.
        return new RichTextLogic(service);
    }

    // Factory for common alphabetical approach
    private static IInputLogic createAlphabetical(@NonNull InputMethodService service, @NonNull
            EngineManager engine, @NonNull Language language, @NonNull IInputLogicCallback
                                                          logicCallback, @NonNull IInputActionCallback actionCallback, boolean updateSettings) {
        // Vietnamese and Yoruba have their own logics. Every other alphabetical tag gets the
        // common one.
        if (language.tag.contentEquals("vi")) {
            return new VietnamesesLogic(service, engine, language, logicCallback, actionCallback, updateSettings);
        } else if (language.tag.contentEquals("yo")) {
            return new YorubaLogic(service, engine, language, logicCallback, actionCallback, updateSettings);
        }
        return new CommonAlphabeticalLogic(service, engine, language, logicCallback, actionCallback, updateSettings);
    }

    // Factory for common abugida approach
    private static IInputLogic createAbugida(@NonNull InputMethodService service, @NonNull
            EngineManager engine, @NonNull Language language, @NonNull IInputLogicCallback
                                                     logicCallback, @NonNull IInputActionCallback actionCallback, boolean updateSettings) {
        String scriptTag = language.tag;
        // The space-separation check comes first, so a language that is not space-separated gets
        // NonSpaceSeparatedAbugidaLogic even with the tag "bo" or a phonetic layout.
        if (!UnicodeConstants.isSpaceSeparated(scriptTag)) {
            return new NonSpaceSeparatedAbugidaLogic(service, engine,
                    language, logicCallback, actionCallback, updateSettings);
        }
        if (scriptTag.contentEquals("bo")) {
            return new TibetanLogic(service, engine, language, logicCallback, actionCallback, updateSettings);
        }
        // check to use for abugida transliteration process
        if (language.getLayoutIdent().name.equalsIgnoreCase("PHONETIC")) {
            return new AbugidaTransliterationLogic(service, engine,
                    language, logicCallback, actionCallback, updateSettings);
        }
        return new CommonAbugidaLogic(service, engine, language, logicCallback, actionCallback, updateSettings);
    }

    private static IInputLogic createAbjad(@NonNull InputMethodService service, @NonNull
            EngineManager engine, @NonNull Language language, @NonNull IInputLogicCallback
                                                   logicCallback, @NonNull IInputActionCallback actionCallback, boolean updateSettings) {
        return new CommonAbjadLogic(service, engine, language, logicCallback, actionCallback, updateSettings);
    }

    /*
     * The names the input session and the IME ask for; each is one of the factories above.
     */

    /** A language field with the engine. */
    public static IInputLogic createEngineLogic(@NonNull InputMethodService service, @NonNull EngineManager engine,
            @NonNull Language language, @NonNull IInputLogicCallback logicCallback,
            @NonNull IInputActionCallback actionCallback) {
        return createConfiguredLogic(service, engine, language, logicCallback, actionCallback);
    }

    /**
     * A field that shows suggestions, on the language's default layout: the engine logic with its
     * candidates (createForLanguage's logics suppress them; it stays the fallback of languages
     * without the engine).
     */
    public static IInputLogic createDefaultLayoutLogic(@NonNull InputMethodService service, @NonNull EngineManager engine,
            @NonNull Language language, @NonNull IInputLogicCallback logicCallback,
            @NonNull IInputActionCallback actionCallback) {
        return createConfiguredLogic(service, engine, language, logicCallback, actionCallback);
    }

    /** No language (or no model for it) yet: text goes in as typed. */
    public static IInputLogic createStubLogic(@NonNull InputMethodService service) {
        return createRichText(service);
    }

    /** A field that forbids learning: plain typing. */
    public static IInputLogic createNoLearningLogic(@NonNull InputMethodService service) {
        return createAscii(service);
    }

    /** Terminals and web e-mail fields: the language's keys without suggestions. */
    public static IInputLogic createDirectLogic(@NonNull InputMethodService service, @NonNull Language language) {
        return createMultilingual(service, language);
    }

    public static IInputLogic createPasswordLogic(@NonNull InputMethodService service, @NonNull Language language) {
        return createMultilingualFallback(service, language);
    }

    public static IInputLogic createPasswordLogic(@NonNull InputMethodService service) {
        return createAscii(service);
    }

    /** Fields that are not text. */
    public static IInputLogic createPlainLogic(@NonNull InputMethodService service) {
        return createNonText(service);
    }

    public static IInputLogic createRawLogic(@NonNull InputMethodService service) {
        return createNonText(service);
    }

    public static IInputLogic createNumberLogic(@NonNull InputMethodService service, @NonNull Language language) {
        return createMultilingual(service, language);
    }

    public static IInputLogic createDateTimeLogic(@NonNull InputMethodService service, @NonNull Language language) {
        return createMultilingual(service, language);
    }

    public static IInputLogic createFallbackLogic(@NonNull InputMethodService service) {
        return createRichText(service);
    }
}
