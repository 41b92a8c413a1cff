/*
 * Java side of the native input engine: each instance creates one native engine object, keeps its
 * handle and exposes the engine's operations as native methods that take that handle as their
 * first argument. The static block makes sure the native library is loaded before any instance or
 * native method is used. The constructor creates the native object, passing this Java object so
 * native code can reach it, and then gives it the app cache directory. Some private native calls
 * are reached through the final wrapper methods, which supply the stored handle.
 */
package com.soldelio.shell;

import android.content.Context;

import com.soldelio.shell.annotations.JNINamespace;
import com.soldelio.shell.parameter.EngineCandidate;
import com.soldelio.shell.parameter.LanguageDescriptor;
import com.soldelio.shell.parameter.SelectedCandidate;
import com.soldelio.shell.parameter.ShiftStatus;
import com.soldelio.shell.parameter.ThreadType;
import com.soldelio.shell.parameter.TypedKeyInfo;

@JNINamespace
public class CoreEngineManager {
    /**
     * Nonzero for every constructed instance because the constructor throws on 0; public so
     * callers can pass it to the public native methods.
     */
    public final long nativeHandle;

    /**
     * The only constructor sets this to false, and it is passed to native creation with this
     * object.
     */
    private final boolean ownsHandle;
    static {
        // On Android, isLoaded initializes the Android loader, whose own static block loads the
        // library, and it then reports true, so load is skipped. Elsewhere a failed load becomes
        // UnsatisfiedLinkError, which as an Error leaves the initializer unwrapped and makes the
        // class unusable afterwards.
        boolean loaded = CoreLoader.isLoaded();
        if (!loaded) {
            try {
                CoreLoader.load();
            } catch (Exception ex) {
                ex.printStackTrace();
                throw new UnsatisfiedLinkError("Load native library failed!");
            }
        }
    }

    public CoreEngineManager(Context context) {
        // The cache path is read before the native object exists, so a failing context call leaves
        // no native object behind.
        String cachePath = context.getCacheDir().getAbsolutePath();
        this.ownsHandle = false;
        this.nativeHandle = nativeCreateCoreEngineManager(this, ownsHandle);
        // A 0 handle means native creation failed; throwing here keeps a zero handle from reaching
        // any later native call.
        if (this.nativeHandle == 0L) {
            throw new RuntimeException("NativeCoreEngine create failed!");
        }

        // This must follow the handle check, because the cache path is set on the native object
        // just created.
        nativeSetCachePath(this.nativeHandle, cachePath);
    }

    private static native void nativeClearExistsInstance();

    /**
     * Every instance native method takes the engine handle explicitly; the public ones expect this
     * object's nativeHandle.
     */
    private native int nativeSetInputContext(long nativeCoreEngineManager, String inputtedString, String draggableString, String extra);

    public native int nativeHandleKeyInput(long nativeCoreEngineManager, TypedKeyInfo[] keyInfos, ShiftStatus shiftStatus);

    public native int nativeHandleKeyShift(long nativeCoreEngineManager, String addKey, String name, ShiftStatus shiftStatus);

    public native String nativeGetAllEmojiName(long nativeCoreEngineManager);

    public native void nativeSetupDetector(long nativeCoreEngineManager, String deviceId, String appId);

    public native void nativeOnStartInput(long nativeCoreEngineManager, boolean initialized);

    public native void nativeOnFinishInput(long nativeCoreEngineManager);

    public native void nativePushSlideNode(long nativeCoreEngineManager, String segment, boolean starting, boolean ending, TypedKeyInfo[] keys);

    public native void nativeClearSlideNode(long nativeCoreEngineManager);

    private native void nativeRestorePushSlideNode(long nativeCoreEngineManager);

    public native void nativeHandleInputSymbol(long nativeCoreEngineManager, int candidateIndex);

    public native void nativeHandleInputPunctuation(long nativeCoreEngineManager, int keyCode);

    public native void nativeHandleInputEmoji(long nativeCoreEngineManager, String emoji);

    public native void nativeLearnEmoji(long nativeCoreEngineManager, String emoji, String context);

    public native void nativeHandleInputEmoticon(long nativeCoreEngineManager, String emoticon);

    public native void nativeCandidateHalfSelected(long nativeCoreEngineManager, SelectedCandidate candidate);

    public native void nativeCandidateSelected(long nativeCoreEngineManager, SelectedCandidate candidate, boolean hasNextPage);

    public native void nativeHandleKeyEnter(long nativeCoreEngineManager);

    public native void nativeHandleKeySpace(long nativeCoreEngineManager);

    public native void nativeResetComposing(long nativeCoreEngineManager);

    public native void nativeHandleInputNumber(long nativeCoreEngineManager, int keyCode, boolean flag);

    public native void nativeHandleInputOtherCombination(long nativeCoreEngineManager, String str, int keyCode);

    public native int nativeHandleKeyBackspace(long nativeCoreEngineManager, String placeHolder);

    public native void nativeUpdateEngineSettings(long nativeCoreEngineManager, long userContextConfig, long extraConfig);

    public native boolean nativeSetEnableLanguage(long nativeCoreEngineManager, LanguageDescriptor[] languages);

    public native int nativeSetSlideComposing(long nativeCoreEngineManager, int currentIndex, int maxIndex, ShiftStatus shiftStatus);

    private native int nativeInvokeSearchWithNewShiftState(long nativeCoreEngineManager, String query);

    public native int nativeInvokeSearchWithCurrentContext(long nativeCoreEngineManager, String searchPrefix);

    private native int nativeInvokeSingleSearch(long nativeCoreEngineManager, String query, String fallback);

    public native int nativeInvokePredictionWithCurrentContext(long nativeCoreEngineManager);

    public native String[] nativeAssociationEmoji(long nativeCoreEngineManager, String key, int maxCount);

    public native String[] nativeExtraFindEmoji(long nativeCoreEngineManager, String key, int maxCount);

    public native String[] nativePrefixFindEmoji(long nativeCoreEngineManager, String unicode, int maxCount);

    public native String nativeGetEmojiModifyTime(long nativeCoreEngineManager);

    public native boolean nativeDisableLanguage(long nativeCoreEngineManager, String language);

    private native String[] nativeGetEnabledLanguages(long nativeCoreEngineManager);

    public native boolean nativeSetFirstLanguage(long nativeCoreEngineManager, String language);

    public native String nativeGetDetectorResult(long nativeCoreEngineManager);

    public native boolean nativeLexiconSupportSlideInput(long nativeCoreEngineManager, String language);

    public native boolean nativeSlideInputSupport(long nativeCoreEngineManager);

    public native String nativeGetDetectorStatisticInfo(long nativeCoreEngineManager);

    public native boolean nativeGetEnableContextAdjustFreq(long nativeCoreEngineManager);

    public native void nativeSetEnableContextAdjustFreq(long nativeCoreEngineManager, boolean isContextWithLanguage);

    public native int nativeGetEmojiDictWordNumber(long nativeCoreEngineManager);

    /**
     * Candidate lists come back as arrays built by native code; hasNextPage and hasPrevPage ask
     * the same engine whether more pages exist.
     */
    public native EngineCandidate[] nativeGetResult(long nativeCoreEngineManager, int direction);

    public native EngineCandidate[] nativeGetPrevPageResult(long nativeCoreEngineManager);

    public native EngineCandidate[] nativeGetNextPageResult(long nativeCoreEngineManager);

    private native boolean nativeHasNextPageResult(long nativeCoreEngineManager);

    private native boolean nativeHasPrevPageResult(long nativeCoreEngineManager);

    /**
     * The final wrappers below pass the stored handle, so callers cannot pair this object with
     * another engine's handle.
     */
    public final boolean hasNextPage() {
        return this.nativeHasNextPageResult(this.nativeHandle);
    }

    public final boolean hasPrevPage() {
        return this.nativeHasPrevPageResult(this.nativeHandle);
    }

    public final String[] getEnabledLanguages() {
        return this.nativeGetEnabledLanguages(this.nativeHandle);
    }

    public final boolean setFirstLanguage(String lang) {
        return this.nativeSetFirstLanguage(this.nativeHandle, lang);
    }

    /**
     * typed must be non-null, since it is trimmed before crossing to native code; candidate goes
     * through unchanged, and the extra argument is always an empty string.
     */
    public final int setInputContext(String typed, String candidate) {
        return this.nativeSetInputContext(this.nativeHandle, typed.trim(), candidate, "");
    }


    /**
     * Receives this Java object, so native code keeps a reference back to the manager it belongs
     * to.
     */
    private native long nativeCreateCoreEngineManager(CoreEngineManager engineManager, boolean ownsHandle);

    private native void nativeSetCachePath(long nativeCoreEngineManager, String cachePath);

    private native boolean nativeRegisterWorkThread(long nativeCoreEngineManager, ThreadType threadType);

    private native String[] nativeListWorkThread(long nativeCoreEngineManager);

    private native void nativeReleaseWorkThreads(long nativeCoreEngineManager);
}
