package com.soldelio.engine;
import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.soldelio.base.sp.SharedPreferencesDefault;
import com.soldelio.collector.info.InfoCollector;
import com.soldelio.dictionary.DictionaryUtils;
import com.soldelio.engine.pingbackmodels.VoiceModel;
import com.soldelio.ime.IMEApplication;
import com.soldelio.keyboard.search.notice.AccessNoMgr;
import com.soldelio.settings.RunningStatus;
import com.soldelio.settings.SettingField;
import com.soldelio.settings.SettingMgr;
import com.soldelio.ui.login.LoginMgr;
import com.soldelio.utilities.PMUtils;

/**
 * <p/>
 * statistics compute
 */
public class EngineStaticsManager {
    /**
     * Count
     */
    public static long emojiNatureSelectedCount = 0L;
    public static long emojiFoodSelectedCount = 0L;
    public static long emojiActivitySelectedCount = 0L;
    public static long emojiTravelSelectedCount = 0L;
    public static long emojiObjectsSelectedCount = 0L;
    public static long emojiSymbolSelectedCount = 0L;


    public static long adsCountA = 0L;
    public static long adsCountB = 0L;
    public static long adsCountC = 0L;
    public static long adsCountD = 0L;
    /**
     * These counters have no initializer and start at 0 like the explicit ones. buildPingbackQuery
     * reports each one under the matching bNNN name and then resets it to 0.
     */
    public static long pendingCountB301;
    public static long pendingCountB303;
    public static long pendingCountB305;
    public static long pendingCountB307;
    public static long adsCountE = 0L;
    public static long pendingCountB309;
    public static long pendingCountB311;
    public static long pendingCountB313;
    public static long pendingCountB302;
    public static long pendingCountB304;
    public static long adsCountF = 0L;
    public static long adsCountG = 0L;
    public static long adsCountH = 0L;
    public static long adsCountI = 0L;
    public static long adsCountJ = 0L;
    public static long adsCountK = 0L;
    public static long adsCountL = 0L;
    public static long adsCountM = 0L;
    public static long adsCountN = 0L;
    public static long adsCountO = 0L;
    public static long adsCountP = 0L;

    public static long adsCountS = 0L;


    /**
     * Replaced with a new instance on every buildPingbackQuery call.
     */
    private static InfoCollector infoCollector = null;


    /**
     * Builds the pingback as one string of "name=value" pairs joined by "&", with no leading "?".
     * Most values are counters read from SharedPreferencesDefault. The static pendingCountB3xx
     * fields are reported and then reset to 0 by this call.
     */
    public static String buildPingbackQuery(Context context) {
        // A new InfoCollector is built from the caller's context on every call and kept in the
        // static field. b245 below reads the advertising id through it.
        infoCollector = new InfoCollector(context);
        SharedPreferencesDefault spd = SharedPreferencesDefault.getInstance();
        StringBuilder stringBuilder = new StringBuilder();
        // The first pair has no "&" prefix; every later pair starts with "&".
        stringBuilder.append("b1=");
        // Appending getLong(...) + "" and appending the long directly give the same decimal text.
        // Both forms are used below.
        stringBuilder.append(spd.getLong("top1Count") + "");
        stringBuilder.append("&b2=");
        stringBuilder.append(spd.getLong("top2Count") + "");
        stringBuilder.append("&b3=");
        stringBuilder.append(spd.getLong("top3Count") + "");
        stringBuilder.append("&b4=");
        stringBuilder.append(spd.getLong("emojiyanwenziSelectedCount") + "");
        stringBuilder.append("&b5=");
        // b5 is always sent as 0.
        stringBuilder.append("" + 0);
        stringBuilder.append("&b6=");
        stringBuilder.append(spd.getLong("emojiyanwenziSelectedCount") + "");
        stringBuilder.append("&b12=");
        stringBuilder.append(spd.getLong("calculateSelectedCount") + "");
        stringBuilder.append("&b13=");
        stringBuilder.append(spd.getLong("calendarCalledCount") + "");
        stringBuilder.append("&b14=");
        stringBuilder.append(spd.getLong("calendarEventAddCount") + "");
        stringBuilder.append("&b15=");
        stringBuilder.append(spd.getLong("emojiSelectedCount") + "");
        stringBuilder.append("&b31=");
        stringBuilder.append(spd.getLong("themePageCount") + "");
        stringBuilder.append("&b33=");
        stringBuilder.append(spd.getLong("themeTabLocalCount") + "");
        stringBuilder.append("&b34=");
        stringBuilder.append(spd.getLong("themeTabOnlineCount") + "");
        stringBuilder.append("&b35=");
        stringBuilder.append(spd.getLong("themeDetailViewCount") + "");
        stringBuilder.append("&b36=");
        stringBuilder.append(spd.getLong("themeDownCount") + "");
        stringBuilder.append("&b38=");
        stringBuilder.append(spd.getLong("themeEnabledCount") + "");
        stringBuilder.append("&b40=");
        stringBuilder.append(spd.getLong("setupStep1")+"");
        stringBuilder.append("&b41=");
        stringBuilder.append(spd.getLong("setupStep2")+"");
        stringBuilder.append("&b42=");
        stringBuilder.append(spd.getLong("setupStep3")+"");
        stringBuilder.append("&b43=");
        stringBuilder.append(spd.getLong("tapClickEmoji")+"");
        stringBuilder.append("&b44=");
        stringBuilder.append(spd.getLong("tapClickSticker")+"");
        stringBuilder.append("&b45=");
        stringBuilder.append(spd.getLong("tapClickGroup")+"");
        stringBuilder.append("&b46=");
        stringBuilder.append(spd.getLong("stickAddClick")+"");
        stringBuilder.append("&b47=");
        stringBuilder.append(spd.getLong("stickManageClick")+"");
        stringBuilder.append("&b48=");
        stringBuilder.append(spd.getLong("stickOrderClick")+"");
        stringBuilder.append("&b50=");
        stringBuilder.append(spd.getLong("keyboardLangEnter")+"");
        stringBuilder.append("&b51=");
        stringBuilder.append(spd.getLong("keyboardSettingEnter")+"");
        stringBuilder.append("&b52=");
        stringBuilder.append(spd.getLong("keyboardSignal")+"");

        stringBuilder.append("&b49=");
        stringBuilder.append(spd.getLong("settingLanguageEnter")+"");
        stringBuilder.append("&b53=");
        stringBuilder.append(spd.getLong("settingCustomize")+"");
        stringBuilder.append("&b54=");
        stringBuilder.append(spd.getLong("settingSoundVibration")+"");
        stringBuilder.append("&b55=");
        stringBuilder.append(spd.getLong("settingRatingReviews")+"");
        stringBuilder.append("&b56=");
        stringBuilder.append(spd.getLong("settingFeedback")+"");
        stringBuilder.append("&b72=");
        stringBuilder.append(spd.getLong("settingSticker")+"");
        stringBuilder.append("&b57=");
        stringBuilder.append(spd.getLong("settingShare")+"");
        stringBuilder.append("&b58=");
        stringBuilder.append(spd.getLong("settingAbout")+"");
        stringBuilder.append("&b59=");
        stringBuilder.append(spd.getLong("aboutFacebook")+"");
        stringBuilder.append("&b60=");
        stringBuilder.append(spd.getLong("aboutTwitter")+"");
        stringBuilder.append("&b61=");
        stringBuilder.append(spd.getLong("aboutGoogle")+"");
        stringBuilder.append("&b62=");
        stringBuilder.append(spd.getLong("aboutPrivatePolicy")+"");
        stringBuilder.append("&b63=");
        stringBuilder.append(spd.getLong("aboutTermsofService")+"");
        stringBuilder.append("&b64=");
        stringBuilder.append(spd.getLong("aboutImprovement") + "");
        stringBuilder.append("&b65=");
        stringBuilder.append(spd.getLong("keyboardShow") + "");
        stringBuilder.append("&b66=");
        stringBuilder.append(spd.getLong("predictionSelectedCount") + "");
        stringBuilder.append("&b67=");
        stringBuilder.append(spd.getLong("preFirstSelect") + "");
        stringBuilder.append("&b68=");
        stringBuilder.append(spd.getLong("preSecondSelect") + "");
        stringBuilder.append("&b69=");
        stringBuilder.append(spd.getLong("preThirdSelect") + "");
        stringBuilder.append("&b70=");
        stringBuilder.append(spd.getLong("emojiShow")+"");
        stringBuilder.append("&b71=");
        stringBuilder.append(spd.getLong("emojiSelect")+"");
        //custom skin key ranking is 73 to 80
        stringBuilder.append("&b73=");
        stringBuilder.append(spd.getLong("custom_skin_entry_b73") + "");
        stringBuilder.append("&b74=");
        stringBuilder.append(spd.getLong("custom_skin_click_btn_b74") + "");
        stringBuilder.append("&b75=");
        stringBuilder.append(spd.getLong("custom_skin_click_font_b75") + "");
        stringBuilder.append("&b76=");
        stringBuilder.append(spd.getLong("custom_skin_save_click_b76 ") + "");
        stringBuilder.append("&b77=");
        stringBuilder.append(spd.getLong("custom_skin_popup_query_b77") + "");
        stringBuilder.append("&b78=");
        stringBuilder.append(spd.getLong("custom_skin_query_ok_b78") + "");
        // The numbering goes from b78 to b80; no b79 is sent.
        stringBuilder.append("&b80=");
        stringBuilder.append(spd.getLong("custom_skin_query_cancel_b80") + "");
        //ranking 81-93 predict correct rate
        stringBuilder.append("&b81=");
        stringBuilder.append(spd.getLong("key_press_sum"));
        stringBuilder.append("&b82=");
        stringBuilder.append(spd.getLong("predict_all_selected"));
        stringBuilder.append("&b83=");
        stringBuilder.append(spd.getLong("delete_char_sum"));
        stringBuilder.append("&b84=");
        stringBuilder.append(spd.getLong("predict_first_selected"));
        stringBuilder.append("&b85=");
        stringBuilder.append(spd.getLong("correct_show_sum"));
        stringBuilder.append("&b86=");
        stringBuilder.append(spd.getLong("correct_select_sum"));
        stringBuilder.append("&b87=");
        stringBuilder.append(spd.getLong("type_select_sum"));
        stringBuilder.append("&b88=");
        stringBuilder.append(spd.getLong("predict_correct_sum"));
        stringBuilder.append("&b89=");
        stringBuilder.append(spd.getLong("char_type_select_sum"));
        stringBuilder.append("&b90=");
        stringBuilder.append(spd.getLong("char_all_select_sum"));
        stringBuilder.append("&b91=");
        stringBuilder.append(spd.getLong("themeApkDetailViewCount") + "");
        stringBuilder.append("&b92=");
        stringBuilder.append(spd.getLong("themeApkDownCount") + "");
        stringBuilder.append("&b93=");
        stringBuilder.append(spd.getLong("predict_all_shown"));

        stringBuilder.append("&b94=");
        stringBuilder.append(spd.getLong("keyboard_setting_open"));
        stringBuilder.append("&b95=");
        stringBuilder.append(spd.getLong("keyboard_setting_close"));
        stringBuilder.append("&b96=");
        stringBuilder.append(spd.getLong("keyboard_setting_theme"));
        stringBuilder.append("&b97=");
        stringBuilder.append(spd.getLong("keyboard_setting_setting"));
        stringBuilder.append("&b98=");
        stringBuilder.append(spd.getLong("keyboard_setting_feedback"));
        stringBuilder.append("&b99=");
        stringBuilder.append(spd.getLong("keyboard_setting_night"));
        stringBuilder.append("&b100=");
        stringBuilder.append(spd.getLong("keyboard_google_voice"));
        stringBuilder.append("&b101=");
        stringBuilder.append(spd.getLong("setupStep4"));
        stringBuilder.append("&b102=");
        stringBuilder.append(spd.getLong("space_select_words"));

        stringBuilder.append("&b103=").append(spd.getLong("rate_page_show"));
        stringBuilder.append("&b104=").append(spd.getLong("rate_page_cancel"));
        stringBuilder.append("&b105=").append(spd.getLong("rate_page_ok"));

        // b109 is sent only when both slide times are non-zero and the end is after the start, so
        // its value is always positive. For example, a start of 1000 and an end of 1450 give
        // b109=450. When the check fails, the parameter is left out entirely rather than sent as
        // 0.
        if (RunningStatus.getInstance().getSlideStartTime() != 0L && RunningStatus.getInstance().getSlideEndTime() != 0L
                && RunningStatus.getInstance().getSlideEndTime() > RunningStatus.getInstance().getSlideStartTime()) {
            stringBuilder.append("&b109=").append(RunningStatus.getInstance().getSlideEndTime() - RunningStatus.getInstance().getSlideStartTime());
        }
        stringBuilder.append("&b106=").append(spd.getLong("submit_unsigned"));
        stringBuilder.append("&b107=").append(spd.getLong("submit_signed"));
        stringBuilder.append("&b108=").append(spd.getLong("submit_loading"));

        stringBuilder.append("&b110=").append(spd.getLong("theme_guide_open"));
        stringBuilder.append("&b111=").append(spd.getLong("theme_selected"));
        stringBuilder.append("&b112=").append(spd.getLong("theme_guide_more"));
        stringBuilder.append("&b113=").append(spd.getLong("theme_guide_ok"));
        // From here the b-numbers are not in numeric order. Before adding a parameter, search the
        // whole method for its name so it is not sent twice.
        stringBuilder.append("&b117=").append(spd.getLong("keyboard_setting_language"));
        stringBuilder.append("&b118=").append(spd.getLong("keyboard_setting_autoc"));
        stringBuilder.append("&b119=").append(spd.getLong("keyboard_space_change"));
        stringBuilder.append("&b116=").append(spd.getLong("theme_guide_selected"));
        stringBuilder.append("&b115=").append(spd.getLong("edit_custom_theme_count"));
        stringBuilder.append("&b128=").append(spd.getLong("keyboard_setting_large"));
        stringBuilder.append("&b129=").append(spd.getLong("keyboard_setting_likeus"));
        stringBuilder.append("&b130=").append(spd.getLong("newpage_local_click"));
        stringBuilder.append("&b127=").append(spd.getLong("newpage_drawer_open"));
        stringBuilder.append("&b126=").append(spd.getLong("newpage_slide_close"));

        stringBuilder.append("&b125=").append(spd.getLong("newpage_slide_show"));
        stringBuilder.append("&b122=").append(spd.getLong("theme_trending"));
        stringBuilder.append("&b124=").append(spd.getLong("theme_category"));
        stringBuilder.append("&b123=").append(spd.getLong("theme_feature"));
        stringBuilder.append("&b132=").append(spd.getLong("app_alive"));
        stringBuilder.append("&b133=").append(spd.getLong("keyboard_alive"));
        stringBuilder.append("&b134=").append(spd.getLong("short_sentence_show"));
        stringBuilder.append("&b135=").append(spd.getLong("short_sentence_select"));
        stringBuilder.append("&b136=").append(spd.getLong("theme_apk_need_permission"));
        // JSON and free-text values go through Uri.encode, so characters such as &, = and quotes
        // are percent-encoded and cannot split the query into extra pairs.
        stringBuilder.append("&b137=").append(Uri.encode(getLocalDataJson()));
        stringBuilder.append("&b138=").append(spd.getLong("correction_enter"));
        stringBuilder.append("&b139=").append(spd.getLong("recommend_dict_down"));
        stringBuilder.append("&b140=").append(spd.getLong("normal_dict_down"));
        // systemapp and keyboard are named pairs outside the bN scheme. systemapp uses the
        // application context, not the context passed in.
        stringBuilder.append("&systemapp=").append(PMUtils.getSystemFlag(IMEApplication.getAppContext()));

        //ranking 143 for banner
        stringBuilder.append("&b143=").append(spd.getLong("banner_show_time"));
        stringBuilder.append("&b144=").append(spd.getLong("banner_click_time"));
        stringBuilder.append("&b145=").append(spd.getLong("banner_close_time"));

        stringBuilder.append("&b146=").append(spd.getLong("big_bang_enter"));
        stringBuilder.append("&b147=").append(spd.getLong("big_bang_copy"));
        stringBuilder.append("&b148=").append(spd.getLong("big_bang_delete"));
        stringBuilder.append("&b149=").append(spd.getLong("big_bang_done"));
        stringBuilder.append("&b150=").append(spd.getLong("big_bang_modify"));

        //ranking 151 for hot emoji
        stringBuilder.append("&b151=").append(spd.getLong("hot_emoji_click"));

        //keyboard info
        stringBuilder.append("&keyboard=").append(getKeyboardLayout());


        //diy emoji ranging 152-160
        stringBuilder.append("&b152=").append(spd.getLong("diy_emoji_count"));
        stringBuilder.append("&b153=").append(spd.getLong("diy_emoji_save_time"));
        stringBuilder.append("&b154=").append(spd.getLong("diy_emoji_enter"));
        stringBuilder.append("&b155=").append(spd.getLong("diy_emoji_select"));
        stringBuilder.append("&b156=").append(spd.getLong("diy_emoji_save_count"));
        stringBuilder.append("&b157=").append(spd.getLong("diy_emoji_add"));
        stringBuilder.append("&b158=").append(spd.getLong("diy_emoji_delete"));
        // b159 comes from SettingMgr, not from the counter preferences.
        stringBuilder.append("&b159=").append(SettingMgr.getInstance().getValue(SettingField.EMOJI_MAKER_VERSION));
        stringBuilder.append("&b160=").append(spd.getLong("diy_emoji_back"));


        stringBuilder.append("&b165=").append(spd.getLong("diy_emoji_save_success"));
        // sentence detector
        stringBuilder.append("&b162=").append(spd.getLong("detector_show_b162"));
        stringBuilder.append("&b163=").append(spd.getLong("detector_switch_b163"));
        stringBuilder.append("&b164=").append(spd.getLong("detector_no_b164"));

        // clipboard
        stringBuilder.append("&b180=").append(spd.getLong("clipboard_enter_b180"));
        stringBuilder.append("&b181=").append(spd.getLong("clipboard_use_b181"));

        //slide change
        stringBuilder.append("&b182=").append(spd.getLong("slide_change_b182"));

        //custom theme share
        stringBuilder.append("&b183=").append(spd.getLong("custom_theme_share_show_b183"));
        stringBuilder.append("&b184=").append(spd.getLong("custom_theme_share_down_b184"));
        stringBuilder.append("&b185=").append(spd.getLong("custom_theme_share_report_b185"));

        //setup alert confirm
        stringBuilder.append("&b186=").append(spd.getLong("setup_alert_confirm_b186"));

        //emoji maker
        stringBuilder.append("&b188=").append(spd.getLong("emoji_maker_click_b188"));

        //diy theme
        stringBuilder.append("&b189=").append(spd.getLong("diy_theme_clice_b189"));

        // news fragment b190~b192
        stringBuilder.append("&b190=").append(spd.getLong("news_fragment_enter_b190"));
        stringBuilder.append("&b191=").append(spd.getLong("news_fragment_top_b191"));
        stringBuilder.append("&b192=").append(spd.getLong("news_fragment_news_b192"));

        //gif keyboard
        stringBuilder.append("&b193=").append(spd.getLong("gif_keyboard_enter_b193"));

        //gif keyboard wifi notify
        stringBuilder.append("&b198=").append(spd.getLong("gif_wifi_notify_show_b198"));
        stringBuilder.append("&b199=").append(spd.getLong("gif_wifi_notify_continue_b199"));
        stringBuilder.append("&b200=").append(spd.getLong("gif_wifi_notify_cancel_b200"));

        //new gif emoji gif tab
        stringBuilder.append("&b202=").append(spd.getLong("ywz_tab_click_b202"));

        //key sound
        stringBuilder.append("&b208=").append(spd.getLong("keysound_keyboard_enter_b208"));
        stringBuilder.append("&b209=").append(spd.getLong("keysound_keyboard_more_b209"));
        stringBuilder.append("&b210=").append(spd.getLong("keysound_app_enter_b210"));
        stringBuilder.append("&b211=").append(spd.getLong("keysound_keyboard_switch_b211"));
        // String values default to "", which sends the parameter with an empty value rather than
        // leaving it out.
        stringBuilder.append("&b218=").append(spd.getString("keysound_current_select_b218",""));

        //key font
        stringBuilder.append("&b249=").append(spd.getLong("keyfont_app_enter_b249"));
        stringBuilder.append("&b250=").append(spd.getString("keyfont_current_select_b250",""));

        //Fling key hint
        stringBuilder.append("&b254=").append(spd.getLong("fling_key_hint_show_b254"));
        stringBuilder.append("&b255=").append(spd.getLong("fling_key_hint_b255"));

        stringBuilder.append("&b216=").append(spd.getLong("drawer_click_b216"));
        stringBuilder.append("&b217=").append(spd.getLong("drawer_use_b217"));

        // emoji maker
        stringBuilder.append("&b219=").append(spd.getLong("emoji_maker_click_b219"));
        stringBuilder.append("&b220=").append(spd.getLong("emoji_maker_add_click_b220"));
        stringBuilder.append("&b221=").append(spd.getLong("emoji_maker_my_share_b221"));
        stringBuilder.append("&b222=").append(spd.getLong("emoji_maker_recommend_share_b222"));

        // setup
        stringBuilder.append("&b223=").append(spd.getLong("setup_one_click_b223"));
        stringBuilder.append("&b224=").append(spd.getLong("setup_respect_click_b224"));
        stringBuilder.append("&b225=").append(spd.getLong("setup_two_click_b225"));
        stringBuilder.append("&b235=").append(spd.getLong("setup_page_show_b235"));
        stringBuilder.append("&b236=").append(spd.getLong("setup_alert_dialog_show_b236"));
        stringBuilder.append("&b237=").append(spd.getLong("setup_enabled_ime_show_b237"));

        stringBuilder.append("&b226=").append(spd.getLong("enter_ads_slash_b226"));
        // translate
        stringBuilder.append("&b228=").append(spd.getLong("translate_press_b228"));
        stringBuilder.append("&b229=").append(spd.getLong("translate_back_b229"));
        stringBuilder.append("&b230=").append(spd.getLong("translate_request_b230"));
        stringBuilder.append("&b231=").append(spd.getLong("translate_char_b231"));
        // gp hotwords popup count
        stringBuilder.append("&b234=").append(spd.getLong("gp_hotwords_popup_count_b234"));
        // explorer popup
        stringBuilder.append("&b242=").append(spd.getLong("explorer_popup_words_count_b242"));
        stringBuilder.append("&b243=").append(spd.getLong("explorer_popup_click_count_b243"));
        stringBuilder.append("&b244=").append(spd.getLong("explorer_popup_count_b244"));

        //armoji key ranking 256,257,
        stringBuilder.append("&b256=").append(spd.getLong("armoji_show_count_b256"));
        stringBuilder.append("&b257=").append(spd.getLong("armoji_send_count_b257"));

        stringBuilder.append("&b264=").append(spd.getLong("armoji_add_click_b264"));
        stringBuilder.append("&b265=").append(spd.getLong("armoji_add_success_b265"));
        stringBuilder.append("&b266=").append(spd.getLong("armoji_record_click_b266"));
        stringBuilder.append("&b267=").append(spd.getLong("armoji_send_click_b267"));
        stringBuilder.append("&b268=").append(spd.getLong("armoji_delete_click_b268"));
        stringBuilder.append("&b269=").append(spd.getLong("armoji_save_click_b269"));
        stringBuilder.append("&b270=").append(spd.getLong("armoji_replay_click_b270"));

        //symbol emoji
        stringBuilder.append("&b279=").append(spd.getLong("symbol_press_b279"));
        stringBuilder.append("&b280=").append(spd.getLong("symbol_emoji_b280"));
        stringBuilder.append("&b281=").append(spd.getLong("symbol_number_b281"));

        stringBuilder.append("&b287=").append(spd.getLong("login_button_click_b287"));
        stringBuilder.append("&b288=").append(spd.getLong("login_facebook_click_b288"));
        stringBuilder.append("&b289=").append(spd.getLong("login_google_click_b289"));
        stringBuilder.append("&b290=").append(spd.getLong("login_not_now_click_b290"));
        stringBuilder.append("&b291=").append(spd.getLong("logout_button_click_b291"));

        stringBuilder.append("&b285=").append(spd.getLong("login_google_time_b285"));
        stringBuilder.append("&b283=").append(spd.getLong("login_facebook_time_b283"));
        stringBuilder.append("&b286=").append(spd.getLong("logout_google_time_b286"));
        stringBuilder.append("&b284=").append(spd.getLong("logout_facebook_time_b284"));

        //shift key state
        stringBuilder.append("&b294=").append(spd.getLong("shift_key_press_b294"));
        stringBuilder.append("&b295=").append(spd.getLong("word_select_as_shift_locked_b295"));

        // Sends the login state's toString() in lower case.
        stringBuilder.append("&b292=").append(LoginMgr.getInstance().getLoginState().toString().toLowerCase());

        stringBuilder.append("&b317=").append(spd.getString("sliding_gesture_report_b317", ""));

        //theme page type
        stringBuilder.append("&b227=").append(spd.getString("theme_page_type_b227", ""));
        // notify and top picks
        stringBuilder.append("&b206=").append(spd.getLong("notify_show_b206"));
        stringBuilder.append("&b207=").append(spd.getLong("notify_click_b207"));
        stringBuilder.append("&b213=").append(spd.getLong("top_picks_click_b213"));
        stringBuilder.append("&b214=").append(spd.getLong("top_picks_show_b214"));

        //manual correction
        stringBuilder.append("&b166=").append(spd.getLong("predict_call_b166"));
        stringBuilder.append("&b167=").append(spd.getLong("predict_select_char_b167"));
        stringBuilder.append("&b168=").append(spd.getLong("back_press_b168"));
        stringBuilder.append("&b169=").append(spd.getLong("composing_back_b169"));
        stringBuilder.append("&b170=").append(spd.getLong("select_back_b170"));
        stringBuilder.append("&b171=").append(spd.getLong("correct_first_show_b171"));
        stringBuilder.append("&b172=").append(spd.getLong("correct_first_select_b172"));
        stringBuilder.append("&b173=").append(spd.getLong("back_before_select_b173"));
        stringBuilder.append("&b174=").append(spd.getLong("correct_show_right_b174"));
        stringBuilder.append("&b175=").append(spd.getLong("correct_show_select_b175"));
        stringBuilder.append("&b176=").append(spd.getLong("correct_first_right_b176"));
        stringBuilder.append("&b177=").append(spd.getLong("correct_back_b177"));
        stringBuilder.append("&b178=").append(spd.getLong("new_word_b178"));

        // gif feature list b201
        stringBuilder.append("&b201=").append(spd.getString("feature_list_b201", "x0"));
        stringBuilder.append("&fb_emoji=").append(Uri.encode(getEmojiSummary()));

        // keyboard info details
        stringBuilder.append("&b240=").append(Uri.encode(spd.getString("keyboard_info_details", "{}")));
        // push event
        stringBuilder.append("&b241=").append(Uri.encode(spd.getString("push_events_b241", "[]")));

        // Reads the advertising id through the InfoCollector created at the start of this call.
        stringBuilder.append("&b245=").append(infoCollector.getAdsId());

        // desktop wallpaper
        stringBuilder.append("&b246=");
        stringBuilder.append(Uri.encode(spd.getString("desktop_wallpaper_dialog_b246", "[]")));
        stringBuilder.append("&b238=");
        stringBuilder.append(Uri.encode(spd.getString("desktop_wallpaper_editor_b238", "[]")));

        //voice typing ranking b248
        stringBuilder.append("&b248=");
        // VoiceModel builds this value from the same preferences object used for the counters.
        stringBuilder.append(Uri.encode(VoiceModel.getInstance().getString(spd)));

        //lstm
        stringBuilder.append("&b278=");
        // The lstm status is sent as "unknown" when it has never been stored.
        stringBuilder.append(spd.getString("lstm_disable_b278", "unknown"));
        stringBuilder.append("&b276=");
        stringBuilder.append(spd.getString("lstm_request_count_b276", "[]"));
        stringBuilder.append("&b277=");
        stringBuilder.append(spd.getString("lstm_downloaded_success_b277", "[]"));
        stringBuilder.append("&b293=");
        stringBuilder.append(spd.getString("lstm_invalid_response_data_b293", ""));
        stringBuilder.append("&b296=");
        stringBuilder.append(Uri.encode(spd.getString("lstm_performance_data_b296", "")));

        //key font installed keyboard enter
        stringBuilder.append("&b299=").append(spd.getLong("keyfont_keyboard_enter_b299"));


        // Each pending counter is appended and then set to 0 in the same step, so its count is
        // handed off when the query is built, not when it is delivered. A query that is built but
        // never delivered drops those counts. These resets run before the try block below, so they
        // happen even if a later step throws.
        stringBuilder.append("&b301=");
        stringBuilder.append(pendingCountB301);
        pendingCountB301 = 0;

        stringBuilder.append("&b302=");
        stringBuilder.append(pendingCountB302);
        pendingCountB302 = 0;

        stringBuilder.append("&b303=");
        stringBuilder.append(pendingCountB303);
        pendingCountB303 = 0;

        stringBuilder.append("&b304=");
        stringBuilder.append(pendingCountB304);
        pendingCountB304 = 0;

        stringBuilder.append("&b305=");
        stringBuilder.append(pendingCountB305);
        pendingCountB305 = 0;

        stringBuilder.append("&b307=");
        stringBuilder.append(pendingCountB307);
        pendingCountB307 = 0;

        stringBuilder.append("&b309=");
        stringBuilder.append(pendingCountB309);
        pendingCountB309 = 0;

        stringBuilder.append("&b311=");
        stringBuilder.append(pendingCountB311);
        pendingCountB311 = 0;

        stringBuilder.append("&b313=");
        stringBuilder.append(pendingCountB313);
        pendingCountB313 = 0;

        // Everything from here on is inside one try. If any helper throws an Exception, it is
        // logged, and the parameters already appended are still returned. Every parameter after
        // the failing one is missing from that query. An Error has the same effect but is not
        // logged.
        try {
            // language
            String stringLang = getLanguageCode();
            // String.valueOf turns a null language code into the text "null" instead of failing
            // here. The same code is passed to the dictversion lookup below.
            stringBuilder.append("&currentlang=").append(String.valueOf(stringLang));
            stringBuilder.append("&langlist=").append(getLanguagesKey() + "");
            // theme
            stringBuilder.append("&emoji=").append(Uri.encode(buildUsageJson(spd)));
            stringBuilder.append("&theme=").append(Uri.encode(buildThemeListJson(spd)));
            stringBuilder.append("&b239=").append(Uri.encode(skinCategoryEventsToJson(spd)));
            stringBuilder.append("&b161=").append(Uri.encode(adListsToJson(spd)));
            stringBuilder.append("&b179=").append(Uri.encode(readListsToJson(spd)));
            stringBuilder.append("&b187=").append(Uri.encode(gifListsToJson(spd)));
            stringBuilder.append("&b194=").append(Uri.encode(gifDownToJson(spd)));
            stringBuilder.append("&b195=").append(Uri.encode(adsGettingToJson(spd)));
            // b196 and b197 use the same helper and differ only in the first argument, 0 or 1.
            stringBuilder.append("&b196=").append(Uri.encode(collectionsToJson(0, spd)));
            stringBuilder.append("&b197=").append(Uri.encode(collectionsToJson(1, spd)));
            stringBuilder.append("&category=").append(Uri.encode(themeMapsToJson(spd)));
            stringBuilder.append("&b131=").append(Uri.encode(emojiMapsToJson(spd)));
            stringBuilder.append("&b142=").append(Uri.encode(candiEmojiMapToJson(spd)));
            //add candiemoji list log pingback
            stringBuilder.append("&b141=").append(Uri.encode("[" + spd.getString("CandiEmojiList", "") + "]"));

            // This result is appended with no "&name=" of its own, so it joins directly after the
            // b142 value and must carry its own separators.
            stringBuilder.append(buildExtraQueryParams(spd));
            stringBuilder.append("&b204=").append(Uri.encode(mapsToJson("ywzmaps", spd)));
            stringBuilder.append("&languagelist=").append(Uri.encode(buildLangListJson(spd)));

            stringBuilder.append("&custom_skin=").append(Uri.encode(buildCustomSkinJson(spd)));

            //current language dict version
            stringBuilder.append("&dictversion=").append(DictionaryUtils.getDictVersion(stringLang) + "");
            // b114, b215 and b251 all come from getThemeItems and differ only in the preference
            // key passed.
            stringBuilder.append("&b114=").append(Uri.encode(getThemeItems(spd, "themeFroms")));

            // top picks Ranking
            stringBuilder.append("&b215=").append(Uri.encode(getThemeItems(spd, "topPicks")));

            // ads info Ranking
            stringBuilder.append("&b251=").append(Uri.encode(getThemeItems(spd, "eventFroms")));

            stringBuilder.append("&b233=").append(Uri.encode(buildDictCoresJson(spd)));

            //b247 Explorer Popups
            stringBuilder.append("&b247=").append(Uri.encode(spd.getString("explorer_popups", "[]")));

            //fanlingxi
            stringBuilder.append("&b258=").append(Uri.encode(spd.getString("fanlingxi_entry", "[]")));
            stringBuilder.append("&b259=").append(Uri.encode(spd.getString("fanlingxi_search", "[]")));

            //slide guide
            stringBuilder.append("&b318=").append(Uri.encode(spd.getString("slide_guide_switcher", "[]")));
            // b319 is left out when the stored state is exactly "[]". That covers both an unset
            // preference, through the default, and a stored empty array. Any other stored text,
            // including "", is sent.
            String slideGuideState = spd.getString("slide_guide_state", "[]");
            if (!TextUtils.equals(slideGuideState, "[]")) {
                stringBuilder.append("&b319=").append(Uri.encode(slideGuideState));
            }
            stringBuilder.append("&b322=").append(Uri.encode(spd.getString("slide_guide_action", "[]")));
            //B324
            stringBuilder.append("&b324=").append(Uri.encode(spd.getString("emoji_search_report", "[]")));

            stringBuilder.append("&b260=").append(Uri.encode(spd.getString("fanlingxi_card_action", "[]")));
            stringBuilder.append("&b262=").append(Uri.encode(spd.getString("fanlingxi_request_action", "[]")));
            //Network Speed Testing  b282
            stringBuilder.append("&b282=").append(Uri.encode(spd.getString("network_speed_testing_b282", "[]")));

            //b232 hotwords
            stringBuilder.append("&b232=").append(Uri.encode(spd.getString("gp_hotworsd_static_232", "[]")));
            stringBuilder.append("&b261=").append(Uri.encode(spd.getString("pref_update_info_b261", "[]")));

            stringBuilder.append("&b272=").append(Uri.encode(spd.getString("ads_loader_result_272", "[]")));
            stringBuilder.append("&b273=").append(Uri.encode(spd.getString("ads_loader_action_273", "[]")));

            stringBuilder.append("&b297=").append(Uri.encode(spd.getString("search_network_297", "[]")));
            stringBuilder.append("&b298=").append(Uri.encode(spd.getString("search_usage_298", "[]")));
            //fragment display time record
            stringBuilder.append("&b300=").append(spd.getString("fragment_left_time_300", "[]"));
            //Paid user pingback
            stringBuilder.append("&b308=").append(spd.getString("purchase_pingback_308", "[]"));
            //skin detail enter activity count
            stringBuilder.append("&b275=").append(spd.getLong("enter_skin_detail_activity_275") + "");

            //smart reply usage
            stringBuilder.append("&b315=").append(Uri.encode(spd.getString("smart_reply_usage_b315", "[]")));
            //smart reply input count
            stringBuilder.append("&b314=").append(Uri.encode(spd.getString("smart_reply_input_b314", "[]")));
            // b316 comes from AccessNoMgr rather than from preferences.
            stringBuilder.append("&b316=").append(Uri.encode(AccessNoMgr.getInstance().getAccessInfo()));

            //big clipboard static
            stringBuilder.append("&b325=").append(Uri.encode(spd.getString("big_clipboard_static_325", "[]")));

            //language layout selected record
            stringBuilder.append("&b326=").append(Uri.encode(spd.getString("language_layout_select_static_326", "[]")));

            // b121 is left out when pendingStaticsJson returns null. Otherwise the value is
            // wrapped in brackets to form a JSON array before encoding.
            if (EngineStaticsManager.pendingStaticsJson() != null) {
                stringBuilder.append("&b121=").append(Uri.encode("[" + EngineStaticsManager.pendingStaticsJson() + "]"));
            }

        } catch (Exception e) {
            ThrowableExtension.a(e);
        } catch (Error er) {
        }
        return stringBuilder.toString();
    }


}
