/*
 * Builds the function bar shown above the keyboard: a setting button, a hide-keyboard button and a
 * big-bang button, each reporting a ChooseType to one listener. onFinishInflate looks up the
 * buttons, installs their state drawables and click handlers, then calls reloadSkin, which casts
 * those same drawables back to refresh them from the current skin. Visibility changes are
 * forwarded to the listener, and hiding the bar clears the setting button's selected state. The
 * view always measures itself to the full screen width and the candidate bar height.
 */
package com.soldelio.ui;

import com.soldelio.ime.R;
import android.content.Context;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.soldelio.ime.InterfaceInfo;
import com.soldelio.keyboard.functionbar.IconBkgDrawable;
import com.soldelio.keyboard.functionbar.IconBkgDrawable$NormalDrawable;
import com.soldelio.keyboard.functionbar.IconBkgDrawable$SeledDrawable;
import com.soldelio.keyboard.functionbar.IconDrawable;
import com.soldelio.keyboard.functionbar.IconDrawable$NormalDrawable;
import com.soldelio.keyboard.functionbar.IconDrawable$SeledDrawable;
import com.soldelio.keyboard.interaction.SkinLoader;
import com.soldelio.keyboard.interaction.draw.SkinAccessor$SettingBoard;
import com.soldelio.keyboard.setting.SettingStateListDrawable;
import com.soldelio.skin.ThemeUtils;
import com.soldelio.utilities.CompatibilityUtils;

public class FunctionView extends RelativeLayout implements SkinLoader {
    public Context context;
    /**
     * Set through setOnChooseListener; the click handlers call it without a null check, so it must
     * be set before any button can be clicked, while onVisibilityChanged tolerates null.
     */
    FunctionView$OnChooseListener listener;
    private Paint paint = new Paint();

    public FunctionView(Context context) {
        super(context);
        this.context = context;
    }

    public FunctionView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        this.context = context;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        ImageButton imageButton = (ImageButton) findViewById(R.id.setting_button);
        // This background must stay a SettingStateListDrawable, because reloadSkin casts it back
        // to that type.
        CompatibilityUtils.setBackground(imageButton, new SettingStateListDrawable(context).build());
        imageButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(final View v) {
                // Setting is only reported while the bar itself is visible; the other two buttons
                // report regardless of visibility.
                if (FunctionView.this.getVisibility() == View.VISIBLE) {
                    listener.onChoose(FunctionView$ChooseType.SETTING);
                }
            }
        });

        final ImageButton hideImeButton = (ImageButton) findViewById(R.id.hide_ime_button);
        hideImeButton.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.sym_keyboard_hide_keyboard_holo));
        hideImeButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(final View v) {
                listener.onChoose(FunctionView$ChooseType.HIDE_IME);
            }
        });
        final ImageButton bigBangButton = (ImageButton) findViewById(R.id.big_bang_button);
        bigBangButton.setImageResource(R.drawable.ic_launcher);
        Drawable drawable = ContextCompat.getDrawable(getContext(), R.drawable.ic_launcher);
        IconDrawable iconDrawable = new IconDrawable(drawable);
        IconDrawable$SeledDrawable seledDrawable = new IconDrawable$SeledDrawable(iconDrawable);
        IconDrawable$NormalDrawable normalDrawable = new IconDrawable$NormalDrawable(iconDrawable);
        // Selected and pressed share one selected-look drawable, so both states draw the same;
        // normal gets its own.
        iconDrawable.addState(ThemeUtils.KeyState.STATE_SELECTED, seledDrawable);
        iconDrawable.addState(ThemeUtils.KeyState.STATE_PRESSED, seledDrawable);
        iconDrawable.addState(ThemeUtils.KeyState.STATE_NORMAL, normalDrawable);
        iconDrawable.updateSkin();
        bigBangButton.setImageDrawable(iconDrawable);

        IconBkgDrawable bkgDrawable = new IconBkgDrawable(context);
        IconBkgDrawable$SeledDrawable bkgSeledDrawable = new IconBkgDrawable$SeledDrawable(bkgDrawable);
        IconBkgDrawable$NormalDrawable bkgNormalDrawable = new IconBkgDrawable$NormalDrawable(bkgDrawable);
        // The background follows the same three-state pattern as the icon, and reloadSkin later
        // casts it back to IconBkgDrawable.
        bkgDrawable.addState(ThemeUtils.KeyState.STATE_SELECTED, bkgSeledDrawable);
        bkgDrawable.addState(ThemeUtils.KeyState.STATE_PRESSED, bkgSeledDrawable);
        bkgDrawable.addState(ThemeUtils.KeyState.STATE_NORMAL, bkgNormalDrawable);
        bkgDrawable.updateSkin();
        CompatibilityUtils.setBackground(bigBangButton, bkgDrawable);
        bigBangButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(final View v) {
                listener.onChoose(FunctionView$ChooseType.BIG_BANG);
            }
        });
        // Must come after every drawable above is installed, since reloadSkin casts them and would
        // fail on the layout's default ones.
        reloadSkin();
    }

    @Override
    protected void onVisibilityChanged(final View changedView, final int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // Guarded because visibility can change before setOnChooseListener has been called.
        if (listener != null) {
            listener.onVisibilityChange(visibility);
        }
        // Any non-visible state, INVISIBLE or GONE, drops the setting button's selected highlight.
        if (visibility != View.VISIBLE) {
            ((ImageButton) findViewById(R.id.setting_button)).setSelected(false);
        }
    }

    /**
     * Resets the setting highlight and removes the holo indicator from layout; call only after
     * inflation, as both lookups assume the views exist.
     */
    public final void clearSelection() {
        ((ImageButton) findViewById(R.id.setting_button)).setSelected(false);
        ((ImageView) findViewById(R.id.holo_indicator)).setVisibility(View.GONE);
    }

    public void setOnChooseListener(FunctionView$OnChooseListener chooseListener) {
        listener = chooseListener;
    }

    @Override
    protected void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
        // Parent constraints are ignored: width comes from the screen width and height from the
        // candidate bar height, both forced with EXACTLY.
        final int width = InterfaceInfo.getInstance().screenWidth;
        final int height = InterfaceInfo.getInstance().getCandidateBarHeight();
        super.onMeasure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
    }

    @Override
    public final void reloadSkin() {
        // Refreshes the three skinned buttons; it must not run before onFinishInflate has
        // installed the drawables it casts.
        ImageButton imageButton = (ImageButton) findViewById(R.id.setting_button);
        ((SettingStateListDrawable) imageButton.getBackground()).updateSkin();
        ImageButton bigBangButton = (ImageButton) findViewById(R.id.big_bang_button);
        ((IconDrawable) bigBangButton.getDrawable()).updateSkin();
        IconBkgDrawable bkgDrawable = (IconBkgDrawable) bigBangButton.getBackground();
        bkgDrawable.updateSkin();

        // The hide button background is rebuilt on every reload so it picks up the current pressed
        // color; its normal state is fully transparent.
        StateListDrawable hideButtonBackground = new StateListDrawable();
        int color = SkinAccessor$SettingBoard.getPressedColor();
        hideButtonBackground.addState(ThemeUtils.KeyState.STATE_PRESSED, new ColorDrawable(color));
        hideButtonBackground.addState(ThemeUtils.KeyState.STATE_NORMAL, new ColorDrawable(0x00000000));

        ImageButton hileImeButton = (ImageButton) findViewById(R.id.hide_ime_button);
        CompatibilityUtils.setBackground(hileImeButton, hideButtonBackground);
        // SRC_IN replaces the icon's colors with the skin icon color while keeping the icon's
        // alpha shape.
        hileImeButton.setColorFilter(SkinAccessor$SettingBoard.getIconColor(), PorterDuff.Mode.SRC_IN);
    }

}
