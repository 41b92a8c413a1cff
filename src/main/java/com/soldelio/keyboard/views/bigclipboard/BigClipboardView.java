/*
 * Hosts the big clipboard panel of the keyboard and forwards every user action in it to one
 * OnCustomClickListener. onFinishInflate looks up the child views by id and attaches a single
 * shared click handler, a dismiss-on-touch handler and a selection listener, so the inflated
 * layout must contain all of those ids. Selection counts reported by BigClipboardContent drive the
 * select-all checkbox and the copy button. onDraw paints a skin background over the whole view
 * while the scroll view is visible, and otherwise only over the top strip.
 */
package com.soldelio.keyboard.views.bigclipboard;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.soldelio.engine.BreakDownElement;
import com.soldelio.engine.BreakDownText;
import com.soldelio.ime.R;
import com.soldelio.keyboard.views.RootViewBackground;
import com.soldelio.keyboard.views.customviews.SkinImageButton;
import com.soldelio.keyboard.views.drawables.DrawableUtils;
import com.soldelio.keyboard.views.drawables.IconDrawable;
import com.soldelio.sound.play.SoundPlayer;

import java.util.List;

import soldelio.keyboard.Skin;

// all ui interactions of big clipboard funcitonality are here.
public class BigClipboardView extends LinearLayout {
    ViewGroup stateOneContainer;
    ViewGroup stateTwoContainer;
    TextView clipboardText;
    /**
     * Its clicks, like clicks on the text itself, report the displayed text through onTextClick.
     */
    private ViewGroup clipboardTextContainer;
    ImageView clipboardTextHint;
    private RootViewBackground rootBackground;
    SkinImageButton splitButton;
    SkinImageButton ignoreButton;
    CheckBox selectAllCheckBox;
    SkinImageButton copyButton;
    SkinImageButton backButton;
    private View topContainer;
    BigClipboardScrollView scrollView;
    View detectTouchView;
    BigClipboardContent clipboardContent;
    View divider;
    @Nullable
    private Drawable background;
    /**
     * Stays null until setOnClickListener is called; every forwarding path checks for null, so
     * actions before then are dropped (buttons still play their sound).
     */
    private OnCustomClickListener clickListener;
    /**
     * Copy of the last count reported by BigClipboardContent, returned by getSelectCount.
     */
    private int selectCount = 0;

    public BigClipboardView(Context context) {
        this(context, null);
    }

    public BigClipboardView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BigClipboardView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // ViewGroups skip onDraw by default; without this the skin background in onDraw would
        // never be painted.
        setWillNotDraw(false);
    }

    /**
     * An overload, not an override: it takes the custom listener type, so
     * View.setOnClickListener(View.OnClickListener) keeps working separately.
     */
    public void setOnClickListener(OnCustomClickListener onClickListener) {
        this.clickListener = onClickListener;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        topContainer = findViewById(R.id.top_container);

        stateOneContainer = (ViewGroup) findViewById(R.id.state_one);
        stateTwoContainer = (ViewGroup) findViewById(R.id.state_two);

        clipboardText = (TextView) findViewById(R.id.clipboard_text);
        clipboardTextContainer = (ViewGroup) findViewById(R.id.clipboard_text_container);
        clipboardTextHint = (ImageView) findViewById(R.id.clipboard_text_hint);

        splitButton = (SkinImageButton) findViewById(R.id.split);
        ignoreButton = (SkinImageButton) findViewById(R.id.ignore);
        selectAllCheckBox = (CheckBox) findViewById(R.id.selet_all);
        copyButton = (SkinImageButton) findViewById(R.id.copy);
        backButton = (SkinImageButton) findViewById(R.id.back);

        scrollView = (BigClipboardScrollView) findViewById(R.id.scroll_view);
        detectTouchView = findViewById(R.id.detect_touch_event);
        clipboardContent = (BigClipboardContent) findViewById(R.id.big_clipboard_panel);
        divider = findViewById(R.id.divider);

        detectTouchView.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Dismissal is posted so it runs after the current touch dispatch has finished;
                // each event of a gesture (down, move, up) posts its own onDismiss(false).
                detectTouchView.post(new Runnable() {
                    @Override
                    public void run() {
                        if (clickListener != null) {
                            clickListener.onDismiss(false);
                        }
                    }
                });
                // Consumes every event so touches on this area never reach views beneath it.
                return true;
            }
        });
        clipboardTextContainer.setOnClickListener(buttonClickListener);
        clipboardText.setOnClickListener(buttonClickListener);
        splitButton.setOnClickListener(buttonClickListener);
        ignoreButton.setOnClickListener(buttonClickListener);
        backButton.setOnClickListener(buttonClickListener);
        copyButton.setOnClickListener(buttonClickListener);
        selectAllCheckBox.setOnClickListener(buttonClickListener);
        // topContainer falls to the default case of the handler, so its clicks are consumed with
        // no action and no sound.
        topContainer.setOnClickListener(buttonClickListener);
        clipboardContent.setSelectedChangedListener(selectedChangeListener);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Neither background source is set, so there is nothing to paint.
        if (background == null && rootBackground == null) {
            return;
        }

        if (scrollView != null && scrollView.getVisibility() == VISIBLE) {
            drawBackground(canvas);
            return;
        }

        if (topContainer != null) {
            canvas.save();
            // Clips to the top container's height so only the strip behind it is painted; if
            // topContainer is null nothing is drawn.
            canvas.clipRect(0, 0, getWidth(), topContainer.getHeight());
            drawBackground(canvas);
            canvas.restore();
        }


    }

    private void drawBackground(Canvas canvas) {
        // The Drawable takes priority; rootBackground is used only when no Drawable is set.
        if (background != null) {
            Rect paddings = background.getBounds();
            // Bounds are reset only when they differ from the view size, so a resize is picked up
            // on the next draw without calling setBounds on every frame.
            if (paddings.width() != getWidth() || paddings.height() != getHeight()) {
                background.setBounds(0, 0, getWidth(), getHeight());
            }
            background.draw(canvas);
        } else if (rootBackground != null) {
            rootBackground.draw(this, canvas);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
    }

    private final OnClickListener buttonClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            // Stays true for each recognised id; only unknown ids reach the default case and stay
            // silent.
            boolean playsound = true;
            switch (v.getId()) {
                case R.id.clipboard_text:
                case R.id.clipboard_text_container:
                    if (clickListener != null) {
                        CharSequence content = clipboardText.getText();
                        // Empty text is not forwarded, so tapping an empty clipboard area does
                        // nothing beyond the sound.
                        if (!TextUtils.isEmpty(content)) {
                            clickListener.onTextClick(content.toString());
                        }
                    }
                    break;
                case R.id.split:
                    if (clickListener != null) {
                        clickListener.onSplit();
                    }
                    break;
                case R.id.ignore:
                    if (clickListener != null) {
                        clickListener.onDismiss(true);
                    }
                    break;
                case R.id.copy:
                    if (clickListener != null) {
                        clickListener.onCopy(clipboardContent.getBreakDownText(), clipboardContent.getContent());
                    }
                    break;
                case R.id.back:
                    if (clickListener != null) {
                        clickListener.onBack();
                    }
                    break;
                case R.id.selet_all:
                    // The checkbox state has already toggled when the click arrives, so isChecked
                    // gives the new wanted state.
                    setAllSelected(selectAllCheckBox.isChecked());
                    break;
                default:
                    playsound = false;
            }
            if(playsound) {
                SoundPlayer.getInstance().playKeySound(50003, 0);
            }
        }
    };
    private final BigClipboardContent.SelectedChangeListener selectedChangeListener = new BigClipboardContent.SelectedChangeListener() {
        @Override
        public final void onSelectCountChanged(int selectCount, int all) {


            BigClipboardView.this.selectCount = selectCount;

            // Checked only when there is at least one item and all are selected: 3 of 3 checks it,
            // 2 of 3 and 0 of 0 clear it. setChecked does not fire the click handler, so this does
            // not call setAllSelected again.
            if ((all <= selectCount && all != 0)) {
                selectAllCheckBox.setChecked(true);
            } else {
                selectAllCheckBox.setChecked(false);
            }

            // Copy is usable only while at least one item is selected.
            copyButton.setEnabled(selectCount > 0);
        }

        @Override
        public final void onSelectionChanged(BreakDownText word, List<BreakDownElement> breakDownElements) {
            if (clickListener != null) {
                // Forwards the confirmed selection unchanged to the host listener.
                clickListener.onContentConfirmed(word, breakDownElements);
            }
        }
    };


    /**
     * Applies a skin's colours to a button: icon colours for normal, pressed and disabled states,
     * and a three-state background whose disabled colour equals the normal one.
     */
    static void applyButtonSkin(Skin.PosAdjustableButtonSkin skin, SkinImageButton button) {
        int selectedOriginX = skin.originX;
        int selectedOriginY = skin.originY;
        int selectedRadius = skin.radius;

        if (button.getIconDrawable() != null) {
            IconDrawable drawable = button.getIconDrawable();
            drawable.enabledDrawable.color = skin.iconColor;
            drawable.pressedDrawable.color = skin.iconPressedColor;
            // Keeps the RGB part of iconColor and replaces its alpha byte with a fixed value.
            drawable.disabledDrawable.color = skin.iconColor & 0x00FFFFFF | 0x61000000;
        }

        Drawable buttonBack = DrawableUtils.createThreeStateColorDrawable(skin.backgroundColor, skin.backgroundPressedColor, skin.backgroundColor);

        button.setBackground(buttonBack);
    }

    public int getSelectCount() {
        return selectCount;
    }

    public final void setAllSelected(boolean allSelected) {

        clipboardContent.selectAll(allSelected);
    }

    interface OnCustomClickListener {
        void onTextClick(String content);

        void onSplit();

        /**
         * userFeedback is true when the ignore button was tapped and false when the dismiss touch
         * area was touched.
         */
        void onDismiss(boolean userFeedback);

        /**
         * Receives the content's BreakDownText together with the element list from
         * BigClipboardContent.getContent().
         */
        void onCopy(BreakDownText breakDownText, List<BreakDownElement> elements);

        void onContentConfirmed(BreakDownText word, List<BreakDownElement> confirmed);

        void onBack();
    }

    private class SkinUsedContent {
    }
}
