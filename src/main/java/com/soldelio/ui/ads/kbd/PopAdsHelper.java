/*
 * Keeps, as a lazily created singleton, lists of app package names and languages for input
 * suggestions, and finds a browser package that can handle an intent. Both lists start from
 * string-array resources. They are replaced by comma-separated values from global_config when
 * those values are present. Setting the reload trigger to true re-reads the config through a
 * MutableLiveData observer, and loadWhiteLists then resets the trigger to false.
 */
package com.soldelio.ui.ads.kbd;

import android.arch.lifecycle.MutableLiveData;
import android.arch.lifecycle.Observer;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.support.annotation.Nullable;

import com.soldelio.ime.IMEApplication;
import com.soldelio.ime.R;
import com.soldelio.keyboard.views.keyboard.utils.StringUtils;
import com.soldelio.utilities.FileUtils;
import com.soldelio.utilities.PMUtils;

import java.util.List;

public class PopAdsHelper {

    public String[] suggestApps;
    private static PopAdsHelper instance;
    private MutableLiveData<Boolean> reloadTrigger = new MutableLiveData<>();
    private String[] suggestLanguages;

    private PopAdsHelper() {
        Context context = IMEApplication.getAppContext();
        // Resources are read first so that config values, when present, override them.
        suggestApps = context.getResources().getStringArray(R.array.input_suggest_app);
        suggestLanguages = context.getResources().getStringArray(R.array.input_suggest_language);
        loadWhiteLists();

        reloadTrigger.observeForever(new Observer<Boolean>() {
            @Override
            public void onChanged(@Nullable Boolean result) {
                // Only true reloads, so the false that loadWhiteLists writes at its end does not
                // start another reload.
                if (result != null && result) {
                    loadWhiteLists();
                }
            }
        });
    }

    public static PopAdsHelper getInstance() {
        if (null == instance) {
            instance = new PopAdsHelper();
        }
        return instance;
    }

    private void loadWhiteLists() {
        IMEApplication.getAppContext();
        String items = FileUtils.readConfig("global_config", "browserwhitelist", "");
        String languages = FileUtils.readConfig("global_config", "languagewhitelist", "");

        // Empty config keeps the current array; "a,b" gives {"a", "b"}, while "," splits to an
        // empty array and also keeps it.
        if (!StringUtils.isEmpty(items) && items.length() > 0) {
            String[] splitStrs = items.split(",");
            if (splitStrs.length > 0) {
                suggestApps = splitStrs;
            }
        }

        if (!StringUtils.isEmpty(languages) && languages.length() > 0) {
            String[] splitStrs = languages.split(",");
            if (splitStrs.length > 0) {
                suggestLanguages = splitStrs;
            }
        }
        // LiveData.setValue must run on the main thread, so the constructor and every reload must
        // run there too.
        setReloadTrigger(false);
    }

    /**
     * Returns the current package or com.android.chrome as soon as one is found. Otherwise returns
     * the last resolved package whose lowercased name contains one of the listed substrings, or ""
     * if none matches or an exception occurs. currPackage is compared with the lowercased name, so
     * it matches only if it is lowercase too.
     */
    public static String findBrowserPackage(Intent browserIntent, Context context, String currPackage) {
        String result = "";
        try {
            List<ResolveInfo> resolveInfoList = PMUtils.queryActivities(context, browserIntent, PackageManager.MATCH_DEFAULT_ONLY);
            for (ResolveInfo resolveInfo : resolveInfoList) {
                String resolvePackage = resolveInfo.activityInfo.packageName.toLowerCase();
                if (currPackage.equals(resolvePackage)) {
                    return resolvePackage;
                }
                if ("com.android.chrome".equals(resolvePackage)) {
                    return resolvePackage;
                }
                if (resolvePackage.contains("browse") ||
                        resolvePackage.contains("chrome") || // browser or chrome
                        resolvePackage.contains("com.UCMobile.intl") ||
                        resolvePackage.contains("org.mozilla.firefox") || // 火狐
                        resolvePackage.contains("com.opera.mini.native")
                ) {
                    // Later matches overwrite earlier ones, so the last matching activity in the
                    // list wins.
                    result = resolvePackage;
                }
            }
        } catch (Exception ex) {
        }
        return result;
    }

    /**
     * Uses setValue, so this must be called on the main thread; true triggers a reload.
     */
    public final void setReloadTrigger(Boolean reload) {
        reloadTrigger.setValue(reload);
    }
}
