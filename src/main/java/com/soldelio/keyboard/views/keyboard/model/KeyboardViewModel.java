/*
 * Holds the keyboard view's UI state as public MutableLiveData fields, all written through
 * dispatchValue so callers on any thread can update them, and starts layout loads through two
 * NetworkBoundResourceEx subclasses. KeyboardLayoutResource loads one language's layout from
 * KeyboardLayoutSetStorage and fetches a remote copy when the storage reports that the language
 * needs an update. KeyboardLayoutUpdader fetches remote layouts for a list of languages after
 * pruning those that need no update. In both, a remote response is stored on the file thread while
 * the calling thread blocks on the returned Future.
 */
package com.soldelio.keyboard.views.keyboard.model;

import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.MutableLiveData;
import android.arch.lifecycle.ViewModel;
import android.support.annotation.Nullable;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.soldelio.base.lifecycle.LifecycleUtils;
import com.soldelio.debug.SLog;
import com.soldelio.ime.SoldelioIme;
import com.soldelio.keyboard.ShiftKeyState;
import com.soldelio.keyboard.expression.EmojiBoardState;
import com.soldelio.keyboard.overkeyboard.PopupState;
import com.soldelio.keyboard.views.keyboard.KeyboardLayout;
import com.soldelio.keyboard.views.keyboard.storage.KeyboardLayoutSetStorage;
import com.soldelio.keyboard.views.keyboard.storage.KeyboardLayoutSetStorage$$Lambda$1;
import com.soldelio.keyboard.views.keyboard.storage.KeyboardLayoutSetStorage$4;
import com.soldelio.multilanguage.Language;
import com.soldelio.network.NetworkBoundResourceEx;
import com.soldelio.network.Response;
import com.soldelio.network.StatefulResource;
import com.soldelio.thread.IMEThread;

import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;

import soldelio.common.Athena;

public class KeyboardViewModel extends ViewModel {
	private final static String TAG = KeyboardLayout.class.getSimpleName();
	public MutableLiveData<Float> keyScale = new MutableLiveData<>();
	public MutableLiveData<Integer> keyboardMode = new MutableLiveData<>();
	public MutableLiveData<Integer> candidateCount = new MutableLiveData<>();
	public MutableLiveData<ShiftKeyState> shiftKeyState = new MutableLiveData<>();
	public MutableLiveData<Boolean> isPopupVisible = new MutableLiveData<>();
	public MutableLiveData<Boolean> isOptionEnabled = new MutableLiveData<>();
	public MutableLiveData<Boolean> isCompactMode = new MutableLiveData<>();
	public MutableLiveData<EmojiBoardState> emojiBoardState = new MutableLiveData<>();
	public MutableLiveData<Boolean> isSplitMode = new MutableLiveData<>();
	public MutableLiveData<Boolean> isFloatingMode = new MutableLiveData<>();
	public MutableLiveData<Boolean> isOneHandedMode = new MutableLiveData<>();
	/** Whether the number row shows, and how many key rows the keyboard has (read by the usage statistics). */
	public MutableLiveData<Boolean> numberRowVisible = new MutableLiveData<>();
	public MutableLiveData<Integer> lineCount = new MutableLiveData<>();

	/**
	 * Private, so only setPopupState writes it, and this class has no getter for it.
	 */
	private MutableLiveData<PopupState> popupState = new MutableLiveData<>();

	/**
	 * Obtains the instance through SoldelioIme.getViewModel rather than constructing one.
	 */
	public static KeyboardViewModel getInstance() {
		return SoldelioIme.getViewModel(KeyboardViewModel.class);
	}

	/**
	 * setValue may only run on the main thread, so other threads use postValue, which delivers
	 * later on the main thread; several posts made before that delivery leave observers seeing
	 * only the last value.
	 */
	public static <T> void dispatchValue(final MutableLiveData<T> liveData, T value) {
		// Set directly on the main thread, post from any other thread.
		if (LifecycleUtils.isMainThread()) {
			liveData.setValue(value);
		} else {
			liveData.postValue(value);
		}
	}

	public final void setShiftKeyState(final ShiftKeyState state) {
		dispatchValue(shiftKeyState, state);
	}

	public final void setKeyboardMode(final int mode) {
		dispatchValue(keyboardMode, mode);
	}

	public final void setPopupVisible(final boolean visible) {
		dispatchValue(isPopupVisible, visible);
	}

	public final void setCompactMode(final boolean enabled) {
		dispatchValue(isCompactMode, enabled);
	}

	/**
	 * Builds a new KeyboardLayoutResource for the language on every call and returns that
	 * resource's result LiveData.
	 */
	public final LiveData<StatefulResource<KeyboardLayout>> loadKeyboardLayout(final Language item) {
		return new KeyboardLayoutResource(item).getResult();
	}

	/**
	 * A value that was never set reads as null here and counts as false.
	 */
	public final boolean isOptionEnabled() {
		return isOptionEnabled.getValue() != null && isOptionEnabled.getValue();
	}

	public final void setOptionEnabled(boolean enabled) {
		dispatchValue(isOptionEnabled, enabled);
	}

	public final void setSplitMode(boolean splitMode) {
		dispatchValue(isFloatingMode, splitMode);
	}

	public final void setFloatingMode(boolean floatingMode) {
		dispatchValue(isOneHandedMode, floatingMode);
	}

	/**
	 * Static, unlike loadKeyboardLayout, because KeyboardLayoutUpdader is a static nested class
	 * and needs no view-model instance.
	 */
	public static LiveData<StatefulResource<KeyboardLayout>> loadUpdatedLayouts(final List<Language> languages) {
		return new KeyboardLayoutUpdader(languages).getResult();
	}

	private final static class KeyboardLayoutUpdader extends NetworkBoundResourceEx {
		private final List<Language> languages;
		/**
		 * When true, shouldFetch returns true at once and keeps every language in the list.
		 */
		boolean forceUpdate;
		KeyboardLayoutUpdader(final List<Language> keyboards) {
			// Copied into a new list because shouldFetch removes entries; the caller's list is
			// left unchanged, while createCall and the storage task read the pruned copy.
			this.languages = new LinkedList<>(keyboards);
			this.forceUpdate = false;
		}

		/**
		 * With a non-null response, submits a task that stores the layouts for all remaining
		 * languages on the file thread and blocks until it ends; a null response only logs a
		 * warning. It returns null in every case, and an interruption or a failure in the task is
		 * printed and then swallowed.
		 */
		@Nullable
		private KeyboardLayout fetchRemoteLayout(@Nullable Athena.Enc enc) {
			final KeyboardLayoutSetStorage keyboardStorage = KeyboardLayoutSetStorage.getInstance();
			final List<Language> languages = this.languages;
			if (enc == null) {
				if (SLog.isLogEnabled()) {
					SLog.warn(KeyboardLayoutSetStorage.TAG, "updateRemoteKeyboard, unexpected null enc.");
				}
			} else {
				KeyboardLayoutSetStorage.trace("updateRemoteKeyboard");
				if (SLog.isDebugEnabled()) {
					SLog.debug(KeyboardLayoutSetStorage.TAG, "updateRemoteKeyboard, remote response.");
				}
				// Store the layouts on the file thread and wait until it is done.
				Future<?> future = IMEThread.submit(IMEThread.ID.FILE,
						new KeyboardLayoutSetStorage$$Lambda$1(keyboardStorage, enc, languages),
						"KeyboardLayoutSetStorage:updateRemoteKeyboard");
				try {
					// An ExecutionException here wraps whatever the storage task threw.
					future.get();
				} catch (InterruptedException | ExecutionException e) {
					ThrowableExtension.printStackTrace(e);
				}
			}
			return null;
		}

		/**
		 * The response arrives as Object and is cast to Athena.Enc, so a value of any other
		 * non-null type throws ClassCastException.
		 */
		@Override
		@Nullable
		protected final Object processResponse(@Nullable Object enc) {
			return fetchRemoteLayout( (Athena.Enc) enc );
		}

		@Nullable
		@Override
		protected final LiveData<Response<Athena.Enc>> createCall() {
			// With no languages left to update, this returns an error response that is already
			// set, and no network request is made.
			if (this.languages==null || this.languages.isEmpty()) {
				MutableLiveData<Response<Athena.Enc>> mutableLiveData = new MutableLiveData<>();
				mutableLiveData.setValue(Response.error("No need update"));
				return mutableLiveData;
			} else {
				return KeyboardLayoutSetStorage.getInstance().fetchRemoteKeyboards( this.languages );
			}
		}

		/**
		 * Wraps the data, cast to KeyboardLayout, in a LiveData set synchronously; hasLocal is not
		 * read.
		 */
		@Override
		protected final LiveData loadFromDb(boolean hasLocal, @Nullable Object data) {
			MutableLiveData<KeyboardLayout> mutableLiveData = new MutableLiveData<>();
			mutableLiveData.setValue((KeyboardLayout) data);
			return mutableLiveData;
		}

		@Override
		protected final boolean shouldFetch(Object data) {
			if ( forceUpdate ) {
				return true;
			}
			// Drop the languages that need no update.
			for ( int i = 0; i < languages.size(); ++i ) {
				if (KeyboardLayoutSetStorage.getInstance().needsUpdate(languages.get(i))) {
					continue;
				}
				languages.remove( i );
				// Stepping back keeps the element that shifted into slot i from being skipped: for
				// [A, B, C] with only B up to date, B is removed at i=1, i drops to 0 and the loop
				// raises it to 1, so C is checked there.
				--i;
			}
			// The pruning above also changes the list that createCall and fetchRemoteLayout read.
			return !languages.isEmpty();
		}
	}

	/**
	 * A non-static inner class, so each instance belongs to the KeyboardViewModel whose
	 * loadKeyboardLayout created it.
	 */
	private final class KeyboardLayoutResource extends NetworkBoundResourceEx {

		private final Language language;
		private final boolean hasLanguage;
		/**
		 * Set by loadFromDb and passed on to the storage's loadKeyboardLayout.
		 */
		private boolean remoteUpdated;
		KeyboardLayoutResource(final Language item) {
			this.remoteUpdated = false;
			this.language = item;
			this.hasLanguage = true;
		}

		/**
		 * Follows the same flow as the updater's version for the single language: stores the
		 * response on the file thread, waits for the task to end, and returns null whatever
		 * happens.
		 */
		private KeyboardLayout fetchRemoteLayout( @Nullable Athena.Enc enc ) {
			final KeyboardLayoutSetStorage keyboardStorage = KeyboardLayoutSetStorage.getInstance();
			final Language language = this.language;
			if (enc == null) {
				if (SLog.isLogEnabled()) {
					SLog.warn(KeyboardLayoutSetStorage.TAG, "updateRemoteKeyboard, unexpected null enc.");
				}
			} else {
				KeyboardLayoutSetStorage.trace("updateRemoteKeyboard");
				if (SLog.isDebugEnabled()) {
					SLog.debug(KeyboardLayoutSetStorage.TAG, "updateRemoteKeyboard, remote response.");
				}
				// Store the layout on the file thread and wait until it is done.
				Future<?> future = IMEThread.submit(IMEThread.ID.FILE,
						new KeyboardLayoutSetStorage$4(keyboardStorage, language, enc),
						"KeyboardLayoutSetStorage:updateRemoteKeyboard");
				try {
					// A failure or interruption is printed and swallowed, and the method still
					// returns null.
					future.get();
				} catch (InterruptedException | ExecutionException e) {
					ThrowableExtension.printStackTrace(e);
				}
			}
			return null;
		}

		@Override
		protected final Object processResponse(@Nullable Object enc) {
			return fetchRemoteLayout( (Athena.Enc) enc );
		}

		@Override
		protected final LiveData<Response<Athena.Enc>> createCall() {
			// Fetches the remote layout for this one language; unlike the updater's createCall,
			// there is no empty check.
			return KeyboardLayoutSetStorage.getInstance().fetchRemoteKeyboard( this.language );
		}

		@Override
		protected final LiveData loadFromDb(boolean hasLocal, @Nullable Object data) {
			// A null data argument sets remoteUpdated to true before the storage load, and
			// non-null data sets it to false.
			remoteUpdated = data==null;
			return KeyboardLayoutSetStorage.getInstance().loadKeyboardLayout(this.language, remoteUpdated);
		}

		@Override
		protected final void onFetchFailed() {
			if (SLog.isLogEnabled()) {
				SLog.error(TAG, "onFetchFailed, failed to fetch remote keyboard layout.");
			}
		}

		@Override
		protected final boolean shouldFetch(Object data) {
			// hasLanguage is final and set to true in the constructor, so the result depends only
			// on needsUpdate for the language.
			return this.hasLanguage && KeyboardLayoutSetStorage.getInstance().needsUpdate(this.language);
		}
	}


	/**
	 * Logs the new state when debug logging is on, then dispatches it the same way as the public
	 * setters.
	 */
	public final void setPopupState(PopupState popupState) {
		if (SLog.isDebugEnabled()) {
			SLog.debug(TAG, "setPopupStateMutableLiveData " + popupState);
		}
		dispatchValue(this.popupState, popupState);
	}
}
