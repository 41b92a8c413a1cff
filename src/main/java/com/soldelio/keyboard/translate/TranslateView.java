/*
 * Shows the translation panel above the keyboard and turns typing in its own input field into
 * translation requests. A TextWatcher feeds each case-insensitive text change through handleInput
 * and dispatchRequest, which either sends at once after enough changes or restarts a countdown
 * timer that sends when it finishes. Results come back through translateListener, which drops
 * stale replies, forwards the text to TranslateCallBack and charges non-premium users' translation
 * quota. applyOverType switches the panel between its OverType modes by clearing the input,
 * setting the hint and toggling visibility. The view registers a language-change listener and a
 * skin observer while it is attached to a window.
 */
package com.soldelio.keyboard.translate;

import android.arch.lifecycle.Observer;
import android.content.Context;
import android.content.Intent;
import android.os.CountDownTimer;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.soldelio.base.lifecycleviewgroup.ImeLifeRelativeLayout;
import com.soldelio.billing.BillingActivity;
import com.soldelio.billing.BillingConfigStorage;
import com.soldelio.debug.SLog;
import com.soldelio.engine.EngineStaticsManager;
import com.soldelio.ime.R;
import com.soldelio.keyboard.overkeyboard.OverType;
import com.soldelio.keyboard.translate.keyboard.EditTextOnKeyboard;
import com.soldelio.keyboard.translate.keyboard.ITransLanguageChange;
import com.soldelio.skin2.SoldelioSkin;
import com.soldelio.skin2.model.SkinPackage;
import com.soldelio.utilities.ActivityUtils;
import com.soldelio.utilities.ColorUtils;

public class TranslateView extends ImeLifeRelativeLayout {
    final static String logTag = "TranslateView";

    private View topContainer;
    private View fromLayout;
    private View toLayout;
    private View bottomContainer;
    private ImageView backButton;
    private TextView fromText;
    private TextView toText;
    private ImageView fromIcon;
    private ImageView toIcon;
    private ImageView centerIcon;
    private EditTextOnKeyboard inputField;
    private View inputTrigger;
    private View maskView;
    private Button closeMaskButton;
    /**
     * Latest text seen by the watcher; used both as the text to send and to reject results for
     * older input.
     */
    private String lastText;
    /**
     * Number of accepted edits since the last sent request; compared with getMaxInputLength() to
     * force an immediate send.
     */
    private int changeCount = 0;
    /**
     * Created lazily by getRequestTimer and cancelled and cleared on detach.
     */
    private CountDownTimer requestTimer;
    /**
     * Set from the skin's translate bar style and only applied to views when applyTextColors runs
     * from applyOverType.
     */
    int textColor;
    private Button earnButton;
    /**
     * Current panel mode; starts as TRANS_ENABLE after inflation and is replaced by applyOverType.
     */
    OverType type;
    TranslateCallBack callBack;
    private InputConnection inputConnection;
    private View rootView;

    TextWatcher textWatcher = new TextWatcher() {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            if (SLog.isDebug()) {
                SLog.debug(logTag, "beforeTextChanged " + s);
            }
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if (SLog.isDebug()) {
                SLog.debug(logTag, "onTextChanged " + s);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Changes that differ only in letter case are ignored, e.g. "Hello" to "hello" sends
            // no new request.
            if (lastText == null || !lastText.equalsIgnoreCase(s.toString())) {
                lastText = s.toString();
                if (SLog.isDebug()) {
                    SLog.debug(logTag, "afterTextChanged " + lastText);
                }
                changeCount++;
                handleInput(lastText);
            }
        }
    };

    /**
     * Bridges request results to the callback; errors are forwarded without any text comparison.
     */
    TranslateRequestUtils.FinalTranslateListener translateListener = new TranslateRequestUtils.FinalTranslateListener() {
        @Override
        public void onTranslateResult(String sourceContent, String result) {
            if (callBack != null) {
                // Drops replies for text the user has since changed, using the same
                // case-insensitive rule as the watcher.
                if (sourceContent.equalsIgnoreCase(lastText)) {
                    // Keeps a trailing space typed in the source so the translated text ends the
                    // same way.
                    if (sourceContent.endsWith(" ")) {
                        result = result + " ";
                    }
                    callBack.onTranslationResult(result);

                    // Non-premium users are charged by source length, e.g. 5 characters for
                    // "hello", and the hint is updated with the remaining count.
                    if (!BillingConfigStorage.getInstance().isPremium && lastText != null) {
                        int count = BillingConfigStorage.getInstance().consumeTransCount(lastText.length());
                        if (count <= 0 && SLog.isDebug()) {
                            SLog.warn(logTag, "current trans words less than 0.");
                        }
                        inputField.setHint(String.format(TranslateView.this.getResources().getString(R.string.premium_trans_left), String.valueOf(BillingConfigStorage.getInstance().getLeftTransCount())));
                    }
                }
            }
        }

        @Override
        public void onTranslateError(String sourceContent) {
            if (callBack != null) {
                callBack.onTranslateFailed(sourceContent);
            }
        }
    };

    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override

        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.iv_translate_back:
                case R.id.btCloseMask:
                    if (SLog.isDebug()) {
                        SLog.debug(logTag, "onclick back");
                    }
                    if (callBack != null) {
                        callBack.onBackClicked();
                    }
                    break;
                case R.id.ll_translate_from:
                    if (SLog.isDebug()) {
                        SLog.debug(logTag, "onclick from");
                    }
                    if (callBack != null) {
                        callBack.onFromLanguageClicked();
                    }
                    break;
                case R.id.ll_translate_to:
                    if (SLog.isDebug()) {
                        SLog.debug(logTag, "onclick to");
                    }
                    if (callBack != null) {
                        callBack.onToLanguageClicked();
                    }
                    break;
                // The overlay trigger only acts in TRANS_SHOWN: it switches to TRANS_ENABLE,
                // notifies the callback and reapplies the mode, which clears the input.
                case R.id.iv_translate_input_fore_temp:
                    if (SLog.isDebug()) {
                        SLog.debug(logTag, "onclick input");
                    }
                    if (type == OverType.TRANS_SHOWN) {
                        type = OverType.TRANS_ENABLE;
                        if (callBack != null) {
                            callBack.onInputClicked();
                        }
                        applyOverType(type);
                    }
                    break;
                // Closes the panel first, then opens the billing screen.
                case R.id.btEarnTrans:
                    if (callBack != null) {
                        callBack.onBackClicked();
                    }
                    Intent intent = new Intent(getContext(), BillingActivity.class);
                    intent.putExtra("fromsetting", 1);
                    BillingActivity.reloadOnResume = Boolean.TRUE;
                    // NEW_TASK lets the activity start from a context that is not itself an
                    // Activity.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    ActivityUtils.startActivitySafely(getContext(), intent);
                    EngineStaticsManager.earnTransClickCount++;
                default:
                    break;
            }
        }
    };

    /**
     * Either outcome of a language change resends the current text so the result matches the
     * selected languages.
     */
    private ITransLanguageChange languageChangeListener = new ITransLanguageChange() {

        @Override
        public void onLanguageChanged() {
            refreshTranslation();
        }

        @Override
        public void onLanguageChangeFailed() {
            refreshTranslation();
        }
    };

    public TranslateView(Context context) {
        super(context);
    }

    public TranslateView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        if (SLog.isDebug()) {
            SLog.trace(logTag);
        }

        if (SLog.isDebug()) {
            SLog.trace(logTag);
        }
        rootView = getRootView();
        bottomContainer = findViewById(R.id.rl_translate_bottom_container);
        topContainer = findViewById(R.id.rl_translate_top_container);
        backButton = (ImageView) findViewById(R.id.iv_translate_back);
        fromLayout = findViewById(R.id.ll_translate_from);
        toLayout = findViewById(R.id.ll_translate_to);
        fromText = (TextView) findViewById(R.id.tv_translate_from);
        toText = (TextView) findViewById(R.id.tv_translate_to);
        inputField = (EditTextOnKeyboard) findViewById(R.id.et_translate_input);
        fromIcon = (ImageView) findViewById(R.id.iv_translate_from);
        toIcon = (ImageView) findViewById(R.id.iv_translate_to);
        centerIcon = (ImageView) findViewById(R.id.iv_translate_center);
        inputTrigger = findViewById(R.id.iv_translate_input_fore_temp);
        maskView = findViewById(R.id.trans_mask);
        closeMaskButton = (Button) findViewById(R.id.btCloseMask);
        earnButton = (Button) findViewById(R.id.btEarnTrans);

        // Listeners are attached only after every view is found, since handlers rely on these
        // fields.
        type = OverType.TRANS_ENABLE;
        backButton.setOnClickListener(clickListener);
        fromLayout.setOnClickListener(clickListener);
        toLayout.setOnClickListener(clickListener);
        inputField.setClickable(true);
        inputField.addTextChangedListener(textWatcher);
        inputTrigger.setOnClickListener(clickListener);
        closeMaskButton.setOnClickListener(clickListener);
        earnButton.setOnClickListener(clickListener);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // TranslateMgr holds a single listener; detaching clears it so the manager stops calling
        // this view.
        TranslateMgr.getInstance().languageChangeListener = languageChangeListener;
        // Observed with this view as lifecycle owner; only the color is stored and views are
        // repainted on the next applyOverType.
        SoldelioSkin.getSkinLiveData().observe(this, new Observer() {
            @Override
            public void onChanged(@Nullable Object object) {
                final SkinPackage sp = (SkinPackage) object;
                if (sp != null) {
                    if (SLog.isLogEnabled()) {
                        SLog.trace(logTag);
                    }
                    textColor = sp.getSkinTheme().getTranslateBarStyle().textColor;
                }
            }
        });
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        TranslateMgr.getInstance().languageChangeListener = null;
        if (requestTimer != null) {
            requestTimer.cancel();
            requestTimer = null;
        }
    }

    /**
     * Tints labels and icons with the skin color and sets the hint to that color at 0.54 alpha.
     */
    private void applyTextColors() {
        fromText.setTextColor(textColor);
        toText.setTextColor(textColor);
        fromIcon.setColorFilter(textColor);
        toIcon.setColorFilter(textColor);
        centerIcon.setImageResource(R.drawable.icon_translate_cross_arrow_white);
        centerIcon.setColorFilter(textColor);
        inputField.setHintTextColor(ColorUtils.withAlphaFraction(textColor, 0.54f));
    }

    private void updateLanguageLabels() {
        fromText.setText(TranslateMgr.getInstance().getDetectLanguage().getLanguage());
        toText.setText(TranslateMgr.getInstance().getFirstTargetLanguage().getLanguage());
    }

    /**
     * Fetched from the input field once and cached; later calls return the same connection.
     */
    public InputConnection getInputConnection() {
        if (inputConnection == null) {
            inputConnection = inputField.getCurrentInputConnection();
        }
        return inputConnection;
    }

    /**
     * Sends immediately once changeCount reaches getMaxInputLength(); otherwise restarts the timer
     * so a send happens only after a pause in edits.
     */
    private void dispatchRequest() {
        if (changeCount >= TranslateMgr.getInstance().getMaxInputLength()) {
            sendRequest(lastText);
        } else {
            getRequestTimer().cancel();
            getRequestTimer().start();
        }
    }

    /**
     * Cancels the timer so a change that triggered an immediate send is not sent again when the
     * timer finishes, then resets the edit count.
     */
    private void sendRequest(String text) {
        if (SLog.isDebug()) {
            SLog.debug(logTag, "sendRequest");
        }
        getRequestTimer().cancel();
        translateText(text);
        changeCount = 0;
    }

    /**
     * Both the duration and the tick interval are getMinInputLength() milliseconds, so onTick does
     * nothing and onFinish sends lastText.
     */
    public CountDownTimer getRequestTimer() {
        if (requestTimer == null) {
            requestTimer = new CountDownTimer(TranslateMgr.getInstance().getMinInputLength(), TranslateMgr.getInstance().getMinInputLength()) {
                @Override
                public void onTick(long millisUntilFinished) {

                }

                @Override
                public void onFinish() {
                    sendRequest(lastText);
                    if (SLog.isDebug()) {
                        SLog.debug(logTag, "requestTimer finish");
                    }
                }
            };
        }
        return requestTimer;
    }

    /**
     * Resends only non-empty text, through the same debounce path as typing, without counting it
     * as an edit.
     */
    public final void refreshTranslation() {
        if (lastText != null && lastText.length() > 0) {
            handleInput(lastText);
        }
    }

    /**
     * Blank or whitespace-only text reports empty input instead of requesting a translation.
     */
    private void handleInput(String lastText) {
        if (lastText == null || lastText.length() == 0 || lastText.trim().length() == 0) {
            if (callBack != null) {
                callBack.onEmptyInput();
            }
            return;
        }
        // Text ending in two spaces is not sent, e.g. "hi  " waits for further input.
        if (!lastText.endsWith("  ")) {
            dispatchRequest();
        }
    }

    private void translateText(String input) {
        TranslateRequestUtils.requestTranslation(input, translateListener);
    }

    /**
     * Shows the detected source language and the first target language names.
     */
    public final void refreshLanguageLabels() {
        fromText.setText(TranslateMgr.getInstance().getDetectLanguage().getLanguage());
        toText.setText(TranslateMgr.getInstance().getFirstTargetLanguage().getLanguage());
    }


    /**
     * Resets the panel for the given mode; every mode clears the text, sets the hint and refreshes
     * labels before changing visibility.
     */
    public final void applyOverType(OverType type) {
        this.type = type;
        applyTextColors();
        refreshLanguageLabels();
        // Clearing the text fires the watcher; if lastText was not already empty, handleInput
        // reports empty input to the callback.
        inputField.setText("");
        inputField.clearComposingText();
        inputField.setHint(hintForType(type));
        if (type == OverType.TRANS_DISABLE) {
            setTranslatePanelVisible(false);
            inputTrigger.setVisibility(View.INVISIBLE);
            maskView.setVisibility(View.GONE);
        } else if (type == OverType.TRANS_OUTRANGE) {
            setTranslatePanelVisible(false);
            topContainer.setVisibility(View.VISIBLE);
            inputTrigger.setVisibility(View.VISIBLE);
            maskView.setVisibility(View.VISIBLE);
        } else if (type == OverType.TRANS_SHOWN) {
            setTranslatePanelVisible(false);
            inputTrigger.setVisibility(View.VISIBLE);
            maskView.setVisibility(View.GONE);
        } else if (type == OverType.TRANS_ENABLE) {
            setTranslatePanelVisible(true);
            setInputEnabled(true);
            maskView.setVisibility(View.GONE);
        }
        updateLanguageLabels();
    }

    /**
     * The bottom container stays visible in both cases; hiding only removes the top container and
     * disables input.
     */
    private void setTranslatePanelVisible(boolean visible) {
        if (visible) {
            topContainer.setVisibility(View.VISIBLE);
            showBottomContainer();
            inputTrigger.setVisibility(View.INVISIBLE);
        } else {
            topContainer.setVisibility(View.GONE);
            showBottomContainer();
            setInputEnabled(false);
        }
    }

    private void showBottomContainer() {
        bottomContainer.setVisibility(View.VISIBLE);
        bottomContainer.setEnabled(true);
    }

    private void setInputEnabled(boolean visible) {
        inputField.setEnabled(visible);
        inputField.setCursorVisible(visible);
        inputField.setActivated(visible);
    }

    /**
     * Returns "" for any mode not listed; for non-premium users in SHOWN or ENABLE the hint
     * includes the remaining translation count.
     */
    private String hintForType(OverType type) {
        String hintText = "";
        if (type == OverType.TRANS_DISABLE) {
            hintText = getResources().getString(R.string.translate_network_hint_text);
        } else if (type == OverType.TRANS_SHOWN || type == OverType.TRANS_ENABLE) {
            if (BillingConfigStorage.getInstance().isPremium) {
                hintText = getResources().getString(R.string.translate_shown_hint_text);
            } else {
                hintText = String.format(getResources().getString(R.string.premium_trans_left), String.valueOf(BillingConfigStorage.getInstance().getLeftTransCount()));
            }

        } else if (type == OverType.TRANS_OUTRANGE) {
            hintText = getResources().getString(R.string.premium_trans_outrange_hint);
        }
        return hintText;
    }

    public EditorInfo getEditorInfo() {
        return inputField.getCurrentInputEditorInfo();
    }

    public EditTextOnKeyboard getEditTextInput() {
        return inputField;
    }

    public void setCallBack(TranslateCallBack callBack) {
        this.callBack = callBack;
    }

    public OverType getCurrentType() {
        return type;
    }

    /**
     * Lets the host react to clicks, results, failures and empty input; every call is skipped
     * while no callback is set.
     */
    public interface TranslateCallBack {
        void onFromLanguageClicked();

        void onToLanguageClicked();

        void onBackClicked();

        void onTranslateFailed(String sourceContent);

        void onTranslationResult(String translation);

        void onEmptyInput();

        void onInputClicked();
    }
}
