/*
 * Enum sets for ad load states, placement positions, ad formats and ad networks; StrategyMgr
 * compares strategy position strings with ADS_POSITION constant names, ignoring case.
 */
package com.soldelio.ads.material;

public class AdsContants {
    public enum ADS_STATE {
        NOT_START,
        LOADING,
        LOAD_SUCCESS,
        LOAD_FAIL
    }

    /**
     * Four of these names (FANLINGXI, FANLINGXI_SEARCH, FANLINGXI_APP_WALL, FLX_WORDS_SUGGEST) are
     * the only positions StrategyMgr still serves to premium users, so renaming them changes that
     * filter.
     */
    public enum ADS_POSITION {
        FEATURE,
        ALLTHEME,
        STICKER,
        SECONDARY_TRENDING,
        SECONDARY_FEATURE,
        KEYBOARD_MAIN,
        KEYBOARD_TOP_ICON,
        REWARD,
        REWARD_PARA,
        CUSTOM_THEME_SHARE,
        CUSTOM_THEME_QUIT,
        SLASH,
        INPUT_SUGGEST,
        EXPLORER_SUGGEST,
        EXPLORER_SINGLE_POPUP,
        EXPLORER_NAVIGATE,
        SETTING_QUIT,
        SETTING_QUIT_AFTER_THEME_PKG,
        THEME_APPLY,
        STICKER_DETAIL,
        THEME_DETAIL,

        FLX_WORDS_SUGGEST,
        FANLINGXI,
        FANLINGXI_APP_WALL,
        FANLINGXI_SEARCH,
        VIEW_FOR_TRANS,
    }

    public enum ADS_TYPE {
        SIMPLE,
        NATIVE,
        REWARD,
        BANNER,
        /** 应用墙 **/
        APP_WALL,
        /** 全屏 **/
        INTERSTITIAL,

        FANLINGXI
    }

    public enum ADS_SOURCE {
        MOPUB,
        /**
         * GOOGLE
         */
        ADMOB,
        /**
         * 百度
         */
        BAIDU,
        MOB_VISTA,
        /**
         * fan
         */
        FACEBOOK,

        SOLO,

        ALTAMOB,
        API,
        API_LIST,

        VIRGO
    }

}
