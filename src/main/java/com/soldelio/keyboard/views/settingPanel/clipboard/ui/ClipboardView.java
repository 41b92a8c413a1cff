/*
 * Shows a list of saved texts under a title bar that has a back button. onFinishInflate looks up
 * the child views and wires in a ClipbdAdapter whose item callbacks send a tapped text to the
 * IClipboardViewAction and a delete to the view model. onAttachedToWindow observes the current
 * skin package with this view as lifecycle owner. On every change it recolours the title, back
 * button, backgrounds, divider and adapter, then redraws all rows. Skins whose isUpgradable() is
 * true replace most colours with fixed values. setIClipboardViewAction must be called before the
 * back button or a row is tapped, because both paths call action directly.
 */
package com.soldelio.keyboard.views.settingPanel.clipboard.ui;

import android.arch.lifecycle.Observer;
import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.StateListDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.util.StateSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.soldelio.base.lifecycleviewgroup.ImeLifeLinearLayout;
import com.soldelio.ime.R;
import com.soldelio.keyboard.views.customviews.SkinImageButton;
import com.soldelio.keyboard.views.keyboard.utils.StringUtils;
import com.soldelio.keyboard.views.settingPanel.clipboard.adapter.ClipbdAdapter;
import com.soldelio.keyboard.views.settingPanel.clipboard.callback.ClipboardItemClickCallback;
import com.soldelio.keyboard.views.settingPanel.clipboard.viewmodel.ClipboardViewModel;
import com.soldelio.skin2.SoldelioSkin;
import com.soldelio.skin2.model.SkinPackage;
import com.soldelio.utilities.ColorUtils;
import com.soldelio.utilities.CompatibilityUtils;

import soldelio.keyboard.Skin;

public class ClipboardView extends ImeLifeLinearLayout {

    ViewGroup titleBar;
    public SkinImageButton backButton;
    public RecyclerView recyclerView;

    IClipboardViewAction action;

    /**
     * Created together with the view; a row deletion reaches removeItem with the row's index.
     */
    private final ClipboardViewModel viewModel = new ClipboardViewModel();
    public ClipbdAdapter adapter;

    /**
     * Kept in a field so that skin changes can tint the same drawable instance the divider
     * decoration draws.
     */
    Drawable dividerDrawable;

    public ClipboardView(final Context context) {
        super(context);
    }

    public ClipboardView(final Context context,
                         @Nullable final AttributeSet attrs) {
        super(context, attrs);
    }

    public ClipboardView(final Context context,
                         @Nullable final AttributeSet attrs,
                         final int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setIClipboardViewAction(IClipboardViewAction action) {
        this.action = action;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        titleBar = (ViewGroup) findViewById(R.id.ll_top);
        backButton = (SkinImageButton) findViewById(R.id.btn_back);
        backButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                action.onBackClicked();
            }
        });

        recyclerView = (RecyclerView) findViewById(R.id.rv);
        dividerDrawable = ContextCompat.getDrawable(getContext(), R.drawable.clipbd_divider);
        // The byte argument selects the constructor that draws dividers between rows and also one
        // after the last row.
        recyclerView.addItemDecoration(new DividerItemDecoration(dividerDrawable, (byte)0));
        // The decoration reads the orientation from the layout manager only when it measures or
        // draws, so setting the manager on the next line is early enough.
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));

        // The adapter receives the RecyclerView and the click callback; the skin observer fills in
        // its colour fields later.
        adapter = new ClipbdAdapter(getContext(), recyclerView, itemClickCallback);
        recyclerView.setAdapter(adapter);
    }

    /**
     * The field initialiser runs before onFinishInflate is called, so the callback already exists
     * when it is passed to the adapter.
     */
    private ClipboardItemClickCallback itemClickCallback = new ClipboardItemClickCallback() {
        @Override
        public final void onItemClick(String text) {
            // Texts that StringUtils.isEmpty rejects are dropped here and never reach
            // onTextPicked.
            if(!StringUtils.isEmpty(text)) {
                action.onTextPicked(text);
            }
        }

        @Override
        public final void onItemDeleted(int index) {
            viewModel.removeItem(index);
        }

    };

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registered with this view as the lifecycle owner; each attach registers a new observer.
        SoldelioSkin.observableSkin().observe(this, new Observer<SkinPackage>() {
            @Override
            public void onChanged(@Nullable SkinPackage skinPackage) {
                if(skinPackage != null) {
                    final Skin.ClipboardSkin clipboardSkin = skinPackage.getSkin().getClipboardSkin();

                    final Skin.FunctionTitleBar title = clipboardSkin.getTitleBar();
                    // Upgradable skins use a fixed title colour instead of the skin's titleColor.
                    final int titleColor = skinPackage.isUpgradable() ? 0xFFDFDFDF : title.titleColor;
                    TextView tvTitle = (TextView) titleBar.findViewById(R.id.tv_title);
                    tvTitle.setTextColor(titleColor);

                    // Pressed background color of the back button
                    final int pressedColor = skinPackage.isUpgradable() ? ColorUtils.withAlpha(0xFF0A0A0A, 0.38f) : skinPackage.getBaseSkin().getClipboardSkin().getTitleBar().pressedBackgroundColor;



                    StateListDrawable itemStated = null;
                    // A pressed colour of 0 means no pressed background, so the back button's
                    // background is cleared instead of being given a state list.
                    if (0==pressedColor) {
                        itemStated = null;
                    } else {
                        // All the drawables share one rounded shape built from cornerRadii; the
                        // pressed state paints pressedColor and every other state paints
                        // transparent.
                        RoundRectShape roundRectShape   = new RoundRectShape(cornerRadii, null,       null);
                        ShapeDrawable pressedShapeDraw  = new ShapeDrawable  (roundRectShape);
                        ShapeDrawable defaultShapeDraw  = new ShapeDrawable  (roundRectShape);
                        pressedShapeDraw.getPaint().setColor(pressedColor);
                        defaultShapeDraw.getPaint().setColor(Color.TRANSPARENT);
                        itemStated      = new StateListDrawable();
                        // StateListDrawable uses the first entry that matches, so the pressed
                        // entry must be added before the wildcard or it would never be chosen.
                        itemStated.addState(new int[]{android.R.attr.state_pressed}, pressedShapeDraw);
                        itemStated.addState(StateSet.WILD_CARD,   defaultShapeDraw);
                    }
                    if (null == itemStated) {
                        CompatibilityUtils.setBackground(backButton, null);
                    } else {
                        CompatibilityUtils.setBackground(backButton, itemStated);
                    }

                    // 按钮图标的颜色
                    int backIconColor = title.iconColor;
                    // This second colour is used only when there is no pressed background; with a
                    // state list, both icon colours are backIconColor.
                    int editIconColor = title.iconPressedColor;
                    if(skinPackage.isUpgradable()) {
                        backIconColor = 0xFFDFDFDF;
                        editIconColor = 0xFFDFDFDF;
                    }
                    // 强制设定按钮颜色
                    if (itemStated != null)
                        backButton.getIconDrawable() .setColors(backIconColor, backIconColor);
                    else
                        backButton.getIconDrawable() .setColors(backIconColor, editIconColor);

                    // The panel colour comes from the base skin, not the current skin.
                    int skinTextBgColor = skinPackage.getBaseSkin().getPanelCommonBkg().color;
                    recyclerView.setBackgroundColor(skinTextBgColor);
                    // the title bar lies over the keyboard's first row: it takes the panel colour too
                    titleBar.setBackgroundColor(skinTextBgColor);

                    int dividerColor = clipboardSkin.dividerColor;
                    if(skinPackage.isUpgradable()) {
                        dividerColor = ColorUtils.withAlpha(0xFFA5A9B4, 0.38f);
                    }
                    // SRC_IN tints the divider's shape with dividerColor; the decoration draws
                    // this same instance, so the next redraw shows the new colour.
                    dividerDrawable.setColorFilter(dividerColor, PorterDuff.Mode.SRC_IN);

                    final ClipbdAdapter adapter = ClipboardView.this.adapter;
                    // The same clipboard skin as clipboardSkin above, read again for the adapter
                    // colours.
                    final Skin.ClipboardSkin skin = skinPackage.getSkin().getClipboardSkin();
                    adapter.selectedTextColor = skin.hintTextColor;
                    adapter.normalTextColor = skin.textColor;
                    adapter.itemBackgroundColor = skin.itemBackgroundColor;
                    adapter.selectedBackgroundColor = skin.pressedColor;
                    adapter.tintColor = skin.iconColor;
                    adapter.iconStartColor = skin.secondaryIconColor;
                    adapter.iconEndColor = skin.disabledColor;
                    // Upgradable skins override every adapter colour except itemBackgroundColor.
                    if(skinPackage.isUpgradable()) {
                        adapter.selectedTextColor = ColorUtils.withAlpha(0xFFDFDFDF, 0.38f);
                        adapter.normalTextColor = 0xFFDFDFDF;
                        adapter.selectedBackgroundColor = ColorUtils.withAlpha(0xFF0A0A0A, 0.38f);
                        adapter.tintColor = 0xFFDFDFDF;

                        adapter.iconStartColor = ColorUtils.withAlpha(0xFFDFDFDF, 0.38f);
                        adapter.iconEndColor = ColorUtils.withAlpha(0xFFDFDFDF, 0.24f);
                    }
                    // Full refresh, because the colours of every row may have changed.
                    adapter.notifyDataSetChanged();
                }

            }
        });
    }

    /**
     * Eight values, an x and a y radius for each of the four corners, all 3 px, as RoundRectShape
     * expects.
     */
    static final float[] cornerRadii = new float[]{ 3f,3f,3f,3f,3f,3f,3f,3f };
}
