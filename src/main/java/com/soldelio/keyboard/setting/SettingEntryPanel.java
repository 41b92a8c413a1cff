/*
 * Builds the settings-entry panel from the input_panel_setting layout and colours its backgrounds,
 * icons, labels and button press states from SkinAccessor$SettingBoard. The constructor inflates
 * the layout and then calls applyTheme. applyTheme ends by running both indicator updaters, which
 * highlight the refresh button when RunningStatus reports a quote and the circular-quote button
 * when SPACE_MODE_B is true. As a skin listener, the panel re-applies its theme on the main thread
 * when the skin reloads.
 */
package com.soldelio.keyboard.setting;

import com.soldelio.keyboard.interaction.draw.SkinAccessor$SettingBoard;
import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.soldelio.ime.R;
import com.soldelio.keyboard.interaction.draw.SkinAccessor;
import com.soldelio.settings.RunningStatus;
import com.soldelio.settings.SettingField;
import com.soldelio.settings.SettingMgr;
import com.soldelio.skin.SkinContext$SkinEventListener;
import com.soldelio.skin.ThemeUtils;
import com.soldelio.utilities.CompatibilityUtils;

public class SettingEntryPanel implements SkinContext$SkinEventListener {

    /**
     * Inflated without a parent, so the caller must attach it to a view hierarchy.
     */
    public ViewGroup rootView;

    private Context context;

    /* constructing methods */

    public SettingEntryPanel(Context context){
        this.context = context;

        rootView = (ViewGroup) View.inflate(this.context, R.layout.input_panel_setting, null);

        // The theme is applied once here. Later skin changes arrive through onSkinReload.
        applyTheme();
    }

    /* base methods */

    public final void hide(){
        // Only a visible panel is changed, so a GONE panel stays GONE. INVISIBLE keeps the panel's
        // space in the layout.
        if (this.rootView.getVisibility() == View.VISIBLE)
            this.rootView.setVisibility(View.INVISIBLE);
    }

    /* theming methods */

    final void applyTheme(){
        // Colours are read again on every call, so re-running applyTheme picks up the current
        // skin.
        int color = SkinAccessor$SettingBoard.getBackgroundColor();
        // background
        CompatibilityUtils.setBackground(rootView.findViewById(R.id.setting_panel_root), new ColorDrawable(color));
        CompatibilityUtils.setBackground(rootView.findViewById(R.id.btn_circular), new ColorDrawable(color));
        CompatibilityUtils.setBackground(rootView.findViewById(R.id.btn_settings), new ColorDrawable(color));

        int color_remark = SkinAccessor$SettingBoard.getIconColor();

        // icon
        ((ImageView) rootView.findViewById(R.id.btn_small_icon)).setColorFilter(color_remark, PorterDuff.Mode.SRC_IN);
        ((ImageView) rootView.findViewById(R.id.btn_hand_icon)).setColorFilter(color_remark, PorterDuff.Mode.SRC_IN);
        ((ImageView) rootView.findViewById(R.id.btn_keyboard_icon)).setColorFilter(color_remark, PorterDuff.Mode.SRC_IN);
        ((ImageView) rootView.findViewById(R.id.btn_one_handed_icon)).setColorFilter(color_remark, PorterDuff.Mode.SRC_IN);
        ((ImageView) rootView.findViewById(R.id.btn_setting_icon)).setColorFilter(color_remark, PorterDuff.Mode.SRC_IN);
        ((ImageView) rootView.findViewById(R.id.btn_circular_icon)).setColorFilter(color_remark, PorterDuff.Mode.SRC_IN);
        //text label
        ((TextView) rootView.findViewById(R.id.btn_small_text_label)).setTextColor(color_remark);
        ((TextView) rootView.findViewById(R.id.btn_hand_text_label)).setTextColor(color_remark);
        ((TextView) rootView.findViewById(R.id.btn_keyboard_text_label)).setTextColor(color_remark);
        ((TextView) rootView.findViewById(R.id.btn_one_handed_text_label)).setTextColor(color_remark);
        ((TextView) rootView.findViewById(R.id.btn_setting_text_label)).setTextColor(color_remark);
        ((TextView) rootView.findViewById(R.id.btn_circular_text_label)).setTextColor(color_remark);


        // The pressed colour reuses the local variable for the button state backgrounds.
        color = SkinAccessor$SettingBoard.getPressedColor();
        StateListDrawable stateListDrawable;
        //set key bg
        stateListDrawable = createKeyBackground(color);
        CompatibilityUtils.setBackground(rootView.findViewById(R.id.btn_small), stateListDrawable);
        stateListDrawable = createKeyBackground(color);
        CompatibilityUtils.setBackground(rootView.findViewById(R.id.btn_hand), stateListDrawable);
        stateListDrawable = createKeyBackground(color);
        CompatibilityUtils.setBackground(rootView.findViewById(R.id.btn_keyboard_setting), stateListDrawable);
        stateListDrawable = createKeyBackground(color);
        CompatibilityUtils.setBackground(rootView.findViewById(R.id.btn_one_handed), stateListDrawable);
        stateListDrawable = createKeyBackground(color);
        CompatibilityUtils.setBackground(rootView.findViewById(R.id.btn_more_settings), stateListDrawable);
        stateListDrawable = createKeyBackground(color);
        CompatibilityUtils.setBackground(rootView.findViewById(R.id.btn_refresh), stateListDrawable);
        stateListDrawable = createKeyBackground(color);
        CompatibilityUtils.setBackground(rootView.findViewById(R.id.btn_circular_key), stateListDrawable);
        stateListDrawable = createKeyBackground(color);
        CompatibilityUtils.setBackground(rootView.findViewById(R.id.btn_circular_more), stateListDrawable);

        // The indicators are recomputed last with the current skin's highlight and icon colours.
        // They are also public so that callers can refresh them when the state changes.
        updateRunningIndicator();
        updateSpaceModeIndicator();
    }

    private StateListDrawable createKeyBackground(int color) {
        StateListDrawable drawable = new StateListDrawable();
        GradientDrawable gd = new GradientDrawable();
        gd.setColor(color);
        // density converts dp to pixels. A 2 dp radius becomes 6 px at density 3.0.
        float px = context.getResources().getDisplayMetrics().density;
        gd.setCornerRadius(2 * px);
        // StateListDrawable uses the first entry whose states match, so the pressed entry must be
        // added before the default one.
        drawable.addState(ThemeUtils.KeyState.PRESSED, gd);
        drawable.addState(ThemeUtils.KeyState.DEFAULT, new ColorDrawable(Color.TRANSPARENT));
        return drawable;
    }

    public final void updateRunningIndicator(){
        // True shows the highlight colour on the refresh icon and label. False shows the normal
        // icon colour.
        boolean withQuote = RunningStatus.getInstance().isWithQuote();
        int c_light = SkinAccessor$SettingBoard.getHighlightColor();
        int c_dark = SkinAccessor$SettingBoard.getIconColor();


        ImageView ivw = ((ImageView) rootView.findViewById(R.id.btn_refresh_icon));
        if (withQuote){
            ivw.setColorFilter(c_light, PorterDuff.Mode.SRC_IN);
        }else {
            ivw.setColorFilter(c_dark, PorterDuff.Mode.SRC_IN);
        }
        TextView tv = ((TextView) rootView.findViewById(R.id.btn_refresh_text_label));
        if (withQuote){
            tv.setTextColor(c_light);
        }else {
            tv.setTextColor(c_dark);
        }

    }

    public final void updateSpaceModeIndicator(){
        // parseBoolean is true only for "true" in any case. A missing or other value gives false
        // and the dark colour.
        boolean azertyMode = Boolean.parseBoolean(SettingMgr.getInstance().getValue(SettingField.SPACE_MODE_B));
        int c_light = SkinAccessor$SettingBoard.getHighlightColor();
        int c_dark = SkinAccessor$SettingBoard.getIconColor();


        ImageView ivw = ((ImageView) rootView.findViewById(R.id.btn_circular_quote_icon));
        if (azertyMode){
            ivw.setColorFilter(c_light, PorterDuff.Mode.SRC_IN);
        }else {
            ivw.setColorFilter(c_dark, PorterDuff.Mode.SRC_IN);
        }
        TextView tv = ((TextView) rootView.findViewById(R.id.btn_circular_quote_text_label));
        if (azertyMode){
            tv.setTextColor(c_light);
        }else {
            tv.setTextColor(c_dark);
        }

    }

    @Override
    public final void onSkinReload() {
        // Views may only be changed on the main thread, so the current thread is compared with the
        // main looper's thread.
        if (Thread.currentThread() == Looper.getMainLooper().getThread())
            applyTheme();
        else {
            // When called from another thread, applyTheme is posted and runs later,
            // asynchronously.
            Handler handler = new Handler(Looper.getMainLooper());
            handler.post(new Runnable() {
                @Override
                public void run() {
                    applyTheme();
                }
            });
        }
    }

    @Override
    public final void onResourceRelease() {}
}
