/*
 * Handles config entries of type "ads_service". When the value is non-empty, it saves the raw
 * value as the background-ads setting and then re-initialises ads with that value read as a
 * boolean.
 */
package com.soldelio.service.handler.configprocessor;

import android.content.Context;
import android.text.TextUtils;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.soldelio.ads.AdsMainEntry;
import com.soldelio.debug.SLog;
import com.soldelio.settings.SettingField;
import com.soldelio.settings.SettingMgr;

public class EnableBGAdsServiceProcessor implements ConfigProcessor {
    @Override
    public final void process(final Context context, final ConfigModel configModel) {
        String type = configModel.type;
        // The type test ignores case, so "ADS_SERVICE" matches as well.
        if (!type.toLowerCase().equals("ads_service"))
            return;

        SLog.debug("EnableBGAdsServiceProcessor", "bgads: get config of ads_service. ");

        if (TextUtils.isEmpty(configModel.value)) {
            return;
        }
        try {
            // parseBoolean yields true only for "true" in any case, so a value such as "yes" or
            // "1" disables ads, yet it is still stored verbatim.
            boolean enable = Boolean.parseBoolean(configModel.value);
            SettingMgr.getInstance().setValue(SettingField.ENABLE_BG_ADS_SERVICE, configModel.value);
            AdsMainEntry.getInstance().initAds(context, enable, true);
            SLog.debug("EnableBGAdsServiceProcessor","bgads: config ads service succeed, current new value: " + configModel.value);
        } catch (Exception ex) {
            SLog.error("EnableBGAdsServiceProcessor","bgads:parse enable ads setting failed: " + configModel.value);
            ThrowableExtension.printStackTrace(ex);
        }
    }
}
