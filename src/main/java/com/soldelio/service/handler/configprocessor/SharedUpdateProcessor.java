/*
 * Writes a config entry of type "shared" into a preferences file, defaulting to "global_config".
 * It then applies side effects for a few known keys. The popup-ad whitelists set a reload trigger,
 * and "transconfig" reloads translation settings. The privacy-agreement key re-initialises ads
 * with ads enabled, and "explorer_pop_limit_time" sets the search-select request limit.
 */
package com.soldelio.service.handler.configprocessor;

import android.content.Context;
import android.text.TextUtils;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.soldelio.ads.AdsMainEntry;
import com.soldelio.debug.SLog;
import com.soldelio.ime.R;
import com.soldelio.keyboard.sticker.SearchSelectMgr;
import com.soldelio.keyboard.translate.TranslateMgr;
import com.soldelio.ui.ads.kbd.PopAdsHelper;
import com.soldelio.utilities.FileUtils;
import com.soldelio.utilities.StringUtils;

public class SharedUpdateProcessor implements ConfigProcessor {
    @Override
    public final void process(final Context context, final ConfigModel configModel) {
        // extras: file=<preferences file>
        // key: preference key
        // value: preference value
        String type = configModel.type;
        if (!type.toLowerCase().equals("shared"))
            return;

        if (SLog.isEnabled())
            SLog.debug("SharedUpdateProcessor", "run configProcessor for shared. ");

        String key = configModel.key;
        String value = configModel.value;

        String file = StringUtils.extractValue(configModel.extras, "file");
        if (TextUtils.isEmpty(file))
            file = "global_config";

        // Entries with an empty value or an empty key are dropped without writing anything.
        if (TextUtils.isEmpty(value))
            return;

        if (TextUtils.isEmpty(key))
            return;

        try {
            // The value is stored before any key-specific handling, so it stays saved even if a
            // later step throws.
            FileUtils.putString(file, key, value);

            if (key.equalsIgnoreCase("browserwhitelist") || key.equalsIgnoreCase("languagewhitelist")) {
                PopAdsHelper.getInstance().setReloadTrigger(true);
            }

            // reload the translation config
            if (key.equalsIgnoreCase("transconfig")) {
                TranslateMgr.getInstance().loadTransConfig();
            }

            // This inner catch keeps a failure in the privacy step from skipping the explorer
            // limit below.
            try {
                // Unlike the other key tests, this match is case-sensitive and compares against a
                // string resource.
                if(key.equals(context.getResources().getString(R.string.pop_up_privacy_agreement_key))) {
                    if (SLog.isEnabled()) {
                        SLog.debug("SharedUpdateProcessor", "privacy> current key matched with privacy");
                    }
                    if (SLog.isEnabled())
                        SLog.debug("SharedUpdateProcessor", "privacy> current privacy value is: " + configModel.value);

                    AdsMainEntry.getInstance().initAds(context, true, true);
                }
            } catch (Exception ex) {
                ThrowableExtension.printStackTrace(ex);
            }
            // Explorer pop limit time
            if (key.equalsIgnoreCase("explorer_pop_limit_time")){
                // A non-numeric value throws here and is swallowed by the outer catch. The limit
                // is left unchanged, but the value stays saved.
                SearchSelectMgr.setRequestLimit(Integer.parseInt(value));
            }

            if (SLog.isEnabled())
                SLog.debug("SharedUpdateProcessor", "run SharedUpdateProcessor finished. ");
        } catch (Throwable ex) {
            ThrowableExtension.printStackTrace(ex);
        }
    }
}
