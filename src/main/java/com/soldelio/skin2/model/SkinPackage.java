/*
 * Wraps a skin collection of one or more statuses, each carrying a set of skins, and tracks which
 * status is current. At creation and through updateCurrentIndex, the collection's priority picks
 * the current status: by hour of day for 1, by day of week for 2, otherwise the first. Paths and
 * skin sets are resolved from that index against basePath, with savedIndex giving the previous
 * status for the "saved" and "old" getters. Many getters are aliases for the current skin set or
 * path, and the style tests check its label through Helper.
 */
package com.soldelio.skin2.model;

import android.support.annotation.MainThread;
import android.support.annotation.Nullable;
import android.support.annotation.WorkerThread;

import com.soldelio.debug.SLog;
import com.soldelio.skin2.upgrade.Helper;
import com.soldelio.skin2.upgrade.SkinUpgrade;
import com.soldelio.utilities.DateTimeFormatUtils;
import com.soldelio.utilities.FileUtils;

import java.util.Iterator;

import javax.annotation.Nonnull;

import soldelio.keyboard.Skin;

/**
 * Skin container.
 **/
public class SkinPackage {

    public final String name;
    private final String basePath;
    public Skin.AllSkinCollection collection;
    /**
     * Current index into the statuses of {@link #collection}.
     */
    public int currentIndex = 0;

    /**
     * -1 means no saved status: the saved path then resolves to basePath and the saved skins to
     * null.
     */
    public int savedIndex = -1;
    public boolean changed = false;

    /**
     * Shared fallback built with a null collection, so it holds a collection converted from empty
     * skins, with an empty name and base path.
     */
    private static final SkinPackage EMPTY = new SkinPackage(null, "", "");
    private static final String TAG = "SkinPackage";

    @WorkerThread
    private SkinPackage(Skin.AllSkinCollection collection, String base, String name) {
        basePath = base;
        this.name = name;
        if (collection == null) {
            // fall back to a collection built from empty skins
            final Skin.AllSkins whiteSkins = Skin.AllSkins.newBuilder().build();
            this.collection = SkinUpgrade.toCollection(whiteSkins);
        } else {
            this.collection = collection;
        }
        // Picks the status for the present time; savedIndex is still -1 here and currentIndex is
        // never negative after this call, so changed always starts true.
        updateCurrentIndex(System.currentTimeMillis());
        changed = savedIndex != currentIndex;
    }

    @WorkerThread
    public static SkinPackage create(Skin.AllSkinCollection collection, String base, String name) {
        return new SkinPackage(collection, base, name);
    }

    public final String getCurrentPath() {
        return getPath(currentIndex);
    }

    private String getPath(int index) {
        // A default collection (null or priority 0) lives directly in basePath; otherwise each
        // status has a subfolder named by its label, and an index with no status falls back to
        // basePath.
        if (isDefaultCollection()) {
            return basePath;
        }
        final Skin.AllSkins skins = getSkinsAt(index);
        if (skins == null) {
            return basePath;
        }
        return FileUtils.joinPath(new String[]{basePath, skins.label});
    }

    public final String getSavedPath() {
        return getPath(savedIndex);
    }

    @WorkerThread
    public static SkinPackage getEmpty() {
        return EMPTY;
    }

    @Nullable
    public final Skin.AllSkins getCurrentSkins() {
        // Returns null for an empty collection or an index past the last status.
        if (!isEmpty() && currentIndex < collection.statuses.size()) {
            return collection.getStatus(currentIndex).getSkins();
        }
        return null;
    }

    @MainThread
    private boolean isEmpty() {
        return collection == null || collection.statuses.isEmpty();
    }

    public final boolean isAvailable() {
        return Helper.isWhite2Skin(getCurrentSkinsOrEmpty().label);
    }

    public final boolean isDownloaded() {
        return Helper.isDark20Skin(getCurrentSkinsOrEmpty().label);
    }

    public final boolean isUpgradable() {
        return Helper.isDark21Skin(getCurrentSkinsOrEmpty().label);
    }

    public final boolean isDefault() {
        return Helper.isBlueSkin(getCurrentSkinsOrEmpty().label);
    }

    /**
     * Priority 0 marks the default collection; the same field picks the time rule in
     * updateCurrentIndex.
     */
    public final boolean isDefaultCollection() {
        return collection == null || collection.priority == 0;
    }

    @Nonnull
    public final Skin.AllSkins getCurrentSkinsOrEmpty() {
        final Skin.AllSkins allSkins = getSkinsAt(currentIndex);
        // A missing status yields a freshly built empty AllSkins, so callers never get null.
        return allSkins == null ? Skin.AllSkins.newBuilder().build() : allSkins;
    }

    @Nullable
    public final Skin.AllSkins getSavedSkins() {
        if (collection == null) {
            return null;
        }
        // A collection with a single status of at most one period has no previous status, so null;
        // otherwise the skins at savedIndex, which are null while it is -1.
        int statusCount = collection.getStatusCount();
        if (1 == statusCount) {
            Skin.AnimationStatus first = collection.getStatus(0);
            if (first.getPeriodsCount() <= 1) {
                return null;
            }
        }
        return getSkinsAt(savedIndex);
    }

    @Nullable
    private Skin.AllSkins getSkinsAt(int index) {
        Skin.AnimationStatus animationStatus = null;
        // Bounds are checked before getStatus, so a negative or too-large index gives null instead
        // of an exception.
        if (!isEmpty() && index >= 0 && index < collection.getStatusCount()) {
            animationStatus = collection.getStatus(index);
        }
        if (animationStatus == null) {
            return null;
        }
        return animationStatus.getSkins();
    }

    public final void updateCurrentIndex(long timeMillis) {
        int priority = collection.priority;
        // Example: priority 1 at 14:30 looks for a period containing hour 14, and priority 2 uses
        // the day-of-week number from DateTimeFormatUtils; any other priority, including 0, picks
        // status 0.
        if (1 == priority) {
            int hour = DateTimeFormatUtils.getHourOfDay(timeMillis);
            findStatusForValue(hour);
        } else if (2 == priority) {
            int week = DateTimeFormatUtils.getDayOfWeek(timeMillis);
            findStatusForValue(week);
        } else {
            currentIndex = 0;
        }
    }

    private void findStatusForValue(int value) {
        int statusForValue = 0;
        int statusCount = collection.getStatusCount();
        // The break leaves only the period loop, so scanning goes on over later statuses and the
        // last status with a matching period wins, with 0 kept when nothing matches; if statuses 0
        // and 2 both match hour 9, status 2 is chosen.
        for (int index = 0; index < statusCount; ++index) {
            Iterator<Skin.AnimationPeriod> periods = collection.getStatus(index).periods.iterator();
            while (periods.hasNext()) {
                if (isInPeriod(periods.next(), value)) {
                    if (SLog.isEnabled()) {
                        SLog.verbose(TAG, "checkAndSetCurrentStatus found i = " + index);
                    }
                    statusForValue = index;
                    break;
                }
            }
        }

        currentIndex = statusForValue;
        if (SLog.isEnabled()) {
            SLog.verbose(TAG, "checkAndSetCurrentStatus set " + statusForValue + " for value = " + value);
        }
    }

    @Nonnull
    public final String getSkinName() {
        Skin.AnimationStatus animationStatus = null;
        // getStatus may throw for an index beyond the statuses; that case, like an empty
        // collection, gives an empty name.
        try {
            if (!isEmpty()) {
                animationStatus = collection.getStatus(currentIndex);
            }
        } catch (IndexOutOfBoundsException ignore) {
            // ignore
        }
        if (animationStatus != null) {
            Skin.AllSkins allSkins = animationStatus.getSkins();
            if (allSkins != null) {
                return allSkins.label;
            }
        }
        return "";
    }

    public final boolean isChanged() {
        // Requires the changed flag, a non-default collection (priority above 0), and a current
        // status that differs from the saved one or no saved status yet.
        return changed && hasCollections() && (currentIndex != savedIndex || savedIndex < 0);
    }

    private boolean hasCollections() {
        if (collection != null) {
            return collection.priority > 0;
        } else {
            return false;
        }
    }

    public final boolean isUnavailable() {
        return !isAvailable();
    }

    /*
     * Names other callers use for the members above: one current skin set, one current path,
     * one saved (previous) set and path.
     */
    @Nonnull
    public final Skin.AllSkins getSkins() {
        return getCurrentSkinsOrEmpty();
    }

    @Nonnull
    public final Skin.AllSkins getSkin() {
        return getCurrentSkinsOrEmpty();
    }

    @Nonnull
    public final Skin.AllSkins getActiveSkins() {
        return getCurrentSkinsOrEmpty();
    }

    @Nonnull
    public final Skin.AllSkins getSkinData() {
        return getCurrentSkinsOrEmpty();
    }

    @Nonnull
    public final Skin.AllSkins getBaseSkin() {
        return getCurrentSkinsOrEmpty();
    }

    @Nonnull
    public final Skin.AllSkins getSkinConfig() {
        return getCurrentSkinsOrEmpty();
    }

    @Nonnull
    public final Skin.AllSkins getSkinTheme() {
        return getCurrentSkinsOrEmpty();
    }

    /** Text colours of the current skin (default colour and colour sets of styled skins). */
    @Nonnull
    public final Skin.TextTheme getTextTheme() {
        return getCurrentSkinsOrEmpty().getTextTheme();
    }

    /** Keyboard colours of the current skin (key theme). */
    @Nonnull
    public final Skin.KeyboardTheme getKeyboardTheme() {
        return getCurrentSkinsOrEmpty().getKeyboardTheme();
    }

    public final String getPath() {
        return getCurrentPath();
    }

    public final String getSkinDir() {
        return getCurrentPath();
    }

    public final String getOldPath() {
        return getSavedPath();
    }

    @Nullable
    public final Skin.AllSkins getOldSkins() {
        return getSavedSkins();
    }

    /** The plain light built-in skin, drawn flat and in grey tones. */
    public final boolean isMonochromeSkin() {
        return isAvailable();
    }

    public final boolean isFlat() {
        return isAvailable();
    }

    /*
     * Style tests other screens name. The built-in skins by label: White2_0 (light), Blue,
     * Dark2_0 (grey), Dark2_1 (the second dark one); every other skin uses its own colours.
     */
    public final boolean isDefaultSkin() {
        return isDefault();
    }

    public final boolean hasWhiteBackground() {
        return isAvailable();
    }

    public final boolean isLightStyle() {
        return isAvailable();
    }

    public final boolean isBlueStyle() {
        return isDefault();
    }

    public final boolean isGrayStyle() {
        return isDownloaded();
    }

    public final boolean isPurpleStyle() {
        return isUpgradable();
    }

    /** A skin that is none of the built-in ones: it brings its own colours. */
    public final boolean isCustomStyle() {
        // True for any label that Helper does not report as built-in; the board-colour tests below
        // follow this result.
        return !Helper.isBuiltinSkinName(getCurrentSkinsOrEmpty().label);
    }

    public final boolean usesBoardColor() {
        return isCustomStyle();
    }

    public final boolean useExpressionBoardColors() {
        return isCustomStyle();
    }

    public final boolean usesLightFilter() {
        return isAvailable();
    }

    public final boolean prefersLightFilter() {
        return isDefault();
    }

    /** The skins of the previous status of a changing collection; null when there is none. */
    @Nullable
    public final Skin.AllSkins getStatusSkins() {
        return getSavedSkins();
    }

    /** True when the current skin's effect layer names a particle image. */
    public final boolean hasParticle() {
        // A missing effect layer, a missing primary image or a null or empty image name all give
        // false; only a non-empty name counts.
        Skin.EffectLayer effect = getCurrentSkinsOrEmpty().getEffectLayer();
        if (effect == null) {
            return false;
        }
        Skin.Img primary = effect.getPrimary();
        return primary != null && primary.name_ != null && !primary.name_.isEmpty();
    }

    private static boolean isInPeriod(Skin.AnimationPeriod period, int value) {
        // Start is inclusive and end exclusive here, but the second test also accepts a value
        // equal to end, so end counts as inside: a period 8 to 12 matches hours 8 through 12.
        if (period.start <= value && value < period.end) {
            return true;
        }
        return period.end == value && value == period.end;
    }
}
