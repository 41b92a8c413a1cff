/*
 * Debug tool screen that exposes switches and buttons for testing the app's internals. onCreate
 * sets each switch from its current stored flag before attaching the listener that writes changes
 * back, and sends every button to the single shared clickListener. clickListener picks an action
 * by view id. Quick actions and text updates run on the main thread. Network fetches and config
 * requests run on new threads or IME threads. Results go to the status text views, to toasts or to
 * the log. The helpers at the end of the class refresh the status labels, build the
 * installed-language summary and read crash files.
 */
package com.soldelio.ui.about;

import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.Observer;
import android.arch.lifecycle.ViewModelProviders;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Base64;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.soldelio.ads.utils.SystemUtils;
import com.soldelio.base.sp.SharedPreferencesNamed;
import com.soldelio.billing.BillingConfigStorage;
import com.soldelio.collector.info.InfoCollector;
import com.soldelio.collector.reportor.BasicInfo;
import com.soldelio.collector.reportor.IReportor;
import com.soldelio.collector.reportor.ReportorHolder;
import com.soldelio.collector.reportor.SettingInfo;
import com.soldelio.debug.SLog;
import com.soldelio.engine.EngineStaticsManager;
import com.soldelio.engine.detector.DetectorContent;
import com.soldelio.http.Request;
import com.soldelio.http.toolbox.RequestUtil;
import com.soldelio.http.toolbox.StringRequest;
import com.soldelio.ime.GlobalConfiguration;
import com.soldelio.ime.IMEApplication;
import com.soldelio.ime.R;
import com.soldelio.ime.SoldelioInfo;
import com.soldelio.keyboard.sticker.SearchHelper;
import com.soldelio.keyboard.sticker.storage.StickerSelectStorage;
import com.soldelio.keyboard.views.keyboard.model.KeyboardViewModel;
import com.soldelio.keyboard.views.keyboard.storage.KeyboardLayoutSetStorage;
import com.soldelio.lstmmodel.LSTMDownloader;
import com.soldelio.multilanguage.Language;
import com.soldelio.multilanguage.MultiLanguage;
import com.soldelio.protocol.security.EncryptUtil;
import com.soldelio.service.ScheduleTaskMgr;
import com.soldelio.service.handler.EmojiHotChecker;
import com.soldelio.service.handler.EmojiMakerChecker;
import com.soldelio.service.handler.LoadGlobalConfig;
import com.soldelio.service.handler.ThemeNotify;
import com.soldelio.service.handler.UpdateChecker;
import com.soldelio.service.handler.VoiceConfigChecker;
import com.soldelio.service.handler.VoiceConfigCheckerLogResponseListener;
import com.soldelio.service.handler.VoiceConfigRetryErrorListener;
import com.soldelio.settings.SettingField;
import com.soldelio.settings.SettingMgr;
import com.soldelio.shell.CoreUtil;
import com.soldelio.skin.SkinConstants;
import com.soldelio.skin2.SoldelioSkin;
import com.soldelio.skin2.model.SkinModel;
import com.soldelio.skin2.model.SkinPackage;
import com.soldelio.skin2.storage.SkinStorage;
import com.soldelio.thread.IMEThread;
import com.soldelio.ui.newsetting.NewSettingActivity;
import com.soldelio.utilities.CommonUtils;
import com.soldelio.utilities.FileUtils;
import com.soldelio.utilities.LayoutUtils;
import com.soldelio.utilities.activition.ActivationRequest;
import com.soldelio.utilities.activition.ActivationUtils;
import com.soldelio.utilities.debugmode.ABtest;
import com.soldelio.utilities.debugmode.ReleaseChecking;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

// for debug use....
public class ToolBoxActivity extends AppCompatActivity {
    /**
     * Shared output line. Server mode, system info, decrypted crash records, copy status and
     * billing or premium messages all write here, so each new result replaces the last one.
     */
    private TextView infoView;
    private TextView urlInfoView;
    private TextView multiCandiView;
    private TextView printAdmobView;
    private EditText faIdInput;

    private TextView printKeyBoundsView;
    private TextView deviceIdView;

    /**
     * Set to this activity in onCreate. clickListener and the background threads read it only when
     * they run, and that is after onCreate has assigned it.
     */
    private Context context;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout must be inflated before any findViewById call. The toolbar must be set as the
        // support action bar before getSupportActionBar can return the bar used for the Up button.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_toolbox);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        CommonUtils.initActivityStyle(ToolBoxActivity.this);

        // Show the Up button in the action bar.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        context = this;

        // Each switch below gets setChecked before its listener is attached. The first setChecked
        // therefore never fires the listener and writes nothing back.
        CompoundButton testDelicateAlarm = (CompoundButton) findViewById(R.id.tv_alarm_hour_as_second);
        testDelicateAlarm.setChecked(ActivationUtils.isDebugMode());
        // Long-press opens the alarm tool screen. Returning true consumes the long click.
        testDelicateAlarm.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                ToolBoxAlarmActivity.start(ToolBoxActivity.this);
                return true;
            }
        });
        // One toggle changes three things. It sets the debug mode, sets the LSTM fast-check flag
        // to the same value, and re-requests the alarm info with the true flag. The toast text is
        // picked by reading isDebugMode back after the change: the seconds message when it is on
        // and the hours message when it is off.
        testDelicateAlarm.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                ActivationUtils.setDebugMode(isChecked);
                LSTMDownloader.setFastCheck(isChecked);
                ActivationRequest.requestAlarmInfo(getApplicationContext(), true);
                String message = ActivationUtils.isDebugMode() ? "拉活闹钟间隔以秒为单位" : "拉活闹钟间隔以小时为单位";
                Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();
            }
        });

        CompoundButton hardwareAccelerationEnabled = (CompoundButton) findViewById(R.id.tv_hardware_acceleration_enabled);
        getApplicationContext();
        // Shows the hardware acceleration flag as it is now. The listener below only stores the
        // new value through HardwareAccelerationUtil.
        hardwareAccelerationEnabled.setChecked(HardwareAccelerationUtil.isHardwareAccelerationEnabled());
        hardwareAccelerationEnabled.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                getApplicationContext();
                HardwareAccelerationUtil.setHardwareAccelerationEnabled(isChecked);
            }
        });

        CompoundButton skinForceChanging = (CompoundButton) findViewById(R.id.tv_time_skin_force_changing);
        // Mirrors the skin debug flag. Each toggle writes straight back through
        // SkinModel.setDebugEnabled.
        skinForceChanging.setChecked(SkinModel.isDebugEnabled());
        skinForceChanging.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                SkinModel.setDebugEnabled(isChecked);
            }
        });

        final SettingMgr settingMgr = SettingMgr.getInstance();
        CompoundButton enginePreSwitch = (CompoundButton) findViewById(R.id.tv_switch_engine_pre);
        // The setting is stored as a string. parseBoolean gives true only for "true" in any letter
        // case, so a missing value (null) or any other text shows the switch off.
        boolean enablePre = Boolean.parseBoolean(settingMgr.getValue(SettingField.ENGINE_PRE_ENABLE));
        enginePreSwitch.setChecked(enablePre);
        enginePreSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Writes "true" or "false" back, which is the form the parseBoolean read above
                // expects.
                if (settingMgr != null) settingMgr.setValue(SettingField.ENGINE_PRE_ENABLE, String.valueOf(isChecked));
            }
        });

        // Every button on this screen shares the one clickListener, which tells them apart by view
        // id. clickListener is a field initializer, so it is already built when onCreate runs.
        findViewById(R.id.trigger_log_skin_load_recorder).setOnClickListener(clickListener);
        findViewById(R.id.dump_skin_proto_conf).setOnClickListener(clickListener);

        findViewById(R.id.modify_keyboard_layout).setOnClickListener(clickListener);

        final Button hideIcon = findViewById(R.id.hide_icon);
        hideIcon.setOnClickListener(clickListener);
        final Button pb = findViewById(R.id.pb);
        pb.setOnClickListener(clickListener);

        Button pbc = findViewById(R.id.pbc);
        pbc.setOnClickListener(clickListener);
        Button pbe = findViewById(R.id.pbe);
        pbe.setOnClickListener(clickListener);
        Button cu = findViewById(R.id.cu);
        cu.setOnClickListener(clickListener);
        Button ggc = findViewById(R.id.ggc);
        ggc.setOnClickListener(clickListener);
        Button mc = findViewById(R.id.mc);
        mc.setOnClickListener(clickListener);
        Button mnc = findViewById(R.id.mnc);
        mnc.setOnClickListener(clickListener);
        Button si = findViewById(R.id.si);
        si.setOnClickListener(clickListener);
        Button st = findViewById(R.id.st);
        st.setOnClickListener(clickListener);

        Button eu = findViewById(R.id.eu);
        eu.setOnClickListener(clickListener);

        Button ut = findViewById(R.id.ut);
        ut.setOnClickListener(clickListener);

        Button sc = findViewById(R.id.sc);
        sc.setOnClickListener(clickListener);

        Button cd = findViewById(R.id.cd);
        cd.setOnClickListener(clickListener);

        Button kc = findViewById(R.id.kc);
        kc.setOnClickListener(clickListener);

        Button cf = findViewById(R.id.cf);
        cf.setOnClickListener(clickListener);

        Button test = findViewById(R.id.test);
        test.setOnClickListener(clickListener);

        Button themeNotify = findViewById(R.id.theme_notify);
        themeNotify.setOnClickListener(clickListener);

        Button third = findViewById(R.id.third);
        third.setOnClickListener(clickListener);

        Button gotoSetting = findViewById(R.id.new_setting);
        gotoSetting.setOnClickListener(clickListener);

        Button load_patch = findViewById(R.id.load_patch);
        load_patch.setOnClickListener(clickListener);
        Button clear_patch = findViewById(R.id.clear_patch);
        clear_patch.setOnClickListener(clickListener);
        Button check_patch = findViewById(R.id.check_patch);
        check_patch.setOnClickListener(clickListener);

        Button mkp = findViewById(R.id.kill_process);
        // The label of this button is overwritten in code, so the layout text for it never shows.
        mkp.setText("AAA");
        mkp.setOnClickListener(clickListener);


        Button multiCandi = findViewById(R.id.multi_candi);
        multiCandi.setOnClickListener(clickListener);

        Button getHotEmoji = findViewById(R.id.get_hotemoji);
        getHotEmoji.setOnClickListener(clickListener);

        Button getEmojiMaker = findViewById(R.id.get_emojimaker);
        getEmojiMaker.setOnClickListener(clickListener);

        Button printKeyBounds = findViewById(R.id.btn_print_key_bounds);
        printKeyBounds.setOnClickListener(clickListener);

        Button printAdmob = findViewById(R.id.btn_print_admob);
        printAdmob.setOnClickListener(clickListener);


        Button setDetecateResult = findViewById(R.id.btn_set_detecate_result);
        setDetecateResult.setOnClickListener(clickListener);

        Button setDeviceId = findViewById(R.id.btn_set_deviceid);
        setDeviceId.setOnClickListener(clickListener);

        Button getGifList = findViewById(R.id.btn_get_gif_list);
        getGifList.setOnClickListener(clickListener);

        Button sendVoiceInfo = findViewById(R.id.btn_send_voice);
        sendVoiceInfo.setOnClickListener(clickListener);

        Button getAdsStrategy = findViewById(R.id.btn_get_adconfig);
        getAdsStrategy.setOnClickListener(clickListener);

        Button getVoiceConfig = findViewById(R.id.btn_get_voiceconfig);
        getVoiceConfig.setOnClickListener(clickListener);

        Button resetVoiceConfig = findViewById(R.id.btn_reset_voiceconfig);
        resetVoiceConfig.setOnClickListener(clickListener);


        Button getStickerConfig = findViewById(R.id.btn_getsticker_config);
        getStickerConfig.setOnClickListener(clickListener);

        Button getAnimojiConfig = findViewById(R.id.btn_getanimoji_config);
        getAnimojiConfig.setOnClickListener(clickListener);

        Button getSpeedTestConfig = findViewById(R.id.btn_speed_test_config);
        getSpeedTestConfig.setOnClickListener(clickListener);

        Button getSearchAthenaConfig = findViewById(R.id.get_search_athena_config);
        getSearchAthenaConfig.setOnClickListener(clickListener);

        Button mock_gp_billing_result = findViewById(R.id.mock_gp_billing_result);
        mock_gp_billing_result.setOnClickListener(clickListener);

        // These views are looked up after the buttons but before any of the update helpers run.
        // updateServerModeView and updateDeviceIdView write into them, so both must be called
        // after this point.
        infoView = (TextView) findViewById(R.id.info);
        urlInfoView = (TextView) findViewById(R.id.url_info);

        multiCandiView = (TextView) findViewById(R.id.tv_multi_candi);
        printKeyBoundsView = (TextView) findViewById(R.id.tv_print_key_bounds);
        printAdmobView = (TextView) findViewById(R.id.tv_print_admob);
        deviceIdView = (TextView) findViewById(R.id.tv_set_deviceid);
        faIdInput = (EditText) findViewById(R.id.tv_get_FA_id);

        updateServerModeView();

        // The three labels below show each global flag at the moment the screen opens. The
        // matching click cases update them again after each toggle.
        if (GlobalConfiguration.isMultipleCandidatesEnabled()) {
            multiCandiView.setText("multiple candidates enabled");
        } else {
            multiCandiView.setText("multiple candidates disabled");
        }

        if (GlobalConfiguration.isPrintKeyBoundsEnabled()) {
            printKeyBoundsView.setText("print keys bounds");
        } else {
            printKeyBoundsView.setText("not print keys bounds");
        }

        if (GlobalConfiguration.isAdmobTestIdEnabled()) {
            printAdmobView.setText("admob : test id");
        } else {
            printAdmobView.setText("admob : formal id");
        }

        updateDeviceIdView();

        // Reads the stored token with an empty default. The field is filled only when a non-empty
        // token exists, so a fresh install leaves the input blank.
        String FA_Token = SharedPreferencesNamed.getInstance("FirebaseID").getString("FA_token", "");
        if(!FA_Token.equals("")){
            faIdInput.setText("FA_Token:" + FA_Token);
        }

        // Starts a keyboard layout load for the current language and logs status, data and message
        // for each state the LiveData emits. Because the observer is bound to this activity,
        // states are logged only while the screen is started, and the observer is removed when it
        // is destroyed.
        ViewModelProviders.of(this).get(KeyboardViewModel.class).loadKeyboardLayout(MultiLanguage.currentLanguageData().getValue()).observe(this, state -> {
            RequestUtil.log("onChanged " + state.status + ", " + state.data + ", " + state.message);
        });
    }

    /**
     * debugDeviceId 0 means no override. Any other value is printed as it is, for example "current
     * device id: 2".
     */
    private void updateDeviceIdView() {
        if (GlobalConfiguration.debugDeviceId == 0) {
            deviceIdView.setText("current is default device id");
        } else {
            deviceIdView.setText("current device id: " + GlobalConfiguration.debugDeviceId);
        }
    }

    /**
     * Maps the server mode to two labels: 0 official, 1 test, 2 Tokyo. Any other value matches the
     * default case and leaves the labels as they were.
     */
    private void updateServerModeView() {
        switch (GlobalConfiguration.getServerMode()) {
            case 2:
                infoView.setText("Tokyo mode");
                urlInfoView.setText("current point to Tokyo server");
                break;
            case 1:
                infoView.setText("test mode");
                urlInfoView.setText("current point to test server");
                break;
            case 0:
                infoView.setText("official mode");
                urlInfoView.setText("current point to Official server");
                break;
            default:
                break;
        }
    }


    /**
     * Dispatcher for every button on the screen. Most cases flip a global flag and then redraw its
     * label from the flag's previous value, or start a fetch on another thread and toast right
     * away without waiting for the result.
     */
    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.dump_skin_proto_conf:
                    // The skin id is captured once. The file name and the toasts then name the
                    // skin that was current at click time, even if the skin changes before the
                    // package finishes loading.
                    final String skinId = SoldelioSkin.getCurrentSkinId();
                    LiveData<SkinPackage> stateLive = SoldelioSkin.loadSkinPackage(skinId, "ToolBoxActivity.dumpCurrentSkinProtobuf");
                    stateLive.observe(ToolBoxActivity.this, new Observer<SkinPackage>() {
                        @Override
                        public void onChanged(@Nullable SkinPackage skinPackage) {
                            // Runs on every emission while the activity is active. A null package
                            // writes nothing. A non-null package overwrites the same file each
                            // time.
                            if (skinPackage != null) {
                                final Context context = getApplicationContext();
                                final String dumpDir = CommonUtils.getDumpDirectory(context).getAbsolutePath();
                                // The file name is the skin id plus "_stateful_skin.pb", written
                                // into the app dump directory. For skin "abc" the file is
                                // abc_stateful_skin.pb.
                                final File destFile = new File(dumpDir, skinId + "_stateful_skin.pb");
                                FileOutputStream fos = null;
                                try {
                                    // Opening the stream creates the file. If collection is null,
                                    // nothing is written, the file still exists, and the success
                                    // toast reports an empty file.
                                    fos = new FileOutputStream(destFile);
                                    if (skinPackage.collection != null)
                                        skinPackage.collection.writeTo(fos);
                                    // Any exception from opening or writing lands in the catch,
                                    // which shows the FAILED toast. closeQuietly in finally
                                    // releases the stream on both paths.
                                    if (destFile.exists()) {
                                        Toast.makeText(context, "dump for " + skinId + " SUCCESSFULLY: " + destFile.getAbsolutePath(), Toast.LENGTH_LONG).show();
                                    }
                                } catch (Exception e) {
                                    Toast.makeText(context, "dump for " + skinId + " FAILED", Toast.LENGTH_LONG).show();
                                } finally {
                                    FileUtils.closeQuietly(fos);
                                }
                            }
                        }
                    });
                    break;

                // Logs a text dump of the skin storage's loading recorder under the
                // ToolBoxActivity tag.
                case R.id.trigger_log_skin_load_recorder:
                    StringBuilder info = new StringBuilder();
                    final SkinStorage.LoadingRecorder loadingRecorder = SkinStorage.getInstance().loadingRecorder;
                    String skinLoadingRecords = SkinStorage.LoadingRecorder.toLogString(loadingRecorder);
                    SLog.print("ToolBoxActivity", skinLoadingRecords);
                    break;

                case R.id.modify_keyboard_layout:
                    startActivity(new Intent(context, KeyboardLayoutLiveEditActivity.class));
                    break;

                case R.id.hide_icon:
                    // Flips the skin debug flag on every click. Nothing on screen shows its state.
                    SkinConstants.debugEnabled = !SkinConstants.debugEnabled;
                    break;

                // Turns on the skin debug mode and then restarts the pingback task. A pending run
                // of the same task name is cancelled before it is scheduled again with zero delay.
                case R.id.pb:
                    SkinConstants.debugMode = true;

                    ScheduleTaskMgr.getInstance().cancel("com.soldelio.task.pingback_sender");
                    ScheduleTaskMgr.getInstance().scheduleOnce("com.soldelio.task.pingback_sender", 0L);

                    Toast.makeText(context, "will trigger pingback around 1 minuts later.", Toast.LENGTH_SHORT).show();
                    break;

                case R.id.pbc:
                    // The query is built on the PINGBACK IME thread, not on the main thread. The
                    // last argument is a tag that names this posted task.
                    IMEThread.post(IMEThread.ID.PINGBACK, new Runnable() {
                        @Override
                        public void run() {
                            BasicInfo basicInfo = new BasicInfo(context.getApplicationContext());
                            SettingInfo settingInfo = new SettingInfo(context.getApplicationContext());
                            // Joins three query strings with "&": the basic report query (built
                            // with the true flag), the settings query, and the engine statistics
                            // query after URL-decoding.
                            String packageExtra = basicInfo.getReportQuery(true) + "&"
                                    + settingInfo.buildQueryString() + "&"
                                    + Uri.decode(EngineStaticsManager.buildPingbackQuery(context.getApplicationContext()));
                            // log in chunks of 1000 characters
                            while (packageExtra.length() > 1000) {
                                if (SLog.isEnabled())
                                    SLog.debug("PingBack ==> ", packageExtra.substring(0, 1000));
                                // Example: a 2500-character query is logged as 1000, 1000 and then
                                // the last 500 characters. Each chunk is written only if logging
                                // is enabled.
                                packageExtra = packageExtra.substring(1000);
                            }
                            if (SLog.isEnabled())
                                SLog.debug("PingBack ==> ", packageExtra);
                        }
                    }, "ToolBoxActivity:mOnItemClickListener:pbc");
                    break;

                case R.id.pbe:
                    EngineStaticsManager.clearStatistics();
                    Toast.makeText(context, "delete static data.", Toast.LENGTH_SHORT).show();
                    break;

                case R.id.cu:
                    // The update fetch runs on a new plain thread so the network work stays off
                    // the main thread. Any exception is printed and the thread ends.
                    new Thread() {
                        @Override
                        public void run() {
                            UpdateChecker uc = new UpdateChecker();
                            try {
                                StringBuilder url = new StringBuilder();
                                url.append(GlobalConfiguration.getServerIpUrl())
                                        .append(context.getText(R.string.dict_update_url).toString())
                                        .append("?")
                                        .append(new BasicInfo(context).buildCommonParams());
                                ;
                                uc.fetchUpdateInfo();
                            } catch (Exception e) {
                                ThrowableExtension.printStackTrace(e);
                            }
                        }
                    }.start();

                    // The toast is shown as soon as the thread starts, so it does not mean the
                    // update check has finished or succeeded.
                    Toast.makeText(context, "will trigger checkupdate now.", Toast.LENGTH_SHORT).show();
                    break;

                case R.id.ggc:
                    if (SLog.isEnabled())
                        SLog.debug("Toolbox", "trigger global config now.");
                    // Same pattern as the update check: the global config is fetched on a new
                    // thread with the activity context, and failures are only printed.
                    new Thread() {
                        @Override
                        public void run() {
                            LoadGlobalConfig lgc = new LoadGlobalConfig();
                            try {
                                lgc.fetchGlobalConfig(context);
                            } catch (Exception e) {
                                ThrowableExtension.printStackTrace(e);
                            }
                        }
                    }.start();

                    Toast.makeText(context, "will get global config now.", Toast.LENGTH_SHORT).show();
                    break;

                case R.id.mc:
                    // Integer division by zero throws ArithmeticException here, so the crash
                    // happens on this line and the toast below is never reached.
                    int c = 1 / 0;
                    Toast.makeText(context, "make a crash: " + String.valueOf(c), Toast.LENGTH_SHORT).show();
                    break;

                case R.id.mnc:
                    // Native crash counterpart of the Java crash button above.
                    CoreUtil.triggerNativeCrash();
                    break;

                case R.id.si:
                    // Gathers channel, screen resolution, density, Android id, current dictionary
                    // name and a JSON list of installed language versions into one multi-line
                    // status text.
                    InfoCollector ic = new InfoCollector(context);
                    String channel = InfoCollector.getDefaultChannelId();
                    String resolution = ic.getScreenResolution();
                    float density = LayoutUtils.getDensity(IMEApplication.getInstance());
                    String eid = SystemUtils.getAndroidId(IMEApplication.getInstance());
                    String currentDict = "\t current dict: " + MultiLanguage.getCurrentDictName();
                    // getLanguageVersionsJson returns an empty string when no installed-language
                    // list is available, so this line may end right after "version: ".
                    String dictVersion = "\t dict" + "version: " + getLanguageVersionsJson();

                    // The version code in this text is a fixed literal in the source, not read
                    // from the package.
                    infoView.setText("VersionCode: 240501"
                            + "\nChannel: " + channel + "\nResolution: " + resolution + "\t density: " + density
                            + "\t eid: " + eid + "\n"
                            + currentDict + "\n" + dictVersion + "\n"
                    );


                    break;

                case R.id.st:
                    // Switches the global server mode first, so that the redraw below reads the
                    // new mode.
                    GlobalConfiguration.switchServerMode();
                    updateServerModeView();
                    break;

                case R.id.eu:
                    break;

                case R.id.ut:
                    Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse("http://downloads.example/installer/latest/internal.apk"));
                    startActivity(i);
                    break;

                case R.id.sc:
                    // Crash records are kept in the "crash" folder under the app's files
                    // directory. Only file names ending in ".crp" are considered.
                    String crashPath = context.getFilesDir().getAbsolutePath() + File.separator + "crash";
                    File f = new File(crashPath);
                    if (!f.exists()) {
                        infoView.setText("no crash file found");
                        // return leaves onClick at once, so the rest of this case is skipped and
                        // the message above stays on screen.
                        return;
                    }
                    // File.list returns null when the folder cannot be read, which is why the
                    // check below tests for both null and an empty array.
                    String[] crashFiles = f.list(new FilenameFilter() {
                        @Override
                        public boolean accept(File dir, String filename) {
                            if (filename.endsWith(".crp"))
                                return true;
                            else
                                return false;
                        }
                    });

                    if (crashFiles == null || crashFiles.length == 0) {
                        infoView.setText("can't find crash file.");
                        return;
                    }

                    // The names are copied into a list so that Collections.sort can order them.
                    List<String> sortedCrashFiles = new ArrayList<>();
                    Collections.addAll(sortedCrashFiles, crashFiles);

                    final String crashDir = crashPath;
                    // newest crash file first
                    Collections.sort(sortedCrashFiles, new Comparator() {
                        @Override
                        public int compare(Object lhs, Object rhs) {
                            // Each comparison builds full paths from crashDir. The comparison is
                            // by lastModified, and equal times compare as 0.
                            String lValue = (String) lhs;
                            String rValue = (String) rhs;
                            File leftFile = new File(crashDir + File.separator + lValue);
                            File rightFile = new File(crashDir + File.separator + rValue);
                            // A smaller timestamp returns 1, so older files sort later. Example:
                            // files changed at times 100 and 200 sort as the one at 200, then the
                            // one at 100. File.lastModified returns 0 for a file removed since the
                            // listing, so such a file sorts last.
                            if (leftFile.lastModified() < rightFile.lastModified()) {
                                return 1;
                            } else if (leftFile.lastModified() > rightFile.lastModified()) {
                                return -1;
                            }
                            return 0;
                        }
                    });

                    if (sortedCrashFiles.size() > 0) {
                        // After the descending sort, index 0 is the newest crash file.
                        String latestCrashFilePath = crashPath + File.separator + sortedCrashFiles.get(0);
                        File latestCrashFile = new File(latestCrashFilePath);
                        // readBase64File returns the URL-safe Base64-decoded text of the file, or
                        // null when the file is missing or cannot be read.
                        String crashInfo = readBase64File(latestCrashFile);
                        try {
                            // The key is SoldelioInfo.uid. Any exception while decrypting, cutting
                            // or decoding lands in the catch and shows the fixed failure text
                            // instead of partial output.
                            String decryptedCrashInfo = EncryptUtil.decryptAes(crashInfo, SoldelioInfo.uid);
                            // the last quoted value holds Base64 encoded details
                            String crashJsonInfo = decryptedCrashInfo.substring(0, decryptedCrashInfo.lastIndexOf('\"'));
                            // Together with the line above, this takes the text between the last
                            // two double quotes. Example: {"t":"x","d":"B64"} becomes
                            // {"t":"x","d":"B64 and then B64.
                            crashJsonInfo = crashJsonInfo.substring(crashJsonInfo.lastIndexOf('\"') + 1);
                            // Decodes that last quoted value with standard Base64 and turns the
                            // bytes into a string with the platform default charset.
                            String decodedCrashJsonInfo = new String(Base64.decode(crashJsonInfo.getBytes(), Base64.DEFAULT));
                            // String.replace swaps every occurrence of the encoded text in the
                            // whole decrypted record for its decoded form. The result shown is the
                            // full record with the details readable.
                            crashJsonInfo = decryptedCrashInfo.replace(crashJsonInfo, decodedCrashJsonInfo);

                            infoView.setText(crashJsonInfo);
                        } catch (Exception exp) {
                            ThrowableExtension.printStackTrace(exp);
                            infoView.setText("failed to get crash info.");
                        }
                    }
                    break;

                case R.id.cd:
                    // Opens the system app-details page for this app's own package.
                    Intent intent = new Intent();
                    intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                    intent.addCategory(Intent.CATEGORY_DEFAULT);
                    intent.setData(Uri.parse("package:" + context.getPackageName()));
                    // With these flags the page opens as its own task, is not kept in the back
                    // stack after the user leaves it, and does not appear in recents.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                    intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                    context.startActivity(intent);
                    break;

                case R.id.kc:
                    infoView.setText("trigger language config now.");
                    break;

                case R.id.cf:
                    // Copies the app's files directory and shared_prefs into "fxz" in the app's
                    // own external files directory. shared_prefs is the sibling of the files
                    // directory under the app data directory. ensureDirectory creates each
                    // destination before copying into it.
                    File exportDir = new File(context.getExternalFilesDir(null), "fxz");
                    File destFiles = new File(exportDir, "Files");

                    File filesDir = context.getFilesDir();
                    FileUtils.ensureDirectory(destFiles);
                    FileUtils.copyDirectory(filesDir.getAbsolutePath(), destFiles.getAbsolutePath());

                    File dataPref = new File(context.getFilesDir().getParentFile(), "shared_prefs");
                    File dest = new File(exportDir, "shared_prefs");
                    FileUtils.ensureDirectory(dest);
                    FileUtils.copyDirectory(dataPref.getAbsolutePath(), dest.getAbsolutePath());

                    infoView.setText("copy files finished.");
                    break;

                case R.id.get_hotemoji:
                    new Thread() {
                        @Override
                        public void run() {
                            EmojiHotChecker checker = new EmojiHotChecker();
                            try {
                                checker.context = context;
                                checker.requestHotEmojis();
                            } catch (Exception e) {
                                ThrowableExtension.printStackTrace(e);
                            }
                        }
                    }.start();
                    break;

                case R.id.get_emojimaker:
                    new Thread() {
                        @Override
                        public void run() {
                            EmojiMakerChecker checker = new EmojiMakerChecker();
                            try {
                                checker.context = context;
                                checker.requestEmojiMaker();
                            } catch (Exception e) {
                                ThrowableExtension.printStackTrace(e);
                            }
                        }
                    }.start();
                    break;

                case R.id.multi_candi:
                    // The flag is read once and then negated. The label is chosen from !current,
                    // which is the new value, so the text matches the state just set.
                    final boolean current = GlobalConfiguration.isMultipleCandidatesEnabled();
                    GlobalConfiguration.setMultipleCandidatesEnabled(!current);
                    if (!current) {
                        multiCandiView.setText("multiple candidates enabled");
                    } else {
                        multiCandiView.setText("multiple candidates disabled");
                    }
                    break;

                case R.id.test:
                    // Premium comes only from a purchase: this debug button can only turn it off.
                    if (BillingConfigStorage.getInstance().isPremium) {
                        BillingConfigStorage.getInstance().setPremiumUser(false);
                    }
                    infoView.setText("当前为非会员用户");
                    break;
                case R.id.theme_notify:
                    new Thread() {
                        @Override
                        public void run() {
                            ThemeNotify theme = new ThemeNotify();
                            try {
                                theme.fetchThemeConfig(context);
                            } catch (Exception e) {
                                ThrowableExtension.printStackTrace(e);
                            }
                        }
                    }.start();

                    Toast.makeText(context, "will check theme notify now.", Toast.LENGTH_SHORT).show();
                    break;
                case R.id.third:
                    // getInstance is called first with the application context, and its result is
                    // discarded. The static scheduleReleaseCheck call comes after it.
                    ReleaseChecking.getInstance(getApplicationContext());
                    ReleaseChecking.scheduleReleaseCheck();
                    break;
                case R.id.new_setting:
                    Intent intentToSettings = new Intent(ToolBoxActivity.this, NewSettingActivity.class);
                    startActivity(intentToSettings);
                    break;
                case R.id.get_search_athena_config:
                    SearchHelper.getInstance().refreshConfig();
                    break;
                case R.id.mock_gp_billing_result:
                    // Flips the mock billing flag. The text shows the new mode: the test purchase
                    // environment when it turns on and the formal one when it turns off.
                    if (!GlobalConfiguration.mockBillingTest) {
                        GlobalConfiguration.mockBillingTest = true;
                        infoView.setText("当前为测试购买环境");
                    } else {
                        infoView.setText("当前为正式购买环境");
                        GlobalConfiguration.mockBillingTest = false;
                    }
                    break;
                case R.id.btn_set_detecate_result:
                    // Sets the detector result to the fixed value "id".
                    DetectorContent.setDetectorResult("id");
                    break;

                case R.id.btn_get_adconfig:
                    new Thread() {
                        @Override
                        public void run() {
                            // Sends a broadcast with the strategy action from a new thread. This
                            // case shows no toast and no text.
                            Intent intent = new Intent();
                            intent.setAction("soldelio.ads.GET_ADS_STRATEGY");
                            context.sendBroadcast(intent);
                        }
                    }.start();
                    break;

                case R.id.btn_get_voiceconfig:
                    break;

                case R.id.btn_reset_voiceconfig:
                    new Thread() {
                        @Override
                        public void run() {
                            // The checker gets the activity context before any request is built,
                            // because the listeners below are given this checker.
                            VoiceConfigChecker checker = new VoiceConfigChecker();
                            try {
                                checker.context = context;
                                if (SLog.isEnabled()) {
                                    SLog.info(VoiceConfigChecker.TAG, "resetConfig");
                                }
                                new StringBuilder("?").append(new BasicInfo(checker.context).buildCommonParams());
                                // Both URLs end with the same fixed setcount=10 query. One is
                                // built from the normal server URL and one from the IP-based
                                // server URL.
                                String url = GlobalConfiguration.getServerUrl() + "setuploadvoicecount?setcount=10";
                                String ipUrl = GlobalConfiguration.getServerIpUrl() + "setuploadvoicecount?setcount=10";
                                if (SLog.isEnabled()) {
                                    SLog.debug(VoiceConfigChecker.TAG, "url " + url);
                                }
                                if (SLog.isEnabled()) {
                                    SLog.debug(VoiceConfigChecker.TAG, "ipurl " + ipUrl);
                                }
                                Long.valueOf(System.currentTimeMillis());
                                // The GET goes to the normal URL. The response goes to the logging
                                // listener, and the error listener is given the IP-based URL. The
                                // request is only queued here and completes later, off this
                                // thread.
                                StringRequest request = new StringRequest(Request.Method.GET, url, new VoiceConfigCheckerLogResponseListener(checker),
                                        new VoiceConfigRetryErrorListener(checker, ipUrl));
                                checker.getRequestQueue().add(request);
                            } catch (Exception e) {
                                ThrowableExtension.printStackTrace(e);
                            }
                        }
                    }.start();
                    break;
                case R.id.btn_send_voice:
                    // The reportor is taken from the holder and may be null. In that case the
                    // click does nothing.
                    IReportor reportor = ReportorHolder.getReportor();
                    if (reportor != null) {
                        new IReportor.ISendCallback() {
                            @Override
                            public void onSendFinished(String taskName, boolean success, Bundle extraInfo) {
                            }
                        };
                        // Asks the reportor to send its data now. This case shows no result on
                        // screen.
                        reportor.sendNow();
                    }
                    break;

                case R.id.btn_get_gif_list:
                    break;

                case R.id.btn_getsticker_config:
                    StickerSelectStorage.getInstance().loadStickerSelectInfo();
                    break;

                case R.id.btn_speed_test_config:
                    KeyboardLayoutSetStorage.getInstance().requestSpeedTestConfig();
                    break;

                case R.id.btn_set_deviceid:
                    // Cycles the debug device id through 0, 1, 2 and back to 0. Example: 2 becomes
                    // (2+1)%3 = 0, which the label shows as the default device id.
                    GlobalConfiguration.debugDeviceId = (GlobalConfiguration.debugDeviceId + 1) % 3;
                    // The new id is pushed to the A/B test helper before the label is redrawn, so
                    // both show the same value.
                    ABtest.getInstanse(context).setDeviceId(GlobalConfiguration.debugDeviceId);
                    updateDeviceIdView();
                    break;

                case R.id.btn_print_key_bounds:
                    // Same toggle pattern as multiple candidates: read the flag, store its
                    // negation, and label the screen from the new value.
                    final boolean currentStaus = GlobalConfiguration.isPrintKeyBoundsEnabled();
                    GlobalConfiguration.setPrintKeyBoundsEnabled(!currentStaus);

                    if (!currentStaus) {
                        printKeyBoundsView.setText("print keys bounds");
                    } else {
                        printKeyBoundsView.setText("not print keys bounds");
                    }
                    break;
                case R.id.btn_print_admob:
                    // Toggles between the ad test id and the formal id. The label comes from the
                    // negated previous value, which is the value now stored.
                    final boolean currentAdmobStaus = GlobalConfiguration.isAdmobTestIdEnabled();
                    GlobalConfiguration.setAdmobTestIdEnabled(!currentAdmobStaus);

                    if (!currentAdmobStaus) {
                        printAdmobView.setText("admob : test id");
                    } else {
                        printAdmobView.setText("admob : formal id");
                    }
                    break;
                default:
                    break;
            }
        }
    };


    /**
     * Builds a JSON array with one object for each installed language, holding its tag as "token"
     * plus the installed version and md5. Example: [{"token":"en","version":3,"md5":"…"}]. Returns
     * "" when the installed-language LiveData has no value yet.
     */
    private static String getLanguageVersionsJson() {
        final List<Language> status = MultiLanguage.getInstalledLanguages().getValue();
        if (status != null) {
            JSONArray json = new JSONArray();
            for (Language languageModel : status) {
                JSONObject langJson = new JSONObject();
                try {
                    // If put throws JSONException, that language's object is never appended and
                    // the loop moves on to the next language.
                    langJson.put("token", languageModel.tag)
                            .put("version", languageModel.installed.version)
                            .put("md5", languageModel.installed.md5);
                    json.put(langJson);
                } catch (JSONException ignore) {

                }
            }
             return json.toString();
        }
        return "";
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The action-bar Up button finishes this screen. The item is still passed to super, whose
        // result is returned for every item.
        int id = item.getItemId();
        if (id == android.R.id.home) {
            this.finish();
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Reads the whole file into one buffer sized from file.length() and decodes it as URL-safe
     * Base64 without line wrapping. Returns null if the file is missing or an IOException occurs
     * while opening or reading.
     */
    private static String readBase64File(File file) {
        byte[] buffer = null;
        if (!file.exists())
            return null;
        buffer = new byte[(int) file.length()];
        FileInputStream fis = null;
        try {
            fis = new FileInputStream(file);
            fis.read(buffer);
        } catch (IOException e) {
            ThrowableExtension.printStackTrace(e);
            return null;
        } finally {
            // The stream is closed in finally on both the success path and the failure path. A
            // failure while closing is only printed and does not change the result.
            if (fis != null) {
                try {
                    fis.close();
                } catch (IOException e) {
                    ThrowableExtension.printStackTrace(e);
                }
            }
        }
        // The decoded bytes become a string in the platform default charset. The crash-file case
        // passes this string to decryptAes.
        return new String(Base64.decode(buffer, Base64.URL_SAFE | Base64.NO_WRAP));
    }
}
