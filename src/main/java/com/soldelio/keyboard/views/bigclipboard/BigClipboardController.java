/*
 * Decides when the big clipboard panel appears and drives its states. While input is active it
 * observes the latest clip. A non-empty key that is not ignored, with the COPIED_ITEM_ACCESIBILITY
 * setting on, is parsed through the listener into a BreakDownText and shown in state one;
 * otherwise the panel is dismissed. The view is inflated once per showing, handed to
 * FunctionController, restyled by a skin observer, and released in dismissView together with that
 * observer. Click callbacks split the text into BigClipboardContent, copy the marked pieces, or
 * close the panel; split, text click and dismiss add the clip to the ignore list, while back does
 * not.
 */
package com.soldelio.keyboard.views.bigclipboard;

import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleOwner;
import android.arch.lifecycle.Observer;
import android.content.Context;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;

import com.soldelio.base.lifecycle.ImeViewLifeCycle;
import com.soldelio.debug.SLog;
import com.soldelio.engine.BreakDownElement;
import com.soldelio.engine.BreakDownText;
import com.soldelio.engine.EngineStaticsManager;
import com.soldelio.ime.R;
import com.soldelio.keyboard.ImeLifecycle;
import com.soldelio.keyboard.views.FunctionController;
import com.soldelio.keyboard.views.drawables.DrawableUtils;
import com.soldelio.keyboard.views.settingPanel.clipboard.service.ClipboardDataStorage;
import com.soldelio.keyboard.views.settingPanel.grid.IconDrawable;
import com.soldelio.settings.SettingField;
import com.soldelio.settings.SettingMgr;
import com.soldelio.skin2.SoldelioSkin;
import com.soldelio.skin2.model.SkinPackage;
import com.soldelio.utilities.ColorUtils;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.List;

import soldelio.keyboard.Skin;

/**
 * {@link BigClipboardView}: 每个字段都是，点击可以上屏，选中之后再的逻辑。
 */
public class BigClipboardController implements LifecycleOwner, ImeLifecycle, BigClipboardView.OnCustomClickListener {
    private static final String TAG = BigClipboardController.class.getSimpleName();

    private final Context context;
    private final FunctionController functionController;
    /**
     * Key of the clip currently shown; breakDownText is re-parsed only when a different key
     * arrives.
     */
    private String currentKey;
    private BreakDownText breakDownText;
    private final BigClipboardListener listener;
    /**
     * True from onStartInput until onImeStart or a visibility change; viewTypeChangedListener does
     * nothing while it is false.
     */
    private boolean keyboardShown;
    /**
     * Mirror of the COPIED_ITEM_ACCESIBILITY setting; when false, incoming clips dismiss the panel
     * instead of showing it.
     */
    private boolean accessibilityEnabled;
    private BigClipboardView clipboardView;
    private OnBigClipboardViewTypeChangedListener viewTypeListener;
    private Observer<SkinPackage> skinObserver;
    /**
     * Last type sent to viewTypeListener, starting at -1, so the same value is not sent twice in a
     * row.
     */
    private int viewType = -1;

    private final Observer<String> clipboardObserver = new Observer<String>() {

        @Override
        public void onChanged(@Nullable String key) {
            // An empty key, the setting turned off, or a clip already in the ignore list all close
            // the panel and forget the current key.
            if (TextUtils.isEmpty(key) || !accessibilityEnabled
                    || ClipboardDataStorage.getInstance().ignoredClips.contains(key)) {
                dismissView();
            } else {
                showItem(key);
            }
        }
    };

    private final SettingMgr.ValueChangedListener settingListener = new SettingMgr.ValueChangedListener() {
        @Override
        public final void onValueChanged(Class<?> type, String value) {
            // The value arrives as text, and anything other than "true" (ignoring case) turns the
            // feature off and closes an open panel.
            accessibilityEnabled = Boolean.parseBoolean(value);
            if (!accessibilityEnabled) {
                cancelSelectMode();
            }
        }
    };

    private final FunctionController.OnViewTypeChangedListener viewTypeChangedListener
            = new FunctionController.OnViewTypeChangedListener() {
        @Override
        public final void onViewTypeChanged(int viewType) {
            if (!keyboardShown) {
                return;
            }

            if (SLog.isDebugEnabled()) {
                SLog.debug(TAG, "Keyboard Show: " + (viewType == -1));
            }

            // For -1 and 6 the clip observer stays attached; for any other value it is removed.
            if ((viewType == -1) || (viewType == 6)) {
                ClipboardDataStorage.getInstance().latestClip.observe(BigClipboardController.this, clipboardObserver);
            } else {
                ClipboardDataStorage.getInstance().latestClip.removeObserver(clipboardObserver);
            }
        }
    };

    /**
     * Reads the setting once and subscribes to its changes; onImeStart removes that subscription.
     */
    public BigClipboardController(Context context, FunctionController controller, BigClipboardListener listener) {
        this.context = context;
        this.functionController = controller;
        this.listener = listener;

        accessibilityEnabled = Boolean.parseBoolean(SettingMgr.getInstance().getValue(
                SettingField.COPIED_ITEM_ACCESIBILITY));
        SettingMgr.getInstance().addValueChangedListener(SettingField.COPIED_ITEM_ACCESIBILITY, settingListener);
    }

    @NonNull
    @Override
    public Lifecycle getLifecycle() {
        // Observers registered with this owner follow the shared IME view lifecycle: LiveData
        // keeps them active only while it is started and drops them when it is destroyed.
        return ImeViewLifeCycle.getInstance().getLifecycle();
    }

    private void showItem(String key) {
        if (TextUtils.isEmpty(key)) { return; }
        // Parsing goes through the listener and is cached per key; a null result keeps the panel
        // from showing.
        if (!key.equals(currentKey)) {
            currentKey = key;
            breakDownText = listener.parseBreakDownText(currentKey);
        }
        if (breakDownText == null) { return; }

        // First show since the last dismiss: inflates the view, registers it with
        // FunctionController under type 6 and starts observing the skin.
        if (clipboardView == null) {
            LayoutInflater inflater = LayoutInflater.from(context);
            clipboardView = (BigClipboardView) inflater.inflate(R.layout.big_clipboard_view, null, false);
            clipboardView.setOnClickListener(this);
            viewTypeListener = functionController;
            functionController.bigClipboardView = clipboardView;
            functionController.setViewType(6);
            // LiveData hands the current skin to a new observer once the owner is active, so a
            // freshly inflated view is styled right away; later skin changes restyle it in place.
            SoldelioSkin.getSkinPackage().observe(this, skinObserver = new Observer<SkinPackage>() {
                @Override
                public void onChanged(@Nullable SkinPackage skinPackage) {
                    if (clipboardView != null) {
                        BigClipboardView view = clipboardView;
                        if (skinPackage != null) {
                            Skin.BigClipboardSkin bigClipboardSkin = skinPackage.getSkin().getBigClipboardSkin();
                            if (bigClipboardSkin != null) {
                                BigClipboardView.applyButtonSkin(bigClipboardSkin.getPosAdjustableButtonSkin(), view.splitButton);
                                BigClipboardView.applyButtonSkin(bigClipboardSkin.getPosAdjustableButtonSkin(), view.ignoreButton);
                                BigClipboardView.applyButtonSkin(bigClipboardSkin.getPosAdjustableButtonSkin(), view.copyButton);
                                BigClipboardView.applyButtonSkin(bigClipboardSkin.getPosAdjustableButtonSkin(), view.backButton);
                                view.divider.setBackgroundColor(bigClipboardSkin.borderColor_);
                                IconDrawable iconDrawable = new IconDrawable(view.getContext(),
                                        new int[]{R.drawable.setting_entry_clipbd_0, R.drawable.setting_entry_clipbd_1});
                                iconDrawable.setTintColors(skinPackage.getSkin().getSettingPanelSkin().itemIconColor,
                                        skinPackage.getSkin().getSettingPanelSkin().itemIconSecondaryColor);
                                view.clipboardTextHint.setImageDrawable(iconDrawable);
                                view.clipboardText.setTextColor(ColorUtils.pressedColorStateList(
                                        bigClipboardSkin.textColor, bigClipboardSkin.textPressedColor));

                                // Flat skins hide the item shader.
                                boolean shaderVisible = !skinPackage.isFlat();
                                BigClipboardContent content = view.clipboardContent;
                                content.normalTextColor = bigClipboardSkin.itemTextColor;
                                content.selectedTextColor = bigClipboardSkin.itemSelectedTextColor;
                                content.selectedStrokeColor = bigClipboardSkin.itemSelectedStrokeColor;
                                content.strokeColor = bigClipboardSkin.itemStrokeColor;
                                content.selectedFillColor = bigClipboardSkin.itemSelectedFillColor;
                                content.fillColor = bigClipboardSkin.itemFillColor;
                                content.shaderVisible = shaderVisible;
                                // Items already laid out keep the colours they were built with, so
                                // each one is restyled here; items created later get the new
                                // fields through the adapter.
                                for (int i = 0; i < content.getChildCount(); i++) {
                                    content.styleItem((BigClipboardTextView) content.getChildAt(i));
                                }

                                view.selectAllCheckBox.setTextColor(bigClipboardSkin.checkBoxTextColor);
                                view.selectAllCheckBox.setButtonDrawable(DrawableUtils.createCheckedResourceDrawable(
                                        view.selectAllCheckBox.getContext(),
                                        R.drawable.big_clipboard_radio_unselected, bigClipboardSkin.checkBoxUncheckedColor,
                                        R.drawable.big_clipboard_radio_selected, bigClipboardSkin.checkBoxCheckedColor));
                                int padding = view.getResources()
                                        .getDimensionPixelOffset(R.dimen.big_clipboard_split_check_box_drawable_padding);
                                // On JELLY_BEAN and older the drawable gap comes from compound
                                // padding; newer releases pad the check box itself instead.
                                if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.JELLY_BEAN) {
                                    view.selectAllCheckBox.setCompoundDrawablePadding(padding);
                                } else {
                                    view.selectAllCheckBox.setPadding(padding, 0, padding, 0);
                                }
                            }
                        }
                    }
                }
            });
            EngineStaticsManager.onBigClipboardShown();
        }
        // 更新当前状态为第一个状态
        if (clipboardView != null) {
            // Every show, including the one after a copy, returns to state one, with the raw text
            // visible and the split content hidden.
            clipboardView.stateOneContainer.setVisibility(View.VISIBLE);
            clipboardView.stateTwoContainer.setVisibility(View.GONE);
            clipboardView.scrollView.setVisibility(View.GONE);
            clipboardView.detectTouchView.setVisibility(View.VISIBLE);
            clipboardView.clipboardText.setText(currentKey);
            setViewType(0);
        }
    }

    /**
     * Order matters here: setViewType(-1) must run before viewTypeListener is cleared, or the
     * function controller never hears that the panel closed. Key and parsed text are cleared even
     * when no view exists, so the next clip is parsed again.
     */
    private void dismissView() {
        if (clipboardView != null) {
            functionController.dismissViewType(6);
            clipboardView = null;
            if (skinObserver != null) {
                SoldelioSkin.getSkinPackage().removeObserver(skinObserver);
                skinObserver = null;
            }
            setViewType(-1);
            viewTypeListener = null;
        }
        currentKey = null;
        breakDownText = null;
    }

    private void setViewType(int type) {
        if (viewType == type) {
            return;
        }
        viewType = type;
        if (viewTypeListener != null) {
            viewTypeListener.onBigClipboardViewTypeChanged(viewType);
        }
    }

    /**
     * Passes the tapped text to onItemDeleted unless it is empty, then closes the panel and
     * ignores the clip without recording a dismissal.
     */
    @Override
    public final void onTextClick(String text) {
        if (!TextUtils.isEmpty(text)) {
            listener.onItemDeleted(text);
        }
        onDismiss(false);
        EngineStaticsManager.onBigClipboardTextClicked();
    }

    @Override
    public final void onDismiss(boolean statics) {
        // Read before dismissView, which sets currentKey to null, so the right clip is added to
        // the ignore list.
        String originalKey = currentKey;
        // 忽略添加
        dismissView();
        ClipboardDataStorage.getInstance().ignoreClip(originalKey);
        if (statics) {
            EngineStaticsManager.onBigClipboardDismissed();
        }
    }

    @Override
    public final void onSplit() {
        if (clipboardView == null) {
            return;
        }
        // The clip is ignored as soon as it is split, so receiving it again from the observer does
        // not reopen state one.
        ClipboardDataStorage.getInstance().ignoreClip(currentKey);
        if (clipboardView != null && breakDownText != null) {
            List<BreakDownElement> elements = breakDownText.splitIntoElements();
            if (elements == null) { elements = new ArrayList<>(); }
            // 把文本拆解
            clipboardView.stateOneContainer.setVisibility(View.GONE);
            clipboardView.stateTwoContainer.setVisibility(View.VISIBLE);
            clipboardView.scrollView.setVisibility(View.VISIBLE);
            clipboardView.detectTouchView.setVisibility(View.GONE);
            // Each split starts with nothing marked: the check box is off, copy is disabled, the
            // selection set is cleared and a new adapter is built from the fresh elements.
            clipboardView.selectAllCheckBox.setChecked(false);
            clipboardView.copyButton.setEnabled(false);
            BigClipboardContent content = clipboardView.clipboardContent;
            if (elements != null) {
                content.breakDownText = breakDownText;
                content.elements = elements;
                content.selectedPositions.clear();
                content.setAdapter(content.new BigClipboardAdapter());
            }
            setViewType(1);
        }
        EngineStaticsManager.onBigClipboardSplit();
    }

    @Override
    public final void onContentConfirmed(BreakDownText breakDownText, List<BreakDownElement> selectedText) {
        if (listener != null) {
            listener.onSelectionChanged(breakDownText, selectedText);
        }
    }

    @Override
    public final void onCopy(BreakDownText breakDownText, List<BreakDownElement> selectedText) {
        String latestSavedClip = null;
        if (listener != null) {
            latestSavedClip = listener.saveSelectedItems(breakDownText, selectedText);
        }
        // The select count is read before setAllSelected(false) clears the marks.
        EngineStaticsManager.recordBigClipboardSelectCount(clipboardView.getSelectCount());
        clipboardView.setAllSelected(false);
        if (listener != null) {
            listener.onSelectionCanceled();
        }
        // The saved clip is taken off the ignore list and shown, which puts the panel back in
        // state one for that text.
        if (latestSavedClip != null) {
            // 把最后一个存到的键 不忽略。
            ClipboardDataStorage.getInstance().ignoredClips.remove(latestSavedClip);
            showItem(latestSavedClip);
        }

        EngineStaticsManager.onBigClipboardCopied();
    }

    @Override
    public final void onBack() {
        if (clipboardView != null) {
            EngineStaticsManager.recordBigClipboardSelectCount(clipboardView.getSelectCount());
            EngineStaticsManager.onBigClipboardBack();
        }
        // Back closes the panel without adding the clip to the ignore list.
        cancelSelectMode();
    }

    /**
     * Does nothing when no panel is open, so listener.onSelectionCanceled is sent only while a
     * panel is open.
     */
    private void cancelSelectMode() {
        if (clipboardView != null) {
            dismissView();
            if (listener != null) {
                listener.onSelectionCanceled();
            }
        }
    }

    @Override
    public final void onImeStart() {
        // Drops the setting subscription made in the constructor; accessibilityEnabled then keeps
        // its last value.
        keyboardShown = false;
        SettingMgr.getInstance().removeValueChangedListener(SettingField.COPIED_ITEM_ACCESIBILITY, settingListener);
    }

    @Override
    public final void onStartInput(EditorInfo attribute, boolean restarting) {
        // LiveData ignores a second observe call with the same owner and observer, so repeated
        // starts do not stack subscriptions.
        ClipboardDataStorage.getInstance().latestClip.observe(this, clipboardObserver);
        // The view-type hook is installed only on the first start after the keyboard was marked as
        // not shown.
        if (!keyboardShown) {
            functionController.viewTypeListener = viewTypeChangedListener;
        }
        keyboardShown = true;
    }

    @Override
    public final void onImeVisibilityChanged(boolean visible) {
        // Runs on every visibility change, shown or hidden: stops observing clips, unhooks view
        // types and closes any open panel.
        ClipboardDataStorage.getInstance().latestClip.removeObserver(clipboardObserver);
        functionController.viewTypeListener = null;
        cancelSelectMode();
        keyboardShown = false;
    }

    public interface BigClipboardListener {
        BreakDownText parseBreakDownText(String text);
        void onItemDeleted(String deleted);
        String saveSelectedItems(BreakDownText breakDownText, List<BreakDownElement> selectedText);
        void onSelectionChanged(BreakDownText mBreakDownText, List<BreakDownElement> markedElements);
        void onSelectionCanceled();
    }

    /**
     * Source-only marker for view type ints; it declares no allowed values.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface BigClipboardViewType {
    }

    public interface OnBigClipboardViewTypeChangedListener {
        /**
         * 由Controller执行
         */
        void onBigClipboardViewTypeChanged(@BigClipboardViewType int type);
    }
}
