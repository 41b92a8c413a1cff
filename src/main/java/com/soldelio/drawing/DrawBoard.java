/*
 * Keyboard panel for finger drawing: it wires the undo, reset and send buttons to the stroke view
 * and restyles every part from the current skin. The stroke view reports changes through
 * onPathsChanged, which switches the three buttons together when the stroke count moves between
 * zero and non-zero. Sending renders the strokes onto a bitmap filled with the configured canvas
 * colour, lets DrawBoardUtils save it as a JPEG and passes the file to StickerSender for the
 * package given to setTargetPackage. Brush and canvas colours live in Config's static state, which
 * the send path and DrawBoardUtils also read. Views are bound in onFinishInflate, and the skin
 * observer registered on attach relies on them.
 */
package com.soldelio.drawing;

import android.arch.lifecycle.Observer;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.drawable.Drawable;
import android.support.annotation.MainThread;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.soldelio.base.lifecycleviewgroup.ImeLifeRelativeLayout;
import com.soldelio.debug.SLog;
import com.soldelio.ime.R;
import com.soldelio.keyboard.functionbar.IconBkgDrawable;
import com.soldelio.keyboard.views.keyboard.utils.SkinUtils;
import com.soldelio.skin2.SoldelioSkin;
import com.soldelio.skin2.model.SkinPackage;
import com.soldelio.sticker.StickerSender;
import com.soldelio.utilities.ColorUtils;
import com.soldelio.utilities.CompatibilityUtils;

import java.util.Iterator;

import soldelio.keyboard.Skin;

public class DrawBoard extends ImeLifeRelativeLayout implements MyCanvas.PathsChangedListener {

    static final String TAG = DrawBoard.class.getSimpleName();
    /* package */MyCanvas canvas;
    @NonNull
    ImageView undoButton;
    @NonNull
    ImageView resetButton;
    @NonNull
    ImageView sendButton;
    @NonNull
    public TextView closeButton;
    @NonNull
    public ViewGroup guideContainer;
    @Nullable
    public LottieAnimationView animationView;

    /* package */ThemePalette palette;
    @NonNull
    View bottomBar;
    @NonNull
    View dividerBottom;
    @NonNull
    View dividerSendBtn;
    @NonNull
    View dividerImage;
    @NonNull
    ImageView flagImage;
    /** Layout of the flag container, lined up with the keyboard by FunctionController. */
    public ViewGroup.MarginLayoutParams flagLayoutParams;
    /** The view behind the strokes, and the stroke view, as DrawBoardUtils.loadBackground takes them. */
    public View backgroundView;
    public MyCanvas paintView;
    /**
     * Package the drawing is sent to; while it is null or empty, send only logs and clears the
     * board.
     */
    private String targetPackage = null;
    public Config config;

    public DrawBoard(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public DrawBoard(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        canvas = findViewById(R.id.my_canvas);
        canvas.setListener(this);
        backgroundView = this;
        paintView = canvas;
        bottomBar = findViewById(R.id.bottom_bar);
        dividerBottom = findViewById(R.id.divider_bottom);
        dividerSendBtn = findViewById(R.id.divider_send_btn);
        dividerImage = findViewById(R.id.iv_divider);

        flagImage = findViewById(R.id.flag);


        undoButton = findViewById(R.id.btn_undo);
        undoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MyCanvas canvas = DrawBoard.this.canvas;
                if (!canvas.paths.isEmpty()) {
                    // the most recently added path is the last key
                    MyPath lastPath = null;
                    // Walks the whole key set to reach the last key, so each undo costs time
                    // linear in the number of strokes.
                    Iterator<MyPath> iterator = canvas.paths.keySet().iterator();
                    while (iterator.hasNext()) {
                        lastPath = iterator.next();
                    }
                    canvas.paths.remove(lastPath);
                    // Same notify-then-invalidate order as reset, so listeners and the screen both
                    // see the shortened list.
                    canvas.notifyPathsChanged();
                    canvas.invalidate();
                }
            }
        });

        resetButton = findViewById(R.id.btn_reset);
        resetButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reset();
            }
        });

        sendButton = findViewById(R.id.btn_send);
        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DrawBoardUtils.incrementDrawerUse();
                if (SLog.isEnabled()) {
                    SLog.debug(TAG, "Generating image to send ...");
                }
                // Config's canvas colour, set from the skin in applySkin, becomes the base layer
                // under the strokes.
                int backgroundColor = Config.getCanvasColor();
                // The bitmap matches the stroke view's current size, so the view must already be
                // laid out; Bitmap.createBitmap rejects a zero width or height.
                Bitmap bitmap = Bitmap.createBitmap(canvas.getWidth(), canvas.getHeight(), Bitmap.Config.ARGB_8888);
                Canvas bitmapCanvas = new Canvas(bitmap);
                bitmapCanvas.drawColor(backgroundColor);
                // Adds anti-aliasing and bitmap filtering to every paint used in this draw,
                // clearing no flags.
                bitmapCanvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
                // The flag is raised only around this one draw into the bitmap and lowered
                // straight after.
                canvas.exporting = true;
                canvas.draw(bitmapCanvas);
                canvas.exporting = false;
                String pathname = null;
                if (bitmap == null) {
                    if (SLog.isEnabled()) {
                        SLog.warn(TAG, "sendDrawing, failed to get bitmap from canvas.");
                    }
                } else {
                    // saveDraftBitmap may downscale and recycle this bitmap, so it is not touched
                    // afterwards; pathname is null if saving failed.
                    pathname = DrawBoardUtils.saveDraftBitmap(getContext(), bitmap);
                    if (SLog.isEnabled()) {
                        SLog.debug(TAG, "startSending saved jpeg file: " + pathname + " to " + targetPackage);
                    }
                    // Without a target package nothing is sent, though the drawing is still
                    // cleared below.
                    if (TextUtils.isEmpty(targetPackage)) {
                        if (SLog.isEnabled()) {
                            SLog.error(TAG, "startSending, target package name is null!!!!");
                        }
                    } else {
                        StickerSender.getInstance().sendSticker(getContext(), targetPackage, pathname, true);
                    }
                }
                // The board is cleared after every send attempt, whether or not the sticker went
                // out.
                reset();
            }
        });

        closeButton = findViewById(R.id.btn_back);
        guideContainer = findViewById(R.id.drawboard_guide);

        // Brush width is a dimension in pixels and is stored both in Config and on the stroke
        // view.
        final float width = getResources().getDimensionPixelSize(R.dimen.draw_board_brush_width);
        config = new Config();
        Config.setBrushWidth(width);
        canvas.setStrokeWidth(width);


        // The guide animation is inflated only until the guide has been marked shown; otherwise
        // animationView stays null.
        if (DrawBoardUtils.shouldShowBoard()) {
            animationView = (LottieAnimationView) View.inflate(getContext(), R.layout.draw_board_including_animation, null);
            guideContainer.addView(animationView);
        }

        palette = new ThemePalette();

        // Undo starts disabled because the board opens with no strokes; onPathsChanged updates it
        // later.
        undoButton.setEnabled(false);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Lifecycle-bound observer: LiveData delivers the current skin once the board's lifecycle
        // is active, then each later change.
        SoldelioSkin.getSkinPackageLiveData().observe(this, new Observer<SkinPackage>() {
            @Override
            public void onChanged(@Nullable SkinPackage skinPackage) {
                applySkin(skinPackage);
            }
        });
    }

    /**
     * Leaves every view unchanged when the skin is null or has no draw-board configuration;
     * otherwise picks an icon adapter and recolours text, buttons, dividers, brush, canvas and
     * flag.
     */
    private void applySkin(SkinPackage skinPackage) {
        if (skinPackage == null) {
            if (SLog.isEnabled()) {
                SLog.warn(TAG, "applySkinHighlightColor with null");
            }
            return;
        }

        Skin.AllSkins allSkins = skinPackage.getCurrentSkins();
        palette.skinPackage = skinPackage;
        palette.drawBoard = allSkins == null ? null : allSkins.getDrawBoard();
        palette.drawBoardConf = ThemePalette.DrawBoardConf.from(palette.drawBoard);
        final boolean refreshed;
        if (palette.drawBoardConf == null) {
            if (SLog.isEnabled()) {
                SLog.warn(ThemePalette.TAG,
                        "refresh unexpected skin package without drawn board conf. allSkin = " + allSkins);
            }
            refreshed = false;
        } else {
            // The three fixed skins get their own adapter; any other skin falls back to
            // DynamicAdapter.
            if (SoldelioSkin.isWhiteSkin()) {
                palette.adapter = new ThemePalette.WhiteAdapter();
            } else if (SoldelioSkin.isBlueSkin()) {
                palette.adapter = new ThemePalette.BlueAdapter();
            } else if (SoldelioSkin.isDarkSkin()) {
                palette.adapter = new ThemePalette.DarkAdapter();
            } else {
                palette.adapter = new ThemePalette.DynamicAdapter();
            }
            refreshed = true;
        }

        if (refreshed) {
            // Upgradable skin packages ignore the skin's draw-board colours and use fixed greys
            // for text, buttons, dividers and brush; canvas colour and flag still come from the
            // skin.
            closeButton.setTextColor(palette.skinPackage.isUpgradable() ? 0xffdfdfdf : palette.drawBoardConf.textColor);
            final int buttonColor;
            if (palette.skinPackage.isUpgradable()) {
                buttonColor = ColorUtils.withAlphaFraction(0xff0a0a0a, 0.38f);
            } else {
                buttonColor = palette.drawBoardConf.buttonColor;
            }
            ThemePalette.applyColor(closeButton, buttonColor);
            ThemePalette.applyColor(undoButton, buttonColor);
            ThemePalette.applyColor(resetButton, buttonColor);
            // The send button gets a fresh IconBkgDrawable whose state 0 takes the button colour,
            // instead of the applyColor call used for the other buttons.
            IconBkgDrawable sendBackground = new IconBkgDrawable(sendButton.getContext()).build();
            sendBackground.setStateColor(0, buttonColor);
            CompatibilityUtils.setBackground(sendButton, sendBackground);
            palette.adapter.setIcons(undoButton, resetButton, sendButton);

            final int lineColor;
            if (palette.skinPackage.isUpgradable()) {
                lineColor = ColorUtils.withAlphaFraction(0xffa5a9b4, 0.38f);
            } else {
                lineColor = palette.drawBoardConf.dividerColor;
            }
            dividerBottom.setBackgroundColor(lineColor);
            dividerSendBtn.setBackgroundColor(lineColor);

            // Brush and canvas colours go into Config, so send and DrawBoardUtils.loadBackground
            // read the values set here.
            Config.setBrushColor(!palette.skinPackage.isUpgradable() ? palette.drawBoardConf.brushColor : 0xffdfdfdf);
            Config.setCanvasColor(palette.drawBoardConf.canvasColor);
            // Stroke view and bottom bar both take the panel background's type value as their
            // colour.
            canvas.setBackgroundColor(skinPackage.getCurrentSkins().getPanelCommonBkg().type);
            bottomBar.setBackgroundColor(skinPackage.getCurrentSkins().getPanelCommonBkg().type);
            // Pushes the brush colour just stored in Config on to the stroke view.
            setColor(Config.getBrushColor());
            // Re-applies the current enabled state so the buttons take on the new palette without
            // changing whether they are enabled.
            palette.setButtonsEnabled(undoButton, resetButton, sendButton, sendButton.isEnabled());
            final int dividerColor;
            if (skinPackage.isUpgradable()) {
                dividerColor = ColorUtils.withAlphaFraction(0xffa5a9b4, 0.38f);
            } else {
                dividerColor = palette.drawBoardConf.imageDividerColor;
            }
            dividerImage.setBackgroundColor(dividerColor);

            int flagRes = palette.drawBoardConf.flagIcon;
            Drawable flagDrawable = SkinUtils.getFlagDrawable(getContext(), skinPackage, flagRes);
            flagImage.setImageDrawable(flagDrawable);
        } else {
            if (SLog.isEnabled()) {
                SLog.error(TAG, "applySkinHighlightColor failed to refresh ThemePalette !!!");
            }
        }
    }

    @Override
    @MainThread
    public final void onPathsChanged(int pathsCount) {
        boolean sendable = pathsCount > 0;
        if (sendButton.isEnabled() != sendable) {
            palette.setButtonsEnabled(undoButton, resetButton, sendButton, sendable);
        }
    }

    @MainThread
    public final void reset() {
        MyCanvas canvas = this.canvas;
        canvas.currentStroke = null;
        canvas.currentPath.reset();
        canvas.paths.clear();
        canvas.notifyPathsChanged();
        canvas.invalidate();
    }

    @MainThread
    void setColor(int color) {
        canvas.setColor(color);
    }

    /** Applies flagLayoutParams to the flag container. */
    @MainThread
    public final void updateFlagLayout() {
        // Does nothing until flagLayoutParams is set, or when the layout has no flag container.
        View flagContainer = findViewById(R.id.flag_container);
        if (flagContainer != null && flagLayoutParams != null) {
            flagContainer.setLayoutParams(flagLayoutParams);
        }
    }

    @MainThread
    public void setTargetPackage(String targetPackage) {
        this.targetPackage = targetPackage;
    }
}
