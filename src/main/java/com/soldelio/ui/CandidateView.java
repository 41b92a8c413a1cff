/*
 * Hosts the keyboard's top candidate area, which shows either the Chinese candidate panel owned by
 * zhCandidateAccessor or an inflated bar of three auto-fitting buttons; setDisplayMode decides
 * which of the two is attached. setContent takes each PublishResult, fills the active layout while
 * keeping abbreviation candidates off the buttons, and asks topViewScheduler to switch between the
 * candidate bar and the function view. When abbreviation display is enabled, the first
 * abbreviation candidate is shown after a short delay in a popup managed by fullNameWndMgr, and
 * clicks there, on the buttons or in the Chinese panel all reach selectedCallback. initViews
 * creates the buttons and the handler, and setZhCandiAccessor and setFullNameWndMgr supply
 * collaborators; all three must run before setContent or setDisplayMode use them.
 */
package com.soldelio.ui;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.StateListDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.StateSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.soldelio.debug.SLog;
import com.soldelio.engine.EngineStaticsManager;
import com.soldelio.engine.ICandidate;
import com.soldelio.engine.ICandidateSelectedCallback;
import com.soldelio.engine.PublishResult;
import com.soldelio.engine.shared.EngineId;
import com.soldelio.ime.GlobalConfiguration;
import com.soldelio.ime.InterfaceInfo;
import com.soldelio.ime.R;
import com.soldelio.ime.ResizeDimension;
import com.soldelio.keyboard.FullNameWndMgr;
import com.soldelio.keyboard.ImeLifecycle;
import com.soldelio.keyboard.KeyPressEffectHelper;
import com.soldelio.keyboard.candidate.MoreCandiDataSource$PageListener;
import com.soldelio.keyboard.candidate.ZhCandListener;
import com.soldelio.keyboard.candidate.ZhCandidateAccessor;
import com.soldelio.keyboard.interaction.SkinLoader;
import com.soldelio.keyboard.interaction.draw.CustomSkinPreview;
import com.soldelio.keyboard.interaction.draw.SkinAccessor$CandidateBar;
import com.soldelio.settings.SettingField;
import com.soldelio.settings.SettingMgr;

import java.util.List;

public class CandidateView extends LinearLayout implements ImeLifecycle, SkinLoader {
    private View inflatedView;
    /**
     * Exactly three slots, filled by initViews; index i is also the position reported to
     * selectedCallback when button i is clicked.
     */
    public AutoFitButton[] buttons = new AutoFitButton[3];
    public boolean previewMode;
    ICandidateSelectedCallback selectedCallback = null;
    private CandidateViewGroup candidateGroup;
    /**
     * True while buttons 1 and 2 are collapsed because a lone candidate on button 0 needed its
     * text shrunk; setContent uses it to decide when to show them again.
     */
    private boolean buttonsHidden;
    private Handler handler;
    //显示间隔
    private final long showDelayMillis = 350;
    ZhCandidateAccessor zhCandidateAccessor;
    /**
     * Mirrors the ABBREVIATION_SHOW setting: read once in initViews, then kept current by
     * abbreviationListener.
     */
    boolean abbreviationShowEnabled;
    // 当前候选条布局，见 setDisplayMode()
    int displayMode = -1;
    /**
     * Built in applySkinStyle and attached to the buttons by applyButtonStyles on the main thread.
     */
    private StateListDrawable firstButtonBackground;
    private StateListDrawable secondButtonBackground;
    private StateListDrawable thirdButtonBackground;
    FullNameWndMgr fullNameWndMgr;

    private int primaryTextColor;
    private int secondaryTextColor;

    private TopViewScheduler topViewScheduler;

    /**
     * 信息显示
     */
    public static class DisplayItem {
        public ICandidate candidate;
        public final String text;

        /**
         * The text is what gets displayed; the candidate travels with it so a click can report the
         * engine object.
         */
        public DisplayItem(String text, ICandidate candidateObject) {
            this.text = text;
            candidate = candidateObject;
        }

        @Override
        public boolean equals(Object o) {
            // Two items are equal only when this text is non-null and both text and candidate
            // match, so an item with null text never equals anything, itself included.
            boolean result = false;
            if (o != null) {
                if (o instanceof DisplayItem) {
                    DisplayItem other = (DisplayItem) o;
                    if (null != text) {
                        result = (text.equals(other.text) && candidate.equals(other.candidate));
                    }
                }
            }
            return result;
        }
    }

    public CandidateView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CandidateView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Only this constructor sets topViewScheduler, which showCandidateView, showAsFunctionView and
     * setContent dereference.
     */
    public CandidateView(Context context, TopViewScheduler topViewScheduler) {
        super(context);
        this.topViewScheduler = topViewScheduler;
    }

    public MoreCandiDataSource$PageListener getPageListener(){
        // Needs setZhCandiAccessor to have been called first.
        return zhCandidateAccessor.pageListener;
    }


    public void setFullNameWndMgr(FullNameWndMgr manager) {
        fullNameWndMgr = manager;
        // The popup's button carries its position and candidate as view tags set by showRunnable.
        // A click reports them as a selection, and the popup is dismissed on every click, even
        // when no candidate tag is present.
        fullNameWndMgr.nameButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int position = (int) v.getTag(R.id.keyboard_name_view);
                ICandidate mCand = (ICandidate) v.getTag(R.id.keyboard_name_view_item);
                if (null != mCand) {
                    // 缩写点击数据统计
                    EngineStaticsManager.abbreviationClickCount++;
                    if (null != selectedCallback)
                        selectedCallback.onCandidateSelected(((TextView) v).getText(), position, mCand);
                }
                fullNameWndMgr.popupWindow.dismiss();
            }
        });
    }

    public void setZhCandiAccessor(ZhCandidateAccessor helper) {
        this.zhCandidateAccessor = helper;
        // Routes selections made in the Chinese panel to zhCandListener, which reads
        // selectedCallback only at click time, so the callback can be set before or after this.
        this.zhCandidateAccessor.listener = zhCandListener;
    }

    /**
     * 切换候选条布局
     *
     * @param mode 1 为中文候选区，0 为三个按钮的候选条
     */
    public final void setDisplayMode(int
                                             mode) {
        // Clearing first keeps exactly one layout attached. When the global configuration forces
        // the Chinese panel, the requested mode is ignored and the panel is not reset. Otherwise
        // mode 0 attaches the button bar from initViews and mode 1 attaches and resets the panel,
        // while any other value attaches nothing but is still stored in displayMode.
        this.removeAllViews();
        if (GlobalConfiguration.useZhCandidateView()) {
            this.addView(this.zhCandidateAccessor.parentView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            this.displayMode = 1;
        } else {
            if (mode == 1) {
                this.addView(this.zhCandidateAccessor.parentView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                this.zhCandidateAccessor.reset();
            } else if (mode == 0) {
                this.addView(inflatedView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            }
            this.displayMode = mode;
        }
    }

    /**
     * 显示候选条
     */
    public final void showCandidateView() {
        // Empties the three buttons before the scheduler brings the candidate bar forward, so old
        // words never flash up.
        clearButtons();
        topViewScheduler.showView(TopViewType.CANDIDATE);
    }

    /**
     * 显示为功能窗
     */
    public final void showAsFunctionView() {
        // The comparison is against a constant, so the branch always runs. It swaps visibility and
        // viewType directly on the scheduler instead of going through showView.
        TopViewScheduler functionSwitcher = topViewScheduler;
        TopViewType hiddenType = TopViewType.CANDIDATE;
        if (TopViewType.CANDIDATE == hiddenType) {
            functionSwitcher.functionView.setVisibility(VISIBLE);
            functionSwitcher.candidateView.setVisibility(INVISIBLE);
            functionSwitcher.viewType = TopViewType.FUNCTION_VIEW;
        }
        clearButtons();
    }

    /**
     * Both dimensions are forced to EXACTLY: the width is the screen width, and the height comes
     * from the resize dimension in preview mode or from the live candidate height otherwise,
     * whatever the parent asked for.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int mHeight;
        if (previewMode) {
            // 预览模式
            mHeight = InterfaceInfo.getInstance().getResizeDimension().getCandidateHeight();
        } else {
            // 正常Ime模式
            mHeight = InterfaceInfo.getInstance().getCandidateHeight();
        }
        int mWidth = InterfaceInfo.getInstance().screenWidth;
        int wideSpec = MeasureSpec.makeMeasureSpec(mWidth, MeasureSpec.EXACTLY);
        int highSpec = MeasureSpec.makeMeasureSpec(mHeight, MeasureSpec.EXACTLY);
        findViewById(R.id.candidate_group);
        super.onMeasure(wideSpec, highSpec);
    }

    /**
     * 设置推荐候选词
     *
     * @param result PublishResult
     */
    public void setContent(PublishResult result) {
        // onlyOneCand becomes true only in button mode when the engine returned a single
        // candidate, counting abbreviation candidates too; it drives the collapsing of buttons 1
        // and 2 below.
        List<ICandidate> multiLingualcandi = null;
        boolean onlyOneCand = false;
        // An empty result clears the active layout and hands the top area to the function menu.
        if (result.isEmpty()) {
            if (displayMode == 1) {
                zhCandidateAccessor.reset();
            } else {
                clearButtons();
            }
            // 通知键盘展示功能菜单
            topViewScheduler.showView(TopViewType.FUNCTION_VIEW);
        } else {
            multiLingualcandi = result.getCandidates();
            if (displayMode == 1) {
                ZhCandidateAccessor accessor = zhCandidateAccessor;
                accessor.candidates = multiLingualcandi;
                accessor.candidateView.setCandidates(multiLingualcandi);
                // The panel's expand toggle is enabled only when some candidates do not fit, for
                // example 20 candidates with 8 visible enables it and 6 with 8 visible disables
                // it.
                int showCandiCount = accessor.candidateView.getShowCandiCount();
                accessor.toggleButton.setEnabled(showCandiCount < multiLingualcandi.size());
                accessor.needsReload = true;
            } else {
                clearButtons();
                if (null != multiLingualcandi) {
                    int btnIdx = 0;
                    // insert candidate words into buttons
                    for (int i = 0; i < multiLingualcandi.size() && btnIdx < buttons.length; i++) {
                        ICandidate candidate = multiLingualcandi.get(i);
                        if (!isFilteredCandidate(candidate)) {
                            setupButtonContent(btnIdx, candidate.getWord(), candidate);
                            btnIdx++;
                        }
                    }

                    if (multiLingualcandi.size() == 1) {
                        onlyOneCand = true;
                    }
                }
            }

            // 通知键盘展示候选条
            topViewScheduler.showView(TopViewType.CANDIDATE);
        }

        // Runs after filling, so empty buttons are disabled and stale ones are re-enabled.
        updateButtonsEnabled();

        if (buttonsHidden) {
            boolean showOthers = true;
            // A lone candidate keeps buttons 1 and 2 hidden unless it would fit at more than two
            // thirds of maxTextSize in the first button's original width: with maxTextSize 30, a
            // fit size of 24 gives 0.8 and shows them, while 18 gives 0.6 and keeps them hidden.
            if (onlyOneCand) {
                // 由于删除词组会进入此分支, 所以判断一下, 只有当下一个上屏词完全显示出来后
                // 才显示button2和button3
                TextMutableButton firstButton = (TextMutableButton) buttons[0];
                int firstBtnOriginWidth = candidateGroup.getFirstBtnOriginWidth();
                CharSequence text = firstButton.getText();
                showOthers = TextUtils.isEmpty(text)
                        || firstButton.getFitTextSize(text.toString(), firstButton.maxTextSize, firstBtnOriginWidth)
                        / firstButton.maxTextSize > 2f / 3;
            }
            if (showOthers) {
                // Visibility only flips when neither button is already visible, but the flag is
                // cleared either way.
                if (buttons[1].getVisibility() != VISIBLE && buttons[2].getVisibility() != VISIBLE) {
                    buttons[1].setVisibility(VISIBLE);
                    buttons[2].setVisibility(VISIBLE);
                }
                buttonsHidden = false;
            }
        } else if (onlyOneCand) {
            // 唯一候选词的字号被缩小太多时隐藏button2和button3
            TextMutableButton firstButton = (TextMutableButton) buttons[0];
            // Size times 1.5 below the maximum means the text shrank below two thirds: with
            // maxTextSize 30, a size of 19 gives 28.5 and collapses buttons 1 and 2 so the lone
            // word gets the room.
            if (firstButton.getTextSize() * 1.5f < firstButton.maxTextSize) {
                if (buttons[1].getVisibility() != GONE && buttons[2].getVisibility() != GONE) {
                    buttons[1].setVisibility(GONE);
                    buttons[2].setVisibility(GONE);
                }
                buttonsHidden = true;
            }
        }
        if (displayMode != 1 && SLog.isDebug()) {
            // Logs one entry per candidate as word, hex properties and index, followed by the
            // total count.
            StringBuilder candiInfo = new StringBuilder();
            candiInfo.append("|");
            if (null != multiLingualcandi) {
                int index = -1;
                for (ICandidate candidate : multiLingualcandi) {
                    index++;
                    candiInfo.append(candidate.getWord()).append(" ").append(Integer.toHexString(candidate.getProperties())).append(" ").append(index).append(" |");
                }
                candiInfo.append(multiLingualcandi.size()).append("|");
            }
            SLog.debug("sun", candiInfo.toString());
        }

        if (abbreviationShowEnabled) {
            ICandidate firstCandi = null;
            int pos = -1;
            if (multiLingualcandi != null) {
                for (ICandidate candidate : multiLingualcandi) {
                    pos++;
                    // In panel mode only positions 0 to 15 are searched for an abbreviation
                    // candidate. When the loop ends without one, pos no longer matters because
                    // firstCandi stays null.
                    if (displayMode == 1 && pos >= 16) {
                        break;
                    }
                    if (isFilteredCandidate(candidate)) {
                        firstCandi = candidate;
                        break;
                    }
                }
            }

            if (firstCandi != null) {
                // 缩写显示展现数据收集
                EngineStaticsManager.abbreviationShowCount++;
                //显示间隔
                handler.removeCallbacks(showRunnable);
                showRunnable.candidate = firstCandi;
                showRunnable.position = pos;
                handler.postDelayed(showRunnable, showDelayMillis);
            } else {
                // No abbreviation in this result, so any pending or visible popup is withdrawn.
                handler.removeCallbacks(showRunnable);
                fullNameWndMgr.popupWindow.dismiss();
            }
        }
    }

    private static boolean isFilteredCandidate(ICandidate candidate) {
        // 缩写候选：引擎 id 位于主引擎与辅助引擎之间，且类型带 0x10 标志
        int safeEngineIdBegin = EngineId.MAIN_ENGINE_ID_BASE.ordinal();
        int safeEngineIdEnd = EngineId.ASSIST_ENGINE_ID_BASE.ordinal();
        int engineId = candidate.getEngineId();
        return (engineId > safeEngineIdBegin) && (engineId < safeEngineIdEnd) && ((candidate.getProperties() & 16) != 0);
    }

    private void setupButtonContent(int index, String text, ICandidate object) {
        // The candidate is stored as the button's tag, which the click listeners in initViews read
        // back; a null tag marks the button as empty.
        DisplayItem displayItem = new DisplayItem(text, object);
        AutoFitButton button = this.buttons[index];
        button.setDisplayText(displayItem.text);
        button.setTag(displayItem.candidate);
    }

    /**
     * 为当前 CandidateWnd设置ItemCandidate *事件*，当该CandidateWnd上的item候选词被选中
     *
     * @param itemSelectedEvent 候选词被选中事件
     */
    public void setSelectedCallback(ICandidateSelectedCallback itemSelectedEvent) {
        selectedCallback = itemSelectedEvent;
    }

    /**
     * 初始化View
     */
    public final void initViews() {
        // Inflated with the application context and without a parent, because setDisplayMode
        // attaches this view itself.
        View result = LayoutInflater.from(getContext().getApplicationContext()).inflate(R.layout.candidate_view, null);
        inflatedView = result;
        candidateGroup = (CandidateViewGroup) result.findViewById(R.id.candidate_group);
        buttons[0] = (AutoFitButton) result.findViewById(R.id.candidate_button1);
        buttons[1] = (AutoFitButton) result.findViewById(R.id.candidate_button2);
        buttons[2] = (AutoFitButton) result.findViewById(R.id.candidate_button3);

        buttons[0].setSoundEffectsEnabled(false);
        buttons[1].setSoundEffectsEnabled(false);
        buttons[2].setSoundEffectsEnabled(false);

        // The press effect plays before the tag check, so tapping an empty button still gives
        // feedback but selects nothing.
        buttons[0].setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // 音效和震动
                KeyPressEffectHelper.getInstance().performKeyPressEffect();
                ICandidate candidate = (ICandidate) v.getTag();

                if (null == candidate) {
                    return;
                }
                if (null != selectedCallback) {
                    selectedCallback.onCandidateSelected(buttons[0].getText(), 0, candidate);
                }
            }
        });

        buttons[1].setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // 音效和震动
                KeyPressEffectHelper.getInstance().performKeyPressEffect();
                ICandidate candidate = (ICandidate) v.getTag();

                if (null == candidate) {
                    return;
                }
                if (null != selectedCallback) {
                    selectedCallback.onCandidateSelected(buttons[1].getText(), 1, candidate);
                }
            }
        });

        buttons[2].setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // 音效和震动
                KeyPressEffectHelper.getInstance().performKeyPressEffect();
                ICandidate candidate = (ICandidate) v.getTag();

                if (null == candidate) {
                    return;
                }
                if (null != selectedCallback) {
                    selectedCallback.onCandidateSelected(buttons[2].getText(), 2, candidate);
                }
            }
        });
        // All three start visible so that a collapse left from earlier use does not persist into a
        // new setup.
        if (buttons[0].getVisibility() != VISIBLE) {
            buttons[0].setVisibility(VISIBLE);
        }

        if (buttons[1].getVisibility() != VISIBLE) {
            buttons[1].setVisibility(VISIBLE);
        }

        if (buttons[2].getVisibility() != VISIBLE) {
            buttons[2].setVisibility(VISIBLE);
        }

        updateButtonsEnabled();
        applySkinStyle();
        // A Handler built without arguments binds to the calling thread's looper, so the delayed
        // popup later runs on that same thread.
        handler = new Handler();
        SettingMgr mgr = SettingMgr.getInstance();
        if (null != mgr) {
            // Registering and then reading the current value keeps abbreviationShowEnabled in step
            // from the start; onDestroy removes this listener.
            mgr.addListener(SettingField.ABBREVIATION_SHOW, abbreviationListener);
            abbreviationShowEnabled = Boolean.parseBoolean(mgr.getValue(SettingField.ABBREVIATION_SHOW));
        }
    }

    private void applySkinStyle() {
        // Preview mode takes colours from the custom skin preview, so the settings screen can show
        // an unsaved skin.
        if (previewMode) {
            primaryTextColor = CustomSkinPreview.CandidateBar.getFirstTextColor();
            secondaryTextColor = CustomSkinPreview.CandidateBar.getTextColor();
        } else {
            primaryTextColor = SkinAccessor$CandidateBar.getHighlightTextColor();
            secondaryTextColor = SkinAccessor$CandidateBar.getTextColor();
        }

        int topicColor = 0;
        try {
            // If the pressed background is not a ColorDrawable, or the call fails, topicColor
            // stays 0, which is fully transparent.
            ColorDrawable bgdrawable = (ColorDrawable) SkinAccessor$CandidateBar.getPressedBackground();
            topicColor = bgdrawable.getColor();
        } catch (Exception e) {
            //transparent color
        }

        // 滚动候选条里第一个词组(largest part)的背景
        RoundRectShape rr = new RoundRectShape(new float[]{3, 3, 3, 3, 3, 3, 3, 3}, null, null);
        ShapeDrawable firstCandButtonFocusBkg = new ShapeDrawable(rr);
        ShapeDrawable secondCandButtonFocusBkg = new ShapeDrawable(rr);
        ShapeDrawable thirdCandButtonFocusBkg = new ShapeDrawable(rr);

        firstCandButtonFocusBkg.getPaint().setColor(topicColor);
        secondCandButtonFocusBkg.getPaint().setColor(Color.TRANSPARENT);
        thirdCandButtonFocusBkg.getPaint().setColor(Color.TRANSPARENT);

        firstButtonBackground = new StateListDrawable();
        // Every button uses the skin colour when pressed and a transparent fill otherwise; only
        // the pressed state is visible.
        firstButtonBackground.addState(new int[]{android.R.attr.state_pressed}, firstCandButtonFocusBkg);
        firstButtonBackground.addState(StateSet.WILD_CARD, thirdCandButtonFocusBkg);

        secondButtonBackground = new StateListDrawable();
        secondButtonBackground.addState(new int[]{android.R.attr.state_pressed}, firstCandButtonFocusBkg);
        secondButtonBackground.addState(StateSet.WILD_CARD, secondCandButtonFocusBkg);

        thirdButtonBackground = new StateListDrawable();
        thirdButtonBackground.addState(new int[]{android.R.attr.state_pressed}, firstCandButtonFocusBkg);
        thirdButtonBackground.addState(StateSet.WILD_CARD, secondCandButtonFocusBkg);

        // View changes must happen on the main thread, so a call from any other thread posts the
        // styling to the main looper.
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            applyButtonStyles();
        } else {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    applyButtonStyles();
                }
            });
        }
    }

    /**
     * 更新候选条上的每个candidate组件的使能状态.<br>
     * 当候选词文字为空时，则disable.
     */
    private void updateButtonsEnabled() {
        try {
            for (int i = 0; i < buttons.length; i++) {
                if (TextUtils.isEmpty(buttons[i].getText())) {
                    buttons[i].setEnabled(false);
                    // Clearing the pressed state stops an emptied button from keeping its
                    // highlight.
                    buttons[i].setPressed(false);
                } else {
                    buttons[i].setEnabled(true);
                }
            }
        } catch (NoSuchMethodError e) {
            e.printStackTrace();
        }
    }

    private static void setButtonBackground(Button button, Drawable drawable) {
        // setBackground exists from Jelly Bean; older releases fall back to the deprecated
        // setBackgroundDrawable.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            button.setBackground(drawable);
        } else {
            button.setBackgroundDrawable(drawable);
        }
    }

    /**
     * 清除各候选的显示
     */
    private void clearButtons() {
        // 清除各候选的显示
        for (AutoFitButton button : buttons) {
            // Clearing the tag as well makes a later click on this button return without selecting
            // anything; enabled states are left for updateButtonsEnabled.
            button.setDisplayText("");
            button.setTag(null);
        }
    }

    final void applyButtonStyles() {
        // Button 0 gets the highlight colour and the other two share the regular text colour.
        buttons[0].setTextColor(primaryTextColor);
        setButtonBackground(buttons[0], firstButtonBackground);

        buttons[1].setTextColor(secondaryTextColor);
        setButtonBackground(buttons[1], secondButtonBackground);

        buttons[2].setTextColor(secondaryTextColor);
        setButtonBackground(buttons[2], thirdButtonBackground);
    }

    @Override
    public final void reloadSkin() {
        onSkinReload();
    }

    @Override
    public final void onStartInput(EditorInfo attribute, boolean restarting) {
        // Delegates to the single-argument overload, which currently does nothing.
        onStartInput(attribute);
    }

    @Override
    public final void onImeStart() {
    }

    /** A hidden keyboard ends the input: the full-name popup goes away. */
    @Override
    public final void onImeVisibilityChanged(boolean isVisible) {
        if (!isVisible) {
            onFinishInput();
        }
    }

    /**
     * reloadSkin arrives here and rebuilds the colours and backgrounds from the current skin.
     */
    public final void onSkinReload() {
        applySkinStyle();
    }

    public final void onStartInput(EditorInfo info) {

    }

    public final void onFinishInput() {
        // Cancels a popup that is still waiting and dismisses a shown one; the Chinese panel is
        // reset only while it is the active layout.
        handler.removeCallbacks(showRunnable);
        fullNameWndMgr.popupWindow.dismiss();
        if (displayMode == 1) {
            zhCandidateAccessor.reset();
        }
    }

    public final void onDestroy() {
        unregisterAbbreviationListener();
    }

    /**
     * Carries the candidate and position that setContent assigns before posting, so run can read
     * them.
     */
    abstract class ShowJianpinRunnable implements Runnable {
        ICandidate candidate;
        int position;

        private ShowJianpinRunnable() {
        }

    }

    private ShowJianpinRunnable showRunnable = new ShowJianpinRunnable() {
        @Override
        public void run() {
            // Tags on the popup button hand the position and candidate to the click listener set
            // in setFullNameWndMgr.
            FullNameWndMgr manager = fullNameWndMgr;
            String word = candidate.getWord();
            manager.nameButton.setText(word);
            manager.nameButton.setTag(R.id.keyboard_name_view, Integer.valueOf(position));
            manager.nameButton.setTag(R.id.keyboard_name_view_item, candidate);
            // Measuring with unspecified specs gives the text's natural width.
            manager.nameButton.measure(0, 0);
            int width = manager.nameButton.getMeasuredWidth();
            int height = manager.popupHeight;
            ResizeDimension dimension = InterfaceInfo.getInstance().getResizeDimension();
            int keyboardHeight = dimension.getKeyboardHeight();
            int defaultKeyboardHeight = dimension.getDefaultKeyboardHeight();
            // 键盘被拉高时按比例放大窗口高度
            if (keyboardHeight > defaultKeyboardHeight) {
                // Height grows with the keyboard, for example a popupHeight of 60 with a keyboard
                // of 900 against a default of 750 becomes 72; it never shrinks below popupHeight.
                height = height * keyboardHeight / defaultKeyboardHeight;
            }
            // The width is at least the unscaled popupHeight, so a one-character word still gets a
            // square-ish popup.
            if (width < manager.popupHeight) {
                width = manager.popupHeight;
            }
            manager.container.getLayoutParams().width = width;
            manager.container.getLayoutParams().height = height;
            if (manager.popupWindow.isShowing()) {
                // An open popup is only resized, so it stays where it is.
                manager.popupWindow.update(width, height);
                manager.nameButton.requestLayout();
            } else {
                manager.popupWindow.setWidth(width);
                manager.popupWindow.setHeight(height);
                manager.anchorView.getLocationInWindow(manager.location);
                // A new popup is placed flush above the anchor, with its bottom at the anchor's
                // top in window coordinates and at x 0.
                int y = manager.location[1] - height;
                manager.popupWindow.showAtLocation(manager.anchorView, Gravity.NO_GRAVITY, 0, y);
            }
        }
    };

    private SettingMgr.ValueChangedListener abbreviationListener = new SettingMgr.ValueChangedListener() {
        @Override
        public final void onValueChanged(Class type, String value) {
            // Only boolean values are expected for this setting; any other type throws
            // AssertionError.
            if (type == boolean.class) {
                abbreviationShowEnabled = Boolean.parseBoolean(value);
            } else {
                throw new AssertionError("Value type should be boolean.");
            }
        }
    };

    public final void unregisterAbbreviationListener() {
        SettingMgr mgr = SettingMgr.getInstance();
        if (null != mgr) {
            // Called from onDestroy, so the settings manager stops holding this view's listener.
            mgr.removeListener(SettingField.ABBREVIATION_SHOW, abbreviationListener);
        }
    }

    private ZhCandListener zhCandListener = new ZhCandListener() {
        @Override
        public final void onCandidateSelected(ICandidate candidate, int i) {
            if (selectedCallback != null) {
                // Chinese panel selections are reported with the candidate's own word as the text,
                // unlike button clicks, which report the button's displayed text.
                selectedCallback.onCandidateSelected(candidate.getWord(), i, candidate);
            }
        }
    };
}
