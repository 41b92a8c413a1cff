/*
 * Static facade over the skin subsystem that callers reach without holding any instance. init
 * builds three objects once, under a class lock: a storage singleton, a model reading that
 * storage, and a manager wrapping the model. Calls that change state or need the manager go
 * through ensureInit first. Queries such as getCurrentSkinName read the model directly and return
 * empty results before init. The transition helpers all depend on the model's pending-change flag
 * and on the first animation of the current package's dual animation; they build cross-fades
 * between old and new drawables, or return the new value alone when no change is pending.
 */
package com.soldelio.skin2;

import android.arch.lifecycle.LiveData;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.support.annotation.MainThread;
import android.text.TextUtils;
import android.view.View;

import com.soldelio.ime.IMEApplication;
import com.soldelio.keyboard.views.customviews.SkinImageButton;
import com.soldelio.keyboard.views.drawables.WallpaperDrawable;
import com.soldelio.keyboard.views.keyboard.KeyView;
import com.soldelio.keyboard.views.keyboard.drawing.KeyboardVisualAttributes;
import com.soldelio.keyboard.views.keyboard.utils.SkinUtils;
import com.soldelio.skin2.model.SkinModel;
import com.soldelio.skin2.model.SkinPackage;
import com.soldelio.skin2.storage.SkinStorage;
import com.soldelio.skin2.upgrade.Helper;

import soldelio.keyboard.Skin;

public class SoldelioSkin {

    /**
     * Assigned in init in the order storage, model, manager, because the model is built from the
     * storage and the manager from the model.
     */
    private static SkinStorage storage;
    private static SkinModel model;
    private static SkinManager manager;

    /**
     * Volatile so the unlocked outer check in init can skip the lock once setup is done. The write
     * of true comes after the three fields are set, so a thread that reads true also sees them.
     */
    private static volatile boolean initialized;

    public static void init(Context context) {

        if (!initialized) {
            // The flag is checked again under the lock, so two threads that both passed the first
            // check do not build the objects twice.
            synchronized (SoldelioSkin.class) {
                if (!initialized) {

                    // init storage, then model, then controller
                    if (storage == null) {
                        SkinStorage.init(context);
                        storage = SkinStorage.getInstance();
                    }

                    // Each field is built only if still null. If an earlier init threw partway,
                    // the next call keeps what already exists and builds only the rest.
                    if (model == null) {
                        model = new SkinModel(storage);
                    }

                    if (manager == null) {
                        manager = new SkinManager(model);
                    }

                    // Set last, so other threads only see true once all three fields are assigned.
                    initialized = true;
                }
            }
        }
    }

    // safety call, initializes with the application context if init was not called yet
    private static void ensureInit() {
        // Runs init at most once per process when a caller skipped it. getCurrentSkinName does not
        // call this, so it can still return the empty string before setup.
        if (!initialized) {
            init(IMEApplication.getAppContext());
        }
    }

    // check current skin is skin white_2

    @MainThread
    public static boolean isWhite2Skin() {
        return Helper.isWhite2Skin(getCurrentSkinName());
    }

    @MainThread
    public static boolean isDark20Skin() {
        return Helper.isDark20Skin(getCurrentSkinName());
    }

    @MainThread
    public static boolean isDark21Skin(){
        return Helper.isDark21Skin(getCurrentSkinName());
    }

    @MainThread
    public static boolean isDark2Skin() {
        return Helper.isDark2Skin(getCurrentSkinName());
    }

    @MainThread
    public static boolean isBlueSkin() {
        return Helper.isBlueSkin(getCurrentSkinName());
    }

    public static boolean isBuiltinSkin() {
        return Helper.isBuiltinSkin(getCurrentSkinName());
    }

    @MainThread
    public static String getCurrentSkinName() {
        // Returns the empty string rather than null before init, so the is...Skin checks pass
        // Helper an empty name in that state.
        return model != null ? model.currentSkinName : "";
    }

    // return the status which is saved when current skin changes
    @MainThread
    public static String getSavedStatus() {
        // The status comes from a static on SkinModel but is gated on the model instance, so the
        // result is "" until init has run.
        return model != null ? SkinModel.getSavedStatus() : "";
    }

    @MainThread
    // loads the skin, saves it as the current skin and counts its use
    public static void changeSkin(String skinName, String reason) {

        ensureInit();

        // A null name is ignored without any error.
        if (skinName != null && model != null) {
            String r = "SoldelioSkin#" + reason;
            // The reason gets two prefixes, so reason "menu" becomes "changeSkin#SoldelioSkin#menu".
            // Loading comes before saving, and saving before counting use.
            model.loadSkin(skinName, true, "changeSkin#" + r);
            // The status is saved as empty here, whereas the public saveCurrentSkin forwards
            // whatever status the caller gives.
            model.saveCurrentSkin(skinName, "");
            SkinModel.incrementUseCount(skinName);
        }
    }

    @MainThread
    // save the skin in device storage, to persist it.
    public static void saveCurrentSkin(String skinName, String status) {

        ensureInit();

        if (skinName != null && model != null) {
            model.saveCurrentSkin(skinName, status);
        }
    }

    @MainThread
    public static void addSkinChangedListener(SkinChangedListener listener) {
        ensureInit();
        SkinManager skinManager = manager;
        // Adding a listener that is already registered does nothing, so each listener is notified
        // once per change.
        if (!skinManager.listeners.contains(listener)) {
            skinManager.listeners.add(listener);
        }
    }

    @MainThread
    public static void removeSkinChangedListener(SkinChangedListener listener) {
        ensureInit();
        manager.listeners.remove(listener);
    }

    public static LiveData<SkinPackage> getPackageLiveData() {
        ensureInit();
        // Returns the manager's field, so observers of this LiveData follow the current package as
        // the manager publishes it.
        return manager.packageData;
    }

    public static LiveData<SkinPackage> loadSkinOnce(String skinName, String reason) {
        ensureInit();
        // Goes straight to storage and leaves the model's current skin untouched. The reason gets
        // one prefix, so "preview" becomes "loadSkinOnce#preview".
        return storage.loadSkin(skinName, "loadSkinOnce#" + reason);
    }

    @MainThread
    // check current skin is rarely used
    public static boolean isCurrentRarelyUsed() {
        ensureInit();
        String skinName = getCurrentSkinName();
        boolean rare = false;
        // Stays false when the model is missing even after ensureInit.
        if (skinName != null  && model != null) {
            rare = SkinModel.isRarelyUsed(skinName);
        }
        return rare;
    }

    @MainThread
    // clear use count for skin, if is changed to another skin.
    public static void clearUseCountIfChanged(String skinName) {

        ensureInit();

        String current = getCurrentSkinName();
        // The current skin keeps its count. Example: current "a" and argument "b" clear the count
        // of "b", while "a" returns here. A null argument fails the equals test and is then
        // stopped by the null check below.
        if (current.equals(skinName)) {
            return;
        }

        if (skinName != null && model != null) {
            SkinModel.clearUseCount(skinName);
        }
    }

    // advance the frame of the current package and publish it when the resulting skin name differs
    public static String nextSkinName(String currentSkinName) {
        SkinModel skinModel = model;
        if (skinModel == null || skinModel.currentPackage == null) {
            // Before init, or before any package is loaded, there is nothing to advance, and the
            // empty string is returned.
            return "";
        }
        SkinPackage skinPackage = skinModel.currentPackage;
        long now = System.currentTimeMillis();
        boolean sequential = SkinModel.sequentialMode;
        int previous = skinPackage.currentIndex;
        // The old frame is recorded before advancing so the changed flag can compare against it.
        skinPackage.savedIndex = skinPackage.currentIndex;
        if (sequential) {
            // Wraps around: with 4 frames, frame 3 advances to 0.
            int count = skinPackage.collection.getStatusCount();
            // The count of zero is tested first so the modulo never divides by zero.
            skinPackage.currentIndex = count == 0 ? 0 : (previous + 1) % count;
        } else {
            // Outside sequential mode, the package picks the frame from the current time.
            skinPackage.updateCurrentIndex(now);
        }
        // The changed flag is set even when the name does not differ, so the package records
        // whether the frame moved.
        skinPackage.changed = previous != skinPackage.currentIndex;
        String next = skinPackage.getSkinName();
        // Observers are notified only when the new frame's name differs from the caller's, which
        // avoids redundant refreshes. LiveData.setValue must run on the main thread, so this call
        // does too whenever the name changes.
        if (!TextUtils.equals(next, currentSkinName)) {
            skinModel.packageLiveData.setValue(skinModel.currentPackage);
        }
        return next;
    }

    public static void saveStatus(String status) {
        // Ignored before init.
        if (model != null) {
            SkinModel.saveStatus(status);
        }
    }

    /*
     * Transition Methods
     *****************************************************************************************************/

    // check if skin change is pending
    public static boolean hasPendingSkinChange() {
        // False before init, so every transition helper then takes its no-transition path.
        return model != null ? model.hasPendingSkinChange() : false;
    }

    private static SkinPackage getPreviousPackage() {
        if (model == null) {
            return null;
        }
        return model.previousPackage;
    }

    private static long getTransitionDuration() {
        // With no model or no current package the duration is 0, so fades,
        // color animations and postWithDelay all finish immediately.
        if (model == null || model.currentPackage == null) {
            return 0;
        }

        SkinPackage aPackage = model.currentPackage;
        Skin.DualAnimation animation = aPackage.collection == null ? null : aPackage.collection.getDualAnimation();
        Skin.AnimationInfo info = animation == null ? null : animation.getFirstInfo();
        // A missing collection, dual animation or first info each give a duration of 0.
        return info == null ? 0 : info.duration;
    }

    // use it to apply transition
    public static void applyTransition(Drawable drawable) {
        // Without a pending change nothing is animated. The drawable keeps whatever state it was
        // built with.
        if (!hasPendingSkinChange() || drawable == null) {
            return;
        }

        if (drawable instanceof TransitionDrawable) {
            TransitionDrawable td = (TransitionDrawable) drawable;
            // Cross-fade makes the first layer fade out while the second fades in, instead of
            // drawing the second over a still-visible first.
            td.setCrossFadeEnabled(true);
            td.startTransition(((int) getTransitionDuration()));
        } else if (drawable instanceof WallpaperDrawable) {
            WallpaperDrawable td = (WallpaperDrawable) drawable;
            td.crossFade = true;
            long duration = (int) getTransitionDuration();

            // The alpha runs from 0, fully transparent, up to 255, fully opaque, over the
            // transition duration.
            int start = 0;
            int end = 255;

            td.startAlpha = start;
            td.endAlpha = end;
            td.currentAlpha = start;
            td.interval = duration;
            td.duration = duration;
            // The fade state is reset and unpaused before the drawable is invalidated, so a
            // drawable whose earlier fade has finished starts again from alpha 0.
            td.paused = false;
            td.state = 0;
            // invalidateSelf asks the host view to redraw, which is what makes the drawable start
            // stepping its alpha.
            td.invalidateSelf();
        }
    }

    // it will change the alpha.
    public static void animateKeyView(KeyView keyView) {
        if (!hasPendingSkinChange()) {
            return;
        }
        // Key views fade only while a change is pending; otherwise their alpha is left alone.
        keyView.animateAlpha(getTransitionDuration());
    }

    // it will change the alpha.
    public static void setIconColor(SkinImageButton v, int oldColor, int newColor, int iconAlpha) {

        // Equal colors are applied at once. Different colors are animated even with no pending
        // change, and the duration is then whatever getTransitionDuration returns, possibly 0.
        if (oldColor == newColor) {
            v.getIconDrawable().setColor(newColor, iconAlpha);
            return;
        }

        SkinUtils.animateColors(oldColor, newColor, getTransitionDuration(), (color) -> {
                    // Each intermediate color is set on the icon, and the button is invalidated so
                    // it redraws with that color.
                    v.getIconDrawable().setColor(color, iconAlpha);
                    v.invalidate();
                }
        );
    }

    public static void postWithDelay(View view, Runnable action) {
        // With a duration of 0 the action still goes through the view's queue, so it runs on a
        // later pass of the main loop rather than inline.
        view.postDelayed(action, getTransitionDuration());
    }

    private static Drawable getDefaultImage(SkinPackage skin, Resources resources) {

        // Throws if the package's skins are null.
        return SkinUtils.getImageDrawable(resources, skin.getPath(), skin.getSkins().getImage(), null);
    }

    public static Drawable getImageDrawable(SkinPackage skin, Resources resources) {

        Drawable current = getDefaultImage(skin, resources);

        // The current image is built first in every case, so it is also the fallback on each early
        // return below.
        if (!hasPendingSkinChange()) {
            return current;
        }

        // package can not be null

        String path = skin.getOldPath();
        Skin.AllSkins oldSkins = skin.getOldSkins();

        Drawable old = SkinUtils.getImageDrawable(resources, path, oldSkins == null ? null : oldSkins.getImage(), null);

        // if image does not exist, use previous model wallpaper
        if (old == null) {
            // The old image is taken first from the old skins recorded in this package, and only
            // then from the model's previous package. With neither, no fade is built.
            SkinPackage previous = getPreviousPackage();
            if (previous == null) {
                return current;
            }
            old = getDefaultImage(previous, resources);
        }

        // If the old image is still null, it becomes a transparent drawable with the current
        // image's bounds. The result is null only when both images are null.
        return crossFadePair(old, current);
    }

    private static Drawable getDefaultWallpaper(SkinPackage skin, Resources resources) {
        return SkinUtils.getWallpaperDrawable(resources, skin.getPath(), skin.getSkins().getWallpaper());
    }

    public static Drawable getWallpaper(SkinPackage skin, Resources resources) {

        // get default wallpaper
        Drawable current = getDefaultWallpaper(skin, resources);

        if (!hasPendingSkinChange()) {
            return current;
        }

        // package can not be null

        String path = skin.getOldPath();
        Skin.AllSkins oldSkins = skin.getOldSkins();

        // Same lookup order as getImageDrawable: old skins of this package first, then the
        // previous package, then no fade at all.
        Drawable old = SkinUtils.getWallpaperDrawable(resources, path, oldSkins == null ? null : oldSkins.getWallpaper());

        // if wallpaper does not exist, use previous model wallpaper
        if (old == null) {
            SkinPackage previous = getPreviousPackage();
            if (previous == null) {
                return current;
            }
            old = getDefaultWallpaper(previous, resources);
        }

        Drawable[] pair = toDrawablePair(old, current);
        if (pair == null || pair.length != 2) {
            return current;
        }

        // The WallpaperDrawable holds both layers with cross-fade set. applyTransition later fills
        // in its alpha range and duration and starts it.
        WallpaperDrawable drawable = new WallpaperDrawable(pair[0], pair[1]);
        drawable.crossFade = true;
        return drawable;
    }

    // KeyboardVisualAttributes contains information for key view
    public static KeyboardVisualAttributes getKeyboardVisualAttributes(SkinPackage skinPackage, Resources resources) {
        Skin.KeyboardSkin currentSkin = skinPackage.getSkins().getKeyboardSkin();
        String currentPath = skinPackage.getPath();

        Skin.KeyboardSkin oldSkin = null;
        String oldPath = null;

        // Without a pending change, the old path and old skin stay null, so the attributes
        // describe only the current skin.
        if (hasPendingSkinChange()) {
            oldPath = skinPackage.getOldPath();

            Skin.AllSkins oldSkins = skinPackage.getOldSkins();
            oldSkin = oldSkins == null ? null : oldSkins.getKeyboardSkin();

            // When the old skins lack a keyboard skin, the previous package supplies both the path
            // and the skin. If there is no previous package, the old path from this package is
            // kept with a null old skin.
            if (oldSkin == null) {
                // package can not null

                SkinPackage previous = getPreviousPackage();
                if (previous != null) {
                    oldPath = previous.getPath();
                    oldSkin = previous.getSkins().getKeyboardSkin();
                }
            }

        }

        // safe, skin can not null

        return new KeyboardVisualAttributes(resources, currentPath, currentSkin, oldPath, oldSkin,
                skinPackage.getSkins().getSudokuAlphabetSkin());
    }

    public static KeyboardVisualAttributes getSudokuVisualAttributes(SkinPackage skinPackage, Resources resources) {

        Skin.SudokuSkin currentSkin = skinPackage.getSkins().getSudokuSkin();
        String currentPath = skinPackage.getPath();

        Skin.SudokuSkin oldSkin = null;
        String oldPath = null;

        // Unlike the keyboard variant, a missing old sudoku skin is not looked up in the previous
        // package.
        if (hasPendingSkinChange()) {
            oldPath = skinPackage.getOldPath();

            Skin.AllSkins oldSkins = skinPackage.getOldSkins();
            oldSkin = oldSkins == null ? null : oldSkins.getSudokuSkin();
        }

        // safe, Skin can not null
        skinPackage.getSkins().getKeyboardSkin();

        return new KeyboardVisualAttributes(resources, currentPath, currentSkin, oldPath, oldSkin);
    }

    public static Drawable blendDrawables(Drawable oldDrawable, Drawable newDrawable) {

        if (!hasPendingSkinChange()) {
            // With no pending change the old drawable is dropped and the new one is used on its
            // own.
            return newDrawable;
        }

        return crossFadePair(oldDrawable, newDrawable);
    }

    // at least one pair is not null
    private static Drawable crossFadePair(Drawable first, Drawable second) {
        Drawable[] pair = toDrawablePair(first, second);
        if (pair == null) {
            // Only reached when both drawables are null.
            return null;
        }
        return SkinUtils.buildCrossFade(pair);
    }

    // if one drawable is null, it will be filled with an empty transparent drawable with same size.
    private static Drawable[] toDrawablePair(Drawable first, Drawable second) {

        if (first == null) {
            first = createTransparentDrawable(second);
        } else if (second == null) {
            second = createTransparentDrawable(first);
        }

        if (first == null || second == null) {
            return null;
        }

        return new Drawable[]{first, second};
    }

    // create an instance for drawable, with same size, all pixels are transparent
    private static Drawable createTransparentDrawable(Drawable drawable) {
        if (drawable != null) {
            // Alpha 0 makes it draw nothing, and copying the bounds gives it the same area as the
            // real layer.
            Drawable dummy = new ColorDrawable();
            dummy.setAlpha(0);
            dummy.setBounds(drawable.getBounds());
            return dummy;
        }

        return null;
    }

    public static String getColorTheme(String skinName) {
        // The checks run in the order blue, dark20, white2 and the first match wins. Names
        // matching none of them, including those only isDark21Skin or isDark2Skin accept, give
        // null.
        if (Helper.isBlueSkin(skinName)) {
            return "blue";
        }

        if(Helper.isDark20Skin(skinName)) {
            return "dark";
        }

        if(Helper.isWhite2Skin(skinName)) {
            return "white";
        }
        return null;
    }
    /*
     * Names other callers use for the members above.
     *****************************************************************************************************/

    /** The skin loader's is-white test; with an event id and a reason it applies a skin. */
    public static boolean init() {
        return isWhite2Skin();
    }

    public static void init(String skinName, String reason) {
        changeSkin(skinName, reason);
    }

    public static void init(Drawable drawable) {
        applyTransition(drawable);
    }

    public static Drawable init(Drawable oldDrawable, Drawable newDrawable) {
        return blendDrawables(oldDrawable, newDrawable);
    }

    public static void init(View view, Runnable action) {
        postWithDelay(view, action);
    }

    public static void init(SkinImageButton v, int oldColor, int newColor, int iconAlpha) {
        setIconColor(v, oldColor, newColor, iconAlpha);
    }

    public static LiveData<SkinPackage> getSkinLiveData() {
        return getPackageLiveData();
    }

    public static LiveData<SkinPackage> getSkinPackageLiveData() {
        return getPackageLiveData();
    }

    public static LiveData<SkinPackage> getSkinPackageData() {
        return getPackageLiveData();
    }

    public static LiveData<SkinPackage> getSkinPackage() {
        return getPackageLiveData();
    }

    public static LiveData<SkinPackage> getSkinPackage(String skinName, String reason) {
        return loadSkinOnce(skinName, reason);
    }

    public static LiveData<SkinPackage> observableSkin() {
        return getPackageLiveData();
    }

    public static String getCurrentSkinId() {
        return getCurrentSkinName();
    }

    public static String getUsingSkinId() {
        return getCurrentSkinName();
    }

    public static String getCurrentThemeId() {
        return getCurrentSkinName();
    }

    public static String getCurrentSkinKey() {
        return getCurrentSkinName();
    }

    public static String getCurrentSkin() {
        return getCurrentSkinName();
    }

    public static LiveData<SkinPackage> loadSkinPackage(String skinName, String reason) {
        return loadSkinOnce(skinName, reason);
    }

    public static KeyboardVisualAttributes getVisualAttributes(SkinPackage skinPackage, Resources resources) {
        return getKeyboardVisualAttributes(skinPackage, resources);
    }

    public static KeyboardVisualAttributes loadVisualAttributes(SkinPackage skinPackage, Resources resources) {
        return getKeyboardVisualAttributes(skinPackage, resources);
    }

    public static KeyboardVisualAttributes getAlternateVisualAttributes(SkinPackage skinPackage, Resources resources) {
        return getSudokuVisualAttributes(skinPackage, resources);
    }

    public static Drawable getTopContainerBackground(SkinPackage skin, Resources resources) {
        return getWallpaper(skin, resources);
    }

    public static Drawable loadBackground(SkinPackage skin, Resources resources) {
        return getWallpaper(skin, resources);
    }

    public static Drawable loadLogo(SkinPackage skin, Resources resources) {
        return getImageDrawable(skin, resources);
    }

    public static void applyToDrawable(Drawable drawable) {
        applyTransition(drawable);
    }

    public static void onDrawableApplied(Drawable drawable) {
        applyTransition(drawable);
    }

    public static void applyToView(KeyView keyView) {
        animateKeyView(keyView);
    }

    public static void applyLogoColors(SkinImageButton v, int oldColor, int newColor, int iconAlpha) {
        setIconColor(v, oldColor, newColor, iconAlpha);
    }

    public static String resolveSkinName(String currentSkinName) {
        return nextSkinName(currentSkinName);
    }

    public static String resolveSkinStatusId(String currentStatus) {
        return nextSkinName(currentStatus);
    }

    public static void applySkinStatus(String status) {
        saveStatus(status);
    }

    public static boolean isWhiteSkin() {
        return isWhite2Skin();
    }

    public static boolean isDarkSkin() {
        return isDark2Skin();
    }

    public static boolean isNightSkin() {
        return isDark2Skin();
    }

    public static boolean isBlackSkin() {
        return isDark20Skin();
    }

    public static boolean isTintedDarkSkin() {
        return isDark20Skin();
    }

    public static boolean isBlackSkinVariant() {
        return isDark21Skin();
    }

    public static boolean isDarkNewSkin() {
        return isDark21Skin();
    }

    public static boolean isDefault() {
        return isBlueSkin();
    }

    public static boolean isDefaultSkin() {
        return isBuiltinSkin();
    }

    public static boolean isLegacySkin() {
        return isBlueSkin();
    }

    public static boolean isCustomSkin() {
        return isBlueSkin();
    }

    /** True when the current skin carries a desktop wallpaper to offer. */
    public static boolean hasWallpaper() {
        ensureInit();
        // Before the manager has published any package this value is null, and the answer is
        // false.
        SkinPackage current = manager.packageData.getValue();
        if (current == null) {
            return false;
        }
        Skin.DesktopWallPaper wp = current.getSkinConfig().getDesktopWallPaper();
        // Both the image path and the thumbnail URL must be non-empty for the wallpaper to count.
        return wp != null && !TextUtils.isEmpty(wp.imagePath) && !TextUtils.isEmpty(wp.thumbUrl);
    }

    /** Drops the stored (in-memory) package of a skin that is not in use. */
    public static void releaseSkin(String skinName) {
        ensureInit();
        if (storage != null) {
            storage.releaseSkin(skinName);
        }
    }
}
