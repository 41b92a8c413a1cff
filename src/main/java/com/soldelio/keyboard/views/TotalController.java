package com.soldelio.keyboard.views;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;

import com.soldelio.engine.IInputActionListener;
import com.soldelio.engine.InputSession;
import com.soldelio.ime.SoldelioIme;
import com.soldelio.keyboard.ImeLifecycle;
import com.soldelio.keyboard.action.EmojiSearchState;
import com.soldelio.keyboard.action.IEmojiSelectTabListener;
import com.soldelio.keyboard.overkeyboard.OverController;
import com.soldelio.keyboard.overkeyboard.search.EmojiSearchView;
import com.soldelio.keyboard.overkeyboard.search.SearchDataStorage;
import com.soldelio.keyboard.sticker.SearchSelectMgr;
import com.soldelio.keyboard.search.model.ResultItemModel;
import com.soldelio.keyboard.translate.TranslateView;
import com.soldelio.keyboard.translate.keyboard.EditTextOnKeyboard;
import com.soldelio.keyboard.translate.keyboard.InputConnectionProvider;
import com.soldelio.keyboard.views.keyboard.MainKeyboardView;

import java.util.List;

/**
 * Ties the three areas of the input view together: the top bar and candidate strip
 * (TopController), the function panels (FunctionController) and the layer over the keyboard
 * (OverController: translate, emoji search, suggestions). It forwards the IME life cycle to each,
 * answers their whole-keyboard requests (ITotalExternalAction) and keeps the emoji search state.
 */
public class TotalController implements ITotalExternalAction, ImeLifecycle,
        TranslateView.TranslateCallBack, InputConnectionProvider.UpdateSelectionCallback,
        EmojiSearchView.SearchCallBack, IEmojiSelectTabListener {
    public static final String TAG = "TotalController";

    public final Context context;
    public final ImeViewGroup imeViewGroup;
    public final MainKeyboardView keyboardView;
    public final TopController topController;
    /** The candidate strip lives in the top bar. */
    public final TopController candidateController;
    public final FunctionController functionController;
    public final OverController overController;
    /** GIF/sticker/explorer suggestion popup shown over the keyboard while typing. */
    public final SearchSelectMgr searchSelectMgr;
    /** Key and text actions of the panels go to the input session. */
    public final IInputActionListener inputActionListener;
    public final InputSession inputSession;
    public final SoldelioIme ime;
    public EmojiSearchState searchState = EmojiSearchState.NONE;

    private boolean fullScreenMode;
    private boolean keyboardShown;
    private final Rect keyboardBounds = new Rect();

    public TotalController(Context context,
                           SoldelioIme.ServiceViewsAssistor topAssistor, ViewGroup topContainer,
                           InputSession topSession,
                           SoldelioIme.ServiceViewsAssistor functionAssistor, ViewGroup functionContainer,
                           SoldelioIme.ServiceViewsAssistor overAssistor, ViewGroup overContainer,
                           InputSession session, SoldelioIme ime, MainKeyboardView keyboardView,
                           ImeViewGroup imeViewGroup) {
        this.context = context;
        this.imeViewGroup = imeViewGroup;
        this.keyboardView = keyboardView;
        this.inputSession = session != null ? session : topSession;
        this.inputActionListener = this.inputSession;
        this.ime = ime;
        this.topController = new TopController(context, topAssistor, topContainer, this, imeViewGroup);
        this.candidateController = this.topController;
        this.functionController = new FunctionController(functionAssistor, context, functionContainer,
                functionAssistor, this, this, this.inputActionListener);
        this.topController.candidateView.setFunctionController(this.functionController);
        this.overController = new OverController(overContainer, imeViewGroup.getOverContainerBgView(),
                context, this, this, this, this.inputActionListener, this);
        this.searchSelectMgr = new SearchSelectMgr(context, imeViewGroup, this.inputActionListener);
        this.searchSelectMgr.init();
    }

    /* ---- life cycle ---- */

    @Override
    public void onStartInput(EditorInfo attribute, boolean restarting) {
        topController.onStartInput(attribute, restarting);
        functionController.onStartInput(attribute, restarting);
        overController.onStartInput(attribute, restarting);
        searchSelectMgr.onStartInput(attribute, restarting);
    }

    @Override
    public void onImeStart() {
        topController.onImeStart();
        functionController.onImeStart();
        overController.onImeStart();
        searchSelectMgr.onImeStart();
    }

    @Override
    public void onImeVisibilityChanged(boolean isVisible) {
        keyboardShown = isVisible;
        topController.onImeVisibilityChanged(isVisible);
        functionController.onImeVisibilityChanged(isVisible);
        overController.onImeVisibilityChanged(isVisible);
        searchSelectMgr.onImeVisibilityChanged(isVisible);
        if (!isVisible) {
            setSearchState(EmojiSearchState.DISMISS, false);
        }
    }

    /* ---- what SoldelioIme and the switcher ask for ---- */

    /** Redraws the candidate strip from the last result; with clean, from an empty one. */
    public final void updateCandidateView(boolean keep) {
        if (!keep && inputSession != null) {
            topController.candidateView.setContent(inputSession.emptyResult);
        }
        topController.setVisible(true);
    }

    /** Closes the translate overlay (and its language popup); hideType also clears its mode. */
    public final void dismissOverlay(boolean hideType) {
        overController.dismissTranslatePopup();
        if (overController.isTranslateShowing()) {
            overController.hideTransView();
            // The keyboard types into the app's field again; the last translation stays in it.
            if (ime != null) {
                ime.getBaseInputConnection().finishComposingText();
                ime.reloadInput();
            }
        }
        if (hideType) {
            overController.setSuggestionVisible(true);
        }
    }

    /** The expression panel covers the top bar while it is shown. */
    public final void showExpressionPanel(boolean shown) {
        functionController.setExpressionVisible(shown);
        topController.setVisible(!shown);
    }

    public final void setSearchState(EmojiSearchState state, boolean notify) {
        if (state == null || state == searchState) {
            return;
        }
        searchState = state;
        if (state == EmojiSearchState.DISMISS) {
            overController.removeEmojiSearch();
            overController.setSuggestionVisible(true);
        } else if (notify) {
            overController.updateEmojiSearchState(state);
        }
    }

    /* ---- ITotalExternalAction ---- */

    @Override
    public void setTopBarVisible(boolean visible) {
        topController.setVisible(visible);
    }

    @Override
    public void setFullScreenMode(boolean fullScreenMode) {
        this.fullScreenMode = fullScreenMode;
        topController.setVisible(!fullScreenMode);
    }

    public final boolean isFullScreenMode() {
        return fullScreenMode;
    }

    @Override
    public void onKeyboardShown() {
        // The toolbar's settings entry: the quick settings grid opens over the keyboard.
        functionController.setViewType(0);
    }

    @Override
    public void onKeyboardHidden() {
        // The toolbar's draw button and the board's close button: the doodle board opens over the
        // keyboard, or closes.
        functionController.setViewType(functionController.viewType == 4 ? -1 : 4);
    }

    public final boolean isKeyboardShown() {
        return keyboardShown;
    }

    @Override
    public Rect getKeyboardBounds() {
        int[] loc = new int[2];
        keyboardView.getLocationOnScreen(loc);
        keyboardBounds.set(loc[0], loc[1], loc[0] + keyboardView.getWidth(), loc[1] + keyboardView.getHeight());
        return keyboardBounds;
    }

    @Override
    public int getKeyboardHeight() {
        return keyboardView.getHeight();
    }

    @Override
    public ImeViewGroup getImeViewGroup() {
        return imeViewGroup;
    }

    @Override
    public void refreshBackground() {
        imeViewGroup.invalidate();
        keyboardView.invalidate();
    }

    @Override
    public void hideKeyboard() {
        if (ime != null) {
            ime.requestHideSelf(0);
        }
    }

    /* ---- translate overlay ---- */

    @Override
    public void onFromLanguageClicked() {
        overController.showTranslatePopup(OverController.TranslatePopupType.FROM);
    }

    @Override
    public void onToLanguageClicked() {
        overController.showTranslatePopup(OverController.TranslatePopupType.TO);
    }

    @Override
    public void onBackClicked() {
        dismissOverlay(true);
    }

    @Override
    public void onTranslateFailed(String sourceContent) {
        // The source text stays in the field; nothing to replace.
    }

    @Override
    public void onTranslationResult(String translation) {
        // The translation goes into the app's field (the keyboard types into the translate bar);
        // each newer translation of the growing text replaces the previous one.
        if (translation != null && translation.length() > 0 && ime != null) {
            ime.getBaseInputConnection().setComposingText(translation, 1);
        }
    }

    @Override
    public void onEmptyInput() {
        overController.dismissTranslatePopup();
    }

    @Override
    public void onInputClicked() {
        overController.dismissTranslatePopup();
        typeIntoTranslateBar();
    }

    /** Opens the translate bar over the keyboard; the keys then type into its field. */
    public final void showTranslate() {
        overController.showTranslate();
        typeIntoTranslateBar();
    }

    private void typeIntoTranslateBar() {
        if (ime != null && overController.getOverType() == com.soldelio.keyboard.overkeyboard.OverType.TRANS_ENABLE) {
            EditTextOnKeyboard field = overController.translateView.getEditTextInput();
            ime.setInputContext(field.getCurrentInputConnection(), field.getCurrentInputEditorInfo(), false);
        }
    }

    @Override
    public void updateSelection(int oldSelStart, int oldSelEnd, int newSelStart, int newSelEnd,
                                int candidateStart, int candidateEnd) {
        if (inputSession != null && inputSession.isSessionValid()) {
            inputSession.updateSelection(oldSelStart, oldSelEnd, newSelStart, newSelEnd,
                    candidateStart, candidateEnd);
        }
    }

    /* ---- emoji search ---- */

    /** The expression tab the search bar searches ("CATEGORY_EMOJI" or "CATEGORY_GIF"). */
    private String searchTab;

    /**
     * A tap on the bar's field: the panel steps aside, the keyboard types the query into the
     * field, and its search key (enter) shows the results.
     */
    @Override
    public void onInputRequested() {
        setSearchState(EmojiSearchState.ACTIVE, true);
        functionController.refreshExpression(); // results of an earlier query close
        functionController.setExpressionVisible(false);
        EditTextOnKeyboard field = overController.emojiSearchView.getEditTextInput();
        field.setOnEditorActionListener((view, actionId, event) -> {
            // The key's action runs inside the session's edit; the keys leave the field after it.
            keyboardView.post(this::showSearchResults);
            return true;
        });
        if (ime != null) {
            ime.setInputContext(overController.getEmojiSearchInputConnection(),
                    overController.getEmojiSearchEditorInfo(), false);
        }
    }

    /** The bar's back arrow: the keys and the panel's tab come back, the bar waits for a query. */
    @Override
    public void onBack() {
        if (isQueryTyped() && ime != null) {
            ime.reloadInput();
        }
        functionController.refreshExpression();
        functionController.setExpressionVisible(true);
        setSearchState(EmojiSearchState.ENABLE, true);
    }

    /** The typed query: on the emoji tab, the emoji it finds are offered in the bar's row. */
    @Override
    public void onQueryChanged(String query) {
        SearchDataStorage storage = SearchDataStorage.getInstance();
        storage.setSearchKey(query);
        if (!isQueryTyped() || !"CATEGORY_EMOJI".equals(searchTab)) {
            return;
        }
        storage.requestEmojiList();
        List<ResultItemModel> found = storage.searchDataModel.hasResults() ? storage.searchDataModel.results : null;
        overController.emojiSearchView.setPreviewList(found);
        setSearchState(found != null ? EmojiSearchState.PREVIEW : EmojiSearchState.ACTIVE, true);
    }

    /** The keys type into the bar's field (the query, with or without the emoji it finds). */
    private boolean isQueryTyped() {
        return searchState == EmojiSearchState.ACTIVE || searchState == EmojiSearchState.PREVIEW;
    }

    /** The search key: the keys type into the app's field again, the panel shows the results. */
    private void showSearchResults() {
        if (!isQueryTyped()) {
            return;
        }
        SearchDataStorage storage = SearchDataStorage.getInstance();
        setSearchState(EmojiSearchState.RESULT, true);
        if (ime != null) {
            ime.reloadInput();
        }
        functionController.setExpressionVisible(true);
        functionController.changeLayoutWithTab(searchTab);
        functionController.expressionAccessor.searchResultView.query = storage.getCurrentSearchKey();
        if ("CATEGORY_GIF".equals(searchTab)) {
            functionController.expressionAccessor.searchResultView.showProgress();
            storage.requestGifList(1);
        } else {
            storage.requestEmojiList();
        }
    }

    /** An emoji of the bar's row goes into the app's field, as the panel comes back. */
    @Override
    public void onResultClick(ResultItemModel item) {
        onBack();
        if (item != null && item.text != null) {
            inputActionListener.onTextInput(item.text);
        }
    }

    /** The emoji and GIF tabs can be searched from the bar over the panel; other tabs show it disabled. */
    @Override
    public void onTabSelected(String id) {
        functionController.refreshExpression();
        searchTab = id;
        if (!overController.isEmojiSearchShowing()) {
            searchState = EmojiSearchState.NONE; // a new bar starts with no state
        }
        overController.showEmojiSearch();
        overController.emojiSearchView.setCurrentTab(id);
        setSearchState("CATEGORY_EMOJI".equals(id) || "CATEGORY_GIF".equals(id)
                ? EmojiSearchState.ENABLE : EmojiSearchState.DISABLE, true);
    }
}
