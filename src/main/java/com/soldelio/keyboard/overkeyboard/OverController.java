/*
 * Builds, shows and removes the bars over the keyboard (translate, emoji search, emoji prediction
 * and smart reply) as views added to one container, with childTypes recording which ones are
 * present and visible. Observers wired in the constructor feed it: skin changes set the per-panel
 * colors, publish results build the emoji-prediction keys, and prediction updates show the strip.
 * Smart replies arrive as runtime messages handled by code registered in onStartInput, which also
 * decides whether to show the accessibility notice and then polls until access is turned on.
 * onImeVisibilityChanged removes every panel, clears the prediction state and drops the message
 * handler, so each input session starts bare. updateBackground has to run after a panel is added,
 * removed or hidden so the backdrop takes the color of the top panel.
 */
package com.soldelio.keyboard.overkeyboard;

import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleOwner;
import android.arch.lifecycle.Observer;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.widget.Toast;

import com.soldelio.base.lifecycle.ImeViewLifeCycle;
import com.soldelio.debug.SLog;
import com.soldelio.engine.EngineStaticsManager;
import com.soldelio.engine.ICandidate;
import com.soldelio.engine.IInputActionListener;
import com.soldelio.engine.PublishResult;
import com.soldelio.engine.pingbackmodels.SmartReplyUsageModel;
import com.soldelio.ime.IMEApplication;
import com.soldelio.ime.R;
import com.soldelio.keyboard.ImeLifecycle;
import com.soldelio.keyboard.action.EmojiSearchState;
import com.soldelio.keyboard.expression.datastorage.EmojiDataMgr;
import com.soldelio.keyboard.overkeyboard.search.EmojiPrediction;
import com.soldelio.keyboard.overkeyboard.search.EmojiSearchView;
import com.soldelio.keyboard.overkeyboard.search.SearchDataStorage;
import com.soldelio.keyboard.search.model.ResultItemModel;
import com.soldelio.keyboard.search.notice.AccessNoMgr;
import com.soldelio.keyboard.search.notice.AccessNoticeType;
import com.soldelio.keyboard.search.notice.AccessState;
import com.soldelio.keyboard.sticker.model.StickerSelectModel;
import com.soldelio.keyboard.translate.TranslateMgr;
import com.soldelio.keyboard.translate.TranslatePopup;
import com.soldelio.keyboard.translate.TranslateView;
import com.soldelio.keyboard.translate.keyboard.EditTextOnKeyboard;
import com.soldelio.keyboard.translate.keyboard.InputConnectionProvider;
import com.soldelio.keyboard.translate.keyboard.LanguageModel;
import com.soldelio.keyboard.views.ITotalExternalAction;
import com.soldelio.multilanguage.Language;
import com.soldelio.multilanguage.MultiLanguage;
import com.soldelio.runtime.AppRuntime;
import com.soldelio.runtime.IMessageHandler;
import com.soldelio.service.access.AccessDataHelper;
import com.soldelio.service.access.AccessMgr;
import com.soldelio.service.access.AccessResultModel;
import com.soldelio.settings.SettingField;
import com.soldelio.settings.SettingMgr;
import com.soldelio.skin2.SoldelioSkin;
import com.soldelio.skin2.model.SkinPackage;
import com.soldelio.unicode.RenderableChecker;
import com.soldelio.utilities.CommonUtils;
import com.soldelio.utilities.StringUtils;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * Manages the lifecycle and look of the panels shown over the keyboard:
 * translate, emoji search, emoji prediction and smart reply.
 * updateBackground applies the background of the panel that is shown.
 */

public class OverController implements LifecycleOwner, ImeLifecycle {


    /**
     * Chooses which list showTranslatePopup builds and what a selection changes: FROM edits the
     * source language and puts the detect entry first, TO adds a target language and saves both
     * lists.
     */
    public enum TranslatePopupType
    {
        FROM,
        TO
    };


    private static final String TAG = OverController.class.getSimpleName();

    // child panel indexes used with OverChildType
    private static final int TYPE_EMOJI_SEARCH = 1;
    private static final int TYPE_EMOJI_TRANSLATE = 2;
    private static final int TYPE_SMART_REPLY = 3;
    private static final int TYPE_EMOJI_PREDICT = 4;

    public final Context context;
    public final ViewGroup container;
    public final TranslateView.TranslateCallBack translateCallBack;
    public final InputConnectionProvider.UpdateSelectionCallback selectionCallback;
    private final EmojiSearchView.SearchCallBack searchCallBack;
    public final IInputActionListener inputActionListener;
    private final View backgroundView;
    final ITotalExternalAction externalAction;

    /**
     * One slot per panel index; isSet is checked before any panel view field is touched, and
     * values[index] is written with whether that panel is visible.
     */
    public final OverChildType childTypes = new OverChildType();

    /**
     * Each panel view is non-null only while its flag in childTypes is set; the remove methods
     * null it after taking it out of the container.
     */
    public TranslateView translateView;
    public EmojiSearchView emojiSearchView;
    public EmojiPredictView emojiPredictView;
    SmartReplytView smartReplyView;
    public TranslatePopup translatePopup;
    /** The popup shown over the keyboard (the language list), null when none; BACK closes it. */
    public android.widget.PopupWindow popupWindow;

    /**
     * Editor of the current input session, set in onStartInput and cleared on a visibility change;
     * the publish-result observer passes it to isEditorSupported before predicting.
     */
    private EditorInfo editorInfo;
    /**
     * Lowercased, trimmed key of the last smart-reply message; while non-empty, removing the reply
     * bar reports its usage and then empties it.
     */
    String smartReplyKey = "";
    /**
     * Text just put in by a reply pick or by the sticker-name observer, which can also empty it;
     * while non-empty, smart-reply messages are ignored.
     */
    String currentInput = "";

    /**
     * Filled by the skin observer and picked by updateBackground for the top panel; they stay 0,
     * which is transparent, until the first non-null skin arrives.
     */
    private int emojiSearchColor; //record the skin related color
    private int translateColor;
    private int smartReplyColor;
    private int emojiPredictColor;

    /**
     * The no-argument constructor binds it to the looper of the thread that builds the controller;
     * it runs the delayed notice runnables.
     */
    private Handler delayHandler = new Handler();
    OverLayHelper layoutHelper;

    /**
     * accessEnabled and languageFileExists gate the whole notice decision in onStartInput;
     * noticeShown holds whether access was already on when the session started.
     */
    private boolean accessEnabled = false;
    private boolean noticeShown = false;
    private boolean accessNoticeReady = false;
    private boolean languageFileExists = false;
    /**
     * Code whose access data file was last checked; updateLanguage re-checks the file only when
     * the code changes.
     */
    private String language = "";
    /**
     * Set once the smart-reply handler is added and reset in onImeVisibilityChanged, so the
     * handler is added once per visibility cycle.
     */
    private boolean handlerRegistered = false;

    /**
     * Mirrors the emoji prediction setting; the publish-result observer returns at once while it
     * is false.
     */
    private boolean emojiPredictionEnabled;
    private boolean initialized;

    /**
     * Keeps emojiPredictionEnabled in step with the setting; Boolean.parseBoolean is true only for
     * "true" in any case, so null or any other text disables prediction and removes a shown strip
     * at once.
     */
    private SettingMgr.ValueChangedListener emojiPredictionListener = new SettingMgr.ValueChangedListener() {
        @Override
        public final void onValueChanged(Class<?> clazz, String value) {
            boolean enable = Boolean.parseBoolean(value);
            emojiPredictionEnabled = enable;
            if (!enable) {
                removeEmojiPredict();
            }
        }
    };

    /**
     * Stores the collaborators, reads two settings and wires the observers; they use this
     * controller as LifecycleOwner, so they follow the IME view lifecycle that getLifecycle
     * returns.
     */
    public OverController(ViewGroup container, View background,
                          Context context,
                          TranslateView.TranslateCallBack translateCallBack,
                          InputConnectionProvider.UpdateSelectionCallback selectionCallback,
                          EmojiSearchView.SearchCallBack searchCallBack,
                          IInputActionListener inputActionListener,
                          ITotalExternalAction externalAction) {
        this.context = context;
        this.container = container;
        this.translateCallBack = translateCallBack;
        this.selectionCallback = selectionCallback;
        this.searchCallBack = searchCallBack;
        this.inputActionListener = inputActionListener;
        this.externalAction = externalAction;
        this.layoutHelper = new OverLayHelper();
        this.backgroundView = background;
        emojiPredictionEnabled = Boolean.parseBoolean(SettingMgr.getInstance().getValue(SettingField.EMOJI_PREDICTION_ENABLE));

        // Stored as "state;time;stage", e.g. "1;5000;0" gives noticeState 1, noticeTime 5000 and
        // noticeStage 0; an empty value or one without ';' leaves all three at their initial 0.
        String input = SettingMgr.getInstance().getValue(SettingField.SMART_REPLY_NOTICE);
        if (!TextUtils.isEmpty(input) && input.contains(";")) {
            String[] parts = input.split(";");
            this.noticeState = Integer.parseInt(parts[0]);
            this.noticeTime = Long.parseLong(parts[1]);
            this.noticeStage = Integer.parseInt(parts[2]);
        }

        // Tapped reply: an item with empty text is ignored; otherwise the text goes to the input
        // listener, the reply bar is removed (reporting its usage), and currentInput then holds
        // back new replies.
        itemClickListener = new OnItemClickListener() {
            @Override
            public final void onItemClick(int pos, ResultItemModel item, String input) {
                SLog.debug(TAG, "onItemClick " + pos + " select " + item + " input " + input);
                String value = item.text;
                if (!TextUtils.isEmpty(value)) {
                    inputActionListener.onEvent(value);
                    removeSmartReply();
                    currentInput = value;
                }
            }
        };

        // Guards the observer wiring and the settings listener so they are registered at most once
        // for this controller.
        if (!initialized) {
            if(SLog.isDebugEnabled()) {
                SLog.trace(TAG +"_");
            }
            initialized = true;

            SoldelioSkin.getSkinLiveData().observe(this, (SkinPackage pack) -> {
                // A failed theme load gives null: the colors stay, as the other skin observers do.
                if (pack == null) {
                    return;
                }
                // Each skin change recomputes all four colors; resolveColor serves the prediction
                // and reply strips, e.g. a default skin gives 0xFF1F81ED to both.
                emojiPredictColor = resolveColor(pack);
                boolean available = pack.isAvailable();
                // The search bar checks availability first, so an available skin gives white even
                // when it is also downloaded or default; after that come downloaded, default, then
                // the skin's panel color.
                if (available) {
                    emojiSearchColor = Color.WHITE;
                } else if (pack.isDownloaded()) {
                    emojiSearchColor = 0xFF201839;
                } else if (pack.isDefault()) {
                    emojiSearchColor = 0xFF1F81ED;
                } else {
                    emojiSearchColor = pack.getCurrentSkins().getPanelCommonBkg().color;
                }

                // The translate bar ignores availability: downloaded, then default, then the panel
                // background color.
                int color;
                if (pack.isDownloaded()) {
                    color = 0xFF201839;
                } else if (pack.isDefault()) {
                    color = 0xFF1F81ED;
                } else {
                    color = pack.getCurrentSkins().getPanelCommonBkg().color;
                }
                translateColor = color;
                smartReplyColor = resolveColor(pack);
            });

            // A non-empty sticker name removes the reply bar and, through currentInput, holds back
            // new replies; an empty or null name lifts that block.
            StickerSelectModel.getInstance().name.observe(OverController.this,
                new Observer<String>() {
                    @Override
                    public void onChanged(@Nullable String name) {
                        if (SLog.isDebugEnabled()) {
                            SLog.debug(TAG, "getCurrentInputing current:" + name);
                        }
                        currentInput = name;
                        if (!TextUtils.isEmpty(currentInput)) {
                            removeSmartReply();
                        }
                    }
                });

            // Builds the emoji prediction keys from each publish result; it stops early while the
            // setting is off, a search is running, storage has prediction off, the editor is
            // unsupported or the emoji dictionary is not loaded.
            StickerSelectModel.getInstance().publishResult.observe(OverController.this, new Observer<PublishResult>() {
                @Override
                public void onChanged(@Nullable PublishResult pr) {
                    if (!emojiPredictionEnabled || pr == null) {
                        return;
                    }
                    SearchDataStorage storage = SearchDataStorage.getInstance();
                    EditorInfo info = editorInfo;
                    if (SLog.isDebugEnabled()) {
                        SLog.debug(storage.tag, "chechEmojiPrediction publishResult:" + pr);
                    }
                    if (SearchDataStorage.isSearching() || !storage.isPredictionEnabled()
                            || !SearchDataStorage.isEditorSupported(info) || storage.emojiDict == null) {
                        return;
                    }
                    // nothing new to predict for the same single emoji item without text
                    if (storage.lastPrediction != null && storage.lastPrediction.items != null
                            && storage.lastPrediction.items.size() > 0
                            && storage.lastPrediction.items.get(0).matched
                            && storage.lastPrediction.items.get(0).count > 1
                            && TextUtils.isEmpty(pr.preceding) && TextUtils.isEmpty(pr.getComposingText())) {
                        return;
                    }

                    // Reset first so a result without candidates cannot reuse the previous word;
                    // otherwise it becomes the first candidate, lowercased.
                    storage.emojiFirstKey = "";
                    if (!pr.isCandidateEmpty()) {
                        storage.emojiFirstKey = pr.getCandidates().get(0).getWord().toLowerCase();
                    }
                    String preceding = pr.preceding;
                    // Preceding text that contains "null1" loses every occurrence, has one pass of
                    // double spaces made single, and is then lowercased and trimmed; text without
                    // it is kept as is, case included.
                    if (preceding.contains("null1")) {
                        preceding = preceding.replace("null1", "").replace("  ", " ").toLowerCase().trim();
                    }
                    if (storage.shouldSkip(preceding) || storage.shouldSkip(storage.emojiFirstKey)) {
                        return;
                    }
                    // A pending skip swallows exactly one result and is cleared here, after the
                    // skip-word checks have passed.
                    if (storage.skipNextPrediction) {
                        storage.skipNextPrediction = false;
                        return;
                    }
                    if (SLog.isDebugEnabled()) {
                        SLog.debug(storage.tag, "chechEmojiPrediction preceding " + preceding);
                    }
                    // Emptied on every result, so emojiPreKey stays empty unless this result has
                    // preceding text containing a space, was predicted and has candidates.
                    storage.preKeyBuilder.setLength(0);
                    if (!TextUtils.isEmpty(preceding) && pr.predicted && pr.getCandidates() != null
                            && pr.getCandidates().size() > 0) {
                        if (preceding.contains(" ")) {
                            String[] words = preceding.split(" ");
                            if (words.length > 0) {
                                // key made of the first candidate and up to two preceding words
                                storage.preWordCount = 0;
                                storage.preKeyBuilder.setLength(0);
                                storage.preKeyBuilder.insert(0, pr.getCandidates().get(0).getWord());
                                // Walks back from the last word: preceding "i love you" with
                                // candidate "pizza" gives "you pizza", then "love you pizza", and
                                // stops after two words; the append branch runs only when the
                                // candidate word was empty.
                                for (int i = words.length - 1; i >= 0 && storage.preWordCount < 2; i--) {
                                    storage.preWordCount++;
                                    if (storage.preKeyBuilder.length() > 0) {
                                        storage.preKeyBuilder.insert(0, words[i] + " ");
                                    } else {
                                        storage.preKeyBuilder.append(words[i]);
                                    }
                                    if (SLog.isDebugEnabled()) {
                                        SLog.debug(storage.tag,
                                                " pre " + storage.preKeyBuilder.toString() + " list "
                                                        + storage.emojiDict.lookup(storage.preKeyBuilder.toString(), 50));
                                    }
                                }
                            }
                        } else if (SLog.isDebugEnabled()) {
                            SLog.debug(storage.tag, " pre " + preceding);
                        }
                    }
                    storage.emojiPreKey = storage.preKeyBuilder.toString();
                    if (SLog.isDebugEnabled()) {
                        SLog.debug(storage.tag,
                                "chechEmojiPrediction emojiPreKey:" + storage.emojiPreKey + " emojiFirstKey:" + storage.emojiFirstKey);
                    }
                    // Each key is queried only if the dictionary's key set holds it, so both, one
                    // or neither may be looked up; predictResults is cleared just before
                    // updatePrediction is called.
                    if (!TextUtils.isEmpty(storage.emojiPreKey) || !TextUtils.isEmpty(storage.emojiFirstKey)) {
                        if (storage.renderableChecker == null) {
                            storage.renderableChecker = new RenderableChecker();
                        }
                        if (!TextUtils.isEmpty(storage.emojiFirstKey) && storage.emojiKeys.contains(storage.emojiFirstKey)) {
                            storage.queryEmoji(storage.emojiFirstKey);
                        }
                        if (!TextUtils.isEmpty(storage.emojiPreKey) && storage.emojiKeys.contains(storage.emojiPreKey)) {
                            storage.queryEmoji(storage.emojiPreKey);
                        }
                        storage.predictResults.clear();
                        storage.updatePrediction();
                    }
                }
            });

            // Each new emoji prediction is shown in the strip over the keyboard.
            SearchDataStorage.getInstance().loadEmojiDict();
            SearchDataStorage.getInstance().predictionLiveData.observe(OverController.this, new Observer<EmojiPrediction>() {
                @Override
                public void onChanged(@Nullable EmojiPrediction prediction) {
                    showEmojiPrediction(prediction);
                }
            });

            //Languages
            MultiLanguage.getLanguageLiveData().observe(OverController.this, new Observer<Language>() {
                @Override
                public void onChanged(@Nullable Language language) {
                    if (SLog.isDebugEnabled()) {
                        SLog.debug(TAG+"_", "getCurrent Language " + language.languageCode);
                    }
                    // Each language change re-checks whether the access data file exists for the
                    // new code, which gates the notices in onStartInput.
                    updateLanguage(language.languageCode);
                }
            });

            // Added here and removed again in onImeStart.
            SettingMgr.getInstance().registerListener(SettingField.EMOJI_PREDICTION_ENABLE, emojiPredictionListener);
        }
    }

    /**
     * Default comes first, then downloaded, then white when the skin is available or lacks a
     * current skin or panel background, else that panel color; e.g. a downloaded, non-default skin
     * gives 0xFF201839.
     */
    private static int resolveColor(SkinPackage pack) {
        return pack.isDefault() ? 0xFF1F81ED :
                pack.isDownloaded() ? 0xFF201839 : (pack.isAvailable() || pack.getCurrentSkins() == null
                || pack.getCurrentSkins().getPanelCommonBkg() == null) ? Color.WHITE : pack.getCurrentSkins().getPanelCommonBkg().color;
    }

    /**
     * Precedence is translate, then search, then prediction and smart reply only when set and
     * active; with none of them the color stays 0, fully transparent in ARGB. With the prediction
     * strip hidden under search, search's color wins.
     */
    public final void updateBackground() {
        int color = 0;
        if (childTypes.isSet(TYPE_EMOJI_TRANSLATE))
            color = translateColor;
        else if (childTypes.isSet(TYPE_EMOJI_SEARCH))
            color = emojiSearchColor;
        else if (childTypes.isSet(TYPE_EMOJI_PREDICT) && childTypes.isActive(TYPE_EMOJI_PREDICT))
            color = emojiPredictColor;
        else if (childTypes.isSet(TYPE_SMART_REPLY) && childTypes.isActive(TYPE_SMART_REPLY))
            color = smartReplyColor;
        backgroundView.setBackgroundColor(color);
    }

    /**
     * Only one strip is touched, the prediction strip if present, else the reply bar; they are not
     * present together, since showEmojiPrediction removes replies and replies are not added while
     * prediction is set.
     */
    public final void setSuggestionVisible(boolean visible) {
        if (childTypes.isSet(TYPE_EMOJI_PREDICT)) {
            childTypes.values[TYPE_EMOJI_PREDICT] = visible;
            emojiPredictView.setVisibility(visible ? View.VISIBLE : View.GONE);
        } else if (childTypes.isSet(TYPE_SMART_REPLY)) {
            childTypes.values[TYPE_SMART_REPLY] = visible;
            smartReplyView.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Clears popupWindow even when no translate popup exists, so a later BACK finds nothing left
     * to close.
     */
    public final void dismissTranslatePopup() {
        if (translatePopup != null) {
            translatePopup.dismiss();
            translatePopup = null;
        }
        popupWindow = null;
    }

    /** Closes the popup over the keyboard (BACK key). */
    public final void dismissPopup() {
        dismissTranslatePopup();
    }

    /**
     * The translate flag is cleared before the other two calls, so the strip below reappears and
     * the background falls to the next panel.
     */
    public final void hideTransView() {
        if (SLog.isDebugEnabled()) {
            SLog.debug(TAG, "hideTransView");
        }
        removeTranslateView();
        setSuggestionVisible(true);
        updateBackground();
    }

    public final boolean isTranslateShowing() {
        return childTypes.isSet(TYPE_EMOJI_TRANSLATE);
    }

    /**
     * Null while translate is not shown, so callers have to handle null.
     */
    public final OverType getOverType() {
        return isTranslateShowing() ? translateView.getCurrentType() : null;
    }

    /**
     * The language popup is closed first, because its selections refresh this bar's labels; then
     * the flag is cleared and the view detached and dropped.
     */
    private void removeTranslateView() {
        if (!childTypes.isSet(TYPE_EMOJI_TRANSLATE)) {
            return;
        }
        dismissTranslatePopup();
        childTypes.clearFlag(TYPE_EMOJI_TRANSLATE);
        container.removeView(translateView);
        translateView = null;
    }

    /**
     * The view is inflated and wired only when trySet reports a new flag; later calls only repeat
     * the steps after it. Search replaces translate and hides the strip, and searchActive stays
     * true until removeEmojiSearch.
     */
    public final void showEmojiSearch() {
        if (childTypes.trySet(TYPE_EMOJI_SEARCH)) {
            LayoutInflater inflater = LayoutInflater.from(context);
            emojiSearchView = (EmojiSearchView) inflater.inflate(R.layout.emoji_search_view, container, false);
            container.addView(emojiSearchView);
            childTypes.values[TYPE_EMOJI_SEARCH] = true;

            emojiSearchView.setCallBack(searchCallBack);
            emojiSearchView.getEditTextInput().setUpdateSelectionCallback(selectionCallback);
        }
        SearchDataStorage.getInstance().searchActive = true;
        removeTranslateView();
        setSuggestionVisible(false);
        updateBackground();
    }

    /**
     * Search is removed first so the two text bars never sit together; the strip stays visible
     * under translate, and updateBackground picks translate's color as it ranks first.
     */
    public final void showTranslate() {
        removeEmojiSearch();
        // The bar is inflated and added once; a second call keeps the shown one.
        if (childTypes.trySet(TYPE_EMOJI_TRANSLATE)) {
            translateView = (TranslateView) LayoutInflater.from(context).inflate(R.layout.translate_view, container, false);
            container.addView(translateView);
            childTypes.values[TYPE_EMOJI_TRANSLATE] = true;
            translateView.setCallBack(translateCallBack);
            translateView.getEditTextInput().setUpdateSelectionCallback(selectionCallback);
            // the new bar takes its labels, colours and hint as its type is applied
            translateView.applyOverType(OverType.TRANS_ENABLE);
        }
        setSuggestionVisible(true);
        updateBackground();
    }

    public final boolean isEmojiSearchShowing() {
        return childTypes.isSet(TYPE_EMOJI_SEARCH);
    }

    /**
     * Also resets searchActive, which showEmojiSearch set.
     */
    public final void removeEmojiSearch() {
        if (!childTypes.isSet(TYPE_EMOJI_SEARCH)) {
            return;
        }
        childTypes.clearFlag(TYPE_EMOJI_SEARCH);
        container.removeView(emojiSearchView);
        emojiSearchView = null;
        SearchDataStorage.getInstance().searchActive = false;
    }

    /**
     * Shows a prediction in the emoji strip (made on first use), or removes the strip for an empty
     * one. Nothing is shown over the translate bar or the emoji search; the strip replaces smart
     * replies, and hides itself 5 s after it was filled.
     */
    final void showEmojiPrediction(EmojiPrediction prediction) {
        if (prediction == null || prediction.isEmpty()) {
            removeEmojiPredict();
            return;
        }
        if (childTypes.isSet(TYPE_EMOJI_TRANSLATE) || childTypes.isSet(TYPE_EMOJI_SEARCH)) {
            return;
        }
        removeSmartReply();
        if (childTypes.trySet(TYPE_EMOJI_PREDICT)) {
            emojiPredictView = (EmojiPredictView) LayoutInflater.from(context).inflate(R.layout.emoji_predict_view, container, false);
            container.addView(emojiPredictView);
            emojiPredictView.setListener(inputActionListener);
        }
        // The visible value is written on every call, so a new prediction also re-shows a strip
        // that was hidden.
        childTypes.values[TYPE_EMOJI_PREDICT] = true;
        emojiPredictView.setVisibility(View.VISIBLE);
        emojiPredictView.adaptor.setResults(prediction.firstKey, prediction.items);
        // Cancelling before starting restarts the countdown from the beginning, so each new
        // prediction gets its full timeout.
        emojiPredictView.cancelDismissTimer();
        emojiPredictView.getDismissTimer().start();
        updateBackground();
    }

    /**
     * Once the flag is cleared updateBackground no longer sees the strip; the adapter list is
     * emptied so the detached view holds no stale items.
     */
    private void removeEmojiPredict() {
        if (!childTypes.isSet(TYPE_EMOJI_PREDICT)) {
            return;
        }
        childTypes.clearFlag(TYPE_EMOJI_PREDICT);
        container.removeView(emojiPredictView);

        if (emojiPredictView.adaptor.items != null) {
            emojiPredictView.adaptor.items.clear();
            emojiPredictView.adaptor.notifyDataSetChanged();
        }
        emojiPredictView = null;

        updateBackground();
    }

    private void removeSmartReply() {
        if (!childTypes.isSet(TYPE_SMART_REPLY)) {
            return;
        }
        childTypes.clearFlag(TYPE_SMART_REPLY);
        container.removeView(smartReplyView);
        smartReplyView = null;

        if (!TextUtils.isEmpty(smartReplyKey)) {
            // report the usage of the shown replies and forget it
            OverLayHelper helper = layoutHelper;
            String key = smartReplyKey;
            // Usage is fetched with the key lowercased and trimmed but removed from usageModels
            // under the stored key; the message handler already lowercases and trims
            // smartReplyKey, so both match for keys it set.
            SmartReplyUsageModel usage = helper.getOrCreateUsage(key.toLowerCase().trim());
            if (usage != null) {
                EngineStaticsManager.reportSmartReplyUsage(usage);
            }
            // The map is locked while checked and removed, so the two steps run as one for any
            // code locking the same map.
            synchronized (helper.usageModels) {
                if (helper.usageModels.containsKey(key)) {
                    helper.usageModels.remove(key);
                }
            }
            smartReplyKey = "";
        }

        updateBackground();
    }

    /**
     * Null whenever the translate bar is absent; callers must check before using it.
     */
    public final InputConnection getTranslateInputConnection() {
        return childTypes.isSet(TYPE_EMOJI_TRANSLATE) ?
                translateView.getInputConnection() : null;
    }

    /**
     * The editor info of the translate input while the translate view is shown.
     */
    public final EditorInfo getTranslateEditorInfo() {
        return childTypes.isSet(TYPE_EMOJI_TRANSLATE) ?
                translateView.getEditorInfo() : null;
    }

    /**
     * Null whenever the search bar is absent, as with the translate getters.
     */
    public final InputConnection getEmojiSearchInputConnection() {
        return childTypes.isSet(TYPE_EMOJI_SEARCH) ?
                emojiSearchView.getInputConnection() : null;
    }

    public final EditorInfo getEmojiSearchEditorInfo() {
        return childTypes.isSet(TYPE_EMOJI_SEARCH) ?
                emojiSearchView.getEditorInfo() : null;
    }

    /**
     * Builds a new popup on every call and records it in popupWindow so BACK can close it; the
     * list, title and preselected row depend on type.
     */
    public final void showTranslatePopup(final TranslatePopupType type) {

        this.translatePopup = new TranslatePopup(externalAction.getImeViewGroup());
        final TranslatePopup popup = this.translatePopup;
        this.popupWindow = popup;

        Context context = this.context;
        TranslateMgr transMgr = TranslateMgr.getInstance();
        ArrayList<LanguageModel> languages;
        if (type == TranslatePopupType.FROM) {
            languages = TranslateMgr.filterLanguages(
                    TranslateMgr.extractTokens(transMgr.getSourceLanguages()),
                    transMgr.getSourceLanguages());

            //detect language always put as start
            if (languages.contains(transMgr.getDetectLanguageModel())) {
                languages.remove(transMgr.getDetectLanguageModel());
            }
            languages.add(0, transMgr.getDetectLanguageModel());
        } else {
            languages = TranslateMgr.filterLanguages(
                    TranslateMgr.extractTokens(transMgr.getTargetLanguages()),
                    transMgr.getTargetLanguages());
        }

        // Counts the recent block at the top: for FROM the source languages plus the detect entry
        // put at index 0, e.g. three sources give 4; for TO just the number of targets.
        TranslateMgr translateMgr = TranslateMgr.getInstance();
        final int recentSize = type == TranslatePopupType.FROM ?
                translateMgr.getSourceLanguages().size() + 1 :
                translateMgr.getTargetLanguages().size();

        View content = View.inflate(context, R.layout.dialog_select_list, null);
        popup.anchorView = content;
        popup.bodyView = content.findViewById(R.id.ll_select_list_view);
        popup.contentText = content.findViewById(R.id.tv_select_list_title);
        RecyclerView recyclerView = content.findViewById(R.id.lv_select_list);

        recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        // popup.new makes the adapter an inner instance bound to this popup.
        popup.languageAdaptor = popup.new LanguageAdaptor(context, languages, recentSize);
        recyclerView.setAdapter(popup.languageAdaptor);

        // The root's do-nothing listener makes it clickable so it takes taps itself; only a tap on
        // the body view dismisses.
        popup.anchorView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // consume the click
            }
        });
        popup.bodyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popup.dismiss();
            }
        });

        popup.setContentView(popup.anchorView);

        // The preselected row is the current detect language for FROM and the first target for TO.
        final LanguageModel selectedLanguage;
        if (type == TranslatePopupType.FROM) {
            selectedLanguage = TranslateMgr.getInstance().getDetectLanguage();
        } else if (type == TranslatePopupType.TO) {
            selectedLanguage = TranslateMgr.getInstance().getFirstTargetLanguage();
        } else {
            selectedLanguage = null;
        }

        popup.selectListener = new TranslatePopup.ListSelectListener() {
            @Override
            public void onLanguageSelected(LanguageModel model) {
                if (SLog.isDebugEnabled()) {
                    SLog.debug(TAG, "onSelect " + model);
                }

                // FROM: the model joins the recent sources unless it is the detect entry, the
                // keyboard switches only to a token the system supports, listeners hear of it, and
                // detectLanguage becomes the model, null included.
                if (type == TranslatePopupType.FROM) {
                    // Set source language
                    TranslateMgr translateMgr = TranslateMgr.getInstance();
                    if(model!=null && !model.equals(translateMgr.getDetectLanguageModel()))
                        TranslateMgr.addRecentLanguage(translateMgr.sourceLanguages, model, false);

                    // Check if we need change keyboard language
                    if(model!=null) {
                        String langToken = model.getToken();
                        // Only change keyboard language if the language is supported by keyboard
                        if(TranslateMgr.getSystemLanguageTokens().contains(langToken))
                            MultiLanguage.switchLanguage(langToken);
                    }

                    if(translateMgr.languageChangeListener!=null)
                        translateMgr.languageChangeListener.onSourceChanged();

                    translateMgr.detectLanguage = model;
                } else if (type == TranslatePopupType.TO) {
                    TranslateMgr translateMgr = TranslateMgr.getInstance();
                    translateMgr.addTargetLanguage(model);

                    if(translateMgr.languageChangeListener!=null)
                        translateMgr.languageChangeListener.onTargetChanged();

                    StringBuffer sb = new StringBuffer();
                    sb.append(TranslateMgr.serializeLanguages(translateMgr.getSourceLanguages()));
                    sb.append(";");
                    sb.append(TranslateMgr.serializeLanguages(translateMgr.getTargetLanguages()));
                    SettingMgr.getInstance().setValue(SettingField.TRANSLATE_FROM_TO,
                            sb.toString());
                }

                // The bar may have been removed while the popup was open, so labels are refreshed
                // only while it is still shown.
                if (childTypes.isSet(TYPE_EMOJI_TRANSLATE)) {
                    translateView.refreshLanguageLabels();
                }
            }

            @Override
            public void onSelectionDone() {
                dismissTranslatePopup();
            }
        };
        if (popup.languageAdaptor != null) {
            popup.languageAdaptor.selectedLanguage = selectedLanguage;
        }
        if (type == TranslatePopupType.FROM) {
            popup.setPopupText(context.getString(R.string.trans_title_source));
        } else {
            popup.setPopupText(context.getString(R.string.trans_title_target));
        }

        popup.showPopup();
    }

    /**
     * Ignored while the translate bar is absent.
     */
    public final void setTranslateType(OverType type) {
        if (childTypes.isSet(TYPE_EMOJI_TRANSLATE)) {
            translateView.applyOverType(type);
        }
    }

    /**
     * Text and hint change only for an allowed transition from the stored state; the new state,
     * visibilities, icons and colors below are applied whatever that check says, and only while
     * the search bar exists.
     */
    public final void updateEmojiSearchState(EmojiSearchState state) {
        if (childTypes.isSet(TYPE_EMOJI_SEARCH)) {
            EmojiSearchView emojiSearchView = this.emojiSearchView;
            if (emojiSearchView.isTransitionAllowed(emojiSearchView.state, state)) {
                if (SLog.isDebugEnabled()) {
                    SLog.debug("OverLayoutMgr_EmojiView",
                            "updateEmojiSearchState "
                                    + SearchDataStorage.getInstance().getCurrentSearchKey());
                }

                // Shows the search key only when it is non-empty and the old state is ACTIVE or
                // PREVIEW or the new one is ACTIVE; otherwise clears the text unless the old state
                // is NONE, or is RESULT going to anything but DISABLE or ENABLE. RESULT to PREVIEW
                // leaves the text alone; PREVIEW to RESULT with key "cat" writes "cat".
                if (!(emojiSearchView.state == EmojiSearchState.ACTIVE || emojiSearchView.state == EmojiSearchState.PREVIEW || state == EmojiSearchState.ACTIVE)
                        || TextUtils.isEmpty(SearchDataStorage.getInstance().getCurrentSearchKey())) {
                    if (emojiSearchView.state != EmojiSearchState.NONE
                            && (emojiSearchView.state != EmojiSearchState.RESULT ||
                            (state == EmojiSearchState.DISABLE || state == EmojiSearchState.ENABLE))) {
                        emojiSearchView.inputView.setText("");
                    }
                } else {
                    emojiSearchView.inputView.setText(
                            SearchDataStorage.getInstance().getCurrentSearchKey());
                }
                // Composing text is dropped and the hint set after the text change, so the hint
                // matches the new state.
                emojiSearchView.inputView.clearComposingText();
                emojiSearchView.inputView.setHint(emojiSearchView.getHintText(state));
            }

            // Stored before the layout steps so the next call checks transitions from this state.
            emojiSearchView.state = state;
            // DISABLE turns input off and hides results, showing the first temp button only.
            if (state == EmojiSearchState.DISABLE) {
                emojiSearchView.setInputEnabled(false);
                emojiSearchView.setResultVisible(false);
                emojiSearchView.resultList.setVisibility(View.GONE);
                emojiSearchView.inputTempButton.setVisibility(View.VISIBLE);
                emojiSearchView.inputTempButton2.setVisibility(View.GONE);
            } else if (state == EmojiSearchState.PREVIEW) {
                emojiSearchView.resultList.setVisibility(View.VISIBLE);
                emojiSearchView.resultList.setVisibility(View.VISIBLE);

                emojiSearchView.inputTempButton2.setVisibility(View.GONE);
            } else if (state == EmojiSearchState.ACTIVE) {
                emojiSearchView.setResultVisible(true);
                emojiSearchView.setInputEnabled(true);

                // The cursor goes to the end of the stored search key, or to 0 when there is none;
                // key "cat" puts it at 3.
                EditTextOnKeyboard inputView = emojiSearchView.inputView;
                String searchKey = SearchDataStorage.getInstance().searchKey;
                inputView.setSelection(
                        TextUtils.isEmpty(searchKey) ? 0 : searchKey.length());
                emojiSearchView.resultList.setVisibility(View.GONE);
                emojiSearchView.inputTempButton.setVisibility(View.INVISIBLE);
                emojiSearchView.inputTempButton2.setVisibility(View.GONE);
            } else if (state == EmojiSearchState.RESULT) {
                // RESULT shows the key as fixed text with input off, swapping the first temp
                // button for the second.
                emojiSearchView.setResultVisible(false);
                emojiSearchView.setInputEnabled(false);
                emojiSearchView.inputView.setText(SearchDataStorage.getInstance().getCurrentSearchKey());
                emojiSearchView.resultList.setVisibility(View.GONE);
                emojiSearchView.inputTempButton.setVisibility(View.INVISIBLE);
                emojiSearchView.inputTempButton2.setVisibility(View.VISIBLE);
            } else if (state == EmojiSearchState.ENABLE) {
                emojiSearchView.resultList.setVisibility(View.GONE);
                emojiSearchView.inputTempButton.setVisibility(View.VISIBLE);
                emojiSearchView.inputTempButton2.setVisibility(View.GONE);
                emojiSearchView.setResultVisible(false);
            }

            if (null != emojiSearchView.backButton) {
                // Arrow tinted with the text color in ACTIVE, PREVIEW and RESULT, hidden in
                // DISABLE, and a search icon tinted with the hint color in any other state.
                if (state == EmojiSearchState.ACTIVE || state == EmojiSearchState.PREVIEW
                        || state == EmojiSearchState.RESULT) {
                    emojiSearchView.backButton.setVisibility(View.VISIBLE);
                    emojiSearchView.backButton.setImageResource(R.drawable.icon_translate_back);
                    emojiSearchView.backButton.setColorFilter(emojiSearchView.textColor);
                } else if (state == EmojiSearchState.DISABLE) {
                    emojiSearchView.backButton.setVisibility(View.GONE);
                } else {

                    emojiSearchView.backButton.setVisibility(View.VISIBLE);
                    emojiSearchView.backButton.setImageResource(R.drawable.icon_search);
                    emojiSearchView.backButton.setColorFilter(emojiSearchView.hintColor);
                }
            }
            if (emojiSearchView.searchContainer != null) {
                Drawable drawable = emojiSearchView.searchContainer.getBackground();
                // The container background must be a GradientDrawable or this cast throws
                // ClassCastException; its 3-pixel stroke takes the hint color only in DISABLE, and
                // its fill is the skin color.
                GradientDrawable shape = (GradientDrawable) drawable;
                if (state != EmojiSearchState.DISABLE) {
                    shape.setStroke(3, emojiSearchView.textColor);
                } else {
                    shape.setStroke(3, emojiSearchView.hintColor);
                }
                shape.setColor(emojiSearchView.skinColor);
            }

            if (emojiSearchView.cleanButton != null) {
                emojiSearchView.cleanButton.setColorFilter(emojiSearchView.textColor);
                if (state == EmojiSearchState.ACTIVE || state == EmojiSearchState.PREVIEW) {
                    emojiSearchView.cleanButton.setVisibility(View.VISIBLE);
                } else {
                    // INVISIBLE rather than GONE keeps the clear button's space, so the input does
                    // not shift.
                    emojiSearchView.cleanButton.setVisibility(View.INVISIBLE);
                }
            }

            if (emojiSearchView.inputView != null) {
                emojiSearchView.inputView.setTextColor(emojiSearchView.textColor);
                emojiSearchView.inputView.setHintTextColor(emojiSearchView.hintColor);
            }
        }
    }


    /**
     * An empty code falls back to the current language; the file check runs only when the code
     * differs from the stored one, so a repeat call with the same code does nothing.
     */
    private void updateLanguage(String language) {
        if (TextUtils.isEmpty(language)) {
            language = MultiLanguage.getCurrentLanguageCode();
        }

        if (TextUtils.isEmpty(this.language) || !TextUtils.equals(this.language, language)) {
            this.language = language;
            AccessDataHelper.getInstance();
            String path = AccessDataHelper.getFilePath(this.language);
            File f = new File(path);
            languageFileExists = f.exists();
        }
    }

    private int noticeState = 0; // 0 - not shown; 1 - shown and regret; 2 - shown and accept;
    /**
     * Time of the last save in ms since the epoch; the second notice needs it non-zero and more
     * than two days old.
     */
    private long noticeTime = 0;
    /**
     * Set to 1 once the disabled notice is shown and saved, so that notice is not shown again
     * while the stored stage stays 1.
     */
    private int noticeStage = 0;

    /**
     * Runs 3000 ms with 1000 ms ticks that do nothing; on finish, if the intro request is still
     * pending, it shows the intro notice and starts polling for access. onImeVisibilityChanged
     * cancels it and clears the request.
     */
    private CountDownTimer requestTimer = new CountDownTimer(3000, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {

        }

        @Override
        public void onFinish() {
            if (SLog.isInfoEnabled())
                SLog.debug(TAG, "requestTimer finish");
            if (requestPending) {
                delayHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        AccessNoMgr.getInstance().showNotice(externalAction.getImeViewGroup(), AccessNoticeType.NOTICE_KEYBOARD_INTRO, dismissListener);
                        if (handlerTask == null) {
                            // polls until the access service is on
                            handlerTask = () -> {
                                    if (!AccessNoMgr.getInstance().isAccessOn()) {
                                        Message msg = new Message();
                                        msg.what = 1;
                                        handler.sendMessage(msg);
                                    } else {
                                        Message msg = new Message();
                                        msg.what = 2;
                                        handler.sendMessage(msg);
                                    }
                            };
                        }
                        // A new MyHandler is made on each showing but handlerTask only once; the
                        // task reads the static handler field when it runs, so it always messages
                        // the latest handler, which reposts it every 200 ms until access is on.
                        handler = new MyHandler(OverController.this, handlerTask);
                        handler.postDelayed(handlerTask, 200);
                    }
                });
                // Cleared so the timer finishing again without a new request shows nothing.
                requestPending = false;
            }
        }
    };

    private boolean requestPending = false;

    /**
     * Writes "state;now;stage", e.g. state 1 with stage 0 saves "1;<current millis>;0", and moves
     * noticeTime so the two-day wait restarts.
     */
    private void saveSmartReplyNotice(int state) {
        noticeState = state;
        StringBuffer sb = new StringBuffer();
        noticeTime = System.currentTimeMillis();
        sb.append(state).append(";").append(noticeTime).append(";").append(noticeStage);
        SettingMgr.getInstance().setValue(SettingField.SMART_REPLY_NOTICE, sb.toString());
    }

    /**
     * Only an unseen notice, state 0, with a network connection qualifies for the intro.
     */
    private boolean canShowAccessNotice() {
        return noticeState == 0 && CommonUtils.isNetworkAvailable(IMEApplication.getAppContext());
    }

    /**
     * Accepting records state 2; declining records 1 unless already 2, so this listener never
     * lowers an accepted state.
     */
    OnDismissListener dismissListener = new OnDismissListener() {
        @Override
        public void onDismiss(boolean applied) {
            if (applied) {
                saveSmartReplyNotice(2);
            } else if (noticeState != 2) {
                saveSmartReplyNotice(1);
            }
        }
    };

    /**
     * Adds the smart-reply handler once per visibility cycle, stores the editor, runs the access
     * notice decision on newer platforms, and hands the input listener to the search storage.
     */
    @Override
    public final void onStartInput(EditorInfo attribute, boolean restarting) {

        if (SLog.isDebugEnabled()) {
            SLog.trace(TAG);
        }

        if (SLog.isDebugEnabled()) {
            SLog.trace(TAG+"_");
        }

        if (!handlerRegistered) {
            // Smart replies arrive as message 10059 with a "key" string in its data; every path
            // returns false.
            AppRuntime.getInstance().addHandler(10059, new IMessageHandler() {
                @Override
                public boolean handle(Message msg) {
                    if (msg == null) {
                        return false;
                    }
                    final Bundle bundle = msg.getData();
                    if (bundle == null) {
                        return false;
                    }
                    smartReplyKey = bundle.getString("key");
                    if (!TextUtils.isEmpty(smartReplyKey)) {
                        smartReplyKey = smartReplyKey.toLowerCase().trim();
                    }

                    if (!TextUtils.isEmpty(smartReplyKey)) {
                        String key = smartReplyKey;

                        // do nothing while a picked item is being input
                        if (!TextUtils.isEmpty(currentInput)) {
                            return false;
                        }

                        AccessDataHelper accessDataHelper = AccessDataHelper.getInstance();
                        AccessResultModel results = null;
                        if (accessDataHelper.accessResults != null && accessDataHelper.accessResults.containsKey(key)) {
                            results = accessDataHelper.accessResults.get(key);
                        }
                        // The usage entry is created and given the key as its above text even when
                        // no replies follow, so removeSmartReply has something to report.
                        SmartReplyUsageModel usage = layoutHelper.getOrCreateUsage(key);
                        if (usage != null) {
                            usage.setAbovetext(key);
                        }
                        // Nothing is shown without stored results or while the prediction strip is
                        // up.
                        if (results == null || childTypes.isSet(TYPE_EMOJI_PREDICT)) {
                            return false;
                        }

                        if (results.key.equalsIgnoreCase(key) && results.values != null) {
                            List<ResultItemModel> items = SearchDataStorage.getInstance().createResultItems(key, results.values, false);
                            if (!childTypes.isSet(TYPE_EMOJI_PREDICT)) {

                                if (childTypes.trySet(TYPE_SMART_REPLY)) {
                                    smartReplyView = (SmartReplytView) LayoutInflater.from(context).inflate(R.layout.smart_reply_view, container, false);
                                    container.addView(smartReplyView);
                                    smartReplyView.setListener(itemClickListener);
                                }

                                // Visible only when no other panel flag is set; with search open
                                // the bar is added but GONE and inactive, and setSuggestionVisible
                                // can reveal it later.
                                boolean visible = childTypes.hasOtherFlag(TYPE_SMART_REPLY);
                                childTypes.values[TYPE_SMART_REPLY] = !visible;
                                smartReplyView.setVisibility(visible ? View.GONE : View.VISIBLE);
                                smartReplyView.adaptor.setResults(key, items);
                                updateBackground();
                            }

                            // Fill and show states are both true when replies matched the key,
                            // both false when the stored result is for another key or has no
                            // values.
                            layoutHelper.setFillState(key, true);
                            layoutHelper.setShowState(key, true);
                        } else {
                            layoutHelper.setShowState(key, false);
                            layoutHelper.setFillState(key, false);
                        }
                    }
                    return false;
                }
            });
            handlerRegistered = true;
        }

        editorInfo = attribute;

        // Access features need JELLY_BEAN_MR2 (API 18) or higher; below that the whole notice
        // decision is skipped.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            String appName = AccessMgr.getInstance().getAppName(attribute.packageName);

            accessEnabled = AccessMgr.getInstance().isSupportedApp(appName);
            // Passed the stored code, so the file is re-checked only when nothing is stored yet,
            // and then for the current language.
            updateLanguage(language);

            //Save current value
            noticeShown = AccessNoMgr.getInstance().isAccessOn();
            accessNoticeReady = AccessNoMgr.getInstance().isAccessEnabled();


            if (accessEnabled && languageFileExists) {
                // Intro Notice
                if (canShowAccessNotice() && !noticeShown) {
                    // The intro waits for requestTimer, which a visibility change can cancel
                    // before it fires.
                    requestPending = true;
                    requestTimer.start();
                } else if (!canShowAccessNotice() && noticeStage != 1
                        && AccessNoMgr.getInstance().queryAccessState() == AccessState.ACCESS_STATE_DISABLED
                        && CommonUtils.isNetworkAvailable(IMEApplication.getAppContext())) {
                    // Disabled Notice
                    AccessNoMgr.getInstance().showNotice(externalAction.getImeViewGroup(), AccessNoticeType.NOTICE_KEYBOARD_DISABLED, null);
                    noticeStage = 1;
                    // Saved with the unchanged state so only the stage moves to 1.
                    saveSmartReplyNotice(noticeState);
                } else {
                    boolean showNotice = false;
                    if (attribute != null && CommonUtils.isNetworkAvailable(IMEApplication.getAppContext())) {
                        String pkgName = AccessMgr.getInstance().getAppName(attribute.packageName);
                        // 1000 * 60 * 60 * 24 * 2 is 172,800,000 ms, two days; only a declined
                        // notice, state 1, older than that in a supported app qualifies.
                        if (noticeTime != 0 && noticeState == 1 && !StringUtils.isWithinDuration(noticeTime, 1000 * 60 * 60 * 24 * 2)
                                && AccessMgr.getInstance().isSupportedApp(pkgName)) {
                            // Second notice
                            showNotice = true;
                        }
                    }

                    // Second chance for showing the notice
                    if (showNotice && !noticeShown) {
                        // Shown after a 1000 ms delay on delayHandler.
                        delayHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                AccessNoMgr.getInstance().showNotice(externalAction.getImeViewGroup(), AccessNoticeType.NOTICE_KEYBOARD_SECOND, dismissListener);
                            }
                        }, 1000);
                    }
                }
            }
        }

        // Set again on every input start.
        SearchDataStorage.getInstance().setInputActionListener(inputActionListener);
    }

    /**
     * Static, so shared by every controller; handlerTask is created once and reused across
     * showings.
     */
    static Handler handler;
    static Runnable handlerTask;

    /**
     * Holds the controller weakly, so a pending poll does not keep it reachable; once it is gone
     * the task's callbacks are removed and polling stops.
     */
    static class MyHandler extends Handler {
        private Runnable task;
        private final WeakReference<OverController> controllerRef;

        public MyHandler(OverController controller, Runnable task) {
            controllerRef = new WeakReference<OverController>(controller);
            this.task = task;
        }

        @Override
        public void handleMessage(Message msg) {
            OverController controller = controllerRef.get();
            if (controller == null || controller.context == null) {
                removeCallbacks(task);
                return;
            }
            // Message 1, access still off, reposts the check 200 ms later; message 2 ends the poll
            // with nothing reposted, saves the setting as "true", shows a short toast and loads
            // access data if needed.
            if (msg.what == 1) {
                postDelayed(task, 200);
            } else if (msg.what == 2) {
                if (SLog.isInfoEnabled()) {
                    SLog.info(TAG, "access is enabled.");
                }
                SettingMgr.getInstance().setValue(SettingField.SMART_REPLY_ACCESSIBILITY, "true");
                Context context = IMEApplication.getAppContext();
                CharSequence text = context.getText(R.string.access_enable_keyboard);
                Toast toast = Toast.makeText(context, text, Toast.LENGTH_SHORT);
                toast.show();

                AccessDataHelper.getInstance().loadIfNeeded();
            }
        }
    }



    /**
     * Runs on show and hide alike: notices are closed, the intro timer cancelled, every panel
     * removed, prediction state emptied and the reply handler dropped, so the next onStartInput
     * starts from nothing.
     */
    @Override
    public final void onImeVisibilityChanged(boolean visible) {
        AccessNoMgr.getInstance().dismissAll();

        if (requestTimer != null) {
            requestTimer.cancel();
        }

        // Hide other panels
        removeTranslateView();
        removeEmojiSearch();
        removeEmojiPredict();
        removeSmartReply();
        EmojiDataMgr.getInstance().onImeVisibilityChanged(visible);

        SearchDataStorage storage = SearchDataStorage.getInstance();
        storage.emojiFirstKey = "";
        storage.emojiPreKey = "";
        storage.predictResults.clear();
        storage.predictCache.clear();
        storage.preKeyBuilder.setLength(0);

        editorInfo = null;
        requestPending = false;
        // Together with the flag reset below, makes the next onStartInput register the handler
        // again.
        AppRuntime.getInstance().removeHandler(10059, null);
        handlerRegistered = false;

        // Lifts the block on smart replies left by a pick.
        currentInput = "";
    }

    /**
     * Removes the prediction setting listener added in the constructor; after this, setting
     * changes no longer reach emojiPredictionEnabled.
     */
    @Override
    public final void onImeStart() {
        SettingMgr.getInstance().unregisterListener(SettingField.EMOJI_PREDICTION_ENABLE, this.emojiPredictionListener);
    }

    /**
     * Observers registered with this owner follow the IME view lifecycle: LiveData delivers only
     * while it is at least STARTED and drops them when it reaches DESTROYED.
     */
    @NonNull
    @Override
    public Lifecycle getLifecycle() {
        return ImeViewLifeCycle.getInstance().getLifecycle();
    }

    /**
     * Called by the reply bar with the tapped row's position, its item and the input text.
     */
    public interface OnItemClickListener {
        void onItemClick(int position, ResultItemModel item, String input);
    }

    OnItemClickListener itemClickListener;

    /**
     * An applied dismissal is saved as state 2 by dismissListener, any other as state 1.
     */
    public interface OnDismissListener {
        void onDismiss(boolean applied);
    }
}
