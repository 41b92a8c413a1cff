/*
 * Runs the search bar shown over the keyboard: a text field, back and clear buttons, two views
 * that catch taps over the input, and a horizontal row of results. onFinishInflate wires all the
 * views and must run before the other methods. Taps and text edits then go to a SearchCallBack
 * supplied through setCallBack, and the EmojiSearchState in state decides which of them pass
 * through. Results arrive through setPreviewList into an EmojiResultAdapter, and skin changes
 * observed while the view is attached update the color fields.
 */
package com.soldelio.keyboard.overkeyboard.search;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.widget.ImageView;

import com.soldelio.base.lifecycleviewgroup.ImeLifeLinearLayout;
import com.soldelio.debug.SLog;
import com.soldelio.ime.R;
import com.soldelio.keyboard.action.EmojiSearchState;
import com.soldelio.keyboard.search.model.ResultItemModel;
import com.soldelio.keyboard.translate.keyboard.EditTextOnKeyboard;
import com.soldelio.skin2.SoldelioSkin;
import com.soldelio.skin2.model.SkinPackage;

import java.util.List;

public class EmojiSearchView extends ImeLifeLinearLayout {
    public View searchContainer;
    public RecyclerView resultList;
    public ImageView backButton;
    public ImageView cleanButton;
    public EditTextOnKeyboard inputView;
    /**
     * Most paths check this for null, but the result-click lambda built in onFinishInflate does
     * not, so setCallBack should be called before any result can be tapped.
     */
    SearchCallBack callBack;
    public View inputTempButton;
    public View inputTempButton2;
    public EmojiSearchState state;
    private View rootView;
    private InputConnection inputConnection;
    /**
     * Read by getHintText through getCategoryLabel; it is set through setCurrentTab.
     */
    private String currentTab;
    /**
     * The last text seen by afterTextChanged, kept so that repeats differing only in letter case
     * can be dropped.
     */
    private String query;

    public int skinColor;
    public int hintColor;
    public int textColor;
    private LinearLayoutManager layoutManager;
    private EmojiResultAdapter resultAdapter;
    private final String tag = "OverLayoutMgr_EmojiView";

    public EmojiSearchView(Context context) {
        super(context);
    }

    public EmojiSearchView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        if (SLog.isEnabled()) SLog.trace(tag);
        if (SLog.isEnabled()) SLog.trace(tag);
        rootView = getRootView();
        searchContainer = findViewById(R.id.rl_search_bottom_container);
        resultList = findViewById(R.id.rv_search_result);
        // The horizontal orientation makes the results scroll sideways in a single row.
        layoutManager = new LinearLayoutManager(rootView.getContext());
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        resultList.setLayoutManager(layoutManager);
        resultAdapter = new EmojiResultAdapter(item -> {
            callBack.onResultClick(item);
        });
        resultList.setAdapter(resultAdapter);

        backButton = findViewById(R.id.iv_search_back);
        cleanButton = findViewById(R.id.iv_search_clean);
        inputView = findViewById(R.id.et_search_input);
        inputTempButton = findViewById(R.id.iv_search_input_fore_temp);
        inputTempButton2 = findViewById(R.id.iv_search_input_fore_temp_2);
        // This is the starting state. Apart from this assignment the class only reads state; other
        // code sets the public field.
        state = EmojiSearchState.NONE;
        backButton.setOnClickListener(clickListener);
        cleanButton.setOnClickListener(clickListener);
        inputView.setClickable(true);
        inputView.addTextChangedListener(textWatcher);
        inputTempButton.setOnClickListener(clickListener);
        inputTempButton2.setOnClickListener(clickListener);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Passing this as the lifecycle owner ties the observer to this view's lifecycle.
        SoldelioSkin.getSkinLiveData().observe(this, this::handleSkinChange);
    }

    // picks the search bar colors from the current skin
    private void handleSkinChange(@Nullable Object object) {
        // The checks run in order, so an available package takes the first branch even if it is
        // also downloaded or default. Only the last branch reads the skin's own background color.
        // The three colors are only stored in public fields here; nothing in this class applies
        // them.
        SkinPackage sp = (SkinPackage) object;
        if (sp != null) {
            if (sp.isAvailable()) {
                skinColor = -1;
            } else if (sp.isDownloaded()) {
                skinColor = -14673863;
            } else if (sp.isDefault()) {
                skinColor = -14712339;
            } else {
                skinColor = sp.getCurrentSkins().getBackgroundColor().value;
            }
            // Keeps the RGB of the skin's text color and replaces its alpha byte, with 0x61 for
            // the hint and 0xDE for the text, so the hint is fainter. For example, 0xFF123456
            // gives a hint of 0x61123456 and text of 0xDE123456.
            hintColor = sp.getCurrentSkinsOrEmpty().getTextColor().value & 0xffffff | 0x61000000;
            textColor = sp.getCurrentSkinsOrEmpty().getTextColor().value & 0xffffff | 0xde000000;
        }
    }


    public EditorInfo getEditorInfo() {
        return inputView.getCurrentInputEditorInfo();
    }

    public EditTextOnKeyboard getEditTextInput() {
        return inputView;
    }

    public InputConnection getInputConnection() {
        // The connection is fetched once and cached. The field is enabled first if needed, and
        // later calls return the cached connection even if the field has been disabled again.
        if (inputConnection == null) {
            if (!inputView.isEnabled()) inputView.setEnabled(true);
            inputConnection = inputView.getCurrentInputConnection();
        }
        return inputConnection;
    }

    /**
     * Rejects any move into PREVIEW or RESULT, and any move into ACTIVE from PREVIEW or ACTIVE;
     * every other pair is allowed. For example, ENABLE to ACTIVE gives true, ACTIVE to ACTIVE
     * gives false and NONE to RESULT gives false.
     */
    public static boolean isTransitionAllowed(EmojiSearchState prev, EmojiSearchState currentState) {
        if (currentState == EmojiSearchState.PREVIEW || currentState == EmojiSearchState.RESULT) {
            return false;
        }

        if ((prev == EmojiSearchState.PREVIEW || prev == EmojiSearchState.ACTIVE)
                && currentState == EmojiSearchState.ACTIVE) {
            return false;
        }

        return true;
    }

    public final void setResultVisible(boolean visible) {
        if (visible) {
            resultList.setVisibility(VISIBLE);
            showSearchContainer();
            // Showing results hides only the first tap-catching view. Hiding results leaves that
            // view as it is but disables the text field.
            inputTempButton.setVisibility(INVISIBLE);
        } else {
            resultList.setVisibility(GONE);
            showSearchContainer();
            setInputEnabled(false);
        }
    }

    private void showSearchContainer() {
        searchContainer.setVisibility(VISIBLE);
        searchContainer.setEnabled(true);
    }

    public final void setInputEnabled(boolean enable) {
        inputView.setEnabled(enable);
        inputView.setCursorVisible(enable);
        inputView.setActivated(enable);
    }

    /**
     * Any state other than DISABLE, ENABLE or PREVIEW gets an empty hint, just as ACTIVE does. For
     * example, ENABLE with tab "CATEGORY_GIF" gives "Search GIF".
     */
    public final String getHintText(EmojiSearchState state) {
        String hint = "";
        if (state == EmojiSearchState.DISABLE) {
            hint = "Coming soon!";
        } else if (state == EmojiSearchState.ENABLE || state == EmojiSearchState.PREVIEW) {
            hint = String.format("Search %s", getCategoryLabel(currentTab));
        } else if (state == EmojiSearchState.ACTIVE) {
            hint = "";
        }
        return hint;
    }

    private static String getCategoryLabel(String currentTab) {
        // Any tab key other than the GIF one, including null, falls back to "Emoji".
        String label = "Emoji";
        if (TextUtils.equals(currentTab, "CATEGORY_GIF")) {
            label = "GIF";
        } else if (TextUtils.equals(currentTab, "CATEGORY_EMOJI")) {
            label = "Emoji";
        }
        return label;
    }

    public final void notifyInputTapped() {
        // Only ENABLE and RESULT request input; taps in any other state are ignored.
        if (state == EmojiSearchState.ENABLE) {
            if (callBack != null) callBack.onInputRequested();
        } else if (state == EmojiSearchState.RESULT) {
            if (callBack != null) callBack.onInputRequested();
        }
    }

    public void setCallBack(SearchCallBack callback) {
        this.callBack = callback;
    }

    public void setCurrentTab(String currentTabKey) {
        this.currentTab = currentTabKey;
        // inputView is null before inflation finishes, so the tab is still stored and the hint is
        // set on a later call.
        if (inputView != null) {
            inputView.setHint(getHintText(state));
        }
    }

    public void setPreviewList(List<ResultItemModel> modelList) {
        // The adapter keeps this same list rather than a copy. Scrolling to position 0 makes each
        // new result set start from its first item.
        resultAdapter.items = modelList;
        resultAdapter.notifyDataSetChanged();
        resultList.scrollToPosition(0);
        resultList.setVisibility(modelList == null || modelList.isEmpty() ? GONE : VISIBLE);
    }

    TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            if (SLog.isEnabled()) SLog.debug(tag, "beforeTextChanged " + s);
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if (SLog.isEnabled()) SLog.debug(tag, "onTextChanged " + s);
        }

        @Override
        public void afterTextChanged(Editable editable) {
            // An edit that matches the last query ignoring case is dropped, so "Cat" typed after
            // "cat" sends nothing.
            if (query != null && query.equalsIgnoreCase(editable.toString())) {
                return;
            }
            // query is updated before the state check, so text typed while in DISABLE or RESULT is
            // still remembered, and a later edit matching it is dropped as a repeat.
            query = editable.toString();
            if (SLog.isEnabled()) SLog.debug(tag, "afterTextChanged " + query);
            if (state == EmojiSearchState.DISABLE ||
                    state == EmojiSearchState.RESULT) {
                return;
            }

            if (callBack != null) callBack.onQueryChanged(query);
        }
    };

    OnClickListener clickListener = v -> {
        switch (v.getId()) {
            case R.id.iv_search_back:
                if (SLog.isEnabled()) SLog.debug(tag, "onclick back");
                // Clears the shared search key before notifying onBack.
                SearchDataStorage.getInstance().setSearchKey("");
                if (callBack != null) callBack.onBack();
                break;
            case R.id.iv_search_clean:
                if (SLog.isEnabled()) SLog.debug(tag, "onclick from");
                // Setting the text fires afterTextChanged, which forwards an empty query when the
                // previous query was non-empty and the state allows it.
                inputView.setText("");
                break;
            case R.id.iv_search_input_fore_temp:
                if (SLog.isEnabled()) SLog.debug(tag, "onclick input");
                notifyInputTapped();
                break;
            case R.id.iv_search_input_fore_temp_2:
                if (SLog.isEnabled()) SLog.debug(tag, "onclick input again");
                // Sends the stored search key as a query again before requesting input.
                if (callBack != null)
                    callBack.onQueryChanged(SearchDataStorage.getInstance().getCurrentSearchKey());
                notifyInputTapped();
                break;
            default:
                break;
        }
    };

    public interface SearchCallBack {
        void onInputRequested();

        void onBack();

        void onQueryChanged(String query);

        void onResultClick(ResultItemModel item);
    }
}
