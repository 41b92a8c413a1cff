/*
 * Builds the about-settings screen: the version text, an update panel, links to the policy, terms
 * and improvement pages, and a checkbox bound to the IMPROGRESS setting. onCreate binds the views
 * and chooses between the need-update and no-update panels by comparing RunningStatus's page index
 * with the installed version code. It then routes six views through one shared click listener.
 * That listener opens a WebViewActivity for a string-resource URI, launches a store or browser
 * intent for updates, or passes taps to one of two tap-counting switchers. WebSiteSwitcher toggles
 * GlobalConfiguration's local-release flag and DebugModeSwitcher toggles SLog debug mode, each
 * after a run of taps with countdown toasts.
 */
package com.soldelio.ui.setting;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.soldelio.base.sp.SharedPreferencesDefault;
import com.soldelio.debug.SLog;
import com.soldelio.engine.EngineStaticsManager;
import com.soldelio.ime.GlobalConfiguration;
import com.soldelio.ime.R;
import com.soldelio.multilanguage.MultiLanguage;
import com.soldelio.settings.RunningStatus;
import com.soldelio.settings.SettingField;
import com.soldelio.settings.SettingMgr;
import com.soldelio.ui.BaseActivity;
import com.soldelio.ui.WebViewActivity;
import com.soldelio.ui.ads.AdUtils;
import com.soldelio.utilities.CommonUtils;
import com.soldelio.utilities.PMUtils;
import com.soldelio.utilities.SoftWareCheckUtils;

public class AboutSettingActivity extends BaseActivity {
    View settingBgView;
    View policyView;
    View useView;
    View ueView;
    ImageView iconView;
    TextView announceView;
    TextView appVersionText;
    TextView updateNoticeText;
    TextView updateAppVersionText;
    CheckBox ueCheckBox;
    View needUpdateView;
    View noUpdateView;
    Button updateButton;
    /**
     * Both switchers keep their tap counters for the life of this activity. They are created in
     * onCreate, and the click listener null-checks them before use.
     */
    private WebSiteSwitcher websiteSwitcher;
    private DebugModeSwitcher debugModeSwitcher;
    /**
     * Filled from the package info in onCreate. The debug switcher swaps the version line between
     * this name and buildNumber.
     */
    private String appVersion = "";
    private String buildNumber = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_setting);
        settingBgView = findViewById(R.id.about_setting_bg);
        policyView = findViewById(R.id.about_view_policy);
        useView = findViewById(R.id.about_view_use);
        ueView = findViewById(R.id.about_view_ue);
        iconView = (ImageView) findViewById(R.id.about_iv_icon);
        announceView = (TextView) findViewById(R.id.tv_about_announce);
        ueCheckBox = (CheckBox) findViewById(R.id.about_ue_check);
        appVersionText = (TextView) findViewById(R.id.about_tv_appversion);
        updateAppVersionText = (TextView) findViewById(R.id.about_tv_update_appversion);
        updateNoticeText = (TextView) findViewById(R.id.about_tv_update_notice);
        needUpdateView = findViewById(R.id.about_view_need_update);
        noUpdateView = findViewById(R.id.about_view_no_update);
        updateButton = (Button)findViewById(R.id.about_btn_update);
        // Elevation and translationZ exist only from API 21, so older devices show the update
        // button without the raised shadow.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
            updateButton.setTranslationZ(10);
            updateButton.setElevation(10);
        }

        appVersion = PMUtils.getVersionName(this);
        // The version code as text, for example 57 becomes "57". The version line shows it instead
        // of the name once debug mode is on.
        buildNumber = Integer.toString(PMUtils.getVersionCode(this));

        // The page index is treated as a version number. If it is above the installed code (58
        // against 57), the update panel shows. When it is equal or lower, the no-update panel
        // shows. NewMessagesChecker sets it to the installed code when both of its requests fail.
        if (RunningStatus.getInstance().getPageIndex() > PMUtils.getVersionCode(this)) {
            needUpdateView.setVisibility(View.VISIBLE);
            noUpdateView.setVisibility(View.GONE);
        } else {
            noUpdateView.setVisibility(View.VISIBLE);
            needUpdateView.setVisibility(View.GONE);
        }
        websiteSwitcher = new WebSiteSwitcher(this);
        debugModeSwitcher = new DebugModeSwitcher(this);

        // Each version line is the version name, the localized build label and a fixed build
        // stamp.
        appVersionText.setText(appVersion + " " + getText(R.string.build).toString() + ": 2020-02-05 22:47");
        updateAppVersionText.setText(appVersion + " " + getText(R.string.build).toString() + ": 2020-02-05 22:47");
        // The setting is stored as a string. Null or anything other than "true" (ignoring case)
        // reads as unchecked.
        boolean ueChecked = Boolean.parseBoolean(SettingMgr.getInstance().getValue(SettingField.IMPROGRESS));
        ueCheckBox.setChecked(ueChecked);
        // The listener is registered after setChecked, so loading the initial state does not write
        // the setting back.
        ueCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                SettingMgr.getInstance().setValue(SettingField.IMPROGRESS, String.valueOf(isChecked));
            }
        });

        policyView.setOnClickListener(clickListener);
        useView.setOnClickListener(clickListener);
        ueView.setOnClickListener(clickListener);
        updateButton.setOnClickListener(clickListener);
        iconView.setOnClickListener(clickListener);
        announceView.setOnClickListener(clickListener);

        android.support.v7.widget.Toolbar mToolbar = (Toolbar) findViewById(R.id.toolbar);
        // The toolbar becomes the action bar, so the home-as-up arrow enabled below reaches
        // onOptionsItemSelected.
        setSupportActionBar(mToolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            CommonUtils.prepareActionBar(this);
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setDisplayShowHomeEnabled(true);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home arrow closes this screen, and the event still goes on to the superclass.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Only the policy, terms and improvement branches set uri, and each also bumps its own counter
     * in EngineStaticsManager. The update, announce and icon branches act directly and leave uri
     * null, so nothing is opened at the end.
     */
    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {

            String uri = null;
            if (view.getId() == R.id.about_view_policy) {
                uri = AboutSettingActivity.this.getString(R.string.privacy_url);
                EngineStaticsManager.aboutPrivatePolicy += 1;
            } else if (view.getId() == R.id.about_view_use) {
                uri = AboutSettingActivity.this.getString(R.string.terms_url);
                EngineStaticsManager.aboutTermsOfService += 1;
            } else if (view.getId() == R.id.about_view_ue) {
                uri = AboutSettingActivity.this.getString(R.string.improgress_url);
                EngineStaticsManager.aboutImprovement += 1;
            } else if (view.getId() == R.id.about_btn_update) {
                // The fallback web address is read from default shared preferences under a key
                // named by a string resource. A built-in address is used when the key is absent.
                String updateUrl = SharedPreferencesDefault.getInstance().getString(
                        AboutSettingActivity.this.getString(R.string.latest_update_path), "www.soldelio.com");

                Intent intent = new Intent(Intent.ACTION_VIEW,
                        Uri.parse("market://details?id=" + AboutSettingActivity.this.getPackageName()));

                // The store intent is kept only when Play services are available and a store
                // component is found. In every other case it is replaced by a plain view intent
                // for the fallback URL.
                ComponentName cn = SoftWareCheckUtils.findMarketComponent(AboutSettingActivity.this, intent);
                if(!AdUtils.isPlayServicesAvailable(AboutSettingActivity.this) || cn == null) {
                    intent = new Intent(Intent.ACTION_VIEW, Uri.parse(updateUrl));
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }else {
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.setComponent(cn);
                }

                // Without a matching app, startActivity would throw ActivityNotFoundException, so
                // this case shows a toast instead.
                if (intent.resolveActivity(getPackageManager()) != null) {
                    AboutSettingActivity.this.startActivity(intent);
                } else {
                    Toast.makeText(getApplicationContext(), AboutSettingActivity.this.getString(R.string.udpate_no_brower_notice), Toast.LENGTH_SHORT).show();
                }
            } else {
                // The announce text and the app icon act as hidden switches, and each tap is
                // counted by its switcher.
                if (view.getId() == R.id.tv_about_announce) {
                    if (websiteSwitcher != null) {
                        websiteSwitcher.processClick();
                    }
                } else if (view.getId() == R.id.about_iv_icon) {
                    // processClick returns true only on the tap that flips debug mode, so the
                    // version lines refresh only then. The first line shows the build number in
                    // debug mode and the version name otherwise.
                    if (debugModeSwitcher != null && debugModeSwitcher.processClick()) {
                        appVersionText.setText(SLog.isDebugMode() ? buildNumber : appVersion);
                        // This line uses a literal "Build" label instead of the localized
                        // R.string.build used in onCreate.
                        updateAppVersionText.setText(appVersion + " Build: 2020-02-05 22:47");
                    }
                }
            }

            if (uri != null) {
                // The target page is passed in the "uri" extra.
                Intent intent = new Intent(AboutSettingActivity.this, WebViewActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("uri", uri);
                AboutSettingActivity.this.startActivity(intent);
            }
        }
    };


    /**
     * Counts taps on the announce text. Taps 1 to 12 do nothing, and taps 13 to 31 show a
     * countdown toast. Tap 32 flips GlobalConfiguration's local-release flag, shows the new state
     * and resets the count to 0.
     */
    private static class WebSiteSwitcher {
        private final int enableThreshold = 12;
        private final int finalThreshold = 32;
        public int clickCount;
        final Context context;
        /**
         * Holds the last toast shown. It is cancelled on every tap, so rapid taps replace the
         * message instead of queuing a backlog.
         */
        public Toast toast;

        public WebSiteSwitcher(Context context) {
            super();
            // The class is static and holds the application context, so it keeps no reference to
            // the activity.
            this.context = context.getApplicationContext();
        }

        public void processClick() {
            if (null != toast) {
                toast.cancel();
                toast = null;
            }

            ++clickCount;

            final boolean isEnableLocalRelase = GlobalConfiguration.isLocalReleaseEnabled();
            if (clickCount > enableThreshold) {
                if (clickCount < finalThreshold) {
                    // The remaining taps are finalThreshold minus clickCount. For example, 32 − 30
                    // = 2 picks the plural word and 32 − 31 = 1 picks the singular.
                    final String times = getResText(finalThreshold - clickCount > 1 ? R.string.debug_mode_steps : R.string.debug_mode_step);
                    // The action names the state the next flip will produce: enabling when the
                    // flag is now off, disabling when it is on.
                    final String action = getResText(!isEnableLocalRelase ? R.string.debug_mode_action_enabling : R.string.debug_mode_action_disabling);
                    final String msg = String.format
                            (
                                    getResText(R.string.debug_mode_tip),
                                    finalThreshold - clickCount, times, action, ""
                            );

                    toast = Toast.makeText(context, msg, Toast.LENGTH_SHORT);
                    toast.show();
                } else {
                    // The reset means another full run of 32 taps is needed to flip the flag
                    // again.
                    clickCount = 0;

                    GlobalConfiguration.setLocalReleaseEnabled(!isEnableLocalRelase);

                    final String state = getResText(!isEnableLocalRelase ? R.string.debug_mode_state_enabled : R.string.debug_mode_state_disabled);
                    final String msg = String.format(getResText(R.string.debug_mode_result), state);

                    toast = Toast.makeText(context, msg, Toast.LENGTH_SHORT);
                    toast.show();
                }
            }
        }

        final String getResText(int resId) {
            return context.getString(resId);
        }
    }

    /**
     * Uses the same scheme as WebSiteSwitcher with lower thresholds. Taps 1 to 3 are silent, and
     * taps 4 to 7 count down from 4 to 1. Tap 8 toggles SLog debug mode, resets the count and
     * returns true, and every other tap returns false.
     */
    private static class DebugModeSwitcher {
        private final int enableThreshold = 3;
        private final int finalThreshold = 8;
        public int clickCount;
        final Context context;
        public Toast toast;

        public DebugModeSwitcher(Context context) {
            super();
            this.context = context.getApplicationContext();
        }

        public boolean processClick() {
            boolean result = false;

            if (null != toast) {
                toast.cancel();
                toast = null;
            }

            ++clickCount;

            // Read before toggling, so the messages below describe the new state as the opposite
            // of this value.
            final boolean isDebugMode = SLog.isDebugMode();
            if (clickCount > enableThreshold) {
                if (clickCount < finalThreshold) {
                    final String times = getResText(finalThreshold - clickCount > 1 ? R.string.debug_mode_steps : R.string.debug_mode_step);
                    final String action = getResText(!isDebugMode ? R.string.debug_mode_action_enabling : R.string.debug_mode_action_disabling);
                    final String msg = String.format
                            (
                                    getResText(R.string.debug_mode_tip),
                                    finalThreshold - clickCount, times, action, getLanguageId()
                            );

                    toast = Toast.makeText(context, msg, Toast.LENGTH_SHORT);
                    toast.show();
                } else {
                    clickCount = 0;

                    SLog.setDebugMode(!isDebugMode, true);

                    final String state = getResText(!isDebugMode ? R.string.debug_mode_state_enabled : R.string.debug_mode_state_disabled);
                    final String msg = String.format(getResText(R.string.debug_mode_result), state);

                    toast = Toast.makeText(context, msg, Toast.LENGTH_SHORT);
                    toast.show();

                    result = true;
                }
            }

            return result;
        }

        final String getResText(int resId) {
            return context.getString(resId);
        }
    }

    /**
     * Returns the current language id as text. It returns "" if reading it throws for any reason,
     * including a null at either step.
     */
    private static String getLanguageId() {
        try {
            return MultiLanguage.getLanguageIdData().getValue().toString();
        } catch (Throwable th) {
        }
        return "";
    }
}
