/*
 * Holds the keyboard's sizing and one-handed state as LiveData for the IME's views to observe. The
 * constructor builds one ImeHeightSpec from the application context and publishes it, then derives
 * the one-handed state from settings. Static helpers reach the model through getInstance and
 * return -1 or 0 while no spec exists. Mutators change the shared ImeHeightSpec object in place,
 * and some then pass that same object to setValue so observers fire again. Because setValue is
 * used, construction and these mutators belong on the main thread, as LiveData requires.
 */
package com.soldelio.ime.model;

import android.arch.lifecycle.LifecycleOwner;
import android.arch.lifecycle.MutableLiveData;
import android.arch.lifecycle.Observer;
import android.arch.lifecycle.ViewModel;
import android.content.Context;

import com.soldelio.ime.IMEApplication;
import com.soldelio.ime.SoldelioIme;
import com.soldelio.settings.SettingField;
import com.soldelio.settings.SettingMgr;

public class RootViewModel extends ViewModel {
    /**
     * Null until initHeightSpec receives a non-null context; after that every mutator works on
     * this one object.
     */
    public final MutableLiveData<ImeHeightSpec> heightSpec = new MutableLiveData();
    /** The same LiveData as {@link #heightSpec}. */
    public final MutableLiveData<ImeHeightSpec> heightSpecData = heightSpec;
    private final MutableLiveData<Boolean> visibleState = new MutableLiveData();
    public final MutableLiveData<Boolean> oneHandedEnabled = new MutableLiveData();
    private final MutableLiveData<Boolean> initialized = new MutableLiveData();
    /**
     * Written only by updateHeightLiveData and read only through observeHeight.
     */
    private final MutableLiveData<Integer> heightPixels = new MutableLiveData();
    public final MutableLiveData<Boolean> floatingEnabled = new MutableLiveData();
    public boolean pendingUpdate = false;
    public final MutableLiveData<OneHandedData> oneHandedState = new MutableLiveData();
    public final MutableLiveData<OneHandedData> oneHandedLeftState = new MutableLiveData();
    public final MutableLiveData<Boolean> layoutChanged = new MutableLiveData();

    public static class ResizeMargin {
        public boolean visible;
        public boolean animated;
        public int size;
        public int start;
        public int end;
    }

    /**
     * All three int fields copy the same constructor value, so side also equals offset.
     */
    public static class OneHandedData {
        public final boolean enabled;
        public final int offset;
        /** The same value as offset: the one-handed keyboard's width offset. */
        public final int leftHand;
        public final int side;

        public OneHandedData(boolean enableState, int offsetVal) {
            this.enabled = enableState;
            this.offset = offsetVal;
            this.leftHand = offsetVal;
            this.side = offsetVal;
        }
    }

    /**
     * The spec must exist before refreshOneHandedState runs, because getOneHandedOffset reads it;
     * without it the published offset would be -1.
     */
    public RootViewModel() {
        initHeightSpec(IMEApplication.getAppContext());
        refreshOneHandedState();
    }

    public final ImeHeightSpec getHeightSpec() {
        return this.heightSpec.getValue();
    }

    public static int getRawHeight() {
        ImeHeightSpec spec = getInstance().getHeightSpec();
        // -1 marks "no spec yet", so callers can tell it apart from a real height.
        return spec == null ? -1 : spec.toolbarHeight;
    }

    public static int getRoundedHeight() {
        ImeHeightSpec spec = getInstance().getHeightSpec();
        // Adds 0.5 and then truncates, which rounds half up for non-negative values; -1 without a
        // spec.
        return spec == null ? -1 : (int)((float)spec.toolbarHeight + .5F);
    }

    public static int getCurrentHeightPixels() {
        ImeHeightSpec spec = getInstance().getHeightSpec();
        return spec == null ? -1 : spec.getKeyboardHeight();
    }

    public static int getMaxRoundedHeight() {
        ImeHeightSpec spec = getInstance().getHeightSpec();
        // Adds the toolbar pixels to the maximum limit for the current mode and rounds with
        // Math.round.
        return spec == null ? -1 : Math.round(spec.getLimitForCurrent(ImeHeightSpec.LimitType.Max) + (float)spec.toolbarHeightPixels);
    }

    public static float getScaleFor(int level, boolean oneHanded) {
        ImeHeightSpec spec = getInstance().getHeightSpec();
        // 0.0F stands for "no spec yet" here and in getGlobalScale.
        return spec == null ? 0.0F : spec.getDefaultLimit(level, oneHanded);
    }

    public static float getGlobalScale() {
        ImeHeightSpec spec = getInstance().getHeightSpec();
        return spec == null ? 0.0F : spec.getHeightRatio();
    }

    public static void observeGlobalHeightSpec(LifecycleOwner owner, Observer<ImeHeightSpec> observer) {
        RootViewModel model = getInstance();
        if (model != null) {
            model.observeHeightSpec(owner, observer);
        }

    }

    public static void setBooleanSetting(SettingField field, boolean value) {
        // Settings are stored as strings, so the boolean is written as "true" or "false".
        SettingMgr.getInstance().setValue(field, String.valueOf(value));
    }

    public static boolean getBooleanSetting(SettingField field) {
        // parseBoolean yields true only for "true" in any letter case; null or any other text
        // reads as false.
        return Boolean.parseBoolean(SettingMgr.getInstance().getValue(field));
    }

    /**
     * The left-hand state is published only when one-handed is on, so turning it off leaves
     * oneHandedLeftState at its last value. oneHandedState is published on every call.
     */
    public final void updateOneHandedData(boolean oneHanded) {
        if (oneHanded) {
            this.oneHandedLeftState.setValue(new OneHandedData(getBooleanSetting(SettingField.ONE_HANDED_LEFT), this.getOneHandedOffset()));
        }

        this.oneHandedState.setValue(new OneHandedData(oneHanded, this.getOneHandedOffset()));
    }

    public final int getBaseHeight() {
        ImeHeightSpec spec = this.getHeightSpec();
        return spec != null ? spec.getTotalHeight() : 0;
    }

    public final int getOneHandedOffset() {
        // Stays -1 when there is no spec or one-handed mode is off; otherwise it is the spec's
        // spare width.
        int offset = -1;
        ImeHeightSpec spec = this.getHeightSpec();
        if (spec != null && getBooleanSetting(SettingField.ONE_HANDED_MODE)) {
            offset = spec.getSpareWidth();
        }

        return offset;
    }

    /**
     * Observes the height spec of the service's model (the one getInstance returns, which is
     * the only instance); static because callers use it either way.
     */
    public static void observeHeightSpec(LifecycleOwner owner, Observer<ImeHeightSpec> observer) {
        RootViewModel model = getInstance();
        if (model != null) {
            model.heightSpec.observe(owner, observer);
        }
    }

    public final void observeHeight(LifecycleOwner owner, Observer<Integer> observer) {
        this.heightPixels.observe(owner, observer);
    }

    public final int getCurrentHeight() {
        ImeHeightSpec spec = this.getHeightSpec();
        // Reads keyboardWidth, 0 without a spec.
        return spec != null ? spec.keyboardWidth : 0;
    }

    public final void setCurrentHeight(int width) {
        ImeHeightSpec spec = this.getHeightSpec();
        if (spec != null) {
            // Changes the spec in place without setValue, so observers are not notified.
            spec.keyboardWidth = width;
        }

    }

    public final float getScale() {
        ImeHeightSpec spec = this.getHeightSpec();
        return spec != null ? spec.getScaleFactor(getBooleanSetting(SettingField.ONE_HANDED_MODE)) : 1.0F;
    }

    public final int getHeightLimit() {
        ImeHeightSpec spec = this.getHeightSpec();
        return spec != null ? spec.getMaxTotalHeight() : 0;
    }

    public final void resetHeightSpec() {
        ImeHeightSpec spec = this.getHeightSpec();
        if (spec != null) {
            // Recomputes the limits in place; nothing is republished.
            spec.refreshLimits();
        }

    }

    public final void refreshOneHandedState() {
        this.updateOneHandedData(getBooleanSetting(SettingField.ONE_HANDED_MODE));
    }

    public final void initHeightSpec(Context context) {
        // A null context leaves both heightSpec and initialized unset.
        if (context != null) {
            ImeHeightSpec spec = new ImeHeightSpec(context);
            this.heightSpec.setValue(spec);
            this.initialized.setValue(true);
        }
    }

    public final int getHeightForMode() {
        ImeHeightSpec spec = this.getHeightSpec();
        return spec != null ? spec.getWidthFor(getBooleanSetting(SettingField.ONE_HANDED_MODE)) : 0;
    }

    /**
     * Acts only in one-handed mode with a spec. The width is the screen width minus the handler
     * width, after the handler is raised to its minimum. Example: screenWidth 1080, handlerWidth
     * 100, handler minimum 150 gives 1080 - 150 = 930; with a keyboard minimum of 960 the width
     * becomes 960.
     */
    public final void adjustHeight(int handlerWidth) {
        if (getBooleanSetting(SettingField.ONE_HANDED_MODE)) {
            ImeHeightSpec spec = this.getHeightSpec();
            if (spec != null) {
                spec.keyboardWidth = spec.screenWidth;
                // Handler widths at or below the minimum, including 0 and negatives, are replaced
                // by the minimum.
                if (handlerWidth <= spec.oneHandedHandlerWidthMin) {
                    handlerWidth = spec.oneHandedHandlerWidthMin;
                }

                spec.keyboardWidth = spec.keyboardWidth - handlerWidth;
                // The lower bound is checked first, so the width reaches screenWidth only when it
                // stays above the minimum.
                if (spec.keyboardWidth < spec.oneHandedKbdWidthMin) {
                    spec.keyboardWidth = spec.oneHandedKbdWidthMin;
                } else if (spec.keyboardWidth > spec.screenWidth) {
                    spec.keyboardWidth = spec.screenWidth;
                }

                // Republishing the same object is what tells observers that the spec changed; then
                // heightPixels is refreshed from it.
                this.heightSpec.setValue(spec);
                this.updateHeightLiveData();
            }
        }

    }

    /**
     * Requires a spec from initHeightSpec, because the spec is used without a null check.
     */
    public final void setHeightLevel(int level) {
        ImeHeightSpec keyboardHeightSpec = this.getHeightSpec();
        keyboardHeightSpec.setHeight(level);
        this.heightSpec.setValue(keyboardHeightSpec);
    }

    public final void updateHeightLiveData() {
        ImeHeightSpec heightSpec = this.getHeightSpec();
        if (heightSpec != null) {
            // Publishes the width level for the current one-handed setting; nothing is published
            // without a spec.
            this.heightPixels.setValue(heightSpec.getWidthLevel(getBooleanSetting(SettingField.ONE_HANDED_MODE)));
        }

    }

    public final void setKeyboardVisible(boolean visible) {
        this.visibleState.setValue(visible);
    }

    public final void setOneHandedEnabled(boolean enabled) {
        this.oneHandedEnabled.setValue(enabled);
    }

    public final void setPendingUpdate(boolean changed) {
        // Writes layoutChanged, not the pendingUpdate field.
        this.layoutChanged.setValue(changed);
    }

    /** Alias of {@link #getHeightSpec()}. */
    public final ImeHeightSpec getImeHeightSpec() {
        return getHeightSpec();
    }

    /** Alias of {@link #getOneHandedOffset()}. */
    public final int getOneHandedWidth() {
        return getOneHandedOffset();
    }

    /** Alias of {@link #updateOneHandedData(boolean)}. */
    public final void updateOneHandedMode(boolean oneHanded) {
        updateOneHandedData(oneHanded);
    }

    /**
     * Asks the views to lay the keyboard out again.
     */
    public final void notifyLayoutChanged() {
        setPendingUpdate(true);
    }

    /**
     * Starts (true) or ends keyboard resizing; RootView observes it through oneHandedEnabled,
     * hiding the one-handed panel while resizing.
     */
    public final void setResizing(boolean resizing) {
        setOneHandedEnabled(resizing);
    }

    /**
     * Height of the expression panel's category bar: the toolbar height, 0 before a height spec
     * exists.
     */
    public static int getCategoryBarHeight() {
        ImeHeightSpec spec = getInstance().getHeightSpec();
        return spec == null ? 0 : spec.toolbarHeight;
    }

    public static RootViewModel getInstance() {
        // The static height getters call getHeightSpec on this result directly, so they need the
        // model to exist already.
        return SoldelioIme.getViewModel(RootViewModel.class);
    }
}
