/*
 * Shows a popup of emoji candidates above a pressed key and keeps its look in step with the
 * current skin. init() must run first. It builds the EmojiCandiView, wraps it in a popup window
 * and subscribes to skin changes. On each change the border and pressed drawables are loaded on
 * the file thread and stored, together with shader margins, for later use. show() sizes the popup
 * from EmojiCandiConfig and those margins, lays the candidates out in one or two rows, picks a
 * focused cell near the touch point and displays it, while dismiss() hides it.
 */
package com.soldelio.keyboard.emoji;

import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleOwner;
import android.arch.lifecycle.Observer;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.PopupWindow;

import com.soldelio.base.lifecycle.ImeViewLifeCycle;
import com.soldelio.keyboard.expression.emoji.EmojiAdapter$EmojiView;
import com.soldelio.keyboard.views.keyboard.drawing.ShaderAttributes;
import com.soldelio.keyboard.views.keyboard.utils.SkinUtils;
import com.soldelio.resource.emoji.EmojiCategoryId;
import com.soldelio.resource.emoji.EmojiObject;
import com.soldelio.resource.emoji.EmojiRecord;
import com.soldelio.skin2.SoldelioSkin;
import com.soldelio.skin2.model.SkinPackage;
import com.soldelio.thread.Callback;
import com.soldelio.thread.IMEThread;
import com.soldelio.utilities.CommonUtils;

import java.util.List;
import java.util.concurrent.Callable;

import soldelio.keyboard.Skin;

public class EmojiSkinMgr implements LifecycleOwner {
    private Context context;

    /**
     * Record passed to the latest show(); it is reported with every selection that comes from the
     * candidate view.
     */
    public EmojiRecord currentRecord;
    private boolean supportTouch;
    /**
     * Candidates from the latest show(), searched by indexOf(); null until show() has run once.
     */
    private List<? extends EmojiObject> currentEmojis;
    public PopupWindow popupWindow;
    public EmojiCandiView candiView = null;
    public EmojiAdapter$EmojiView emojiView;
    private OnFixedModeListener fixedModeListener;
    public EmojiCategoryId currentCategory;

    /**
     * Supplies cell width, cell height and padding to show(); null until init() runs.
     */
    private EmojiCandiConfig config;

    public interface OnFixedModeListener {
        void onEmojiSelected(EmojiRecord record, @Nullable EmojiObject emojiObject);
    }

    /**
     * Runs only once, because later calls return as soon as initialized is true. setSupportTouch,
     * show and dismiss use the objects created here, so init() must be called before them.
     */
    public final void init(Context context) {
        if (initialized)
            return;
        initialized = true;

        this.context = context;
        config = new EmojiCandiConfig(context);

        // candidate view
        candiView = new EmojiCandiView(context);
        // Adds currentRecord to every selection, so fixedModeListener must be set before the first
        // selection arrives.
        candiView.setOnFixedModeListener(new OnFixedModeListener() {
            @Override
            public void onEmojiSelected(EmojiRecord record, @Nullable EmojiObject emojiObject) {
                if (emojiObject != null) {
                    fixedModeListener.onEmojiSelected(currentRecord, emojiObject);
                }else {
                    // no candidate chosen: report the record itself
                    fixedModeListener.onEmojiSelected(currentRecord, currentRecord);
                }
            }
        });

        // popup window
        popupWindow = new PopupWindow();
        // The popup stays untouchable until show() applies supportTouch, and it has no background
        // drawable of its own.
        popupWindow.setTouchable(false);
        popupWindow.setBackgroundDrawable(null);
        popupWindow.setContentView(candiView);
        // setAttachedInDecor exists only from API 22, hence the version check. Error is caught as
        // well as Exception, so a missing method on some builds cannot end the process.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
            try {
                popupWindow.setAttachedInDecor(false);
            }catch (Exception e){
                //Must catch the Exception to make sure this not crashing the application
                e.printStackTrace();
            }catch (Error e){
                e.printStackTrace();
            }
        }

        // This object is the owner, so updates arrive only while the IME view lifecycle is active,
        // and the observer is removed when that lifecycle is destroyed. A null package is ignored.
        // Both drawables are decoded on IMEThread's FILE thread and handed to candiView in the
        // reply.
        SoldelioSkin.getSkinPackageLiveData().observe(this, new Observer() {
            @Override
            public void onChanged(@Nullable Object o) {
                final SkinPackage sp = (SkinPackage) o;
                if (sp != null) {
                    {
                        Resources resources = CommonUtils.getResources(context);
                        final Skin.PopupSkin skin = sp.getCurrentSkins().getKeyboardSkin().getPopup();
                        final Skin.BorderImg img = skin.getBorderImg();
                        IMEThread.postTaskAndReply(IMEThread.ID.FILE, new Callable() {
                            @Override
                            public Object call() {
                                return SkinUtils.getBorderDrawable(resources, sp.getCurrentPath(), img, null);
                            }
                        }, "EmojiSkinMgr:setBackgournd", new Callback() {
                            @Override
                            public void onResult(Object result) {
                                // A null drawable still replaces the old background; in that case
                                // the shader values keep whatever they held before.
                                Drawable d = (Drawable) result;
                                candiView.background = d;

                                if (null != d) {
                                    if (skin.hasBorderImg()) {
                                        if (skin.getBorderImg().getImage() != null && !TextUtils.isEmpty(skin.getBorderImg().getImage().name_)) {
                                            if (skin.getBorderImg().getShaderSize() != null) {
                                                Skin.ShaderSize ss = skin.getBorderImg().getShaderSize();
                                                // These four values become the margin around the
                                                // popup content. show() reads shaderType and
                                                // shaderWidth as the left and top insets, and adds
                                                // shaderOffset and shaderHeight to the width and
                                                // height.
                                                shaderAttributes.shaderWidth = ss.height_;
                                                shaderAttributes.shaderHeight = ss.scale_;
                                                shaderAttributes.shaderType = ss.width_;
                                                shaderAttributes.shaderOffset = ss.depth_;
                                            }
                                        }
                                    }
                                }
                                EmojiCandiView view = candiView;
                                // Gives the view the same left and top insets that show() uses to
                                // position the popup.
                                view.shaderOffsetX = shaderAttributes.shaderType;
                                view.shaderOffsetY = shaderAttributes.shaderWidth;
                            }
                        });
                    }

                    {
                        Resources resources = CommonUtils.getResources(context);
                        final Skin.Img img = sp.getCurrentSkins().getKeyboardSkin().getPopup().getKeySkin().getPressedImg();
                        IMEThread.postTaskAndReply(IMEThread.ID.FILE, new Callable() {
                            @Override
                            public Object call() {
                                return SkinUtils.getImageDrawable(resources, sp.getCurrentPath(), img, null);
                            }
                        }, "EmojiSkinMgr:setHighLight", new Callback() {
                            @Override
                            public void onResult(Object result) {
                                Drawable d = (Drawable) result;
                                // Drawable for the highlighted cell. show() copies it into each
                                // new data object, so a skin change takes effect at the next
                                // show().
                                candiView.selectedDrawable = d;
                            }
                        });
                    }
                }
            }
        });
    }

    /**
     * Keeps only the first listener set. Later calls are ignored, and there is no way to replace
     * or clear it.
     */
    public final void setFixedModeListener(OnFixedModeListener fixedModeListener) {
        if (this.fixedModeListener == null)
            this.fixedModeListener = fixedModeListener;
    }

    /**
     * Needs init() first, because candiView is created there. The flag decides in show() whether
     * the popup takes touches and whether a cell is preselected.
     */
    public final void setSupportTouch(boolean supportTouch) {
        this.supportTouch = supportTouch;
        candiView.setSupportTouch(this.supportTouch);
    }

    /**
     * Compares by identity (==), not equals(), against the list from the latest show(), and
     * returns -1 when the object is absent.
     */
    public final int indexOf(EmojiObject emojiObject) {
        int i = -1;
        for (EmojiObject emoji : currentEmojis) {
            i++;
            if (emoji == emojiObject)
                return i;
        }
        return -1;
    }

    /**
     * Up to six candidates go in one row. More are split into two rows, with the first row taking
     * the extra one, so 7 become 4 over 3. The popup's content bottom sits at posY within the
     * anchor's window, and the popup is shifted sideways so the focused cell is centred under posX
     * where the screen allows.
     */
    public final void show(View anchor, EmojiRecord record, List<? extends EmojiObject> emojis, int posX, int posY) {
        // presumptive values
        int cell_width = config.cellWidth;
        int cell_height = config.cellHeight;
        int one_side_padding = config.padding;
        int emoji_size = emojis.size();
        // For example, 5 candidates give 5 columns, 8 give 4 and 9 give 5.
        int emoji_column = emoji_size <= 6 ? emoji_size : (emoji_size + 1) / 2;
        int width = emoji_column * cell_width + config.padding * 2;
        int height = cell_height * (emojis.size() <= 6 ? 1 : 2) + config.padding * 2;
        Resources resources = context.getResources();
        int screenwidth = resources.getDisplayMetrics().widthPixels;

        currentRecord = record;
        currentEmojis = emojis;

        PopupWindow popup = popupWindow;
        popupWindow.setTouchable(supportTouch);

        int drawableWidth = shaderAttributes.shaderType;
        int drawableHeight = shaderAttributes.shaderWidth;
        int shaderHeight = shaderAttributes.shaderHeight;
        int shaderWidth = shaderAttributes.shaderOffset;

        popup.setWidth(width + drawableWidth + shaderWidth);
        popup.setHeight(height + drawableHeight + shaderHeight);

        int[] loc = new int[2];
        anchor.getLocationInWindow(loc);
        int l, t;
        l = loc[0];
        t = loc[1] + posY - height;
        int leftKeyboard = context.getResources().getDisplayMetrics().widthPixels / 2;
        // With even counts, touches on the left half of the screen start the focus left of centre:
        // for 4 candidates the index is 1 on the left and 2 on the right.
        boolean onLeft = posX < leftKeyboard;

        int focusIndex = 0;
        if (emojis.size() <= 6) {
            focusIndex = onLeft ? emojis.size() - 1 : emojis.size();
            focusIndex = focusIndex / 2;

            // Places the focused cell's centre under posX. For example, with cell 100, padding 10,
            // posX 120 and focus 2: absX = 120 - 250 - 10 = -140, so focus drops by min(2, 140/100
            // + 1) = 2 to 0, and absX becomes 0.
            int absX = Math.round(posX - (focusIndex + 0.5f) * cell_width - one_side_padding);
            if (absX < 0) {
                focusIndex -= Math.min(focusIndex, (-absX) / cell_width + 1);
                absX = 0;
            }
            // If the right edge passes the screen, the focus moves right by enough whole cells,
            // capped at the last cell, and the popup moves left by the same number of cells.
            if (l + absX + width > screenwidth) {
                int shift = Math.min(emojis.size() - focusIndex - 1, 1 + (l + absX + width - screenwidth) / cell_width);
                focusIndex += shift;
                absX -= shift * cell_width;
            }
            l += absX;
            EmojiCandiView view = candiView;

            DataImpl0 data = new DataImpl0(view.getContext());
            data.selectedDrawable = view.selectedDrawable;
            data.emojis = emojis;
            // With touch enabled nothing is preselected (-1); otherwise the focused cell starts
            // highlighted.
            if (view.supportTouch) {
                data.select(-1);

            }else {
                data.select(focusIndex);
            }
            view.data = data;
        } else {
            int firstRowCnt = (emojis.size() + 1) / 2;
            List<? extends EmojiObject> firstRowEmojis = emojis.subList(0, firstRowCnt);
            List<? extends EmojiObject> secondRowEmojis = emojis.subList(firstRowCnt, emojis.size());

            // Focus and shift are computed on the first row alone, so the focus index is bounded
            // by that row's size.
            focusIndex = onLeft ? firstRowEmojis.size() - 1 : firstRowEmojis.size();
            focusIndex = focusIndex / 2;

            int absX = Math.round(posX - (focusIndex + 0.5f) * cell_width - one_side_padding);
            if (absX < 0) {
                focusIndex -= Math.min(focusIndex, (-absX) / cell_width + 1);
                absX = 0;
            }
            if (l + absX + width > screenwidth) {
                int shift = Math.min(firstRowEmojis.size() - focusIndex - 1, 1 + (l + absX + width - screenwidth) / cell_width);
                focusIndex += shift;
                absX -= shift * cell_width;
            }
            l += absX;
            EmojiCandiView view = candiView;
            DataImpl1 data = new DataImpl1(view.getContext());
            data.selectedDrawable = view.selectedDrawable;
            data.emojisB = secondRowEmojis;
            data.emojisA = firstRowEmojis;
            if (view.supportTouch) {
                data.select(-1);
            }else {
                data.select(focusIndex);
            }
            view.data = data;
        }
        // Subtracting the left and top insets keeps the content at (l, t) while the skin border
        // extends above and to the left of it.
        popup.showAtLocation(anchor, Gravity.TOP | Gravity.LEFT, l - drawableWidth, t - drawableHeight);
    }


    /**
     * Set by the first init() call, it stops a second view from being built and a second skin
     * observer from being registered.
     */
    public boolean initialized;

    /**
     * Written by the skin callback and read by show(). Until a skin sets them, the values are
     * whatever ShaderAttributes starts with.
     */
    final ShaderAttributes shaderAttributes = new ShaderAttributes();


    /**
     * Hides the popup only when it is showing, then redraws the key view tracked in emojiView and
     * drops the reference to it.
     */
    public final void dismiss() {
        if (popupWindow.isShowing())
            popupWindow.dismiss();
        if (emojiView != null) {
            emojiView.invalidate();
        }
        emojiView = null;
    }

    public final boolean isPopupShowing() {
        // Returns false before init(), when no popup exists yet.
        if (popupWindow == null)
            return false;
        return popupWindow.isShowing();
    }

    @NonNull
    @Override
    public Lifecycle getLifecycle() {
        // Uses the shared IME view lifecycle, which controls when the skin observer registered in
        // init() is active.
        return ImeViewLifeCycle.getInstance().getLifecycle();
    }


}
