/*
 * Runs the function panels that take over the keyboard area of the input method. A single int view
 * type chooses which panel is added to the shared container: the setting grid, the clipboard list,
 * the sound picker, the draw board, an auxiliary view or a big clipboard view. setViewType and
 * dismissViewType remove the previous panel before adding the next one, then tell the outer
 * controller whether to use full-screen mode and whether to show the top bar. Setting-grid
 * callbacks toggle settings or launch activities, and most of them close the grid afterwards. The
 * bigbang popup, the resize popup and the emoji skin popup sit outside that view-type slot and are
 * built and released on their own. Emoji, sticker and GIF callbacks record statistics and recents,
 * and send text through a private listener to the input action listener passed to the constructor.
 */
package com.soldelio.keyboard.views;

import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleOwner;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.soldelio.base.lifecycle.ImeViewLifeCycle;
import com.soldelio.base.lifecycle.LifecycleUtils;
import com.soldelio.base.sp.SharedPreferencesNamed;
import com.soldelio.billing.BillingActivity;
import com.soldelio.debug.SLog;
import com.soldelio.drawing.DrawBoard;
import com.soldelio.drawing.DrawBoard$5;
import com.soldelio.drawing.DrawBoardUtils;
import com.soldelio.engine.BreakDownText;
import com.soldelio.engine.EngineStaticsManager;
import com.soldelio.engine.IInputActionListener;
import com.soldelio.engine.InputSession;
import com.soldelio.engine.InputSettings;
import com.soldelio.engine.SlideGesturePingBacker;
import com.soldelio.ime.IMEApplication;
import com.soldelio.ime.R;
import com.soldelio.ime.SoldelioIme;
import com.soldelio.ime.model.RootViewModel;
import com.soldelio.keyboard.ImeLifecycle;
import com.soldelio.keyboard.KeyPressEffectHelper;
import com.soldelio.keyboard.action.IEmojiSelectTabListener;
import com.soldelio.keyboard.bigbang.BigbangButton;
import com.soldelio.keyboard.bigbang.BigbangDip;
import com.soldelio.keyboard.bigbang.BigbangMgr;
import com.soldelio.keyboard.bigbang.BigbangPanel;
import com.soldelio.keyboard.bigbang.BigbangScrollView;
import com.soldelio.keyboard.emoji.EmojiDeleteView;
import com.soldelio.keyboard.emoji.EmojiSkinMgr;
import com.soldelio.keyboard.expression.EmojiModel;
import com.soldelio.keyboard.expression.ExpressionAccessor;
import com.soldelio.keyboard.expression.IEmojiKeyboardListener;
import com.soldelio.keyboard.expression.IEmojiSelectListener;
import com.soldelio.keyboard.expression.IShareAction;
import com.soldelio.keyboard.expression.OnInputEmojiListener;
import com.soldelio.keyboard.expression.datastorage.EmojiDataStorage;
import com.soldelio.keyboard.expression.emoji.EmojiAdapter$EmojiView;
import com.soldelio.keyboard.expression.emojimaker.model.EmojiMakerModel;
import com.soldelio.keyboard.expression.gif.GifInfoModel;
import com.soldelio.keyboard.expression.gif.GifSender;
import com.soldelio.keyboard.expression.gif.GifDownloadRunnable;
import com.soldelio.keyboard.expression.gif.ui.OnGifItemClicked;
import com.soldelio.keyboard.expression.sticker.model.StickerRecentModel;
import com.soldelio.keyboard.overkeyboard.search.SearchDataStorage;
import com.soldelio.keyboard.overkeyboard.search.SearchResultView;
import com.soldelio.keyboard.overkeyboard.search.SearchResultView$3;
import com.soldelio.keyboard.resize.KbdResizeMgr;
import com.soldelio.keyboard.search.model.ResultItemModel;
import com.soldelio.keyboard.views.bigclipboard.BigClipboardController;
import com.soldelio.keyboard.views.bigclipboard.BigClipboardView;
import com.soldelio.keyboard.views.keyboard.model.KeyboardViewModel;
import com.soldelio.keyboard.views.settingPanel.clipboard.ui.ClipboardView;
import com.soldelio.keyboard.views.settingPanel.clipboard.ui.ClipboardItemsObserver;
import com.soldelio.keyboard.views.settingPanel.clipboard.ui.IClipboardViewAction;
import com.soldelio.keyboard.views.settingPanel.clipboard.viewmodel.ClipboardViewModel;
import com.soldelio.keyboard.views.settingPanel.grid.ISettingPanelAction;
import com.soldelio.keyboard.views.settingPanel.grid.SettingPanelViewGrounp;
import com.soldelio.keyboard.views.settingPanel.sound.ISoundPickerAction;
import com.soldelio.keyboard.views.settingPanel.sound.SoundPickerView;
import com.soldelio.multilanguage.Language;
import com.soldelio.multilanguage.MultiLanguage;
import com.soldelio.resource.emoji.EmojiCategoryId;
import com.soldelio.resource.emoji.EmojiObject;
import com.soldelio.resource.emoji.EmojiRecord;
import com.soldelio.runtime.AppRuntime;
import com.soldelio.settings.RunningStatus;
import com.soldelio.settings.SettingField;
import com.soldelio.settings.SettingMgr;
import com.soldelio.slidemodel.SlideDownloader;
import com.soldelio.sound.play.SoundPlayer;
import com.soldelio.sound.viewmodel.SoundViewModel;
import com.soldelio.sticker.StickerSender;
import com.soldelio.thread.IMEThread;
import com.soldelio.ui.WebViewActivity;
import com.soldelio.ui.newsetting.LanguageActivity;
import com.soldelio.ui.newsetting.NewSettingActivity;
import com.soldelio.ui.skinui.custom.CustomSkinActivity;
import com.soldelio.utilities.ActivityUtils;
import com.soldelio.utilities.FileUtils;
import com.soldelio.utilities.LayoutUtils;
import com.soldelio.utilities.ToastUtils;
import com.soldelio.utilities.Tuple;

import java.util.ArrayList;
import java.util.List;

/**
 * Controls the function views shown in the keyboard area:
 * setting panel, clipboard, sound picker, draw board, auxiliary view and big clipboard view,
 * as well as bigbang, keyboard resize and the emoji skin popup.
 */
public class FunctionController implements LifecycleOwner, ImeLifecycle, IEmojiKeyboardListener, IEmojiSelectListener, IShareAction, OnInputEmojiListener, OnGifItemClicked,
        BigClipboardController.OnBigClipboardViewTypeChangedListener, IClipboardViewAction, ISettingPanelAction, ISoundPickerAction{

    public final Context context;
    public final ViewGroup container;
    /**
     * IME-side helper used to commit text, to ask the IME to hide itself and to reach the current
     * input session.
     */
    private final SoldelioIme.ServiceViewsAssistor servicesAssistor;
    /**
     * Outer controller that supplies the IME view group and the keyboard bounds and height, and
     * that receives the full-screen and top-bar changes worked out in notifyViewTypeChanged.
     */
    public ITotalExternalAction externalAction;
    /**
     * Created in the constructor with this object as its type-changed listener; the IME start and
     * visibility events are forwarded to it before this class handles them itself.
     */
    private final BigClipboardController bigClipboardController;

    public IEmojiSelectTabListener emojiTabListener;
    /**
     * Set once in the constructor and not reassigned by the code here. Every emoji commit, delete
     * repeat and search-result pick goes through it.
     */
    private OnRichKeyboardActionListener richKeyboardListener;
    /**
     * Caches only a true answer. Once the skin notice is known to have been shown,
     * notifySkinUpdate returns without reading the setting again.
     */
    private boolean skinNoticeShown = false;
    public EmojiSkinMgr emojiSkinMgr;
    /**
     * Record of the emoji whose skin popup was opened most recently, by long press or by
     * selection.
     */
    private EmojiRecord currentRecord;

    // view type
    public static interface OnViewTypeChangedListener {
        /**
         * Receives -1 when no function panel is shown, and otherwise the type that has just been
         * added.
         */
        void onViewTypeChanged(int viewType);
    }
    public OnViewTypeChangedListener viewTypeListener;
    /**
     * -1 means no panel. setViewType and hideViewType act on 0, 1, 2, 4, 5 and 6; any other value
     * is stored and reported, but it adds and removes nothing.
     */
    int viewType = -1;

    // setting panel
    private SettingPanelViewGrounp settingPanel;
    private BigbangMgr bigbangMgr;
    /**
     * Cached copy of the "ever switched slide on" preference. This class only ever moves it from
     * false to true.
     */
    private boolean everSlideSwitchOn;

    // sound picker
    private SoundPickerView soundPickerView;

    // IME Resize
    private KbdResizeMgr resizeMgr;

    // clipboard
    private ClipboardView clipboardView;

    // expression
    public ExpressionAccessor expressionAccessor;
    /**
     * App that receives shared stickers. takeShareTargets sets it to the field's package, even
     * when that package is null.
     */
    private String stickerPackage;
    /**
     * App that receives shared GIFs. Unlike stickerPackage, it keeps its previous value when the
     * new package is null, is the IME's own package, or is the string "null".
     */
    private String gifPackage;

    // draw
    private DrawBoard drawBoard;
    /**
     * Package of the editor that received the last onStartInput. It is passed to a newly built
     * draw board and used for the share targets.
     */
    private String currentPackage;

    // auxiliary view
    public View auxiliaryView;

    // big clipboard
    public BigClipboardView bigClipboardView;

    /**
     * Builds the resize manager lazily on the IME view group and its top container.
     * releaseResizeMgr nulls it on every input start and visibility change, so the next call
     * builds a fresh one.
     */
    final KbdResizeMgr getResizeMgr() {
        if (resizeMgr == null)
            resizeMgr = new KbdResizeMgr(externalAction.getImeViewGroup(), externalAction.getImeViewGroup().getTopContainer());
        return resizeMgr;
    }

    /**
     * @param context the context
     * @param container the container that hosts the function views
     * @param clipboardListener clipboard listener
     * @param emojiTabListener emoji tab selection listener
     */
    public FunctionController(SoldelioIme.ServiceViewsAssistor servicesAssistor, Context context, ViewGroup container,
                              BigClipboardController.BigClipboardListener clipboardListener,
                              IEmojiSelectTabListener emojiTabListener, ITotalExternalAction externalAction, IInputActionListener actionListener) {
        // Only references and listeners are set up here. Every panel view is inflated lazily in
        // setViewType.
        this.servicesAssistor = servicesAssistor;
        this.context = context;
        this.container = container;
        this.externalAction = externalAction;
        this.bigClipboardController = new BigClipboardController(context, this, clipboardListener);
        this.emojiTabListener = emojiTabListener;
        // Each callback forwards its argument to one method of the captured actionListener
        // parameter. The pairing is by position in this block, not by matching method names. When
        // actionListener is null, every callback does nothing.
        this.richKeyboardListener = new OnRichKeyboardActionListener() {
            @Override
            public void onTextInput(String text) {
                if (actionListener != null) {
                    actionListener.onTextDelete(text);
                }
            }

            @Override
            public void onTextCommitted(String commit) {
                if (actionListener != null) {
                    actionListener.onTextInput(commit);
                }
            }

            @Override
            public void onPrimaryAction() {
                if (actionListener != null) {
                    actionListener.onStart();
                }
            }

            @Override
            public void onSecondaryAction() {
                if (actionListener != null) {
                    actionListener.onStop();
                }
            }

            @Override
            public void onTextReplaced(String replaceObj) {
                if (actionListener != null) {
                    actionListener.onSelect(replaceObj);
                }
            }

            @Override
            public void onTextDeleted(String deleteObj) {
                if (actionListener != null) {
                    actionListener.onCompose(deleteObj);
                }
            }

            @Override
            public void onResultItemSelected(ResultItemModel resultItemModel) {
                // Only the text of the chosen search result is passed on; the rest of the model is
                // not used here.
                if (actionListener != null) {
                    actionListener.onTextDelete(resultItemModel.text);
                }
            }

        };
    }

    /**
     * Example: with the grid (0) showing, setViewType(1) removes and nulls the grid, inflates the
     * clipboard list and reports 1. Full-screen mode then turns off and the top bar hides, because
     * 1 is not 0, 4 or 5. Passing the current type returns at once, with no listener call. Passing
     * -1 only hides the current panel and reports -1.
     */
    public final void setViewType(int viewType) {
        int lastViewType = this.viewType;
        if (lastViewType == viewType) {
            return;
        }
        this.viewType = viewType;
        // The old panel is removed before the new one is added, so the container never holds two
        // panels. Because each remove method nulls its field, a panel is normally inflated again
        // every time its type is entered.
        hideViewType(lastViewType);

        switch (this.viewType) {
            case 0: // setting panel
                if (this.settingPanel == null) {
                    this.settingPanel = (SettingPanelViewGrounp) View.inflate(this.context, R.layout.ime_setting_panel, null);
                    this.settingPanel.setSettingPanelAction(this);
                    container.addView(this.settingPanel, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                    // Counted only when the grid is inflated, which, given the nulling above, is
                    // each time it opens.
                    EngineStaticsManager.settingPanelShowCount++;
                }
                // A null LiveData value counts as not floating. The number-row cell's checked
                // state is taken from floating mode here.
                Boolean floatingMode = SoldelioIme.getViewModel(KeyboardViewModel.class).isFloatingMode.getValue();
                if (floatingMode != null && floatingMode) {
                    this.settingPanel.setNumRowChecked(true);
                } else {
                    this.settingPanel.setNumRowChecked(false);
                }

                // slideOn is true once slide has ever been switched on, whatever its current
                // state. The red dot therefore stays until the first successful switch-on is
                // recorded, while the toggle itself follows language support and the SLIDE
                // setting.
                boolean slideOn = isSlideEnabled();
                boolean neverSlideOn = !slideOn;
                // The grid has one slide cell (no separate hint cell): it carries the red dot
                // until slide has been switched on once.
                if (this.settingPanel.slideToggle != null) {
                    this.settingPanel.slideToggle.setToggled(MultiLanguage.isSlideSupported() && SettingMgr.getInstance().getBoolean(SettingField.SLIDE));
                    this.settingPanel.slideToggle.setRedDotVisible(neverSlideOn);
                }
                break;
            case 1: // clipboard
                if (this.clipboardView == null) {
                    this.clipboardView = (ClipboardView) View.inflate(this.context, R.layout.clipboard_ui, null);
                    container.addView(this.clipboardView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                    this.clipboardView.setIClipboardViewAction(this);
                }
                ClipboardView clipboard = this.clipboardView;
                // mirror the back icon for right-to-left layouts
                clipboard.backButton.setScaleX(LayoutUtils.isRtl() ? -1.0F : 1.0F);
                clipboard.backButton.setScaleY(1.0F);
                // An observer is registered with the newly inflated clipboard view as its
                // lifecycle owner, so it stops when that view's lifecycle ends.
                ClipboardViewModel.getItems().observe(clipboard, new ClipboardItemsObserver(clipboard));
                // Each opening shows the newest end of the list and rebinds every row.
                clipboard.recyclerView.getLayoutManager().scrollToPosition(0);
                clipboard.adapter.notifyDataSetChanged();
                break;
            case 2: // sound picker
                if (this.soundPickerView == null) {
                    this.soundPickerView = (SoundPickerView) View.inflate(this.context, R.layout.sound_panel, null);
                    this.soundPickerView.setSoundPickerAction(this);
                    container.addView(this.soundPickerView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                }
                // The volume control and the sound list are refreshed on every opening, not only
                // when the view is inflated.
                this.soundPickerView.volumeWrapper.update();
                SoundViewModel.loadSounds();
                break;
            case 4: // drawing mode
                // The board keeps the target package it was given here. A later input start does
                // not update an existing board, but the board is rebuilt after it has been
                // dismissed.
                if (drawBoard == null) {
                    drawBoard = (DrawBoard) View.inflate(context, R.layout.draw_board, null);
                    drawBoard.setTargetPackage(currentPackage);
                    final Rect rect = externalAction.getKeyboardBounds();
                    final int kbdHeight = externalAction.getKeyboardHeight();
                    final DrawBoard drawBoard = this.drawBoard;
                    // The flag container's left margin is set to the keyboard's left edge, so the
                    // flag lines up with a keyboard that is inset or resized.
                    final int sideMargin = rect.left;
                    final View.OnClickListener closeListener = new View.OnClickListener(){
                        @Override
                        public void onClick(final View v) {
                            externalAction.onKeyboardHidden();
                        }
                    };
                    {
                        View divider = drawBoard.findViewById(R.id.iv_divider);
                        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) divider.getLayoutParams();
                        // Places the divider's bottom at the keyboard height. Example: with a 800
                        // px keyboard and a 2 px divider, the top margin is 798 px.
                        lp.topMargin = kbdHeight - lp.height;

                        drawBoard.flagLayoutParams = (ViewGroup.MarginLayoutParams) drawBoard.findViewById(R.id.flag_container).getLayoutParams();
                        drawBoard.flagLayoutParams.leftMargin = sideMargin;

                        drawBoard.updateFlagLayout();

                        drawBoard.setVisibility(View.VISIBLE);
                        // The background is loaded into the board's background and paint views,
                        // and the board's own callback object receives the result.
                        DrawBoardUtils.loadBackground(drawBoard.backgroundView, drawBoard.paintView, new DrawBoard$5(drawBoard));

                        drawBoard.requestLayout();

                        drawBoard.closeButton.setOnClickListener(closeListener);
                    }
                    container.addView(this.drawBoard, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                    // Reported only when a board is built and added, not when type 4 is
                    // re-requested while already current (that call returns early anyway).
                    DrawBoardUtils.onBoardShown();
                }
                break;
            case 5: // auxiliary view
                // The auxiliary view must be assigned before setViewType(5). If it is null, type 5
                // still becomes current and is reported, but nothing is added.
                if (auxiliaryView != null) {
                    container.addView(auxiliaryView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                }
                break;
            case 6: // big clipboard view
                // Same rule as the auxiliary view: bigClipboardView must be set beforehand, or
                // type 6 is reported with nothing shown.
                if (bigClipboardView != null) {
                    container.addView(bigClipboardView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                }
                break;
            default:
                break;
        }

        notifyViewTypeChanged(this.viewType);
    }

    /**
     * Acts only when the given type is the current one, so a callback from an older panel cannot
     * close a panel that replaced it. Example: onBigbangClicked ends with dismissViewType(0),
     * which does nothing if another panel is current.
     */
    public final void dismissViewType(int viewType) {
        if (this.viewType != viewType) {
            return;
        }
        this.viewType = -1;
        hideViewType(viewType);

        notifyViewTypeChanged(this.viewType);
    }

    private void notifyViewTypeChanged(int viewType) {
        // With no panel shown, the keyboard returns to full-screen mode and shows its top bar. Any
        // panel turns full-screen mode off, and the top bar stays visible only for the grid (0),
        // the draw board (4) and the auxiliary view (5).
        if (viewType == -1) {
            externalAction.setFullScreenMode(true);
            externalAction.setTopBarVisible(true);
        } else {
            externalAction.setFullScreenMode(false);
            externalAction.setTopBarVisible(viewType == 0 || viewType == 4 || viewType == 5);
        }

        if (this.viewTypeListener != null) {
            this.viewTypeListener.onViewTypeChanged(viewType);
        }
    }

    @Override
    public final void onBigClipboardViewTypeChanged(int type) {
        // Only types 0 and 1 are handled; any other value changes nothing. The top bar and this
        // controller's view type are left alone.
        if (type == 0) {
            externalAction.setFullScreenMode(true);
            return;
        }
        if (type == 1) {
            externalAction.setFullScreenMode(false);
        }
    }

    private void hideViewType(int viewType) {
        // Types -1 and 3, and any other value not listed, have nothing to remove.
        switch (viewType) {
            case 0:
                removeSettingPanel();
                break;
            case 1:
                removeClipboardView();
                break;
            case 2:
                removeSoundPicker();
                break;
            case 4:
                removeDrawBoard();
                break;
            case 5:
                removeAuxiliaryView();
                break;
            case 6:
                removeBigClipboard();
                break;
            default:
                break;
        }
    }

    /**
     * The field is nulled after removal, so a caller must assign a new view before showing type 6
     * again.
     */
    private void removeBigClipboard() {
        if (bigClipboardView != null) {
            container.removeView(bigClipboardView);
            bigClipboardView = null;
        }
    }

    private void removeAuxiliaryView() {
        if (auxiliaryView != null) {
            container.removeView(auxiliaryView);
            auxiliaryView = null;
        }
    }

    /**
     * close expression panel
     */
    private void closeExpression() {
        if (this.expressionAccessor != null) {
            StickerRecentModel recentModel = StickerRecentModel.getInstance();
            LifecycleUtils.trace("getRecentFileData");
            // The model is captured in a final local so that the file-thread runnable can save it
            // after this method returns.
            final StickerRecentModel savedModel = recentModel;
            IMEThread.post(IMEThread.ID.FILE, new Runnable() {
                @Override
                public void run() {
                    savedModel.saveRecentFiles();
                }
            }, "StickerRecentModel:save");

            // This must run while the root view is still attached: refreshExpression checks
            // isExpressionShowing, which needs a parent. Moving it after removeView would skip
            // closeSearch.
            refreshExpression();

            ExpressionAccessor accessor = this.expressionAccessor;
            accessor.pendingScrollReset = true;
            accessor.makerEditMode = false;
            accessor.dismissSizeWindow();
            accessor.dismissDeleteWindow();
            ExpressionAccessor.clearRecentData();
            EmojiMakerModel.getInstance().setShowCheck(false);
            accessor.selectTrendingGif(true);
            // Dismisses the emoji skin popup if it is open.
            onSelectionCleared();
            container.removeView(this.expressionAccessor.rootView);
        }

    }

    private void removeClipboardView() {
        if (clipboardView != null) {
            container.removeView(this.clipboardView);
            clipboardView = null;
        }
    }

    private void removeSettingPanel() {
        if (this.settingPanel != null) {
            container.removeView(settingPanel);
            this.settingPanel = null;
        }
    }

    private void removeSoundPicker() {
        if (this.soundPickerView != null) {
            container.removeView(this.soundPickerView);
            this.soundPickerView = null;
        }
    }

    private void removeDrawBoard() {
        if (drawBoard != null) {
            container.removeView(drawBoard);
            drawBoard = null;
        }
    }

    /**
     * Dismisses the popup and drops the manager, so the next resize request builds a new one
     * against the current view group.
     */
    private void releaseResizeMgr() {
        if (this.resizeMgr != null) {
            this.resizeMgr.dismissResizePopup();
            this.resizeMgr = null;
        }
    }

    /** Whether the bigbang popup is open; the IME's BACK key closes it (releaseBigbang). */
    public final boolean isBigbangShowing() {
        return bigbangMgr != null && bigbangMgr.popupWindow != null && bigbangMgr.popupWindow.isShowing();
    }

    /**
     * Nulling the manager means the next bigbang request rebuilds the whole popup. The popup's own
     * close listener also calls this method.
     */
    public final void releaseBigbang() {
        if (this.bigbangMgr != null) {
            this.bigbangMgr.dismissPopup();
            this.bigbangMgr = null;
        }
    }

    // sound picker callbacks
    @Override
    public final void onBackClick() {
        dismissViewType(2);
    }

    @Override
    public final void onExploreMoreClick() {
        // The sound settings screen opens first, and then the sound picker is closed.
        NewSettingActivity.openSoundSettings(context);
        dismissViewType(2);
    }

    // setting panel callbacks
    @Override
    public final void onClipboardClicked() {
        // Going straight to type 1 removes the grid through hideViewType, so no separate dismiss
        // is needed.
        setViewType(1);
        EngineStaticsManager.clipboardClickCount++;
    }

    @Override
    public final void onBigbangClicked() {
        // The popup, its panel, buttons and empty and loading views are built once and kept until
        // releaseBigbang. Later clicks only refresh the content and show the popup.
        if (this.bigbangMgr == null) {
            this.bigbangMgr = new BigbangMgr(this.context);
            BigbangMgr mgr = this.bigbangMgr;
            ImeViewGroup imeViewGroup = this.externalAction.getImeViewGroup();
            // The popup is tied to the IME view group from the outer controller, and it is made
            // touchable with a transparent background drawable.
            mgr.popupWindow = new ImePopupWindow(1, imeViewGroup);
            mgr.popupWindow.setTouchable(true);
            mgr.popupWindow.setBackgroundDrawable(new ColorDrawable(0));
            Context mgrContext = mgr.context;
            BigbangDip.ForMgr.getSidePaddingDip();
            float topPadding = BigbangDip.ForMgr.getPanelTopDip(mgr.context);
            float bottomPadding = BigbangDip.ForMgr.getPanelBottomDip(mgr.context);
            float bottomBarHeight = BigbangDip.ForMgr.getPanelHeightDip(mgr.context);
            BigbangDip.ForMgr.getTitleHeightDip();
            BigbangDip.ForMgr.getButtonHeightDip();
            BigbangPanel panel = new BigbangPanel(mgrContext);
            panel.setSelectListener(mgr.selectListener);
            // The scroll view hosts the panel and also reports scrolling back to it.
            BigbangScrollView scrollView = new BigbangScrollView(mgrContext);
            scrollView.addPanel(panel);
            scrollView.setListener(panel);
            mgr.scrollView = scrollView;
            LinearLayout bottomLayout = new LinearLayout(mgrContext);
            bottomLayout.setId(R.id.bigbang_bottom);
            bottomLayout.setOrientation(LinearLayout.HORIZONTAL);
            bottomLayout.setGravity(Gravity.CENTER);
            mgr.bottomLayout = bottomLayout;
            FrameLayout rootLayout = new FrameLayout(mgrContext);
            rootLayout.setBackgroundColor(Color.parseColor("#80000000"));
            RelativeLayout contentLayout = new RelativeLayout(mgrContext);
            contentLayout.setBackgroundResource(R.drawable.bigbang_bg);
            // Dip values become pixels by multiplying by density. Example: at density 3, the 24 dp
            // side padding is 72 px on each side.
            float density = mgr.context.getResources().getDisplayMetrics().density;
            float sidePadding = density * 24.0F;
            rootLayout.setPadding(Math.round(sidePadding), Math.round(topPadding * density), Math.round(sidePadding), Math.round(bottomPadding * density));
            mgr.dismissButton = new ImageButton(mgrContext);
            mgr.dismissButton.setId(R.id.bigbang_dismiss);
            mgr.dismissButton.setImageResource(R.drawable.icon_rate_close);
            mgr.dismissButton.setOnClickListener(mgr.clickListener);
            mgr.dismissButton.setBackgroundColor(0);
            // At density 2, the close button is round(80.0) = 80 px square.
            float dismissSize = density * 40.0F;
            RelativeLayout.LayoutParams dismissParams = new RelativeLayout.LayoutParams(Math.round(dismissSize), Math.round(dismissSize));
            // The 40 dp close button sits at the top right.
            dismissParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            contentLayout.addView(mgr.dismissButton, dismissParams);
            RelativeLayout.LayoutParams bottomParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, Math.round(bottomBarHeight * density));
            // The button bar's height is bottomBarHeight dp.
            bottomParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            contentLayout.addView(bottomLayout, bottomParams);
            RelativeLayout.LayoutParams scrollParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            // The scroll area fills the space between the close button and the bottom bar, and
            // refers to both by the ids set earlier.
            scrollParams.addRule(RelativeLayout.ABOVE, R.id.bigbang_bottom);
            scrollParams.addRule(RelativeLayout.BELOW, R.id.bigbang_dismiss);
            contentLayout.addView(scrollView, scrollParams);
            mgr.copyButton = new BigbangButton(mgrContext);
            mgr.copyButton.setAllCaps(true);
            mgr.copyButton.setText(R.string.bigbang_copy);
            mgr.copyButton.setBackgroundResource(R.drawable.bg_bigbang_label_item);
            mgr.copyButton.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(mgrContext, R.drawable.bigbang_copy), null,
                    null, null);
            // Before Lollipop, an explicit 8 dp gap is set between each button's icon and its
            // text; later versions keep the default gap.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                mgr.copyButton.setCompoundDrawablePadding(Math.round(8.0F * density));
            }
            Button copyButton = mgr.copyButton;
            // Every button gets 8 dp start padding and 4 dp end padding, and keeps its top and
            // bottom padding. At density 2 that is 16 px and 8 px.
            float buttonPaddingStart = 8.0F * density;
            int roundedPaddingStart = Math.round(buttonPaddingStart);
            int copyPaddingTop = mgr.copyButton.getPaddingTop();
            float buttonPaddingEnd = density * 4.0F;
            copyButton.setPadding(roundedPaddingStart, copyPaddingTop, Math.round(buttonPaddingEnd), mgr.copyButton.getPaddingBottom());
            mgr.copyButton.setOnClickListener(mgr.clickListener);
            // 43.33 dp per button. At density 3 this rounds 129.99 to 130 px.
            float buttonHeight = 43.33F * density;
            LinearLayout.LayoutParams copyParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, Math.round(buttonHeight));
            // A 3 dp margin on both sides of each button keeps the three buttons apart inside the
            // centred bar.
            float buttonMargin = density * 3.0F;
            copyParams.rightMargin = Math.round(buttonMargin);
            copyParams.leftMargin = Math.round(buttonMargin);
            bottomLayout.addView(mgr.copyButton, copyParams);
            mgr.deleteButton = new BigbangButton(mgrContext);
            mgr.deleteButton.setAllCaps(true);
            mgr.deleteButton.setText(R.string.bigbang_delete);
            mgr.deleteButton.setBackgroundResource(R.drawable.bg_bigbang_label_item);
            mgr.deleteButton.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(mgrContext, R.drawable.bigbang_del), null,
                    null, null);
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                mgr.deleteButton.setCompoundDrawablePadding(Math.round(buttonPaddingStart));
            }
            mgr.deleteButton.setPadding(Math.round(buttonPaddingStart), mgr.deleteButton.getPaddingTop(), Math.round(buttonPaddingEnd), mgr.deleteButton.getPaddingBottom());
            mgr.deleteButton.setOnClickListener(mgr.clickListener);
            LinearLayout.LayoutParams deleteParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, Math.round(buttonHeight));
            deleteParams.leftMargin = deleteParams.rightMargin = Math.round(buttonMargin);
            bottomLayout.addView(mgr.deleteButton, deleteParams);
            mgr.doneButton = new BigbangButton(mgrContext);
            mgr.doneButton.setAllCaps(true);
            mgr.doneButton.setText(R.string.bigbang_done);
            mgr.doneButton.setBackgroundResource(R.drawable.bg_bigbang_label_item);
            Button doneButton = mgr.doneButton;
            Drawable doneDrawable = ContextCompat.getDrawable(mgrContext, R.drawable.bigbang_done);
            doneButton.setCompoundDrawablesWithIntrinsicBounds(doneDrawable, null, null, null);
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                mgr.doneButton.setCompoundDrawablePadding(Math.round(buttonPaddingStart));
            }
            mgr.doneButton.setPadding(Math.round(buttonPaddingStart), mgr.doneButton.getPaddingTop(), Math.round(buttonPaddingEnd), mgr.doneButton.getPaddingBottom());
            mgr.doneButton.setOnClickListener(mgr.clickListener);
            LinearLayout.LayoutParams doneParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, Math.round(buttonHeight));
            doneParams.leftMargin = Math.round(buttonMargin);
            doneParams.rightMargin = Math.round(buttonMargin);
            bottomLayout.addView(mgr.doneButton, doneParams);
            // The panel reference must be set before the first show, because the deferred layout
            // below reads mgr.panel.
            mgr.panel = panel;
            float tipsDensity = mgr.context.getResources().getDisplayMetrics().density;
            BigbangDip.ForMgr.getSidePaddingDip();
            float tipsTopMargin = BigbangDip.ForMgr.getPanelOffsetDip(mgr.context);
            LinearLayout emptyLayout = new LinearLayout(mgr.context);
            emptyLayout.setOrientation(LinearLayout.VERTICAL);
            ImageView guideImage = new ImageView(mgr.context);
            guideImage.setImageResource(R.drawable.bigbang_use_guide);
            guideImage.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            TextView tipsView = new TextView(mgr.context);
            tipsView.setText(R.string.bigbang_empty_tips);
            tipsView.setTextColor(Color.parseColor("#6D7371"));
            tipsView.setTextSize(16.0F);
            tipsView.setGravity(Gravity.CENTER);
            mgr.emptyTipsView = tipsView;
            LinearLayout.LayoutParams guideParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            LinearLayout.LayoutParams tipsParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // At density 3, 40.6667 dp rounds to 122 px on each side of the empty-state text.
            tipsParams.leftMargin = tipsParams.rightMargin = Math.round(40.6667F * tipsDensity);
            tipsParams.topMargin = Math.round(tipsDensity * tipsTopMargin);
            emptyLayout.addView(guideImage, guideParams);
            emptyLayout.addView(tipsView, tipsParams);
            ScrollView emptyScrollView = new ScrollView(mgr.context);
            // The guide image and the tip are wrapped in a ScrollView, so both stay reachable when
            // the popup is short.
            emptyScrollView.addView(emptyLayout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            mgr.emptyView = emptyScrollView;
            // The empty view covers the same area as the scroll area, between the close button and
            // the button bar.
            RelativeLayout.LayoutParams emptyParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            emptyParams.addRule(RelativeLayout.BELOW, R.id.bigbang_dismiss);
            emptyParams.addRule(RelativeLayout.ABOVE, R.id.bigbang_bottom);
            contentLayout.addView(mgr.emptyView, emptyParams);
            LinearLayout loadingLayout = new LinearLayout(mgr.context);
            loadingLayout.setOrientation(LinearLayout.VERTICAL);
            loadingLayout.setGravity(Gravity.CENTER);
            ImageView loadingImage = new ImageView(mgr.context);
            // The cast requires R.drawable.skin_loading to be an AnimationDrawable; any other
            // drawable type throws ClassCastException here.
            AnimationDrawable loadingDrawable = (AnimationDrawable) ContextCompat.getDrawable(mgr.context, R.drawable.skin_loading);
            loadingImage.setImageDrawable(loadingDrawable);
            mgr.loadingAnimation = loadingDrawable;
            loadingLayout.addView(loadingImage);
            // Taps on the loading view are consumed (the shared click listener ignores views without an
            // action id), so they do not reach the keyboard below.
            loadingLayout.setOnClickListener(mgr.clickListener);
            mgr.loadingView = loadingLayout;
            // Loading is only placed below the close button, so it also covers the button bar
            // while rows are being laid out.
            RelativeLayout.LayoutParams loadingParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            loadingParams.addRule(RelativeLayout.BELOW, R.id.bigbang_dismiss);
            contentLayout.addView(mgr.loadingView, loadingParams);
            rootLayout.addView(contentLayout);
            mgr.rootView = rootLayout;
            mgr.popupWindow.setContentView(mgr.rootView);
            // The same IME helper serves as both the manager's listener and its service assistor.
            this.bigbangMgr.listener = this.bigbangMgr.serviceAssistor = this.servicesAssistor;
            this.bigbangMgr.closeListener = new BigbangMgr.CloseListener() {
                @Override
                public final void onClose() {
                    releaseBigbang();
                }
            };
            EngineStaticsManager.bigbangCreateCount++;
        }
        // Text is taken only when an input session exists, is initialized and is attached.
        // Otherwise the panel gets an empty list and shows the empty state.
        BreakDownText breakDownText = null;
        BigbangMgr mgr = this.bigbangMgr;
        SoldelioIme.ServiceViewsAssistor assistor = this.servicesAssistor;
        if (SoldelioIme.getInputSession(assistor.ime) != null && SoldelioIme.getInputSession(assistor.ime).isInitialized()
                && SoldelioIme.getInputSession(assistor.ime).isAttached()) {
            breakDownText = SoldelioIme.getInputSession(assistor.ime).theBigBang.getBreakDownText();
        }
        // A popup that is already open is not refreshed; the method only goes on to close the
        // grid.
        if (!mgr.popupWindow.isShowing()) {
            mgr.breakDownText = breakDownText;
            mgr.panel.setContent(breakDownText == null ? new ArrayList() : breakDownText.splitIntoElements());
            int size = mgr.panel.getCurrentContent().size();
            // State 0 is chosen for no elements. With elements, state 2 is set before layout and
            // state 1 after it.
            if (size == 0) {
                mgr.showState(0);
            }
            // The paddings, bar height and tip margin are read again on every show, and the texts
            // are reset, so values that changed since the popup was built take effect.
            float topPadding = BigbangDip.ForMgr.getPanelTopDip(mgr.context);
            float bottomPadding = BigbangDip.ForMgr.getPanelBottomDip(mgr.context);
            float bottomBarHeight = BigbangDip.ForMgr.getPanelHeightDip(mgr.context);
            float tipsTopMargin = BigbangDip.ForMgr.getPanelOffsetDip(mgr.context);
            float density = mgr.context.getResources().getDisplayMetrics().density;
            mgr.rootView.setPadding(mgr.rootView.getPaddingLeft(), Math.round(topPadding * density), mgr.rootView.getPaddingRight(),
                    Math.round(bottomPadding * density));
            mgr.bottomLayout.getLayoutParams().height = Math.round(bottomBarHeight * density);
            ((ViewGroup.MarginLayoutParams) mgr.emptyTipsView.getLayoutParams()).topMargin = Math.round(density * tipsTopMargin);
            mgr.emptyTipsView.setText(R.string.bigbang_empty_tips);
            mgr.copyButton.setText(R.string.bigbang_copy);
            mgr.deleteButton.setText(R.string.bigbang_delete);
            mgr.doneButton.setText(R.string.bigbang_done);
            mgr.popupWindow.show();
            // Layout stays disabled until the posted runnable has measured the rows within the
            // computed bounds.
            mgr.panel.setCanLayout(false);
            if (size != 0) {
                int widthPixels = mgr.context.getResources().getDisplayMetrics().widthPixels;
                int heightPixels = mgr.context.getResources().getDisplayMetrics().heightPixels;
                BigbangDip.ForMgr.getSidePaddingDip();
                float layoutTopPadding = BigbangDip.ForMgr.getPanelTopDip(mgr.context);
                float layoutBottomPadding = BigbangDip.ForMgr.getPanelBottomDip(mgr.context);
                float layoutBottomBarHeight = BigbangDip.ForMgr.getPanelHeightDip(mgr.context);
                BigbangDip.ForMgr.getTitleHeightDip();
                float layoutDensity = mgr.context.getResources().getDisplayMetrics().density;
                // The screen width minus 24 dp on each side. Example: 1080 px at density 3 gives
                // 1080 − 144 = 936 px.
                int maxWidth = widthPixels - Math.round(24.0F * layoutDensity * 2.0F);
                // Example: with a 1920 px screen, density 3, and top 10, bottom 20 and bar 60 dp,
                // the subtraction is 3 × (10 + 20 + 60 + 40 + 5 + 16) = 453, giving 1467 px.
                int maxHeight = heightPixels - Math.round(layoutDensity * (layoutTopPadding + layoutBottomPadding + layoutBottomBarHeight + 40.0F + 5.0F + 16.0F));
                mgr.showState(2);
                mgr.panel.recycleAllViews();
                // The rows are laid out once the popup has been posted, within the bounds computed
                // above; then the content replaces the loading state.
                final BigbangMgr layoutMgr = mgr;
                final int layoutWidth = maxWidth;
                final int layoutHeight = maxHeight;
                // The runnable runs after the popup has been shown. It returns if the panel has
                // gone, and otherwise lays out the rows, enables layout and switches to the
                // content state.
                mgr.panel.post(new Runnable() {
                    @Override
                    public void run() {
                        if (layoutMgr.panel == null) {
                            return;
                        }
                        layoutMgr.panel.layoutRows(layoutWidth, layoutHeight);
                        layoutMgr.panel.setCanLayout(true);
                        layoutMgr.showState(1);
                    }
                });
            }
        }
        // The grid closes whether or not the popup was already showing.
        dismissViewType(0);
    }

    @Override
    public final void onCustomSkinClicked() {
        EngineStaticsManager.customSkinClickCount++;

        // The application context is used, so the launch does not depend on the IME view's
        // context.
        Context applicationContext = this.context.getApplicationContext();
        Intent intent = new Intent(applicationContext, CustomSkinActivity.class);
        intent.putExtra("from", "keyboard");
        // FLAG_ACTIVITY_NEW_TASK is required to start an activity from a non-activity context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        applicationContext.startActivity(intent);

        dismissViewType(0);
        // The keyboard is hidden after the custom skin screen has been launched.
        this.servicesAssistor.requestHideSelf();
    }

    @Override
    public final void onFastInputClicked() {
        SettingMgr.getInstance();
        // Flips the stored fast-input setting, and then the grid closes.
        SettingMgr.toggle(SettingField.FASTINPUT);

        dismissViewType(0);
    }

    @Override
    public final void onOneHandedClicked() {
        RootViewModel rootViewModel = SoldelioIme.getViewModel(RootViewModel.class);
        // This only switches one-handed mode on. If it is already on, the click just closes the
        // grid. When neither side has been chosen yet, the left side is set first, so the mode
        // never starts without a side.
        if (!RootViewModel.getBooleanSetting(SettingField.ONE_HANDED_MODE)) {
            boolean leftSet = RootViewModel.getBooleanSetting(SettingField.ONE_HANDED_LEFT);
            boolean rightSet = RootViewModel.getBooleanSetting(SettingField.ONE_HANDED_RIGHT);

            if (!leftSet && !rightSet) {
                RootViewModel.setBooleanSetting(SettingField.ONE_HANDED_LEFT, true);
            }

            RootViewModel.setBooleanSetting(SettingField.ONE_HANDED_MODE, true);
            rootViewModel.updateOneHandedData(true);
            rootViewModel.updateHeightLiveData();
        }

        dismissViewType(0);
    }

    // clipboard callbacks
    @Override
    public final void onBackClicked() {
        dismissViewType(1);
    }

    @Override
    public final void onTextPicked(String text) {
        // Clipboard text goes straight to the editor through the IME helper.
        this.servicesAssistor.commitText(text);
    }

    @Override
    public final void onAutoCorrectClicked() {
        EngineStaticsManager.autoCorrectClickCount++;

        final Context appContext = this.context.getApplicationContext();
        final Language currLang = MultiLanguage.getCurrentLanguage();
        // The toast names the new state. A false flag shows "on" and then stores true. The engine
        // settings are pushed only to an initialized, attached session; with no current language,
        // only the grid closes.
        if (currLang != null) {
            boolean isAutoCorrectFlag = currLang.isLstmAllowedFlag();
            if (!isAutoCorrectFlag) {
                Toast.makeText(appContext, appContext.getText(R.string.auto_correction_on), Toast.LENGTH_SHORT).show();
            }
            else {
                Toast.makeText(appContext, appContext.getText(R.string.auto_correction_off), Toast.LENGTH_SHORT).show();
            }
            MultiLanguage.setAutoCorrect(currLang, !isAutoCorrectFlag);

            SoldelioIme.ServiceViewsAssistor assistor = this.servicesAssistor;
            boolean autoCorrect = !isAutoCorrectFlag;
            if (SoldelioIme.getInputSession(assistor.ime) != null && SoldelioIme.getInputSession(assistor.ime).isInitialized()
                    && SoldelioIme.getInputSession(assistor.ime).isAttached()) {
                InputSession session = SoldelioIme.getInputSession(assistor.ime);
                if (session.isAttached()) {
                    InputSettings.getInstance().setAutoCorrect(autoCorrect);
                    session.engineManager.updateSettings(InputSettings.getInstance().getEngineConfig(), InputSettings.getInstance().getEngineOptions());
                }
            }
        }

        dismissViewType(0);
    }

    @Override
    public final void onEmojiPredictionClicked() {
        SettingMgr settingMgr = SettingMgr.getInstance();
        // parseBoolean treats a missing or non-"true" value as false, so the first click stores
        // "true".
        boolean isEnable = Boolean.parseBoolean(settingMgr.getString(SettingField.EMOJI_PREDICTION_ENABLE));
        settingMgr.setString(SettingField.EMOJI_PREDICTION_ENABLE, String.valueOf(!isEnable));

        dismissViewType(0);
    }

    @Override
    public final void onResizeClicked() {
        EngineStaticsManager.resizeClickCount++;

        // getResizeMgr may build the manager at this point; the popup opens before the grid
        // closes.
        getResizeMgr().showResizePopup(true);
        dismissViewType(0);
    }

    /**
     * Reads a named preference file, with false as the default when the key is absent.
     */
    private static boolean hasEverSlideSwitchOn() {
        SharedPreferencesNamed sp = SharedPreferencesNamed.getInstance("slide_switch_on");
        return sp.getBoolean("PREF_EVER_SLIDE_SWITCH_ON", false);
    }

    /**
     * Only true is cached. While the field is false, each call reads the preference again, so the
     * value written by onSlideClicked is seen on the next call.
     */
    private boolean isSlideEnabled() {
        if (!this.everSlideSwitchOn) {
            this.everSlideSwitchOn = hasEverSlideSwitchOn();
        }
        return this.everSlideSwitchOn;
    }

    /** the slide switch call back function*/
    @Override
    public final void onSlideClicked() {
        // The first click ever records the event and persists the preference in every branch. Then
        // one of three branches runs: if the slide model is ready, the setting is toggled; if the
        // language has no slide support, slide is turned off when it is on or a toast is shown;
        // otherwise a download prompt message is sent. The grid closes only in the first branch.
        boolean enabled = isSlideEnabled();
        boolean shouldDismissViewType = false;

        if (!enabled) {
            EngineStaticsManager.recordSlideFirstEnabled();

            SharedPreferencesNamed sp = SharedPreferencesNamed
                    .getInstance("slide_switch_on");
            sp.putBoolean("PREF_EVER_SLIDE_SWITCH_ON", true);
        }

        if (MultiLanguage.isSlideModelReady()) {
            SettingMgr settingMgr = SettingMgr.getInstance();
            SettingField settingField = SettingField.SLIDE;
            SettingMgr.toggle(settingField);

            boolean slideOn = settingMgr.getBoolean(settingField);
            // Statistics and the gesture reporter get the state that results from the toggle, and
            // the hint toast appears only when slide has just turned on.
            SlideDownloader.checkToReportDailyState();
            EngineStaticsManager.recordSlideSwitch(slideOn);
            SlideGesturePingBacker.onSlideSwitched(slideOn);
            if (slideOn) {
                ToastUtils.getInstance().showToast(R.string.setting_entry_slide_hint, Toast.LENGTH_LONG);
            }
            shouldDismissViewType = true;
        }
        else if (!MultiLanguage.isSlideSupported()) {
            boolean isFlagOn = SettingMgr.getInstance().getBoolean(SettingField.SLIDE);
            boolean realSlideState = this.settingPanel.getRealSlideState();
            // Slide is toggled off only when both the stored flag and the grid's real state are
            // on. In any other case the user only sees the unavailable-language toast.
            if (isFlagOn && realSlideState) {
                SettingMgr.toggle(SettingField.SLIDE);
            }
            else {
                Context applicationContext = IMEApplication.getAppContext();
                Toast.makeText(applicationContext, R.string.slide_language_unavailable, Toast.LENGTH_SHORT)
                        .show();
            }
        }
        else {
            AppRuntime appRuntime = AppRuntime.getInstance();
            // The prompt message is skipped when no runtime instance exists, but the prompt
            // statistic is still recorded.
            if (appRuntime != null) appRuntime.sendMessage(10061, (Bundle) null);
            EngineStaticsManager.recordSlideDownloadPrompt();
        }

        if (shouldDismissViewType) {
            dismissViewType(0);
        }
    }

    @Override
    public final void onNumberRowClicked() {
        SettingMgr.getInstance();
        SettingMgr.toggle(SettingField.NUMBERROW);

        dismissViewType(0);
    }

    @Override
    public final void onSoundClicked() {
        setViewType(2);
    }

    @Override
    public final void onPremiumClicked() {
        Context appContext = context.getApplicationContext();
        Intent intent = new Intent(appContext, BillingActivity.class);
        intent.addFlags(268435456);
        // The extra value 1 tells the billing screen that it was opened from the setting grid;
        // startActivitySafely performs the launch.
        intent.putExtra("fromsetting", 1); // is from setting
        ActivityUtils.startActivitySafely(appContext, intent);

        EngineStaticsManager.billingClickCount++;
        this.servicesAssistor.requestHideSelf();
        dismissViewType(0);
    }

    @Override
    public final void onFontClicked() {
        NewSettingActivity.openFontSettings(context);
        dismissViewType(0);
    }

    @Override
    public final void onFacebookClicked() {
        EngineStaticsManager.facebookClickCount++;

        // The alternate page link is chosen when the banner-type setting equals "1", ignoring
        // case.
        String facebookLink = context.getString(R.string.facebook_url);
        if (SettingMgr.getInstance().getString(SettingField.FB_BANNER_TYPE).equalsIgnoreCase("1")) {
            facebookLink = context.getString(R.string.facebook_url_1);
        }

        Context appContext = context.getApplicationContext();
        // Three launches are tried in order: the app URI, then the web link through ACTION_VIEW,
        // and then the in-app WebViewActivity with the link in its "uri" extra. The last launch
        // has no catch around it.
        try {
            Uri uri = Uri.parse("fb://page/1234567890");
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                    Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
            appContext.startActivity(intent);
        } catch (Exception e) {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(facebookLink));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            try {
                appContext.startActivity(intent);
            } catch (Exception e1) {
                Intent i = new Intent(appContext, WebViewActivity.class);
                i.putExtra("uri", facebookLink);
                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                appContext.startActivity(i);
            }
        }

        dismissViewType(0);
    }

    /* Names the setting grid uses (ISettingPanelAction). */
    @Override
    public final void onSettingClicked() {
        onSettingsClicked();
    }

    @Override
    public final void onLikeUsClicked() {
        onFacebookClicked();
    }

    @Override
    public final void onBigBangClicked() {
        onBigbangClicked();
    }

    @Override
    public final void onBillingClicked() {
        onPremiumClicked();
    }

    /** Closes the grid and opens the translate bar over the keyboard. */
    @Override
    public final void onTranslateClicked() {
        dismissViewType(0);
        // The translate bar is shown only when the outer controller is a TotalController;
        // otherwise the click only closes the grid.
        if (externalAction instanceof TotalController) {
            ((TotalController) externalAction).showTranslate();
        }
    }

    /** Closes the function view that is shown, if any. */
    public final void dismissPanel() {
        // With no panel shown (-1), nothing happens and no listener is called.
        if (viewType != -1) {
            dismissViewType(viewType);
        }
    }

    /** Back to no function view (the keyboard alone), the expression panel included. */
    public final void resetPanel() {
        dismissPanel();
        // The expression panel is made invisible, not detached, so it keeps its place in the
        // layout.
        if (isExpressionShowing()) {
            setExpressionVisible(false);
        }
    }

    public final void onSettingsClicked() {
        EngineStaticsManager.settingsClickCount++;

        Context appContext = context.getApplicationContext();
        Intent intent = new Intent(appContext, NewSettingActivity.class)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("from", "keyboard");
        appContext.startActivity(intent);

        // The settings screen opens, the keyboard is asked to hide, and then the grid is closed.
        this.servicesAssistor.requestHideSelf();
        dismissViewType(0);
    }

    @Override
    public final void onLanguageClicked() {
        EngineStaticsManager.languageClickCount++;

        Context appContext = context.getApplicationContext();
        Intent intent = new Intent(appContext, LanguageActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // The language screen is opened with SLIDE_UPDATE set to true.
        intent.putExtra("SLIDE_UPDATE", true);
        appContext.startActivity(intent);

        dismissViewType(0);
        this.servicesAssistor.requestHideSelf();
    }

    @Override
    public final void onRefreshBackgroundClicked() {
        dismissViewType(0);
        // The grid closes before the outer controller redraws the keyboard background.
        externalAction.refreshBackground();
    }

    /**
     * Implemented once, in the constructor. Its method names describe the caller's side; the
     * constructor decides which action-listener method each one reaches.
     */
    public interface OnRichKeyboardActionListener {
        void onPrimaryAction();

        void onSecondaryAction();

        void onTextInput(String text);

        void onTextCommitted(String text);

        void onTextReplaced(String text);

        void onTextDeleted(String text);

        void onResultItemSelected(ResultItemModel resultItemModel);
    }

    @Override
    public final void onPanelHidden() {
        // Hides the whole IME when the expression panel reports it was hidden.
        this.servicesAssistor.requestHideSelf();
    }

    @Override
    public final void onDeleteStart() {
        // emojiSkinMgr is a public field set elsewhere. It must be assigned before any emoji
        // callback runs, because this method and the others use it without a null check.
        if (emojiSkinMgr.isPopupShowing()) {
            emojiSkinMgr.dismiss();
        }
    }

    @Override
    public final void onDeleteEnd() {
        // The expression panel is closed only if it is still attached and flagged visible; the
        // keyboard is hidden in either case.
        if (isExpressionShowing()) {
            closeExpression();
        }
        externalAction.hideKeyboard();
    }

    public final void refreshExpression() {
        // Search is closed only while the expression panel is showing, so this does nothing once
        // the root view is detached.
        if (isExpressionShowing()) {
            expressionAccessor.closeSearch();
        }
    }

    /**
     * Requires expressionAccessor to be set. It swaps the category bar and pager for the search
     * result view; for the emoji and GIF tabs it clears the query and results, and then it starts
     * the view's lifecycle and re-attaches its content.
     */
    public final void changeLayoutWithTab(String category) {
        ExpressionAccessor accessor = this.expressionAccessor;
        accessor.searchResultView.setVisibility(View.VISIBLE);
        accessor.categoryBarContainer.setVisibility(View.GONE);
        accessor.viewPager.setVisibility(View.GONE);
        SearchResultView resultView = accessor.searchResultView;
        if (SLog.isTraceEnabled()) {
            SLog.debug("OverLayoutMgr_SearchResultView", "changeLayoutWithTab ".concat(String.valueOf(category)));
        }
        resultView.category = category;
        if (TextUtils.equals(category, "CATEGORY_EMOJI") || TextUtils.equals(category, "CATEGORY_GIF")) {
            // A new search starts empty: the query and the shown results are cleared and the
            // grid takes the tab's column count.
            resultView.query = "";
            if (resultView.recyclerView != null && resultView.layoutManager != null) {
                resultView.hideRecyclerView();
                resultView.applyCategoryLayout(category);
            }
            if (resultView.emptyLayout != null && resultView.emptyText != null) {
                resultView.hideEmptyView();
            }
        }
        SearchResultView shownView = accessor.searchResultView;
        if (SLog.isTraceEnabled()) {
            SLog.trace("OverLayoutMgr_SearchResultView");
        }
        // The search view is moved to at least STARTED, so LiveData observers registered with it
        // below receive values.
        shownView.lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_CREATE);
        shownView.lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_START);
        if (shownView.rootView != null && shownView.contentView != null) {
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            shownView.rootView.removeAllViews();
            // addView throws IllegalStateException for a child that already has a parent, so the
            // content is detached from any old parent first.
            if (shownView.contentView.getParent() instanceof ViewGroup) {
                ((ViewGroup) shownView.contentView.getParent()).removeView(shownView.contentView);
            }
            shownView.rootView.addView(shownView.contentView, params);
        }
        shownView.setShowing(true);
        SearchDataStorage.getInstance().historyData.observe(shownView, new SearchResultView$3(shownView));
    }

    @Override
    public final EmojiDeleteView.OnMotionEventListener getDeleteMotionListener() {
        // Returns the single listener that drives press-and-hold deletion on the emoji delete key.
        return this.motionListener;
    }

    /**
     * A press sends one primary action at once. After 400 ms, repeatRunnable sends a secondary
     * action every 200 ms until release. Example: holding for one second gives actions at 0, 400,
     * 600, 800 and 1000 ms.
     */
    private final EmojiDeleteView.OnMotionEventListener motionListener = new EmojiDeleteView.OnMotionEventListener() {
        @Override
        public final void onPress() {
            if (richKeyboardListener != null) {
                richKeyboardListener.onPrimaryAction();
            }
            EngineStaticsManager.emojiDeleteCount++;
            // Any pending repeat is removed first, so a fresh press never leaves two repeat chains
            // running.
            handler.removeCallbacks(repeatRunnable);
            handler.postDelayed(repeatRunnable, 400L);
            KeyPressEffectHelper.getInstance().performKeyPressEffect();
            SoundPlayer.getInstance().playKeySound(50008, 0);
        }

        @Override
        public final void onRelease() {
            // Release stops the chain; if it comes before 400 ms, only the primary action has been
            // sent.
            handler.removeCallbacks(repeatRunnable);
        }
    };

    /**
     * Built during construction, so it posts to the looper of the thread that created this
     * controller.
     */
    private Handler handler = new Handler();
    // repeats the delete action while the delete key stays pressed
    private Runnable repeatRunnable = new Runnable() {
        @Override
        public void run() {
            if (richKeyboardListener != null) {
                richKeyboardListener.onSecondaryAction();
            }
            // Reschedules itself every 200 ms; only removeCallbacks in onPress or onRelease ends
            // the chain.
            handler.postDelayed(repeatRunnable, 200L);
        }
    };

    @Override
    public final void onEmojiStateChanged(EmojiRecord record, boolean isFromRecent, boolean isYWZ){
        if (record == null) {
            return;
        }
        if (SLog.isDebugEnabled()) SLog.debug("EMOJI_YWZ", "selectEmoji " + record.recordId +" recent " +isFromRecent+" ywz "+isYWZ);
        if (isYWZ) {
            // For the YWZ path, recents and statistics are handled only for yanwenzi records; any
            // exception there is swallowed.
            if (record.recordId == EmojiCategoryId.IRC_YANWENZI.code) {
                try {
                    String ywzId = EmojiModel.getYwzId(record).toLowerCase();
                    if (isFromRecent) {
                        EmojiModel.updateRecent(EmojiDataStorage.RecentId.Ywz, record);
                    } else {
                        EmojiModel.addRecent(EmojiDataStorage.RecentId.Ywz, record);
                    }
                    EngineStaticsManager.recordExpression("ywz", ywzId,
                            record.toString(), "", "");
                } catch (Exception e) {
                    // ignore
                }
            }
        } else if (record.recordId != EmojiCategoryId.IRC_PUZZLE.code && record.recordId != EmojiCategoryId.IRC_GROUP.code) {
            try {
                if (isFromRecent) {
                    EmojiModel.updateRecent(EmojiDataStorage.RecentId.Emoji, record);
                } else if (record.recordId == EmojiCategoryId.IRC_YANWENZI.code){
                    EmojiModel.addRecent(EmojiDataStorage.RecentId.Ywz, record);
                } else {
                    EmojiModel.addRecent(EmojiDataStorage.RecentId.Emoji, record);
                }
                // The last statistic field depends on the skin count. With more than six skins it
                // is "1" when the selected index is above 5 and "0" otherwise; with two to six
                // skins it is empty; with one or no skin, both index and flag are empty. Example:
                // 8 skins with index 7 gives index "7" and flag "1".
                int size = record.getSkinEmojis() == null ? 0 : record.getSkinEmojis().size();

                if (size > 1) {
                    if (size > 6) {
                        if (record.getSelectedIndex() > 5) {
                            EngineStaticsManager.recordExpression("emoji",String.valueOf(record.sortKey), record.toString(), String.valueOf(record.getSelectedIndex()), "1");
                        } else {
                            EngineStaticsManager.recordExpression("emoji",String.valueOf(record.sortKey), record.toString(), String.valueOf(record.getSelectedIndex()), "0");
                        }
                    } else {
                        EngineStaticsManager.recordExpression("emoji",String.valueOf(record.sortKey), record.toString(), String.valueOf(record.getSelectedIndex()),
                                "");
                    }
                } else {
                    EngineStaticsManager.recordExpression("emoji",String.valueOf(record.sortKey), record.toString(), "", "");
                }
            } catch (Exception e) {
                // ignore
            }
        } else {
            EngineStaticsManager.recordExpression("emoji",String.valueOf(record.sortKey), record.toString(), "", "");
        }

        // Yanwenzi, puzzle and group records, and all others, each reach a different rich-keyboard
        // callback. Only yanwenzi and the default path increment their input counters.
        if (record.recordId == EmojiCategoryId.IRC_YANWENZI.code) {
            if (richKeyboardListener != null) {
                richKeyboardListener.onTextInput(record.toString());
                EngineStaticsManager.ywzInputCount++;
            }
        } else if(record.recordId == EmojiCategoryId.IRC_PUZZLE.code) {
            if (richKeyboardListener != null) {
                richKeyboardListener.onTextDeleted(record.toString());
                EngineStaticsManager.puzzleInputCount++;
            }
        } else if(record.recordId == EmojiCategoryId.IRC_GROUP.code) {
            String replaceObj = record.toString();
            if (richKeyboardListener != null) {
                richKeyboardListener.onTextReplaced(replaceObj);
            }
        } else {
            if (richKeyboardListener != null) {
                richKeyboardListener.onTextCommitted(record.toString());
                if (SLog.isDebugEnabled()) {
                    SLog.debug("EMOJI_SELECT", "EmojiSelect " + record.toString() + record.getSkinEmojis());
                }
                int categoryCode = record.recordId;
                EngineStaticsManager.emojiInputCount++;
                // Category codes 0 to 8 each have their own counter; other codes are counted only
                // in the overall emoji total.
                switch (categoryCode) {
                    case 0:
                        EngineStaticsManager.emojiCategory0Count++;
                        break;
                    case 1:
                        EngineStaticsManager.emojiCategory1Count++;
                        break;
                    case 2:
                        EngineStaticsManager.emojiCategory2Count++;
                        break;
                    case 3:
                        EngineStaticsManager.emojiCategory3Count++;
                        break;
                    case 4:
                        EngineStaticsManager.emojiCategory4Count++;
                        break;
                    case 5:
                        EngineStaticsManager.emojiCategory5Count++;
                        break;
                    case 6:
                        EngineStaticsManager.emojiCategory6Count++;
                        break;
                    case 7:
                        EngineStaticsManager.emojiCategory7Count++;
                        break;
                    case 8:
                        EngineStaticsManager.emojiCategory8Count++;
                        break;
                    default:
                        break;
                }
            }
        }
        SoundPlayer.getInstance().playKeySound(50008, 0);
    }

    @Override
    public final void onResultSelected(ResultItemModel resultItemModel) {
        if (this.richKeyboardListener != null) {
            this.richKeyboardListener.onResultItemSelected(resultItemModel);
        }
    }

    @Override
    public final void onEmojiLongPress(EmojiRecord record, List<? extends EmojiObject> contentList, int x, int y) {
        // An empty or null variant list opens no popup. A long press shows the popup at the raw x
        // and y with touch support off.
        if (contentList == null || contentList.size() == 0) {
            return;
        }
        currentRecord = record;
        emojiSkinMgr.init(context);
        emojiSkinMgr.setFixedModeListener(fixedModeListener);
        emojiSkinMgr.setSupportTouch(false);
        emojiSkinMgr.show(container, currentRecord, contentList, x, y);
    }

    @Override
    public final boolean isPageSelected(Tuple<Integer, Integer> param) {
        // Returns false before the skin manager is initialized. A successful selection move
        // dismisses the popup.
        if (!emojiSkinMgr.initialized) return false;
        EmojiSkinMgr skinMgr = this.emojiSkinMgr;
        if (SLog.isDebugEnabled()) {
            SLog.info("EmojiSkin", " changeSelection x : " + String.valueOf(param.second));
        }
        boolean result = skinMgr.candiView.moveSelection(param);
        if (result) {
            emojiSkinMgr.dismiss();
        }
        return result;
    }

    @Override
    public final void onPageScrolled(Tuple<Integer, Integer> param, boolean isFromRecent) {
        EmojiSkinMgr skinMgr = this.emojiSkinMgr;
        skinMgr.candiView.moveSelection(param);
        if (skinMgr.popupWindow.isShowing()) {
            skinMgr.popupWindow.dismiss();
        }
        skinMgr.currentRecord.setSelectedIndex(skinMgr.candiView.getCurrentSelected());

        EmojiObject emoji = skinMgr.candiView.getCurrentEmoji() != null ? skinMgr.candiView.getCurrentEmoji() : skinMgr.currentRecord;
        EmojiRecord record = this.emojiSkinMgr.currentRecord;

        if (SLog.isDebugEnabled()) SLog.debug("EMOJI_YWZ", "complete " + record.recordId +" recent " +isFromRecent);
        // Puzzle and group records skip both recents and statistics here, unlike in the fixed-mode
        // listener, which records statistics for every record.
        if (record.recordId == EmojiCategoryId.IRC_PUZZLE.code) {
        } else if (record.recordId == EmojiCategoryId.IRC_GROUP.code) {
        } else {
            try {
                if (isFromRecent) {
                    EmojiModel.updateRecent(EmojiDataStorage.RecentId.Emoji, record);
                } else {
                    if (record.recordId == EmojiCategoryId.IRC_YANWENZI.code) {
                        EmojiModel.addRecent(EmojiDataStorage.RecentId.Ywz, record);
                    } else {
                        EmojiModel.addRecent(EmojiDataStorage.RecentId.Emoji, record);
                    }
                }
                int size = record.getSkinEmojis() == null ? 0 : record.getSkinEmojis().size();
                if (size > 1) {
                    if (size > 6) {
                        if (record.getSelectedIndex() > 5) {
                            EngineStaticsManager.recordExpression("emoji",
                                    String.valueOf(record.sortKey), record.toString(),
                                    String.valueOf(record.getSelectedIndex()), "1");
                        } else {
                            EngineStaticsManager.recordExpression("emoji",
                                    String.valueOf(record.sortKey), record.toString(),
                                    String.valueOf(record.getSelectedIndex()), "0");
                        }
                    } else {
                        EngineStaticsManager.recordExpression("emoji",
                                String.valueOf(record.sortKey), record.toString(),
                                String.valueOf(record.getSelectedIndex()), "");
                    }
                } else {
                    EngineStaticsManager.recordExpression("emoji", String.valueOf(record.sortKey), record.toString(), "", "");
                }
            } catch (Exception e) {
                // ignore
            }
        }
        richKeyboardListener.onTextCommitted(emoji.toString());
        notifySkinUpdate();
    }

    @Override
    public final void onEmojiSelected(EmojiCategoryId category, EmojiRecord record, List<? extends EmojiObject> contentList, int x, int y, EmojiAdapter$EmojiView view) {
        if (contentList == null || contentList.size() == 0) {
            return;
        }
        currentRecord = record;
        emojiSkinMgr.init(context);
        emojiSkinMgr.setFixedModeListener(fixedModeListener);
        emojiSkinMgr.setSupportTouch(true);
        emojiSkinMgr.currentCategory = category;
        emojiSkinMgr.emojiView = view;
        // x, y are in the emoji row; the popup is placed in the container
        int[] row = new int[2], base = new int[2];
        view.getLocationInWindow(row);
        container.getLocationInWindow(base);
        emojiSkinMgr.show(container, currentRecord, contentList, x + row[0] - base[0], y + row[1] - base[1]);
    }

    @Override
    public final void onSelectionCleared() {
        if (emojiSkinMgr.isPopupShowing()) {
            emojiSkinMgr.dismiss();
        }
    }

    /**
     * Handles a skin chosen in fixed mode. A choice counts as from recents when the popup was
     * opened from the recent category. Recents are skipped for puzzle and group records, but
     * statistics are recorded for every record.
     */
    private EmojiSkinMgr.OnFixedModeListener fixedModeListener = new EmojiSkinMgr.OnFixedModeListener() {
        @Override
        public final void onEmojiSelected(EmojiRecord record, EmojiObject emojiObject) {
            boolean isFromRecent = emojiSkinMgr.currentCategory == EmojiCategoryId.IRC_RECENT;
            if (SLog.isDebugEnabled()) SLog.debug("EMOJI_YWZ", "onFixedModeSelection " + record.recordId +" recent " +isFromRecent);
            if (record.recordId == EmojiCategoryId.IRC_PUZZLE.code) {
            } else if (record.recordId == EmojiCategoryId.IRC_GROUP.code) {
            } else {
                try {
                    if (isFromRecent) {
                        EmojiModel.updateRecent(EmojiDataStorage.RecentId.Emoji, record);
                    } else {
                        if (record.recordId == EmojiCategoryId.IRC_YANWENZI.code) {
                            EmojiModel.addRecent(EmojiDataStorage.RecentId.Ywz, record);
                        } else {
                            EmojiModel.addRecent(EmojiDataStorage.RecentId.Emoji, record);
                        }
                    }
                } catch (Exception e) {
                    // ignore
                }
            }
            int size = record.getSkinEmojis() == null ? 0 : record.getSkinEmojis().size();
            if (size > 1) {
                if (size > 6) {
                    if (record.getSelectedIndex() > 5) {
                        EngineStaticsManager.recordExpression("emoji",
                                String.valueOf(record.sortKey), record.toString(),
                                String.valueOf(record.getSelectedIndex()), "1");
                    } else {
                        EngineStaticsManager.recordExpression("emoji",
                                String.valueOf(record.sortKey), record.toString(),
                                String.valueOf(record.getSelectedIndex()), "0");
                    }
                } else {
                    EngineStaticsManager.recordExpression("emoji",
                            String.valueOf(record.sortKey), record.toString(),
                            String.valueOf(record.getSelectedIndex()), "");
                }
            } else {
                EngineStaticsManager.recordExpression("emoji", String.valueOf(record.sortKey), record.toString(), "", "");
            }

            // The new index is stored only after the statistics are recorded, so those statistics
            // report the previously selected index.
            record.setSelectedIndex(emojiSkinMgr.indexOf(emojiObject));

            richKeyboardListener.onTextCommitted(emojiObject.toString());


            emojiSkinMgr.dismiss();
            notifySkinUpdate();
        }
    };

    /**
     * Each call returns early if the notice is already known to be shown, or if the device runs
     * Android 6.0 or lower. Otherwise it reads the setting and, while that setting is still false,
     * sends the notice message again.
     */
    public final void notifySkinUpdate() {
        if (skinNoticeShown) {
            return;
        }

        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.M) {
            return;
        }

        skinNoticeShown = Boolean.parseBoolean(SettingMgr.getInstance().getString(SettingField.SKIN_NOTIFY_SHOWN));

        if (skinNoticeShown) {
            return;
        }

        AppRuntime appRuntime = AppRuntime.getInstance();
        appRuntime.sendMessage(10048, (Bundle) null);
    }

    @Override
    public final void shareText(Context context, String stickerId) {
        StickerSender.getInstance();
        // The sticker goes to the current stickerPackage, which may be null if no share target has
        // been taken.
        StickerSender.sendShareSticker(context, stickerPackage, stickerId , false);
    }

    @Override
    public final void shareLink(String url, String caption) {
        GifSender.sendShareImage(gifPackage, url, caption);
    }

    @Override
    public final void shareGif(GifInfoModel gifModel, int size, int position, String caption) {
        GifSender sender = GifSender.getInstance();
        String gifPackage = this.gifPackage;
        // The GIF is downloaded and sent on the file thread, using the GIF package captured when
        // the click happened.
        IMEThread.post(IMEThread.ID.FILE, new GifDownloadRunnable(sender, gifModel, size, position, caption, gifPackage), "GifSender:gifClickerListener");
    }

    public final boolean isExpressionShowing() {
        // True only when the accessor exists, is flagged visible and its root view has a parent. A
        // root view set to INVISIBLE still counts as showing.
        return this.expressionAccessor != null
                && this.expressionAccessor.visibleFlag
                && this.expressionAccessor.rootView.getParent() != null;
    }

    /**
     * Brings the function views up to date after the expression panel was added: the panel is
     * made visible (it may have been hidden by setExpressionVisible(false)) and the one-time skin
     * notice is checked; the field's app becomes the sticker and GIF share target.
     */
    public final void updateViews() {
        setExpressionVisible(true);
        notifySkinUpdate();
        takeShareTargets(currentPackage);
    }

    /**
     * Example: an editor package followed by the IME's own package leaves stickers targeting the
     * IME package while GIFs still target the editor.
     */
    private void takeShareTargets(String packageName) {
        stickerPackage = packageName;

        if (packageName != null && !packageName.equals("com.soldelio.ime")
                && !packageName.equals("null")) {
            gifPackage = packageName;
        }
    }

    public final void setExpressionVisible(boolean isVisible) {
        // Does nothing unless the panel is showing. INVISIBLE keeps the panel attached and keeps
        // its space, so isExpressionShowing stays true.
        if (this.expressionAccessor != null
                && this.expressionAccessor.visibleFlag
                && this.expressionAccessor.rootView.getParent() != null) {
            this.expressionAccessor.rootView.setVisibility(isVisible ? View.VISIBLE:View.INVISIBLE);
        }
    }

    @NonNull
    @Override
    public Lifecycle getLifecycle() {
        // Every owner uses the shared IME view lifecycle, so observers registered against this
        // controller follow the IME's view lifecycle.
        return ImeViewLifeCycle.getInstance().getLifecycle();
    }

    @Override
    public final void onStartInput(EditorInfo attribute, boolean restarting) {
        // The big clipboard controller is told about the new field first. Then the package is
        // recorded, the visible category page is refreshed, and the resize popup is released.
        bigClipboardController.onStartInput(attribute, restarting);

        this.currentPackage = attribute.packageName;

        if (expressionAccessor != null) {
            if (isExpressionShowing()) {
                expressionAccessor.refreshCategoryPage();
            }

            // Share targets are updated only while the expression panel is flagged visible;
            // otherwise the previous packages remain (updateViews takes them when it opens).
            if (expressionAccessor.visibleFlag) {
                takeShareTargets(attribute.packageName);
            }
        }

        releaseResizeMgr();
    }

    @Override
    public final void onImeVisibilityChanged(boolean visible) {
        // The current panel is closed and -1 is reported (unless no panel was shown), and the
        // resize popup is dropped on every visibility change.
        this.bigClipboardController.onImeVisibilityChanged(visible);
        setViewType(-1);
        releaseResizeMgr();
    }

    @Override
    public final void onImeStart() {
        this.bigClipboardController.onImeStart();
        // Each IME start begins with no panel shown.
        setViewType(-1);
    }

    @Override
    public final void onPanelShown() {
        // Runs only before KitKat, and only for candidate index 0 or 1. The notice is sent once:
        // the flag is written only after a successful send, so a missing runtime lets a later call
        // try again.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            if (RunningStatus.getInstance().getCandidateIndex() < 2 && RunningStatus.getInstance().getCandidateIndex() >= 0) {
                if (!TextUtils.isEmpty(FileUtils.readString("global_config", "emoji_notice", ""))) {
                    return;
                }
                AppRuntime appRuntime = AppRuntime.getInstance();
                if (appRuntime != null) {
                    appRuntime.sendMessage(10042, (Bundle) null);
                    FileUtils.writeString("global_config", "emoji_notice", "true");
                }
            }
        }
    }
}
