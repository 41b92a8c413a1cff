/*
 * Hosts the sound picker panel: a title bar with a back button, a volume control wrapped by
 * SoundVolumeWrapper, a scrolling area and an explore-more button. Inflation finds the views and
 * forwards clicks to an ISoundPickerAction, and attaching to a window subscribes to skin package
 * updates. Each update rebuilds the shared SoundPickerPalette state, then colors the title, icon,
 * back button, background, volume switch and explore-more gradient from it. Clicks go to the
 * listener most recently stored by setSoundPickerAction.
 */
package com.soldelio.keyboard.views.settingPanel.sound;

import android.arch.lifecycle.Observer;
import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.GradientDrawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.soldelio.base.lifecycleviewgroup.ImeLifeRelativeLayout;
import com.soldelio.debug.SLog;
import com.soldelio.ime.R;
import com.soldelio.keyboard.views.customviews.SkinImageButton;
import com.soldelio.skin2.SoldelioSkin;
import com.soldelio.skin2.model.SkinPackage;
import com.soldelio.sound.views.SoundVolumeWrapper;
import com.soldelio.ui.skinui.custom.fixcrash.FlatCheckView;
import com.soldelio.utilities.ColorUtils;
import com.soldelio.utilities.CommonUtils;
import com.soldelio.utilities.TypefaceUtils;

import soldelio.keyboard.Skin;

public class SoundPickerView extends ImeLifeRelativeLayout {
    private static final String TAG = "SoundPickerView";

    private RelativeLayout topLayout;
    private TextView seekBarValue;
    private View scrollView;
    private TextView systemTitleText;
    private TextView exploreMoreText;
    private ImageView titleIcon;
    private TextView titleText;
    private SkinImageButton backButton;
    private View controlLayout;

    public SoundPickerView(@NonNull Context context) {
        super(context);
    }

    public SoundPickerView(@NonNull Context context,
                           @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public SoundPickerView(@NonNull Context context,
                           @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        topLayout = findViewById(R.id.top_layout);
        scrollView = findViewById(R.id.scroll_view);
        controlLayout = findViewById(R.id.control_layout);
        titleText = TypefaceUtils.findAndApplyTypeface(this, R.id.sound_title_textview);
        systemTitleText = TypefaceUtils.findAndApplyTypeface(this, android.R.id.title);
        titleIcon = findViewById(R.id.iv_sound_title);
        seekBarValue = TypefaceUtils.findAndApplyTypeface(this, R.id.seek_bar_value);
        exploreMoreText = TypefaceUtils.findAndApplyTypeface(this, R.id.sound_explore_more);

        // The wrapper is built here, so volumeWrapper is only usable after inflation finishes; the
        // skin observer reads its checkView.
        volumeWrapper = new SoundVolumeWrapper(controlLayout, seekBarValue, 0);

        // corner radius of the explore-more background
        final float cornerRadius = CommonUtils.dipToPixels(getContext(), 4f);
        // One palette per view; the skin observer overwrites its fields on each update.
        palette = new SoundPickerPalette(cornerRadius);

        backButton = findViewById(R.id.back_button);
        // Both click handlers read actionListener at click time, so a listener set after inflation
        // still receives clicks.
        backButton.setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View v) {
                actionListener.onBackClick();
            }
        });

        exploreMoreText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                actionListener.onExploreMoreClick();
            }
        });
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The subscription runs on every attach and is tied to this view as the lifecycle owner
        // passed to observe.
        observeSkinUpdate();
    }

    private void observeSkinUpdate() {
        SoldelioSkin.getSkinPackageData().observe(this, new Observer<SkinPackage>() {
            @Override
            public void onChanged(@Nullable SkinPackage sp) {
                // A null package leaves every current color unchanged.
                if (null == sp) {
                    if (SLog.isEnabled()) {
                        SLog.warn(TAG, "applySkinHighlightColor with null");
                    }
                    return;
                }
                // update soundPicker
                boolean refreshSuccess = false;
                // Single-pass block: each break skips the rest and leaves refreshSuccess false.
                // Palette fields are written before each check, so a package without a sound
                // picker leaves palette.soundPicker null, and one without a title bar leaves
                // titleBar null while soundPicker holds the new value.
                do {
                    final Skin.AllSkins allSkins = sp.getCurrentSkins();
                    palette.soundPicker = (allSkins == null ? null : allSkins.getSoundPicker());
                    if (palette.soundPicker == null) {
                        if (SLog.isEnabled()) {
                            SLog.warn(SoundPickerPalette.TAG, "refresh unexpected skin package without sound picker conf. allSkin = " + allSkins);
                        }
                        break;
                    }

                    palette.titleBar = palette.soundPicker.getTitleBar();
                    if (palette.titleBar == null) {
                        if (SLog.isEnabled()) {
                            SLog.warn(SoundPickerPalette.TAG, "refresh unexpected skin package without title or explore bar conf. allSkin = " + allSkins);
                        }
                        break;
                    }

                    // Checks run in this order and the first match wins; any skin matching none of
                    // the four gets DynamicAdapter, which follows the skin's own colors.
                    if (SoldelioSkin.isWhiteSkin()) {
                        palette.adapter = new SoundPickerPalette.WhiteAdapter();
                    } else if (SoldelioSkin.isBlueSkin()) {
                        palette.adapter = new SoundPickerPalette.BlueAdapter();
                    } else if (SoldelioSkin.isDarkSkin()) {
                        palette.adapter = new SoundPickerPalette.DarkAdapter();
                    } else if (SoldelioSkin.isDarkNewSkin()) {
                        palette.adapter = new SoundPickerPalette.DarkNewAdapter();
                    } else {
                        palette.adapter = new SoundPickerPalette.DynamicAdapter();
                    }
                    refreshSuccess = true;
                } while (false);

                // Stopping here keeps the styling below from reading a null sound picker or title
                // bar.
                if (!refreshSuccess) {
                    if (SLog.isEnabled()) {
                        SLog.error(TAG, "applySkinHighlightColor failed to refresh SoundPickerPalette !!!");
                    }
                    return;
                }

                // apply item color.
                final int titleColor = palette.titleBar.titleColor;
                titleText.setTextColor(titleColor);
                systemTitleText.setTextColor(titleColor);
                // override explore more text color
                final int exploreTextColor;
                // One skin id gets a fixed text color; otherwise DynamicAdapter skins reuse the
                // title color and fixed-palette skins use white.
                if ("7000001359".equals(SoldelioSkin.getCurrentSkinId())) {
                    exploreTextColor = 0xCC000000;
                } else {
                    exploreTextColor = (palette.adapter instanceof SoundPickerPalette.DynamicAdapter) ? titleColor : Color.WHITE;
                }
                exploreMoreText.setTextColor(exploreTextColor);

                titleIcon.setColorFilter(titleColor, PorterDuff.Mode.SRC_IN);
                // The back icon takes separate normal and pressed colors from the title bar
                // settings.
                backButton.getIconDrawable().setColors(palette.titleBar.iconColor, palette.titleBar.iconPressedColor);
                palette.applyBackground(scrollView, sp);

                // apply volume control colors.
                if (palette != null) {
                    // DarkNew skins replace the skin's track colors and the second and third
                    // applyColors values with fixed constants.
                    final boolean isDarkNew = palette.adapter instanceof SoundPickerPalette.DarkNewAdapter;
                    final FlatCheckView checkView = volumeWrapper.checkView;
                    // Without a switch view only the track and thumb styling is skipped;
                    // applyColors below still runs.
                    if (checkView != null) {
                        final int trackOffColor;
                        final int trackOnColor;
                        // The three cases: a dynamic skin runs both skin track colors through
                        // overlayShadow, a DarkNew skin uses a fixed off color and a fixed on
                        // color at half alpha, and any other adapter takes the skin's track colors
                        // unchanged.
                        if (palette.adapter instanceof SoundPickerPalette.DynamicAdapter) {
                            trackOffColor = ColorUtils.overlayShadow(palette.soundPicker.trackOffColor);
                            trackOnColor = ColorUtils.overlayShadow(palette.soundPicker.trackOnColor);
                        } else if (isDarkNew) {
                            trackOffColor = -5920332;
                            trackOnColor = ColorUtils.withAlpha(-12155649, 0.5F);
                        } else {
                            trackOffColor = palette.soundPicker.trackOffColor;
                            trackOnColor = palette.soundPicker.trackOnColor;
                        }
                        checkView.offTrack.setColor(trackOffColor);
                        checkView.onTrack.setColor(trackOnColor);
                        // Thumb styling comes after the track colors and depends only on the
                        // adapter.
                        palette.adapter.styleCheckView(checkView);
                    }
                    // The first argument comes from the adapter, so only dynamic skins get a
                    // highlight derived from baseColor; the other adapters ignore baseColor for
                    // it.
                    volumeWrapper.applyColors(palette.adapter.getHighlightColor(palette.soundPicker.baseColor),
                            isDarkNew ? -12155649 : palette.soundPicker.baseColor,
                            isDarkNew ? -8296449 : palette.soundPicker.baseColor);
                }

                // The adapter returns a new drawable each time, so setting the radius here rounds
                // only the explore-more background.
                GradientDrawable gradientDrawable = palette.adapter.createBackground(palette.soundPicker);
                gradientDrawable.setCornerRadius(palette.cornerRadius);
                exploreMoreText.setBackground(gradientDrawable);
            }
        });
    }

    /**
     * Receives back and explore-more clicks forwarded by the handlers set in onFinishInflate.
     */
    private ISoundPickerAction actionListener;

    public void setSoundPickerAction(ISoundPickerAction actionListener) {
        this.actionListener = actionListener;
    }

    /**
     * Public so owners can reach the volume control; null until onFinishInflate creates it.
     */
    public SoundVolumeWrapper volumeWrapper;
    /**
     * Created in onFinishInflate and refilled by every successful skin update.
     */
    private SoundPickerPalette palette;
}
