/*
 * Drives one wallpaper's download-and-apply button through a small integer state machine, and acts
 * as its own LifecycleOwner so that the LiveData it observes delivers updates. bindView finds the
 * wrapper, hands it to the subclass, installs the click handler and moves the lifecycle to
 * RESUMED. checkExistingState then picks the starting state, either by reattaching to a running
 * download or by asking whether the file exists. Clicks start or cancel downloads through
 * WPDldAndSetter and start applying through WPSetter, and every reported result funnels into
 * setState, which updates the button text and progress through the abstract hooks. release ends
 * the lifecycle, which detaches each observer registered with this owner.
 */
package com.soldelio.skin2.deskwallpaper.ui;

import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleOwner;
import android.arch.lifecycle.LifecycleRegistry;
import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.Observer;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.soldelio.debug.SLog;
import com.soldelio.engine.EngineStaticsManager;
import com.soldelio.ime.IMEApplication;
import com.soldelio.ime.R;
import com.soldelio.skin2.deskwallpaper.model.WPDldAndSetter;
import com.soldelio.skin2.deskwallpaper.model.WPInfo;
import com.soldelio.skin2.deskwallpaper.model.WPSetter;
import com.soldelio.skin2.deskwallpaper.model.WPStateResource;

/**
 * Download and Set Wallpaper
 */

public abstract class WpDldSetWidgets implements LifecycleOwner {
    private static final String LOG_TAG = WpDldSetWidgets.class.getSimpleName();

    /**
     * Every observe call below passes this object, so LiveData delivers only while this registry
     * is at least STARTED, and it drops the observer once the registry reaches DESTROYED.
     */
    private LifecycleRegistry lifecycleRegistry = new LifecycleRegistry(this);

    /**
     * Set by bindView and nulled by release; checkExistingState reads it, so it must run between
     * those two calls.
     */
    protected ViewGroup stateWrapper;

    protected final Context context;

    /**
     * Download-progress stream and its observer, kept as a pair so that unobserveState can detach
     * the observer before a new download or after a cancel.
     */
    private LiveData<WPStateResource> stateLiveData;
    private Observer<WPStateResource> stateObserver;

    /**
     * Result stream of the latest apply request: true moves to state 5, false to state 6, and null
     * is ignored.
     */
    private LiveData<Boolean> setLiveData;
    private Observer<Boolean> setObserver;

    /**
     * Answer to the existence check started by checkExistingState: true gives state 2 and false
     * gives state 0.
     */
    private LiveData<Boolean> existenceLiveData;
    private Observer<Boolean> existenceObserver;

    private WPInfo info;

    // 0: not downloaded, 1: downloading, 2: downloaded, 3: download failed,
    // 4: setting, 5: set, 6: setting failed, 7: checking existence, 8: initial
    private int state = 8;

    /**
     * Only stores the arguments; nothing is observed until bindView and checkExistingState run.
     */
    public WpDldSetWidgets(Context context, WPInfo wpInfo) {
        this.context = context;
        this.info = wpInfo;
    }

    /**
     * Called from bindView with the wrapper found by id, before the click listener is set and
     * before the lifecycle is started.
     */
    public abstract void attachWrapperView(ViewGroup wrapperView);

    public final void bindView(ViewGroup root) {
        stateWrapper = (ViewGroup) root.findViewById(R.id.wp_state_wrapper);
        attachWrapperView(stateWrapper);

        // button click event
        stateWrapper.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cases 0 and 3 start a download with progress reset to 0, case 1 cancels it and
                // returns to 0, and cases 2, 5 and 6 apply the wallpaper; state 4, state 7 and the
                // initial state 8 ignore the click.
                switch (state) {
                    case 0:
                    case 3:
                        setState(1);
                        onStateChanged(0);
                        startDownload();
                        break;
                    case 1:
                        // The observer is detached after cancelling so that a late progress or
                        // failure event from the old stream cannot move the state away from 0.
                        WPDldAndSetter.getInstance().cancelDownload(info.key);
                        unobserveState();
                        setState(0);
                        EngineStaticsManager.onWpCancel(info.key);
                        break;
                    case 2:
                        setState(4);
                        // Applies directly only when no download stream is registered for this
                        // key; otherwise no setting request is made here, and the state stays 4
                        // until an observer reports a new one.
                        if(null == WPDldAndSetter.getInstance().isWallpaperDownloading(info.key)) {
                            startSetting();
                        }
                        break;
                    case 4:
                        break;
                    case 5:
                    case 6:
                        setState(4);
                        startSetting();
                        break;
                    default:
                        break;
                }
            }
        });

        // Steps the registry up to RESUMED; observers added earlier stay inactive until this
        // point, and any added later become active at once.
        lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_CREATE);
        lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_START);
        lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_RESUME);
    }

    public final ViewGroup getStateWrapper() {
        return stateWrapper;
    }

    /**
     * Start download process
     */
    private void startDownload() {
        // Detaches any previous stream first so that two downloads cannot both drive the state.
        unobserveState();
        stateLiveData = WPDldAndSetter
                .getInstance()
                .downloadWallpaper(info.key,
                        info.title,
                        info.thumbnailPath,
                        info.subtitle);
        stateObserver = new StateObserver();
        stateLiveData.observe(this, stateObserver);
        // Reports the key through the same statistics call that startSetting uses.
        EngineStaticsManager.onWpSet(info.key);
    }

    /**
     * Unobserve the state changes
     */
    private void unobserveState() {
        // Both references end up null whichever branch runs, so a second call does nothing.
        if (null != stateLiveData) {
            if (null != stateObserver) {
                stateLiveData.removeObserver(stateObserver);
                stateObserver = null;
            }

            stateLiveData = null;
        } else {
            stateObserver = null;
        }
    }

    private void startSetting() {
        // Drops the previous apply request's observer so that an older result cannot overwrite the
        // state of the new one.
        if (null != setLiveData) {
            if (null != setObserver) {
                setLiveData.removeObserver(setObserver);
                setObserver = null;
            }

            setLiveData = null;
        }
        EngineStaticsManager.onWpSet(info.key);
        setLiveData = WPSetter.setWallpaperAsync(info.key, info.thumbnailPath);
        setObserver = new Observer<Boolean>() {
            @Override
            public void onChanged(@Nullable Boolean aBoolean) {
                if (null != aBoolean) {
                    setState(aBoolean ? 5 : 6);
                }
            }
        };
        setLiveData.observe(this, setObserver);
    }

    /**
     * @param newState new state to confirm
     */
    private void setState(int newState) {
        // Repeated values are ignored, so neither the hooks nor onStateTransition fire; for
        // example, StateObserver sends state 1 with every progress event, but only the first of
        // these changes the text.
        if (state != newState) {
            int oldState = state;
            state = newState;

            // States 2, 4, 5 and 6 pin progress to 100, state 0 resets it to 0, and states 3 and 6
            // also show a failure toast; state 8 and unknown values change no widget but still
            // reach onStateTransition.
            switch (state) {
                case 0:
                    setButtonText(context.getResources().getText(R.string.wp_set));
                    onStateChanged(0);
                    break;
                case 1:
                    setButtonText(context.getResources().getText(R.string.wp_cancel));
                    break;
                case 2:
                    onStateChanged(100);
                    setButtonText(context.getResources().getText(R.string.wp_set));
                    break;
                case 3:
                    setButtonText(context.getResources().getText(R.string.wp_set));
                    Toast.makeText(IMEApplication.getAppContext(),
                            R.string.wp_tip_failed, Toast.LENGTH_SHORT).show();
                    break;
                case 4:
                    onStateChanged(100);
                    setButtonText(context.getResources().getText(R.string.wp_setting));
                    break;
                case 5:
                    onStateChanged(100);
                    setButtonText(context.getResources().getText(R.string.wp_set_successfully));
                    break;
                case 6:
                    onStateChanged(100);
                    setButtonText(context.getResources().getText(R.string.wp_set));
                    Toast.makeText(IMEApplication.getAppContext(),
                            R.string.wp_tip_failed, Toast.LENGTH_SHORT).show();
                    break;
                case 7:
                    setButtonText(context.getResources().getText(R.string.wp_set));
                    break;
                default:
                    break;
            }

            // Runs after the text and progress hooks, when the state field already holds newState.
            onStateTransition(oldState, newState);
        }
    }

    /**
     * Subclass hook for the button label; it is called only from setState.
     */
    public abstract void setButtonText(CharSequence text);

    /**
     * Receives a progress value: 0 when a new download starts, the download progress from
     * StateObserver, and 100 once the wallpaper is downloaded or being applied.
     */
    public abstract void onStateChanged(int progress);

    /**
     * Optional hook with an empty default, called once for each real change of state.
     */
    public void onStateTransition(int previousState, int newState) {}

    /**
     * Maps each WPStateResource type to the state of the same number; null resources and unlisted
     * types are ignored, and type 1 also forwards the download progress.
     */
    private class StateObserver implements Observer<WPStateResource> {
        @Override
        public void onChanged(@Nullable WPStateResource resource) {
            if (null != resource) {
                switch (resource.type) {
                    case 3:
                        setState(3);
                        if (SLog.isLoggable()) {
                            SLog.debug(LOG_TAG, "Loading: fail");
                        }
                        break;
                    case 6:
                        setState(6);
                        if (SLog.isLoggable()) {
                            SLog.debug(LOG_TAG, "WpSetting: fail");
                        }
                        break;
                    case 5:
                        setState(5);
                        if (SLog.isLoggable()) {
                            SLog.debug(LOG_TAG, "WpSetting: success");
                        }
                        break;
                    case 4:
                        setState(4);
                        if (SLog.isLoggable()) {
                            SLog.debug(LOG_TAG, "WpSetting");
                        }
                        break;
                    case 1:
                        if (SLog.isLoggable()) {
                            SLog.debug(LOG_TAG, "Loading:" + resource.progress);
                        }
                        setState(1);
                        onStateChanged(resource.progress);
                        break;
                    case 2:
                        setState(2);
                        if (SLog.isLoggable()) {
                            SLog.debug(LOG_TAG, "Loading: success");
                        }
                        break;
                }
            }
        }
    }

    public final void checkExistingState() {
        LiveData<WPStateResource> downloadingLiveData = WPDldAndSetter.getInstance().isWallpaperDownloading(info.key);
        // A download already running for this key is reattached to, so its progress continues on
        // this widget instead of the download restarting.
        if (null != downloadingLiveData) {
            stateLiveData = downloadingLiveData;
            stateObserver = new StateObserver();
            downloadingLiveData.observe(this, stateObserver);
        } else {
            setState(7);

            existenceLiveData = WPDldAndSetter
                    .getInstance()
                    .isWallpaperExisted(info.key,
                            info.thumbnailPath,
                            info.subtitle);
            // Clicks are blocked while existence is unknown; the observer re-enables them on any
            // answer, null included, but only a non-null answer moves the state away from 7.
            stateWrapper.setClickable(false);

            existenceObserver = new Observer<Boolean>() {
                @Override
                public void onChanged(@Nullable Boolean aBoolean) {
                    getStateWrapper().setClickable(true);
                    if (null != aBoolean) {
                        setState(aBoolean ? 2 : 0);
                    }
                }
            };
            existenceLiveData.observe(this, existenceObserver);
        }
    }

    public final void release() {
        // The state is written directly, bypassing setState, so no hooks fire; driving the
        // registry to DESTROYED makes LiveData remove every observer registered with this owner.
        state = 0;
        stateWrapper = null;
        lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_PAUSE);
        lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_STOP);
        lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_DESTROY);
    }

    @NonNull
    @Override
    public Lifecycle getLifecycle() {
        return lifecycleRegistry;
    }
}
