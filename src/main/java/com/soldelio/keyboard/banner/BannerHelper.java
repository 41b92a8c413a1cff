package com.soldelio.keyboard.banner;

import com.alibaba.fastjson.JSON;
import com.soldelio.base.sp.SharedPreferencesDefault;
import com.soldelio.debug.SLog;

import java.util.HashMap;

/**
 * @Desc: This class to help to storage all the banners info.
 */
public class BannerHelper {

    public static final String TAG = BannerHelper.class.getSimpleName();

    // singleton instance of the banner helper
    private static BannerHelper instance = null;

    // current banner info
    public BannerInfo currentBanner;

    // the default banner (theme "888888888"), shown when no saved banner is due
    public BannerInfo defaultBanner;

    // map of banner info keyed by theme id.
    public volatile HashMap<String, BannerInfo> bannerMap = new HashMap<>();

    /**
     * @return BannerHelper
     * @desc Get banner helper instance
     */
    public static BannerHelper getInstance() {

        // Created on the first call and returned unchanged on every later call.
        if (null == instance) {
            instance = new BannerHelper();
        }

        return instance;
    }

    /**
     * @desc set banner info list to app sp
     */
    public final void saveBannerList() {

        // An empty map is never written, so the previously stored config stays as it was.
        // Serialization or storage failures are only logged.
        if (!bannerMap.isEmpty()) {
            try {
                String str = JSON.toJSONString(bannerMap);
                if (SLog.isEnabled()) {
                    SLog.debug(TAG, "saveBannerList " + str);
                }
                SharedPreferencesDefault.getInstance().putString("banner_config", str);
            } catch (Exception e) {
                if (SLog.isEnabled()) {
                    SLog.debug(TAG, "saveBannerList exception " + e.getMessage());
                }
            }
        }
    }

    public final void addBanner(BannerInfo bi) {

        // A banner is stored only when the map already holds entries. A banner with an existing
        // theme id replaces the earlier entry.
        if (null != bannerMap && !bannerMap.isEmpty()) {
            bannerMap.put(bi.getThemeID(), bi);
        }
    }

}
