/*
 * Manages the keyboard's top strip, swapping a toolbar (state 0) and a candidate view (state 1) in
 * and out of one container. The swap is driven by LiveData in CandidateViewModel: visibility,
 * publish results and selection. Observers are bound to the shared IME view lifecycle and
 * registered again whenever the current language changes. The language observer also sets the
 * candidate view's language mode and shows the one-time slide hint popup and the red hint point
 * when more than one language is enabled. It also answers the toolbar's button callbacks by
 * starting settings, hiding views or forwarding to the external action.
 */
package com.soldelio.keyboard.views;

import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleOwner;
import android.arch.lifecycle.Observer;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.LinearLayout;

import com.soldelio.base.lifecycle.ImeViewLifeCycle;
import com.soldelio.engine.EngineStaticsManager;
import com.soldelio.engine.ICandidate;
import com.soldelio.engine.PublishResult;
import com.soldelio.ime.ImeViewsListener;
import com.soldelio.ime.R;
import com.soldelio.ime.SoldelioIme;
import com.soldelio.ime.model.CandidateViewModel;
import com.soldelio.keyboard.ImeLifecycle;
import com.soldelio.keyboard.overkeyboard.PopupState;
import com.soldelio.keyboard.sticker.model.StickerSelectModel;
import com.soldelio.keyboard.views.candidate.SimpleCandidateView;
import com.soldelio.keyboard.views.imetoolbar.IToolBarAction;
import com.soldelio.keyboard.views.imetoolbar.ToolBarViewGroup;
import com.soldelio.keyboard.views.imetoolbar.ToolBarViewGroup$1;
import com.soldelio.keyboard.views.imetoolbar.ToolBarViewGroup$2;
import com.soldelio.keyboard.views.keyboard.model.KeyboardViewModel;
import com.soldelio.multilanguage.Language;
import com.soldelio.multilanguage.MultiLanguage;
import com.soldelio.sound.play.SoundPlayer;
import com.soldelio.sticker.StickerUtils;
import com.soldelio.ui.newsetting.NewSettingActivity;
import com.soldelio.ui.newsetting.TipTextPopup;
import com.soldelio.utilities.LayoutUtils;

/**
 * Top controller which controls {@link ToolBarViewGroup} and {@link SimpleCandidateView}
 */

public class TopController implements LifecycleOwner, ImeLifecycle, IToolBarAction {

    private final Context context;
    private final ImeViewsListener viewsListener;
    private final ViewGroup container;
    final ToolBarViewGroup toolBar;
    public final SimpleCandidateView candidateView;
    /** The candidate strip's controller: this one (callers reach candidateView through it). */
    public final TopController candidateController = this;

    private final ITotalExternalAction externalAction;
    @TopViewType
    private int currentState = -1;

    public TopController(Context context, ImeViewsListener listener,
                         ViewGroup topEntry, ITotalExternalAction externalAction, ImeViewGroup imeViewGroup) {
        this.context = context;
        this.viewsListener = listener;
        this.container = topEntry;
        this.externalAction = externalAction;

        // Inflated with attachToRoot false, so the toolbar only enters the container through
        // showPanel.
        this.toolBar =
                (ToolBarViewGroup)
                        LayoutInflater.from(context).inflate(R.layout.topview_toolbar, container, false);
        toolBar.setImeViewGroup(imeViewGroup);
        toolBar.setToolBarAction(this);

        this.candidateView = new SimpleCandidateView(this.context);
        showPanel(0);

        // Runs on each language change while the lifecycle is active. It updates the candidate
        // mode, registers the candidate observers again, and decides which toolbar hints to show.
        MultiLanguage.currentLanguageData().observe(this, new Observer() {
            @Override
            public void onChanged(@Nullable Object o) {
                Language language = (Language) o;
                if (language != null) {
                    candidateView.setLanguageMode(getLanguageMode(MultiLanguage.getCurrentLanguage()));
                    observeCandidates();
                }

                ToolBarViewGroup group = toolBar;
                if (MultiLanguage.hasMultipleLanguages()) {
                    // show the slide hint popup once
                    if (!group.slideHintShown) {
                        // The preference is read only while the cached flag is still false. Once
                        // true, it is not read again.
                        group.slideHintShown = ToolBarViewGroup.getSharedPreference()
                                .getBoolean("HAS_SHOWN_ANIMATED_SLIDE_HINT", false);
                    }
                    if (group.slideHintShown) {
                        KeyboardViewModel.getInstance().setPopupState(PopupState.POPUP_NONE);
                    } else if (group.slideHintPopup == null) {
                        group.slideHintPopup = new TipTextPopup(group.getContext(),
                                new ImePopupWindow(0, group.imeViewGroup));
                        group.slideHintPopup.show((ViewGroup) group.logoButton.getParent(), group.logoButton,
                                new ToolBarViewGroup$1(group), new ToolBarViewGroup$2(group),
                                R.layout.kb_logo_popup_layout);
                        int halfButtonWidth = group.logoButton.getResources()
                                .getDimensionPixelSize(R.dimen.toolbar_btn_width) / 2;
                        KeyboardViewModel.getInstance().setPopupState(PopupState.POPUP_SLIDE);
                        // The arrow is inset half a button width minus 3 dp. Example: a 96 px
                        // button at density 2 gives 48 - 6 = 42 px.
                        int arrowMargin = (int) (halfButtonWidth
                                - group.getResources().getDisplayMetrics().density * 3.0F);
                        TipTextPopup popup = group.slideHintPopup;
                        LinearLayout.LayoutParams layoutParams =
                                (LinearLayout.LayoutParams) popup.arrowView.getLayoutParams();
                        if (LayoutUtils.isRtl()) {
                            // right
                            layoutParams.gravity = Gravity.RIGHT;
                            layoutParams.setMargins(0, 0, arrowMargin, 0);
                        } else {
                            // left
                            layoutParams.gravity = Gravity.LEFT;
                            layoutParams.setMargins(arrowMargin, 0, 0, 0);
                        }
                        popup.arrowView.setLayoutParams(layoutParams);
                        group.slideHintPopup.showAsDropDown(2000, 0, 0);
                        EngineStaticsManager.countSlideHintShow();
                        // Persisting the flag here keeps the popup from being shown again in later
                        // sessions.
                        ToolBarViewGroup.markShown("HAS_SHOWN_ANIMATED_SLIDE_HINT");
                    }

                    // show the red hint point until it has been seen
                    group.isPopupShowing = false;
                    if (!group.redHintShown) {
                        group.redHintShown = ToolBarViewGroup.hasShownRedHintPoint();
                    }
                    if (!group.redHintShown && MultiLanguage.hasMultipleLanguages()) {
                        group.isPopupShowing = true;
                        group.showRedHint(true);
                    }
                    return;
                }
                // With a single language, any hint popup is dismissed.
                group.dismissPopup();
            }
        });
        observeCandidates();
    }

    static int getLanguageMode(@Nullable Language language) {
        if (language == null) {
            return SimpleCandidateView.MODE_DEFAULT;
        }
        // contentEquals compares exact characters, so "JA" or "zh-TW" fall through to the layout
        // check.
        if (language.code.contentEquals("ja")) {
            return SimpleCandidateView.MODE_JAPANESE;
        }
        if (language.code.contentEquals("zh")
                || language.code.contentEquals("zhTW")
                || language.code.contentEquals("zhHK")) {
            return SimpleCandidateView.MODE_CHINESE;
        }
        // A non-Japanese, non-Chinese language whose layout identifier is PHONETIC (any case)
        // still gets the Chinese candidate mode.
        return language.getLayoutIdent().name.equalsIgnoreCase("PHONETIC")
                ? SimpleCandidateView.MODE_CHINESE : SimpleCandidateView.MODE_DEFAULT;
    }

    /**
     * Removes the panel for the old state and adds the new one filling the container. A repeated
     * state does nothing, and a value other than 0 or 1 leaves the container with neither panel.
     */
    public final void showPanel(@TopViewType int layout) {
        if (currentState == layout) {
            return;
        }
        int previousState = currentState;
        currentState = layout;
        // remove previous front panel
        if (previousState == 1) {
            container.removeView(candidateView);
        } else if (previousState == 0) {
            container.removeView(toolBar);
        }

        // try to show front panel
        if (currentState == 1) {
            // Fill container
            container.addView(candidateView, ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
        } else if (currentState == 0) {
            container.addView(toolBar, ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
        }
    }

    @Override
    public final void onSettingEntryClick() {
        SoundPlayer.getInstance().playKeySound(50013, 0);
        // A red-hint click is counted only if the point was showing when the settings entry was
        // tapped.
        if (toolBar.isPopupShowing) {
            EngineStaticsManager.countRedHintClick();
        }
        ToolBarViewGroup.markShown("HAS_SHOWN_RED_HINT_POINT");
        toolBar.dismissPopup();
        // Clears any pending sticker publish result before handing off to the external action.
        SoldelioIme.getViewModel(StickerSelectModel.class).setPublishResult(null);
        externalAction.onKeyboardShown();
    }

    @Override
    public final void onHideClick() {
        viewsListener.onViewsHidden();
    }

    @Override
    public final void onSkinListClick() {
        SoundPlayer.getInstance().playKeySound(50003, 0);
        EngineStaticsManager.skinListClickCount += 1L;
        EngineStaticsManager.recordEntrySource("KeyBoard");

        final Context applicationContext = context.getApplicationContext();
        // FLAG_ACTIVITY_NEW_TASK is needed because the activity is started from the application
        // context, not from an Activity.
        final Intent intent = new Intent(applicationContext, NewSettingActivity.class)
                .putExtra("page_index", 0)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        applicationContext.startActivity(intent);

        viewsListener.onViewsShown();
    }

    @Override
    public final void onDrawerClick() {
        externalAction.onKeyboardHidden();
    }

    /**
     * Removing before observing keeps each observer registered once, however many times the
     * language observer calls this. The observer fields are set by field initializers, which run
     * before the constructor body.
     */
    private void observeCandidates() {
        final CandidateViewModel vm = SoldelioIme.getViewModel(CandidateViewModel.class);

        vm.visible.removeObserver(candidateVisibleObserver);
        vm.visible.observe(this, candidateVisibleObserver);

        vm.publishResult.removeObserver(publishResultObserver);
        vm.publishResult.observe(this, publishResultObserver);

        vm.candidateIndex.removeObserver(selectionObserver);
        vm.candidateIndex.observe(this, selectionObserver);
    }

    private final Observer<Boolean> candidateVisibleObserver = new Observer() {
        @Override
        public void onChanged(@Nullable Object o) {
            Boolean visible = (Boolean) o;
            if (visible != null && visible) {
                showPanel(1);
            } else {
                showPanel(0);
            }
        }
    };
    private final Observer<PublishResult> publishResultObserver = new Observer<PublishResult>() {
        @Override
        public void onChanged(@Nullable PublishResult publishResult) {
            // A null or empty result returns the strip to the toolbar. setContent below still
            // receives it.
            if (publishResult == null || publishResult.isEmpty()) {
                showPanel(0);
            } else {
                // only the first candidate decides whether input has ended
                boolean isInputEnd = true;
                // If the candidate list is empty, isInputEnd stays true and the toolbar is shown.
                for (ICandidate candidate : publishResult.getCandidates()) {
                    if (!TextUtils.isEmpty(candidate.getWord())) {
                        isInputEnd = false;
                    }
                    break;
                }
                if (!isInputEnd) {
                    showPanel(1);
                } else {
                    showPanel(0);
                }
            }
            // Runs for every result, including null, after the panel has been chosen.
            candidateView.setContent(publishResult);
        }
    };
    private final Observer<Integer> selectionObserver = new Observer<Integer>() {
        @Override
        public void onChanged(@Nullable Integer selection) {
            // Null selections are ignored and the current selection is kept.
            if (selection != null) {
                candidateView.candidateList.setSelection(selection);
            }
        }
    };

    @NonNull
    @Override
    public Lifecycle getLifecycle() {
        // All observers owned by this controller follow the one IME view lifecycle, so they pause
        // and resume together with the other IME views.
        return ImeViewLifeCycle.getInstance().getLifecycle();
    }

    @Override
    public final void onImeStart() {

    }

    @Override
    public final void onStartInput(EditorInfo editorInfo, boolean isRestarting) {
        boolean supportedInputType = StickerUtils.isStickerInputAllowed(editorInfo);
        // The hand-draw button is shown only for editors that allow sticker input, and removed
        // from layout otherwise.
        toolBar.setHandDrawBtnVisibility(supportedInputType ? View.VISIBLE : View.GONE);

        // handle candidate state
        candidateView.onStartInput();
    }

    @Override
    public final void onImeVisibilityChanged(boolean shown) {
        candidateView.onVisibilityChanged();
    }

    public final void setVisible(boolean visible) {
        // INVISIBLE keeps the container's space in the layout while hiding it.
        container.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
    }
}
