package com.soldelio.engine;

import android.content.Context;
import android.text.TextUtils;

import com.soldelio.base.sp.SharedPreferencesDefault;
import com.soldelio.engine.pingbackmodels.AdsLoaderActionModel;
import com.soldelio.engine.pingbackmodels.AdsLoaderResultModel;
import com.soldelio.engine.pingbackmodels.BigClipboardPingbackModel;
import com.soldelio.engine.pingbackmodels.EmojiSearchReportModel;
import com.soldelio.engine.pingbackmodels.FanlingxiCardActionModel;
import com.soldelio.engine.pingbackmodels.FanlingxiEntryModel;
import com.soldelio.engine.pingbackmodels.FanlingxiRequestActionModel;
import com.soldelio.engine.pingbackmodels.FanlingxiSearchModel;
import com.soldelio.engine.pingbackmodels.FragmentLeftTimeModel;
import com.soldelio.engine.pingbackmodels.GPHotWordsStaticModel;
import com.soldelio.engine.pingbackmodels.LanguageLayoutSelectPingbackModel;
import com.soldelio.engine.pingbackmodels.PurchasePBModel;
import com.soldelio.engine.pingbackmodels.SearchNetWorkModel;
import com.soldelio.engine.pingbackmodels.SearchUsageModel;
import com.soldelio.engine.pingbackmodels.SlideGuideActionReportModel;
import com.soldelio.engine.pingbackmodels.SlideGuideDailyStateReportModel;
import com.soldelio.engine.pingbackmodels.SlideGuideSwitcherReportModel;
import com.soldelio.engine.pingbackmodels.SmartReplyInputModel;
import com.soldelio.engine.pingbackmodels.SmartReplyUsageModel;
import com.soldelio.engine.pingbackmodels.VoiceModel;
import com.soldelio.ime.IMEApplication;
import com.soldelio.ime.SoldelioIme;
import com.soldelio.ime.model.RootViewModel;
import com.soldelio.keyboard.views.keyboard.model.KeyboardViewModel;
import com.soldelio.networkutils.speed.model.SpeedTestModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 引擎统计管理类，此类统计的信息都为暂时内存缓存，
 * 非实时存入SharedPreference中，直到SaveXXX函数调用
 * 才能保存到SharedPreference，
 * 务必正确调用相应的Read和Save函数
 * <p/>
 */
public class EngineStaticsManager {
    /**
     * All counters are static and live only in memory until saveStatistics writes them. A process
     * that ends before a save drops what was counted since the last save.
     */
    public static long emojiBtnPressedCount; // EMoji键被点击总次数
    public static long emojiUsedCount; // emoji被使用总次数
    public static long stickerSelectedCount; // 候选区贴图选中总数

    public static long emojiRecentlySelectedCount; // 最近使用表情选中数目
    public static long emojiSmileysSelectedCount; // 笑脸表情、人物表情选中数目
    public static long emojiNatureSelectedCount; // 自然表情选中数目
    public static long emojiFoodSelectedCount; // 食物表情选中数目
    public static long emojiActivitySelectedCount; // 活动表情选中数目
    public static long emojiTravelSelectedCount; // 旅游表情选中数目
    public static long emojiObjectsSelectedCount; // 物件表情选中数目
    public static long emojiSymbolSelectedCount; // 符号表情选中数目
    public static long emojiFlagsSelectedCount; // 国旗表情选中数目
    public static long emojiYanwenziSelectedCount; // 颜文字选中数目
    public static long emojiGroupSimpleSelectedCount; // 分组表情选中总数目
    public static long stickerRecentlySelectedCount; // 最近贴图选中总数
    public static long stickerLocalSelectedCount; // 本地贴图选中总数
    public static long emojiGroupComplexSelectedCount; // 分组表情选中总数目

    public static long emojiDeleteCount; // Emoji删除次数
    public static long themePageCount; // theme界面被打开的次数
    public static long themeTabLocalCount; // 本地Tab被点击的次数
    public static long themeTabOnlineCount; // 在线Tab被点击的次数
    public static long themeDetailViewCount; // 主题详细界面被点击的次数
    public static long themeDownCount; // 主题下载完成的数目
    public static long themeEnabledCount; // 主题被使用的数目

    public static long setupStep1; // ime 未安装
    public static long setupStep2; // 安装keyboard的次数
    public static long setupStep3; // setup完成

    // 默认词库被安装的次数
    public static long adsCountA;
    public static long adsCountB;
    public static long adsCountC;
    public static long adsCountD;
    public static long adsCountE;
    public static long adsCountF;
    public static long adsCountG;
    public static long adsCountH;
    public static long adsCountI;
    public static long adsCountJ;
    public static long adsCountK;
    public static long adsCountL;
    public static long adsCountM;

    public static long tapClickEmoji;
    public static long tapClickSticker; // 贴图点击计数
    public static long tapClickGroup; // 贴图组点击计数
    public static long stickAddClick; // 贴图添加点击计数
    public static long stickManageClick; // 贴图管理点击计数
    public static long stickOrderClick; // 贴图排序点击计数

    // 整体设置统计
    public static long keyboardLangEnter; // 语言设置次数
    public static long keyboardSettingEnter; // 设置进入次数
    public static long keyboardSignal; // 信号统计值

    public static long settingLanguageEnter; // 自动切换语言
    public static long settingCustomize; // 自定义设置
    public static long settingSoundVibration; // 输入音效和震动
    public static long settingRatingReviews; // dialog方式提交评分
    public static long settingFeedback; // 提交反馈
    public static long settingSticker; // 我的贴图
    public static long settingShare; // 分享
    public static long settingAbout; // 关于
    public static long aboutFacebook; // facebook分享
    public static long aboutTwitter; // twitter分享
    public static long aboutGoogle; // Google Plus 分享
    public static long aboutPrivatePolicy; // 隐私策略
    public static long aboutTermsOfService;
    public static long aboutImprovement;

    // 功能触发次数统计
    public static long keyboardShow; // 键盘显示次数
    public static long preFirstSelect; // 第一个预测结果总选中数
    public static long preSecondSelect; // 第二个预测结果总选中数
    public static long preThirdSelect; // 第三个预测结果总选中数
    public static long emojiShow; // emoji显示总数目
    public static long emojiSelect; // emoji选中总数目

    public static long customSkinEntry;
    public static long customSkinClickBtn;
    public static long customSkinClickFont;
    public static long customSkinSaveClick;
    public static long customSkinPopupQuery;
    public static long customSkinQueryOk;
    public static long customSkinQueryCancel;

    public static long keyPressSum; // 按键总数
    public static long predictAllSelected; // 预测选中总数
    public static long deleteCharSum; // 删除按键总数
    public static long predictFirstSelected; // 第一个联想词选中数
    public static long correctShowSum; // 纠错出现次数
    public static long correctSelectSum; // 纠错选中次数
    public static long typeSelectSum; // 全部选中次数
    public static long predictCorrectSum; // 联想词选中中包含第一次过滤纠错的选中数目
    public static long charTypeSelectSum; // Char默认Type选中数目
    public static long charAllSelectSum; // Char全选中数目

    public static long themeApkDetailViewCount; // 主题apk界面被点击的次数
    public static long themeApkDownCount; // 主题apk下载完成的数目

    // GIF 下载统计
    private static int pendingCount;
    private static long pendingDownloadCount;
    private static long pendingDownloadTime;

    public static long predictAllShown;     // 有词预测多少次(包括组合预测)
    public static long predictCall;         // 点联想
    public static long predictSelectChar;   // 点联想选中英文字符
    public static long backPress;           // 点击退格
    public static long composingBack;       // 退格到 composing
    public static long selectBack;          // 选中退格 或 联想退格
    public static long correctFirstShow;    // 预测为空，第一个字符错误
    public static long correctFirstSelect;  // 选中纠错后第一个候选
    public static long backBeforeSelect;    // 选中前退格了
    public static long correctShowRight;    // 第一轮预测纠错，正确的单词在在Top4中
    public static long correctShowSelect;   // 第一轮预测纠错，点到Top4中
    public static long correctFirstRight;   // 第一轮纠错，第一个词就是正确的
    public static long correctBack;         // 第一轮预测纠错，选中前退格了
    public static long newWord;     // 未登录词汇

    public static long keyboardSettingOpen;// 打开语言设置
    public static long keyboardSettingClose;// 关闭语言设置
    public static long keyboardSettingTheme;// 打开主题页
    public static long keyboardSettingSetting;// 打开系统设置
    public static long keyboardSettingFeedback;// 打开反馈页
    public static long keyboardSettingNight;// 语言设置页内切换白天/夜间模式
    public static long keyboardGoogleVoice;// 切换Google语音输入按钮

    public static long setupStep4;         // 安装流程4 (完成设置后)

    public static long spaceSelectWords; // 通过点空格导致上屏的词汇个数

    public static long ratePageShow;       // 5星评论界面被出现
    public static long ratePageCancel;     // 5星评论界面取消
    public static long ratePageOk;         // 5星评论界面提交
    public static long submitUnsigned;     // 5星评论未登陆发送失败
    public static long submitSigned;       // 5星评论登陆发送失败
    /**
     * Zero is treated as "not set" and is not saved.
     */
    public static long submitLoading;     // 5星评论在Gp

    public static long themeGuideOpen;     // 主题引导页打开次数
    public static long themeSelected;      // 主题被选中(下载不计)
    public static long themeGuideMore;     // 主题引导页的More按钮使用
    public static long themeGuideOk;       // 主题引导页点击完成
    public static long themeGuideSelected; // 主题引导页选中
    public static long keyboardSettingLanguage; // 键盘右下角语言切换字符总次数
    public static long keyboardSettingAutoCorrect; // 语言设置页 auto correct 被选中
    public static long keyboardSpaceChange; // space_change逻辑
    public static long editCustomThemeCount;
    public static long themeGuideCustom;
    public static long keyboardSettingLarge; // 语言设置页 big font 被选中
    public static long keyboardSettingLikeUs; // 语言设置页 选中  like us 被选中
    public static long keyboardSettingSound; // 语言设置页 选中  点击声音 被选中

    /**
     * Saved unconditionally on every save, whatever its value.
     */
    public static String featureList = "x0";

    public static long newpageLocalClick; // 本地页面被点击
    public static long newpageDrawerOpen; // 侧滑栏出现
    public static long newpageSlideClose; // 开关关闭
    public static long newpageSlideShow;  // 开关打开
    public static long themeTrending;  // trending 主题被点击
    public static long themeCategory;  // category 主题被点击
    public static long themeFeature;   // feature 主题被点击

    public static long appAlive;// APP 存活统计
    public static long keyboardAlive;// 键盘显示存活统计

    public static long shortSentenceShow;
    public static long shortSentenceSelect;

    public static long themeApkNeedPermission; // 点击apk主题下载需要权限，总点击次数

    public static long correctionEnter; // 进入自动纠错页面次数

    public static long recommendDictDown; // 推荐词典点下载总次数
    public static long normalDictDown; // 普通词典点下载总次数

    public static long bannerShowTime; // banner 展示次数
    public static long bannerClickTime; // banner 被点击次数
    public static long bannerCloseTime; // banner 被关闭次数

    public static long bigBangEnter; // 动态剪切页面进入次数
    public static long bigBangCopy; // 动态剪切页面copy点击次数
    public static long bigBangDelete; // 动态剪切页面delete点击次数
    public static long bigBangDone; // 动态剪切页面AI推荐下一个
    public static long bigBangModify; // 动态剪切页面修改title
    public static long hotEmojiClick; // 热门表情tab点击
    public static long diyEmojiCount; // 自定义表情总次数
    /**
     * A time, not a counter. 0 means no save time was recorded, and that value is never written.
     */
    public static long diyEmojiSaveTime; // 上次保存自定义表情时间
    public static long diyEmojiEnter; // 自定义表情edit页面进入
    public static long diyEmojiSelect; // 自定义表情页面点选表情
    public static long diyEmojiSaveCount; // 自定义表情保存次数
    public static long diyEmojiAdd; // 自定义表情添加点击
    public static long diyEmojiDelete; // 自定义表情删除点击
    public static long diyEmojiBack; // 自定义表情点击返回，不保存退出
    public static long diyEmojiSaveSuccess; // 自定义表情保存成功

    public static long detectorShow;
    public static long detectorSwitch;
    public static long detectorNo;

    public static long clipboardEnter; // B180
    public static long clipboardUse; // B181
    public static long slideChange; // B182

    public static long customThemeShareShow; // B183
    public static long customThemeShareDown; // B184
    public static long customThemeShareReport; // B185
    public static long setupAlertConfirm; // B186

    public static long emojiMakerClick;
    public static long diyThemeClick;

    public static long newsFragmentEnter;//B190
    public static long newsFragmentTop;//B191
    public static long newsFragmentNews;//B192

    public static long gifKeyboardEnter;//B193

    public static long gifWifiNotifyShow; // B198
    public static long gifWifiNotifyCancel; //B200
    public static long gifWifiNotifyContinue; //B199

    public static long ywzTabClick;//B202
    public static long notifyShow;//B206
    public static long notifyClick;//B207

    public static long keysoundKeyboardEnter;//B208
    public static long keysoundKeyboardMore;//B209
    public static long keysoundAppEnter; //B210
    public static long keysoundKeyboardSwitch; //B211
    /**
     * An empty string means nothing was selected in this session. Only a non-empty value is
     * written.
     */
    public static String keysoundCurrentSelect = ""; //B218

    public static long keyfontAppEnter;//B249
    public static String keyfontCurrentSelect = "";//B250

    public static long flingKeyHintShow;
    public static long flingKeyHint;//B255

    public static long topPicksClick;
    public static long topPicksShow;

    public static long drawerClick;
    public static long drawerUse;

    public static long emojiMakerEditClick;
    public static long emojiMakerAddClick;
    public static long emojiMakerMyShare;
    public static long emojiMakerRecommendShare;

    public static long setupOneClick;
    public static long setupRespectClick;
    public static long setupTwoClick;
    public static long setupPageShow;
    public static long setupAlertDialogShow;
    public static long setupEnabledImeShow;

    public static long enterAdsSlash;

    public static long translatePress;
    public static long translateBack;
    public static long translateRequest;
    public static long translateChar;

    public static long gpHotwordsPopupCount; // B234
    public static String themePageType = ""; // B227
    public static long explorerPopupWordsCount; // B242
    public static long explorerPopupClickCount; // B243
    public static long explorerPopupCount; // B244
    public static long armojiShowCount; // B256
    public static long armojiSendCount; // B257
    public static long armojiAddClick; // B264
    public static long armojiAddSuccess; // B265
    public static long armojiRecordClick; // B266
    public static long armojiSendClick; // B267
    public static long armojiDeleteClick; // B268
    public static long armojiSaveClick; // B269
    public static long armojiReplayClick; // B270

    public static long symbolPress; // B279
    public static long symbolEmoji; // B280
    public static long symbolNumber; // B281

    public static long loginButtonClick;
    public static long loginFacebookClick;
    public static long loginGoogleClick;
    public static long loginNotNowClick;
    public static long logoutButtonClick;

    public static long loginGoogleTime;
    public static long loginFacebookTime;
    public static long logoutGoogleTime;
    public static long logoutFacebookTime;
    public static long shiftKeyPress;
    public static long wordSelectAsShiftLocked;

    public static long keyfontKeyboardEnter; // B299
    public static long enterSkinDetailActivity; // B275

    /**
     * Written only when non-empty, and not reset inside saveStatistics.
     */
    private static String lstmPerformanceData;
    private static String keyboardName;
    /**
     * Three states are saved: null as "unknown", true as "enabled", false as "disabled".
     */
    private static Boolean lstmEnabled;
    /**
     * Held until its name has been added to the stored list of reasons, then set back to null.
     */
    private static LSTMResponseInvalidType lstmInvalidType;

    /**
     * 将统计信息保存到SP中
     */
    public static void saveStatistics(Context context) {
        // With no context nothing is saved and clearStatistics is not reached, so the in-memory
        // counters stay as they are.
        if (context == null) {
            return;
        }

        // Every value in this method goes into this one preferences instance.
        SharedPreferencesDefault spDefault = SharedPreferencesDefault.getInstance();

        addToPref(spDefault, "top1Count", top1Count);
        addToPref(spDefault, "top2Count", top2Count);
        addToPref(spDefault, "top3Count", top3Count);

        addToPref(spDefault, "predictionShowCount", predictionShowCount);
        addToPref(spDefault, "predictionSelectedCount", predictionSelectedCount);

        addToPref(spDefault, "autoCorrectionShowCount", autoCorrectionShowCount);
        addToPref(spDefault, "autoCorrectionSelectedCount", autoCorrectionSelectedCount);
        addToPref(spDefault, "bsUsedInCandidateAreaCount", bsUsedInCandidateAreaCount);
        addToPref(spDefault, "bsUsedTotalCount", bsUsedTotalCount);
        addToPref(spDefault, "calculateSelectedCount", calculateSelectedCount);
        addToPref(spDefault, "calendarCalledCount", calendarCalledCount);
        addToPref(spDefault, "calendarEventAddCount", calendarEventAddCount);

        addToPref(spDefault, "emojiSelectedCount", emojiSelectedCount);
        addToPref(spDefault, "emojiBtnPressedCount", emojiBtnPressedCount);
        addToPref(spDefault, "emojiUsedCount", emojiUsedCount);
        addToPref(spDefault, "stickerSelectedCount", stickerSelectedCount);

        // Keys for the emoji groups mix case ("emojirecently", "emojisnature", "emojisymbol"), and
        // readers depend on these exact spellings.
        addToPref(spDefault, "emojirecentlySelectedCount", emojiRecentlySelectedCount);
        addToPref(spDefault, "emojismileysSelectedCount", emojiSmileysSelectedCount);
        addToPref(spDefault, "emojisnatureSelectedCount", emojiNatureSelectedCount);
        addToPref(spDefault, "emojisfoodSelectedCount", emojiFoodSelectedCount);
        addToPref(spDefault, "emojisactivitySelectedCount", emojiActivitySelectedCount);
        addToPref(spDefault, "emojistravelSelectedCount", emojiTravelSelectedCount);
        addToPref(spDefault, "emojisobjectsSelectedCount", emojiObjectsSelectedCount);
        addToPref(spDefault, "emojisymbolSelectedCount", emojiSymbolSelectedCount);
        addToPref(spDefault, "emojiflagsSelectedCount", emojiFlagsSelectedCount);
        addToPref(spDefault, "emojiyanwenziSelectedCount", emojiYanwenziSelectedCount);
        addToPref(spDefault, "emojigroupsimpleSelectedCount", emojiGroupSimpleSelectedCount);

        addToPref(spDefault, "stickerrecentlySelectedCount", stickerRecentlySelectedCount);
        addToPref(spDefault, "stickerlocalSelectedCount", stickerLocalSelectedCount);

        addToPref(spDefault, "emojigroupcomplexSelectedCount", emojiGroupComplexSelectedCount);
        addToPref(spDefault, "emojideleteCount", emojiDeleteCount);

        addToPref(spDefault, "themePageCount", themePageCount);
        addToPref(spDefault, "themeTabLocalCount", themeTabLocalCount);
        addToPref(spDefault, "themeTabOnlineCount", themeTabOnlineCount);
        addToPref(spDefault, "themeDetailViewCount", themeDetailViewCount);
        addToPref(spDefault, "themeDownCount", themeDownCount);
        addToPref(spDefault, "themeEnabledCount", themeEnabledCount);

        // Each ad counter is stored under its own name, so the letter in the field name does not
        // appear in the key.
        addToPref(spDefault, "StationaryStory", adsCountA);
        addToPref(spDefault, "BrazilianFoods", adsCountB);
        addToPref(spDefault, "Banana", adsCountC);
        addToPref(spDefault, "Bikers", adsCountD);
        addToPref(spDefault, "Flacapibe", adsCountE);
        addToPref(spDefault, "Indianlovers", adsCountF);
        addToPref(spDefault, "EmotionalCristo", adsCountG);
        addToPref(spDefault, "Giraffe", adsCountH);
        addToPref(spDefault, "UncleMushroom", adsCountI);
        addToPref(spDefault, "Uncleegg", adsCountJ);
        addToPref(spDefault, "MicoLeao", adsCountK);
        addToPref(spDefault, "Matryoshka", adsCountL);
        addToPref(spDefault, "AraraParrot", adsCountM);

        addToPref(spDefault, "setupStep1", setupStep1);
        addToPref(spDefault, "setupStep2", setupStep2);
        addToPref(spDefault, "setupStep3", setupStep3);

        addToPref(spDefault, "tapClickEmoji", tapClickEmoji);
        addToPref(spDefault, "tapClickSticker", tapClickSticker);
        addToPref(spDefault, "tapClickGroup", tapClickGroup);
        addToPref(spDefault, "stickAddClick", stickAddClick);
        addToPref(spDefault, "stickManageClick", stickManageClick);
        addToPref(spDefault, "stickOrderClick", stickOrderClick);

        // 整体设置统计
        addToPref(spDefault, "keyboardLangEnter", keyboardLangEnter);
        addToPref(spDefault, "keyboardSettingEnter", keyboardSettingEnter);
        addToPref(spDefault, "keyboardSignal", keyboardSignal);
        addToPref(spDefault, "settingLanguageEnter", settingLanguageEnter);
        addToPref(spDefault, "settingCustomize", settingCustomize);
        addToPref(spDefault, "settingSoundVibration", settingSoundVibration);
        addToPref(spDefault, "settingRatingReviews", settingRatingReviews);
        addToPref(spDefault, "settingFeedback", settingFeedback);
        addToPref(spDefault, "settingSticker", settingSticker);
        addToPref(spDefault, "settingShare", settingShare);
        addToPref(spDefault, "settingAbout", settingAbout);
        addToPref(spDefault, "aboutFacebook", aboutFacebook);
        addToPref(spDefault, "aboutTwitter", aboutTwitter);
        addToPref(spDefault, "aboutGoogle", aboutGoogle);
        addToPref(spDefault, "aboutPrivatePolicy", aboutPrivatePolicy);
        // The stored key uses a lowercase "of", unlike the field name. Keys in this method are not
        // derived from field names.
        addToPref(spDefault, "aboutTermsofService", aboutTermsOfService);
        addToPref(spDefault, "aboutImprovement", aboutImprovement);

        // 功能触发次数统计
        addToPref(spDefault, "keyboardShow", keyboardShow);
        addToPref(spDefault, "preFirstSelect", preFirstSelect);
        addToPref(spDefault, "preSecondSelect", preSecondSelect);
        addToPref(spDefault, "preThirdSelect", preThirdSelect);
        addToPref(spDefault, "emojiShow", emojiShow);

        addToPref(spDefault, "emojiSelect", emojiSelect);
        addToPref(spDefault, "custom_skin_entry_b73", customSkinEntry);
        addToPref(spDefault, "custom_skin_click_btn_b74", customSkinClickBtn);
        addToPref(spDefault, "custom_skin_click_font_b75", customSkinClickFont);
        // This key ends with a space, and readers must use the identical string. Keys are the link
        // to stored data: changing one, even its case, starts a separate entry.
        addToPref(spDefault, "custom_skin_save_click_b76 ", customSkinSaveClick);
        addToPref(spDefault, "custom_skin_popup_query_b77", customSkinPopupQuery);
        addToPref(spDefault, "custom_skin_query_ok_b78", customSkinQueryOk);
        addToPref(spDefault, "custom_skin_query_cancel_b80", customSkinQueryCancel);

        addToPref(spDefault, "key_press_sum", keyPressSum);
        addToPref(spDefault, "predict_all_selected", predictAllSelected);
        addToPref(spDefault, "delete_char_sum", deleteCharSum);
        addToPref(spDefault, "predict_first_selected", predictFirstSelected);
        addToPref(spDefault, "correct_show_sum", correctShowSum);
        addToPref(spDefault, "correct_select_sum", correctSelectSum);
        addToPref(spDefault, "type_select_sum", typeSelectSum);
        addToPref(spDefault, "predict_correct_sum", predictCorrectSum);
        addToPref(spDefault, "char_type_select_sum", charTypeSelectSum);
        addToPref(spDefault, "char_all_select_sum", charAllSelectSum);

        addToPref(spDefault, "themeApkDetailViewCount", themeApkDetailViewCount);
        addToPref(spDefault, "themeApkDownCount", themeApkDownCount);

        addToPref(spDefault, "predict_all_shown", predictAllShown);
        addToPref(spDefault, "predict_call_b166", predictCall);
        addToPref(spDefault, "predict_select_char_b167", predictSelectChar);
        addToPref(spDefault, "back_press_b168", backPress);

        addToPref(spDefault, "composing_back_b169", composingBack);
        addToPref(spDefault, "select_back_b170", selectBack);
        addToPref(spDefault, "correct_first_show_b171", correctFirstShow);
        addToPref(spDefault, "correct_first_select_b172", correctFirstSelect);
        addToPref(spDefault, "back_before_select_b173", backBeforeSelect);
        addToPref(spDefault, "correct_show_right_b174", correctShowRight);
        addToPref(spDefault, "correct_show_select_b175", correctShowSelect);
        addToPref(spDefault, "correct_first_right_b176", correctFirstRight);
        addToPref(spDefault, "correct_back_b177", correctBack);

        addToPref(spDefault, "new_word_b178", newWord);

        addToPref(spDefault,"keyboard_setting_open", keyboardSettingOpen);
        addToPref(spDefault,"keyboard_setting_close", keyboardSettingClose);
        addToPref(spDefault,"keyboard_setting_theme", keyboardSettingTheme);
        addToPref(spDefault,"keyboard_setting_setting", keyboardSettingSetting);
        addToPref(spDefault,"keyboard_setting_feedback", keyboardSettingFeedback);
        addToPref(spDefault,"keyboard_setting_night", keyboardSettingNight);
        addToPref(spDefault,"keyboard_google_voice", keyboardGoogleVoice);

        addToPref(spDefault, "setupStep4", setupStep4);

        addToPref(spDefault, "space_select_words", spaceSelectWords);

        addToPref(spDefault, "rate_page_show", ratePageShow);
        addToPref(spDefault, "rate_page_cancel", ratePageCancel);
        addToPref(spDefault, "rate_page_ok", ratePageOk);
        addToPref(spDefault, "submit_unsigned", submitUnsigned);
        addToPref(spDefault, "submit_signed", submitSigned);
        // submitLoading is stored only when non-zero. A zero in memory therefore never replaces a
        // value saved earlier.
        if (submitLoading != 0L) {
            spDefault.putLong("submit_loading", submitLoading);
        }

        addToPref(spDefault, "StickMaps", stickerCounts);

        addToPref(spDefault, "ThemeMaps", themeSelectCounts);
        addToPref(spDefault, "EmojiMaps", emojiSelectCounts);
        addToPref(spDefault, "CandiEmojiMap", candiEmojiSelectCounts);

        // 将内存中的 GIF 下载统计与已保存的值合并
        int tempPendingCount = pendingCount;
        long tempPendingDownloadCount = pendingDownloadCount;
        long tempPendingDownloadTime = pendingDownloadTime;
        String s = spDefault.getString("gifDown", "");
        // Spaces are removed so a stored value such as "3, 4, 200" still splits into three parts.
        s = s.replace(" ", "");

        int savedCount = 0;
        long savedDownloadCount = 0L;
        long savedDownloadTime = 0L;
        // A stored value without a comma is ignored and counts as 0,0,0. Fewer than three parts,
        // or a part that does not parse as an int, throws inside the try. Fields assigned before
        // the throw keep their parsed values and the rest stay 0.
        if (s != null && s.length() != 0 && s.contains(",")) {
            String[] temp = s.split(",");
            try {
                savedCount = Integer.valueOf(temp[0]);
                savedDownloadCount = Integer.parseInt(temp[1]);
                // Download count and time are parsed as int although the totals are long. A stored
                // value above the int range makes the parse throw and leaves that field at 0.
                savedDownloadTime = Integer.parseInt(temp[2]);
            } catch (Exception e) {

            }
        }

        // Stored download count and time are added only when the stored count is above zero. A
        // stored "0,7,90" therefore contributes nothing.
        if (savedCount > 0) {
            tempPendingCount += savedCount;
            tempPendingDownloadTime += savedDownloadTime;
            tempPendingDownloadCount += savedDownloadCount;
        }

        StringBuilder sb = new StringBuilder();

        // When the combined count is 0 the key is written as an empty string, not "0,0,0".
        // Example: in memory 2,5,300 plus stored "3,4,200" gives "5,9,500".
        if (tempPendingCount > 0) {
            sb.append(tempPendingCount + ",");
            sb.append(tempPendingDownloadCount + ",");
            sb.append(tempPendingDownloadTime);
        }
        s = sb.toString();
        spDefault.putString("gifDown", s);

        // Ad loading counts are saved with the same helper as dictCores further down, under a
        // different key.
        saveDictCores(spDefault, "adsGetting", adsGettingCounts);

        // Ad广告统计
        mergeAds(spDefault, "adLists", adList);
        mergeIntMaps(spDefault, "collectionMain", collectionMainCounts);
        // themeGuide推荐下载统计
        mergeIntMaps(spDefault, "collectionTheme", collectionThemeCounts);
        // GIF下载统计
        mergeGifs(spDefault, "gifLists", gifList);
        // readLists下载统计
        mergeReAds(spDefault, "readLists", readList);
        // ThemeLists下载统计
        mergeThemes(spDefault, "ThemeLists", themeList);
        // skin_category_events总合
        mergeThemes(spDefault, "skin_category_events", skinCategoryEvents);
        // LangLists下载统计
        mergeLanguages(spDefault, "LangLists", languageList);

        mergePingBacks(spDefault, "explorer_popups", explorerPopups);
        // Each pingback list writes under its own key and passes its model class along with the
        // key.
        fanlingxiEntryPingbacks.addToSharedPreference(spDefault, "fanlingxi_entry", FanlingxiEntryModel.class);
        fanlingxiSearchPingbacks.addToSharedPreference(spDefault, "fanlingxi_search", FanlingxiSearchModel.class);
        slideGuideSwitcherPingbacks.addToSharedPreference(spDefault, "slide_guide_switcher", SlideGuideSwitcherReportModel.class);
        slideGuideStatePingbacks.addToSharedPreference(spDefault, "slide_guide_state", SlideGuideDailyStateReportModel.class);
        slideGuideActionPingbacks.addToSharedPreference(spDefault, "slide_guide_action", SlideGuideActionReportModel.class);

        emojiSearchPingbacks.addToSharedPreference(spDefault, "emoji_search_report", EmojiSearchReportModel.class);
        fanlingxiCardActionPingbacks.addToSharedPreference(spDefault, "fanlingxi_card_action", FanlingxiCardActionModel.class);
        fanlingxiRequestActionPingbacks.addToSharedPreference(spDefault, "fanlingxi_request_action", FanlingxiRequestActionModel.class);
        adsLoaderResultPingbacks.addToSharedPreference(spDefault, "ads_loader_result_272", AdsLoaderResultModel.class);
        adsLoaderActionPingbacks.addToSharedPreference(spDefault, "ads_loader_action_273", AdsLoaderActionModel.class);
        searchNetworkPingbacks.addToSharedPreference(spDefault, "search_network_297", SearchNetWorkModel.class);

        speedTestPingbacks.addToSharedPreference(spDefault, "network_speed_testing_b282", SpeedTestModel.class);

        smartReplyUsagePingbacks.addToSharedPreference(spDefault, "smart_reply_usage_b315", SmartReplyUsageModel.class);
        smartReplyInputPingbacks.addToSharedPreference(spDefault, "smart_reply_input_b314", SmartReplyInputModel.class);

        searchUsagePingbacks.addToSharedPreference(spDefault, "search_usage_298", SearchUsageModel.class);
        fragmentLeftTimePingbacks.addToSharedPreference(spDefault, "fragment_left_time_300", FragmentLeftTimeModel.class);
        purchasePingbacks.addToSharedPreference(spDefault, "purchase_pingback_308", PurchasePBModel.class);
        gpHotwordsPingbacks.addToSharedPreference(spDefault, "gp_hotworsd_static_232", GPHotWordsStaticModel.class);

        bigClipboardPingbacks.addToSharedPreference(spDefault, "big_clipboard_static_325", BigClipboardPingbackModel.class);
        languageLayoutSelectPingbacks.addToSharedPreference(spDefault, "language_layout_select_static_326", LanguageLayoutSelectPingbackModel.class);

        // Stick
        mergeSticks(spDefault, "StickLists", stickList);
        // The stored text and the new text are joined with "=" here, while submit_times and
        // CandiEmojiList use ",". Readers must split on the matching separator.
        List<CustomSkin> localTemp = customSkinList;

        String mCurrentTimesString = spDefault.getString("custom_skin_setting", "");
        // Spaces are stripped from the stored text before the new text is appended, so the saved
        // value never holds spaces.
        mCurrentTimesString = mCurrentTimesString.replace(" ", "");
        String mTempTimesString = skinListToString(localTemp);
        boolean mCurrentListEmpty = TextUtils.isEmpty(mCurrentTimesString);
        boolean mTempTimesEmpty = TextUtils.isEmpty(mTempTimesString);
        // If nothing new was collected, the stored text is left untouched. If nothing was stored
        // yet, the new text is written on its own, with no leading separator.
        if (mCurrentListEmpty && !mTempTimesEmpty) {
            spDefault.putString("custom_skin_setting", mTempTimesString);
        } else if (!mCurrentListEmpty && !mTempTimesEmpty) {
            spDefault.putString("custom_skin_setting", mCurrentTimesString + "=" + mTempTimesString);
        }

        ArrayList<Long> localTemp5 = submitTimes;
        mCurrentTimesString = spDefault.getString("submit_times", "");
        mCurrentTimesString = mCurrentTimesString.replace(" ", "");
        mTempTimesString = longListToString(localTemp5);
        mCurrentListEmpty = TextUtils.isEmpty(mCurrentTimesString);
        mTempTimesEmpty = TextUtils.isEmpty(mTempTimesString);
        if (mCurrentListEmpty && !mTempTimesEmpty) {
            spDefault.putString("submit_times", mTempTimesString);
        } else if (!mCurrentListEmpty && !mTempTimesEmpty) {
            // Stored "x,y" with spaces removed, plus new text "z", becomes "x,y,z".
            spDefault.putString("submit_times", mCurrentTimesString + "," + mTempTimesString);
        }


        List<String> localTemp3 = candiEmojiList;
        mCurrentTimesString = spDefault.getString("CandiEmojiList", "");
        mCurrentTimesString = mCurrentTimesString.replace(" ", "");
        mTempTimesString = stringListToString(localTemp3);
        mCurrentListEmpty = TextUtils.isEmpty(mCurrentTimesString);
        mTempTimesEmpty = TextUtils.isEmpty(mTempTimesString);
        if (mCurrentListEmpty && !mTempTimesEmpty) {
            spDefault.putString("CandiEmojiList", mTempTimesString);
        } else if (!mCurrentListEmpty && !mTempTimesEmpty) {
            spDefault.putString("CandiEmojiList", mCurrentTimesString + "," + mTempTimesString);
        }

        // Emoji click counts and the yanwenzi map go through their own merge helpers, each under
        // its own key.
        mergeEmojis(spDefault, "emojiClick", emojiClickCounts);

        mergeIntMapsAlt(spDefault, "ywzmaps", yanwenziCounts);

        // These four go through putLong directly rather than addToPref. Each save writes the
        // in-memory value as it stands into the key.
        spDefault.putLong("theme_guide_open", themeGuideOpen);
        spDefault.putLong("theme_selected", themeSelected);
        spDefault.putLong("theme_guide_more", themeGuideMore);
        spDefault.putLong("theme_guide_ok", themeGuideOk);

        addToPref(spDefault, "keyboard_setting_language", keyboardSettingLanguage);

        addToPref(spDefault, "keyboard_setting_autoc", keyboardSettingAutoCorrect);

        addToPref(spDefault, "keyboard_space_change", keyboardSpaceChange);

        addToPref(spDefault, "theme_guide_selected", themeGuideSelected);

        addToPref(spDefault, "edit_custom_theme_count", editCustomThemeCount);
        addToPref(spDefault, "theme_guide_custom", themeGuideCustom);
        addToPref(spDefault, "keyboard_setting_large", keyboardSettingLarge);
        addToPref(spDefault, "keyboard_setting_likeus", keyboardSettingLikeUs);
        addToPref(spDefault, "keyboard_setting_sound", keyboardSettingSound);

        // Theme sources, top picks and event sources share one helper; theme categories use a
        // string-map helper.
        mergeCountsIntoPrefs(spDefault, "themeFroms", themeFromCounts);
        mergeCountsIntoPrefs(spDefault, "topPicks", topPickCounts);
        mergeCountsIntoPrefs(spDefault, "eventFroms", eventFromCounts);
        mergeStringMaps(spDefault, "themeCategories", themeCategoryCounts);

        addToPref(spDefault, "newpage_local_click", newpageLocalClick);
        addToPref(spDefault, "newpage_drawer_open", newpageDrawerOpen);
        addToPref(spDefault, "newpage_slide_close", newpageSlideClose);
        addToPref(spDefault, "newpage_slide_show", newpageSlideShow);
        addToPref(spDefault, "theme_trending", themeTrending);
        addToPref(spDefault, "theme_category", themeCategory);
        addToPref(spDefault, "theme_feature", themeFeature);

        addToPref(spDefault, "app_alive", appAlive);
        addToPref(spDefault, "keyboard_alive", keyboardAlive);

        addToPref(spDefault, "short_sentence_show", shortSentenceShow);
        addToPref(spDefault, "short_sentence_select", shortSentenceSelect);

        addToPref(spDefault, "theme_apk_need_permission", themeApkNeedPermission);

        addToPref(spDefault, "correction_enter", correctionEnter);

        addToPref(spDefault, "recommend_dict_down", recommendDictDown);
        addToPref(spDefault, "normal_dict_down", normalDictDown);

        addToPref(spDefault, "banner_show_time", bannerShowTime);
        addToPref(spDefault, "banner_click_time", bannerClickTime);
        addToPref(spDefault, "banner_close_time", bannerCloseTime);

        addToPref(spDefault, "big_bang_enter", bigBangEnter);
        addToPref(spDefault, "big_bang_copy", bigBangCopy);
        addToPref(spDefault, "big_bang_delete", bigBangDelete);
        addToPref(spDefault, "big_bang_done", bigBangDone);
        addToPref(spDefault, "big_bang_modify", bigBangModify);

        addToPref(spDefault, "hot_emoji_click", hotEmojiClick);

        addToPref(spDefault, "detector_show_b162", detectorShow);
        addToPref(spDefault, "detector_switch_b163", detectorSwitch);
        addToPref(spDefault, "detector_no_b164", detectorNo);

        addToPref(spDefault, "clipboard_enter_b180", clipboardEnter);
        addToPref(spDefault, "clipboard_use_b181", clipboardUse);

        addToPref(spDefault, "slide_change_b182", slideChange);

        addToPref(spDefault, "custom_theme_share_show_b183", customThemeShareShow);
        addToPref(spDefault, "custom_theme_share_down_b184", customThemeShareDown);
        addToPref(spDefault, "custom_theme_share_report_b185", customThemeShareReport);
        addToPref(spDefault, "setup_alert_confirm_b186", setupAlertConfirm);

        addToPref(spDefault, "emoji_maker_click_b188", emojiMakerClick);
        addToPref(spDefault, "diy_theme_clice_b189", diyThemeClick);

        addToPref(spDefault, "news_fragment_enter_b190", newsFragmentEnter);
        addToPref(spDefault, "news_fragment_top_b191", newsFragmentTop);
        addToPref(spDefault, "news_fragment_news_b192", newsFragmentNews);
        addToPref(spDefault, "gif_keyboard_enter_b193", gifKeyboardEnter);

        addToPref(spDefault, "gif_wifi_notify_show_b198", gifWifiNotifyShow);
        addToPref(spDefault, "gif_wifi_notify_continue_b199", gifWifiNotifyContinue);
        addToPref(spDefault, "gif_wifi_notify_cancel_b200", gifWifiNotifyCancel);

        addToPref(spDefault, "notify_show_b206", notifyShow);
        addToPref(spDefault, "notify_click_b207", notifyClick);

        // Written on every save, including the default "x0" when nothing changed it.
        spDefault.putString("feature_list_b201", featureList);
        addToPref(spDefault, "ywz_tab_click_b202", ywzTabClick);

        addToPref(spDefault, "keysound_keyboard_enter_b208", keysoundKeyboardEnter);
        addToPref(spDefault, "keysound_keyboard_more_b209", keysoundKeyboardMore);
        addToPref(spDefault, "keysound_app_enter_b210", keysoundAppEnter);
        addToPref(spDefault, "keysound_keyboard_switch_b211", keysoundKeyboardSwitch);
        // An empty selection is not written, so the last stored selection survives a session where
        // nothing was picked.
        if (keysoundCurrentSelect != null && keysoundCurrentSelect.length() > 0) {
            spDefault.putString("keysound_current_select_b218", keysoundCurrentSelect);
        }

        addToPref(spDefault, "keyfont_app_enter_b249", keyfontAppEnter);
        // Same rule as the key sound selection: only a non-empty font selection is written.
        if (keyfontCurrentSelect != null && keyfontCurrentSelect.length() > 0) {
            spDefault.putString("keyfont_current_select_b250", keyfontCurrentSelect);
        }
        addToPref(spDefault, "keyfont_keyboard_enter_b299", keyfontKeyboardEnter);

        addToPref(spDefault, "fling_key_hint_show_b254", flingKeyHintShow);
        addToPref(spDefault, "fling_key_hint_b255", flingKeyHint);

        // diyEmojiCount is written with putLong on every save, replacing the stored value rather
        // than going through addToPref.
        spDefault.putLong("diy_emoji_count", diyEmojiCount);
        // A save time of 0 means no save was recorded, so it does not overwrite a stored time.
        if (diyEmojiSaveTime != 0L) {
            spDefault.putLong("diy_emoji_save_time", diyEmojiSaveTime);
        }
        addToPref(spDefault, "diy_emoji_enter", diyEmojiEnter);
        addToPref(spDefault, "diy_emoji_select", diyEmojiSelect);
        addToPref(spDefault, "diy_emoji_save_count", diyEmojiSaveCount);
        addToPref(spDefault, "diy_emoji_add", diyEmojiAdd);
        addToPref(spDefault, "diy_emoji_delete", diyEmojiDelete);
        addToPref(spDefault, "diy_emoji_back", diyEmojiBack);
        addToPref(spDefault, "diy_emoji_save_success", diyEmojiSaveSuccess);

        addToPref(spDefault, "top_picks_click_b213", topPicksClick);
        addToPref(spDefault, "top_picks_show_b214", topPicksShow);

        addToPref(spDefault, "drawer_click_b216", drawerClick);
        addToPref(spDefault, "drawer_use_b217", drawerUse);

        addToPref(spDefault, "emoji_maker_click_b219", emojiMakerEditClick);
        addToPref(spDefault, "emoji_maker_add_click_b220", emojiMakerAddClick);
        addToPref(spDefault, "emoji_maker_my_share_b221", emojiMakerMyShare);
        addToPref(spDefault, "emoji_maker_recommend_share_b222", emojiMakerRecommendShare);

        addToPref(spDefault, "setup_one_click_b223", setupOneClick);
        addToPref(spDefault, "setup_respect_click_b224", setupRespectClick);
        addToPref(spDefault, "setup_two_click_b225", setupTwoClick);
        addToPref(spDefault, "enter_ads_slash_b226", enterAdsSlash);

        addToPref(spDefault, "setup_page_show_b235", setupPageShow);
        addToPref(spDefault, "setup_alert_dialog_show_b236", setupAlertDialogShow);
        addToPref(spDefault, "setup_enabled_ime_show_b237", setupEnabledImeShow);

        addToPref(spDefault, "translate_press_b228", translatePress);
        addToPref(spDefault, "translate_back_b229", translateBack);
        addToPref(spDefault, "translate_request_b230", translateRequest);
        addToPref(spDefault, "translate_char_b231", translateChar);

        addToPref(spDefault, "gp_hotwords_popup_count_b234", gpHotwordsPopupCount);
        // Written on every save, so an empty type replaces any earlier stored type.
        spDefault.putString("theme_page_type_b227", themePageType);

        addToPref(spDefault, "explorer_popup_words_count_b242", explorerPopupWordsCount);
        addToPref(spDefault, "explorer_popup_click_count_b243", explorerPopupClickCount);
        addToPref(spDefault, "explorer_popup_count_b244", explorerPopupCount);
        addToPref(spDefault, "armoji_show_count_b256", armojiShowCount);
        addToPref(spDefault, "armoji_send_count_b257", armojiSendCount);

        addToPref(spDefault, "enter_skin_detail_activity_275", enterSkinDetailActivity); // B275

        addToPref(spDefault, "armoji_add_click_b264", armojiAddClick);
        addToPref(spDefault, "armoji_add_success_b265", armojiAddSuccess);
        addToPref(spDefault, "armoji_record_click_b266", armojiRecordClick);
        addToPref(spDefault, "armoji_send_click_b267", armojiSendClick);
        addToPref(spDefault, "armoji_delete_click_b268", armojiDeleteClick);
        addToPref(spDefault, "armoji_save_click_b269", armojiSaveClick);
        addToPref(spDefault, "armoji_replay_click_b270", armojiReplayClick);

        addToPref(spDefault, "symbol_press_b279", symbolPress);
        addToPref(spDefault, "symbol_emoji_b280", symbolEmoji);
        addToPref(spDefault, "symbol_number_b281", symbolNumber);

        addToPref(spDefault, "login_button_click_b287", loginButtonClick);//B287
        addToPref(spDefault, "login_facebook_click_b288", loginFacebookClick);//B288
        addToPref(spDefault, "login_google_click_b289", loginGoogleClick);//B289
        addToPref(spDefault, "login_not_now_click_b290", loginNotNowClick);//B290
        addToPref(spDefault, "logout_button_click_b291", logoutButtonClick);//B291

        addToPref(spDefault, "login_google_time_b285", loginGoogleTime);//B285
        addToPref(spDefault, "login_facebook_time_b283", loginFacebookTime);//B283
        addToPref(spDefault, "logout_google_time_b286", logoutGoogleTime);//B286
        addToPref(spDefault, "logout_facebook_time_b284", logoutFacebookTime);//B284

        addToPref(spDefault, "shift_key_press_b294", shiftKeyPress);
        addToPref(spDefault, "word_select_as_shift_locked_b295", wordSelectAsShiftLocked);

        saveDictCores(spDefault, "dictCores", dictCoreCounts);

        // 键盘信息：布局、屏幕密度、行数、数字行、高度
        try {
            // Builds a JSON-like object by hand, for example
            // {"kb":"name","dp":"xhdpi","line":"4","num":"Y","high":"720"}. Any exception in this
            // block skips the write and keeps the previously stored keyboard_info_details.
            StringBuffer keyboardInfoStringBf = new StringBuffer();
            KeyboardViewModel keyboardViewModel = SoldelioIme.getViewModel(KeyboardViewModel.class);
            int highLength = RootViewModel.getCurrentHeightPixels();

            // Nothing is written without a keyboard view model or with a negative height. The
            // stored value then stays as it was.
            if (null != keyboardViewModel && highLength >= 0) {
                // A null value is reported as "N", the same as false.
                Boolean visibility = keyboardViewModel.numberRowVisible.getValue();
                keyboardInfoStringBf.append("{\"kb\":\"").append(keyboardName).append("\",\"dp\":\"");
                // Density comes from the application context, not from the context passed in. The
                // parameter only serves as the null guard at the top.
                Context context1 = IMEApplication.getAppContext();
                float density = context1.getResources().getDisplayMetrics().density;
                String densityStr = "";
                // A density of 0 leaves "dp" as an empty string.
                if (density != 0) {
                    // Buckets are upper-inclusive. 0.75 gives ldpi, 1.0 gives mdpi, 2.625 gives
                    // xxhdpi, 3.25 gives 420dpi, and anything above 3.5 gives 560dpi. Mixing
                    // double and float literals does not change the buckets, because 0.75, 1.5 and
                    // 3.5 are exact in binary.
                    if (density <= 0.75d) {
                        densityStr = "ldpi";
                    } else if (density <= 1.0f) {
                        densityStr = "mdpi";
                    } else if (density <= 1.5d) {
                        densityStr = "hdpi";
                    } else if (density <= 2.0f) {
                        densityStr = "xhdpi";
                    } else if (density <= 3.0f) {
                        densityStr = "xxhdpi";
                    } else if (density <= 3.5d) {
                        densityStr = "420dpi";
                    } else {
                        densityStr = "560dpi";
                    }
                }

                keyboardInfoStringBf.append(densityStr).append("\",\"line\":\"")
                        .append(keyboardViewModel.lineCount.getValue())
                        .append("\",\"num\":\"")
                        .append((null != visibility && visibility) ? "Y" : "N")
                        .append("\",\"high\":\"")
                        .append(highLength).append("\"}");
                spDefault.putString("keyboard_info_details", keyboardInfoStringBf.toString());
            }

        } catch (Exception ignore) {
        }

        // Push events choose their own keys inside savePushEvents.
        savePushEvents(spDefault);

        // The three lists below always leave a non-empty value behind. An empty merge result is
        // stored as "[]", the same default used when reading.
        String preValues = spDefault.getString("desktop_wallpaper_dialog_b246", "[]");
        String values = drainStaticInfo(preValues, desktopWallpaperDialogInfos);
        if (!TextUtils.isEmpty(values)) {
            spDefault.putString("desktop_wallpaper_dialog_b246", values);
        } else {
            spDefault.putString("desktop_wallpaper_dialog_b246", "[]");
        }

        String editorValue = spDefault.getString("desktop_wallpaper_editor_b238", "[]");
        String temp = drainStaticInfo(editorValue, desktopWallpaperEditorInfos);
        if (!TextUtils.isEmpty(temp)) {
            spDefault.putString("desktop_wallpaper_editor_b238", temp);
        } else {
            spDefault.putString("desktop_wallpaper_editor_b238", "[]");
        }

        String infoValue = spDefault.getString("pref_update_info_b261", "[]");
        // Same rule as the wallpaper lists: an empty merge result is stored as "[]".
        String infoTemp = drainUpdateInfo(infoValue, updateInfos);
        if (!TextUtils.isEmpty(infoTemp)) {
            spDefault.putString("pref_update_info_b261", infoTemp);
        } else {
            spDefault.putString("pref_update_info_b261", "[]");
        }

        VoiceModel.getInstance().saveVoiceInfo(spDefault);

        // The in-memory LSTM download results are merged with the stored text, which defaults to
        // "[]" when absent.
        spDefault.putString("lstm_downloaded_success_b277",
                lstmDownloadedSuccess.merge(spDefault.getString("lstm_downloaded_success_b277", "[]")).toString());

        /**
         * 记录 LSTM request 的次数
         */
        spDefault.putString("lstm_request_count_b276", lstmRequestCounts.merge(
                spDefault.getString("lstm_request_count_b276", "[]")).toString());

        /**
         * 记录 LSTM 开关状态
         */
        spDefault.putString("lstm_disable_b278", lstmEnabled == null ? "unknown" : lstmEnabled ? "enabled" : "disabled");

        /**
         * 记录 LSTM 使用时，接收到的 response 无效原因，根据 {@link LSTMResponseInvalidType} 类型
         */
        if (lstmInvalidType != null) {
            // Invalid-response reasons build up in storage as enum names joined by "|", for
            // example "A" then "A|B". A name is appended only when the stored text does not
            // already contain it.
            String lstmInvalidResponse = spDefault.getString("lstm_invalid_response_data_b293", "");
            if (TextUtils.isEmpty(lstmInvalidResponse)) {
                lstmInvalidResponse = lstmInvalidType.name();
                spDefault.putString("lstm_invalid_response_data_b293", lstmInvalidResponse);
                // lstmInvalidType is reset only after its name has been written. If the name is
                // already stored, the field keeps its value and is checked again on the next save.
                lstmInvalidType = null;
            } else if (!lstmInvalidResponse.contains(lstmInvalidType.name())){
                lstmInvalidResponse = lstmInvalidResponse + "|" + lstmInvalidType.name();
                spDefault.putString("lstm_invalid_response_data_b293", lstmInvalidResponse);
                lstmInvalidType = null;
            }
        }

        /**
         * LSTM 接口返回耗时
         */
        if (!TextUtils.isEmpty(lstmPerformanceData)) {
            // Written only when non-empty, so an empty value keeps the last stored data.
            spDefault.putString("lstm_performance_data_b296", lstmPerformanceData);
        }
        
        // Slide-gesture data is stored under this key by SlideGesturePingBacker itself, not
        // through a field of this class.
        SlideGesturePingBacker.mergeAndSave(spDefault, "sliding_gesture_report_b317");

        // This must stay the last step. Every write above reads the in-memory values, so a write
        // moved below this call would read them only after clearStatistics has run.
        clearStatistics();
    }

}
