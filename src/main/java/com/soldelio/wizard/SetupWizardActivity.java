package com.soldelio.wizard;

import android.Manifest;
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.ActionBar;
import android.arch.lifecycle.MutableLiveData;
import android.arch.lifecycle.Observer;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.support.annotation.DrawableRes;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.WindowManager;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.ScaleAnimation;
import android.view.inputmethod.InputMethodInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.soldelio.ads.utils.SystemUtils;
import com.soldelio.base.glide.AssetsHelper;
import com.soldelio.base.glide.GifDurationRequestListener;
import com.soldelio.base.glide.RoundedCornersTransformation;
import com.soldelio.base.sp.SharedPreferencesDefault;
import com.soldelio.billing.BillingConfigStorage;
import com.soldelio.debug.SLog;
import com.soldelio.dictionary.DictionaryUtils;
import com.soldelio.engine.EngineStaticsManager;
import com.soldelio.http.DefaultRetryPolicy;
import com.soldelio.http.RequestQueue;
import com.soldelio.http.Response;
import com.soldelio.http.VolleyError;
import com.soldelio.http.Request;
import com.soldelio.http.toolbox.JsonObjectRequest;
import com.soldelio.http.toolbox.Volley;
import com.soldelio.ime.GlobalConfiguration;
import com.soldelio.ime.IMEApplication;
import com.soldelio.ime.SoldelioIme;
import com.soldelio.multilanguage.Language;
import com.soldelio.multilanguage.MultiLanguage;
import com.soldelio.service.ScheduleTaskMgr;
import com.soldelio.settings.SettingField;
import com.soldelio.settings.SettingMgr;
import com.soldelio.skin.SkinInfoModel;
import com.soldelio.skin2.model.SkinModel;
import com.soldelio.skin2.storage.SkinStorage;
import com.soldelio.thread.IMEThread;
import com.soldelio.ui.BaseActivity;
import com.soldelio.ui.WebViewActivity;
import com.soldelio.ui.newsetting.LanguageActivity;
import com.soldelio.ui.newsetting.MessageBoxActivity;
import com.soldelio.ui.newsetting.NewSettingActivity;
import com.soldelio.ui.skinui.ShareArguments;
import com.soldelio.ui.skinui.custom.CustomSkinActivity;
import com.soldelio.utilities.ActivityUtils;
import com.soldelio.utilities.CommonUtils;
import com.soldelio.utilities.FontsHelper;
import com.soldelio.utilities.LayoutUtils;
import com.soldelio.utilities.LinkTouchMovementMethod;
import com.soldelio.utilities.NetworkStateManager;
import com.soldelio.utilities.PrivacyAggreementPopup;
import com.soldelio.utilities.activition.ActivationUtils;

import io.codetail.animation.ViewAnimationUtils;

import java.io.File;
import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * First screen shown after install. It walks the user through enabling and then selecting this
 * keyboard, optionally shows a privacy popup, and on success routes to the next screen and
 * finishes. Orientation requests are swallowed by the empty setRequestedOrientation override.
 */
public class SetupWizardActivity extends BaseActivity implements ActivityCompat.OnRequestPermissionsResultCallback,
        View.OnClickListener {

    private Handler callbackHandler;
    /**
     * Holds the activity weakly so queued messages do not keep a finished activity alive. Message
     * 1 means "not enabled yet, poll again"; any other value means "enabled, go check the
     * setting".
     */
    private static class MyHandler extends Handler{
        private final WeakReference<SetupWizardActivity> mActivity;
        private Runnable callback;

        public MyHandler(SetupWizardActivity activity,Runnable runnable) {
            mActivity = new WeakReference<SetupWizardActivity>(activity);
            callback = runnable;
        }

        @Override
        public void handleMessage(Message msg) {
            SetupWizardActivity activity = mActivity.get();
            if( null != activity){
                // Reposting the callback every DELAY_AFTER_OPEN ms forms a polling loop. It ends
                // only when nextPageRunnable sees permissionGranted or the keyboard becomes
                // enabled.
                if( msg.what == 1 ){
                    postDelayed(callback,DELAY_AFTER_OPEN);
                }else{
                    if( SLog.isEnabled() ) SLog.d(TAG, "soldelio is enabled.");
                    ActivityUtils.startActivitySafely(activity,new Intent(activity, CheckIMESetting.class));
                }
            }else{
                // Once the activity is collected, the poll callback is dropped so the loop cannot
                // continue without an owner.
                removeCallbacks(callback);
            }


        }
    }

    static final String TAG = "SetupWizardActivity";

    private InputMethodManager inputMethodManager = null;
    private boolean pendingFocus = true;
    /**
     * Poll interval in milliseconds for the enable check, and delay before the first check after
     * opening settings.
     */
    private static final int DELAY_AFTER_OPEN = 200;
    /**
     * Static, so it is shared across instances; onCreate resets it to false for every new wizard.
     * Once true, it stops the poll loop and the focus-driven navigation.
     */
    private static Boolean permissionGranted = false;
    private boolean imeEnabledFromIntent = false;
    private RequestOptions glideOptions;
    /**
     * First render.
     */
    private boolean firstFocus = true;

    private Runnable toastRunnable;
    Toast toast;

    boolean popupShown = false;
    private View fullScreenBackground;
    private long lastClickTime = 0;
    private View setupView;

    private View actionHolder;
    private Button button1;
    private Button button2;
    private ImageView splashLogo;
    private ImageView splashLeftTop;
    private ImageView splashRightTop;
    private ImageView splashRightBottom;
    private Runnable nextPageRunnable;
    /**
     * Every design measurement below is in pixels on a 1080-wide layout and is scaled by
     * screenWidth / designWidth.
     */
    private final int designWidth = 1080;
    private int screenWidth = designWidth;
    private Handler splashHandler;
    private View imageHolder;
    private View themePreView;
    private View imageHolder3;
    private View imageHolder2;
    private View splashAnimationLayer;
    private ImageView themeBackground;
    private ImageView themePreview;
    private ImageView keyboardImage;

    private TextView userAgreementView;
    private PrivacyAggreementPopup privacyPopup;//privacy agreement popup
    private Animation imageHolderInAnimation;
    private Animation buttonOneAnimation;
    private Animation buttonTwoAnimation;
    private boolean firstButtonPressed = false;
    boolean showTheme = true;
    int themeOrder = 0;
    SkinInfoModel skinInfo;
    boolean canNavigate = false;
    Context appContext;
    private String serverThemeId = null;
    private Serializable shareArguments;
    private String noticeTarget;
    private String noticeThemeName;
    private String noticeThemeId;
    private String noticeUrl;
    private RequestQueue wizardQueue;


    /**
     * Intentionally empty: every orientation request, including the one in onWindowFocusChanged,
     * has no effect on this activity.
     */
    @Override
    public void setRequestedOrientation(int requestedOrientation) {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Handled before any other setup so the launching notification intent is recorded even if
        // later steps throw.
        ActivationUtils.onTouchNotificationIntent(getIntent());
        // Caching is off so the theme preview file is re-read on every load. skin_default covers
        // both loading and failure.
        glideOptions = new RequestOptions()
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .skipMemoryCache(true)
                .error(com.soldelio.ime.R.drawable.skin_default)
                .placeholder(com.soldelio.ime.R.drawable.skin_default)
                .transform(new RoundedCornersTransformation(4));
        appContext = IMEApplication.getAppContext();
        inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        try {
            SharedPreferencesDefault instance = SharedPreferencesDefault.getInstance();
            String lastVersion = instance.getString(this.getResources().getString(com.soldelio.ime.R.string.settings_version), "n/a");
            // OLDER_VERSION becomes "n/a" only when no settings_version and no language_current
            // value are stored. isFirstLaunch relies on that "n/a".
            if (!lastVersion.equalsIgnoreCase("240501")){
                if (instance.getString(this.getResources().getString(com.soldelio.ime.R.string.language_current), "null").equalsIgnoreCase("null")) {
                    if (lastVersion.equalsIgnoreCase("n/a")) {
                        SettingMgr.getInstance().setValue(SettingField.OLDER_VERSION , lastVersion);
                    }
                }
            }
            // Stored on every launch, so the block above only ever sees the previous launch's
            // value. Preference errors are swallowed and setup continues.
            SettingMgr.getInstance().setValue(SettingField.LAST_VERSION, "240501");
        } catch (Exception e) {
            e.printStackTrace();
        }
        Intent intent = getIntent();
        // An "imeenable" extra equal to "true" makes isSoldelioImeEnabled report enabled without
        // querying the system.
        String imeenable = intent.getStringExtra("imeenable");
        if (imeenable != null)
            imeEnabledFromIntent = imeenable.equals("true");
        // Reset here because permissionGranted is static and could still be true from an earlier
        // wizard.
        permissionGranted = false;
        BillingConfigStorage.newPurchaseFound = false;
        //getting data from share
        shareArguments = intent.getSerializableExtra("share_arguments");

        //getting data from custom theme apply only for first apply!!!
        SharedPreferencesDefault preferences = SharedPreferencesDefault.getInstance();
        // The stored id is read and cleared at once, so a custom theme is applied on the first
        // launch only.
        String customSkinId = preferences.getString(getString(com.soldelio.ime.R.string.custom_skin_shared_id), "");
        preferences.putString(getString(com.soldelio.ime.R.string.custom_skin_shared_id), "");

        //getting data from notification
        noticeTarget = null;
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            if (SLog.isEnabled())
                SLog.i(TAG, "getIntent " + bundle);
            // A bundle containing these keys is treated as coming from a push message. Missing
            // fields default to "".
            if (bundle.toString().contains("google.sent_time") ||
                    bundle.toString().contains("google.message_id")) {
                noticeTarget = bundle.getString("target", "");
                noticeThemeName = bundle.getString("themeName", "");
                noticeThemeId = bundle.getString("themeID", "");
                noticeUrl = bundle.getString("targeturl", "");
                // Records when the push-opened launch happened.
                SettingMgr.getInstance().setValue(SettingField.LAST_RECEIVED_NOTICE, String.valueOf(System.currentTimeMillis()));
            }
        }
        //getting data from server
        if (customSkinId.startsWith("tapk_099")) {
            // "tapk_099" is 8 characters, so a stored id "tapk_099abc" yields serverThemeId "abc".
            serverThemeId = customSkinId.substring(8);
        }
        // The remote theme config is fetched only on a first launch with no share, theme apk or
        // server theme. Every other path forces showTheme to false.
        if (isFirstLaunch() && shareArguments == null && !CommonUtils.isThemeApk()/*check for themeapk*/
                && serverThemeId==null ) {
            showTheme = true;
            SkinStorage.getInstance();
            final RequestQueue mQueue = Volley.newRequestQueue(this);
            wizardQueue = mQueue;
            final String themeUrlPath = getText(com.soldelio.ime.R.string.get_wizard_theme_url).toString();
            final String urlHead = GlobalConfiguration.getServerUrl();
            final String urlStr = urlHead + themeUrlPath;

            final String backupHead = GlobalConfiguration.getBackupServerUrl();

            final String backupStr = backupHead + themeUrlPath;
            final Long requestStart = System.currentTimeMillis();
            if( SLog.isEnabled() ) SLog.d(TAG, urlStr);

            JsonObjectRequest jsonRequest = new JsonObjectRequest(Request.Method.GET, urlStr,
                    new Response.Listener<JSONObject>() {
                        // Runs asynchronously; gotoNextPage uses whatever showTheme, themeOrder
                        // and skinInfo hold when it runs. showTheme starts true, so a pending
                        // request still leads to the theme guide.
                        @Override
                        public void onResponse(JSONObject response) {
                            int code = 0;
                            try {
                                code = response.getInt("code");
                                if (code == 200) {
                                    long duration = System.currentTimeMillis() - requestStart;
                                    if (duration > 0)
                                        EngineStaticsManager.addUriTimes(themeUrlPath, duration);
                                    boolean show_theme = response.getBoolean("showtheme");
                                    showTheme = show_theme;

                                    String baseUrl = response.getString("baseResUrl");
                                    int pos1 = response.getInt("pos1");
                                    int pos2 = response.getInt("pos2");
                                    int pos3 = response.getInt("pos3");
                                    // Three digits are packed into one int, e.g. pos1=2, pos2=1,
                                    // pos3=3 gives 213. openThemeGuide treats 0 as "not received".
                                    themeOrder = pos1 * 100 + pos2 * 10 + pos3;

                                    // A missing key throws and keeps the fields already set, e.g.
                                    // showTheme updated while themeOrder stays 0.
                                    JSONObject obj = response.getJSONObject("pos4");
                                    if (obj != null) {
                                        String skinName = obj.getString("sn");
                                        String previewUrl = obj.getString("ppu");
                                        String skinId = obj.getString("si");

                                        skinInfo = new SkinInfoModel();
                                        skinInfo.name = skinName;
                                        skinInfo.id = skinId;
                                        skinInfo.previewUrl = baseUrl + previewUrl;
                                    }
                                }

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    },
                    new Response.ErrorListener() {
                        // On any failure of the primary server, the same request is sent once to
                        // the backup server. A backup failure is ignored and the defaults stay.
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            // Retry once against the backup server.
                            final Long requestStart = System.currentTimeMillis();
                            JsonObjectRequest backupRequest = new JsonObjectRequest(Request.Method.GET, backupStr,
                                    new Response.Listener<JSONObject>() {
                                        @Override
                                        public void onResponse(JSONObject response) {
                                            int code = 0;
                                            try {
                                                code = response.getInt("code");
                                                if (code == 200) {
                                                    long duration = System.currentTimeMillis() - requestStart;
                                                    if (duration > 0)
                                                        EngineStaticsManager.addUriTimes(themeUrlPath, duration);

                                                    String baseUrl = response.getString("baseResUrl");
                                                    boolean show_theme = response.getBoolean("showtheme");
                                                    showTheme = show_theme;
                                                    int pos1 = response.getInt("pos1");
                                                    int pos2 = response.getInt("pos2");
                                                    int pos3 = response.getInt("pos3");
                                                    themeOrder = pos1 * 100 + pos2 * 10 + pos3;
                                                    JSONObject obj = response.getJSONObject("pos4");
                                                    if (obj != null) {
                                                        String skinName = obj.getString("sn");
                                                        String previewUrl = obj.getString("ppu");
                                                        String skinId = obj.getString("si");

                                                        skinInfo = new SkinInfoModel();
                                                        skinInfo.name = skinName;
                                                        skinInfo.id = skinId;
                                                        skinInfo.previewUrl = baseUrl + previewUrl;
                                                    }
                                                }

                                            } catch (JSONException e) {
                                                e.printStackTrace();
                                            }
                                        }
                                    },
                                    new Response.ErrorListener() {
                                        @Override
                                        public void onErrorResponse(VolleyError error) {

                                        }
                                    });
                            // 5000 ms timeout, no retries, and no backoff growth, so each server
                            // gets one attempt.
                            backupRequest.setRetryPolicy(new DefaultRetryPolicy(5000, 0, 1.0f));
                            mQueue.add(backupRequest);

                        }
                    });
            jsonRequest.setRetryPolicy(new DefaultRetryPolicy(5000, 0, 1.0f));
            mQueue.add(jsonRequest);
        }else {
            showTheme = false;
        }

        // The layout must be set before any findViewById below.
        setContentView(com.soldelio.ime.R.layout.setup_wizard_layout);

        setupView = findViewById(com.soldelio.ime.R.id.view_setup);

        // Hide the ActionBar.
        try {
            ActionBar ab = getActionBar();
            if (ab != null) {
                ab.hide();
            }
        } catch (Exception ex) {
            // ignored.
        }
        imageHolder3 = findViewById(com.soldelio.ime.R.id.wizard_image_holder3);
        splashAnimationLayer = findViewById(com.soldelio.ime.R.id.splash_animation_layer);
        fullScreenBackground = findViewById(com.soldelio.ime.R.id.full_screen_background_layer);
        splashLogo = (ImageView) findViewById(com.soldelio.ime.R.id.splash_logo);
        splashLeftTop = (ImageView) (findViewById(com.soldelio.ime.R.id.splash_left_top));
        splashRightTop = (ImageView) (findViewById(com.soldelio.ime.R.id.splash_right_top));
        splashRightBottom = (ImageView) findViewById(com.soldelio.ime.R.id.splash_right_bottom);
        actionHolder = findViewById(com.soldelio.ime.R.id.wizard_action_holder);
        button1 = (Button) findViewById(com.soldelio.ime.R.id.wizard_button_1);
        button2 = (Button) findViewById(com.soldelio.ime.R.id.wizard_button_2);
        keyboardImage = (ImageView) findViewById(com.soldelio.ime.R.id.wizard_keyboard);
        button1.setOnClickListener(this);
        button2.setOnClickListener(this);

        // Real width replaces the 1080 default before any scaling is done.
        screenWidth = getResources().getDisplayMetrics().widthPixels;

        // The theme apk preview is read from storage, so it needs the read permission.
        boolean storageReadable = CommonUtils.isThemeApk();
        // A theme apk preview is read from external storage. Without read permission on API 23+,
        // it falls back to the keyboard-image layout and bumps a counter.
        if (storageReadable) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                    && checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                storageReadable = false;
                EngineStaticsManager.themeApkNeedPermission++;
            }
        }

        if (storageReadable) {
            ViewStub viewStub = (ViewStub) findViewById(com.soldelio.ime.R.id.wizard_image_holder2_view_stub);
            viewStub.inflate();
            imageHolder2 = findViewById(com.soldelio.ime.R.id.wizard_image_holder2);
            imageHolder2.setVisibility(View.INVISIBLE);

            themeBackground = (ImageView) findViewById(com.soldelio.ime.R.id.wizard_theme_bg);
            themePreview = (ImageView) findViewById(com.soldelio.ime.R.id.wizard_theme_pre);
            themePreView = findViewById(com.soldelio.ime.R.id.wizard_theme_pre_view);

            // The holder, the splash layer and the actions start hidden; updateStage reveals them
            // later.
            setupView.setBackgroundResource(com.soldelio.ime.R.drawable.bg_setup);
            //Setup Wizard background: hide fullscreen white mask layer.

            imageHolder3.setVisibility(View.INVISIBLE);
            splashAnimationLayer.setVisibility(View.INVISIBLE);
            actionHolder.setVisibility(View.INVISIBLE);
            if (themeBackground != null && themePreview != null && themePreView != null) {
                File imgFile = CommonUtils.getThemePreviewFile();
                if (imgFile != null) {
                    String file = imgFile.getAbsolutePath();
                    if (!file.startsWith("http") && !file.startsWith("file")) {
                        file = "file://" + file;
                    }

                    Glide.with(this)
                            .load(AssetsHelper.resolvePath(file))
                            .apply(glideOptions)
                            .into(themePreview);

                }

                //button config
                styleButton(button1, 393, com.soldelio.ime.R.drawable.wizard_btn_one_icon);
                // Bottom margins are in design pixels, so button1 sits above button2.
                styleButton(button2, 195, com.soldelio.ime.R.drawable.wizard_btn_two_icon);
                //setup_theme_bg
                int defaultWidth = designWidth;
                // Example at screenWidth 720: background 1080x1030 becomes 720x686 and the preview
                // 860x548 becomes 573x365 at margins 73,152, using integer division.
                int defaultHeight = 1030;
                //setup_theme_preview
                int previewWidth = 860;
                int previewHeight = 548;
                int previewMarginLeft = 110;
                int previewMariginTop = 228;

                //themeBackground config
                RelativeLayout.LayoutParams tbParams = new RelativeLayout.LayoutParams(defaultWidth * screenWidth / designWidth, defaultHeight * screenWidth / designWidth);
                themeBackground.setLayoutParams(tbParams);
                //themePreview config
                RelativeLayout.LayoutParams tpParams = new RelativeLayout.LayoutParams(previewWidth * screenWidth / designWidth, previewHeight * screenWidth / designWidth);
                tpParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                tpParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                tpParams.setMargins(previewMarginLeft * screenWidth / designWidth, previewMariginTop * screenWidth / designWidth, 0, 0);
                themePreView.setLayoutParams(tpParams);

                // One pixel narrower with a 2 px inset, so the rounded preview sits inside its
                // frame.
                RelativeLayout.LayoutParams tpPathParams = new RelativeLayout.LayoutParams(previewWidth * screenWidth / designWidth - 1, previewHeight * screenWidth / designWidth);
                tpPathParams.setMargins(2, 2, 2, 2);
                themePreview.setLayoutParams(tpPathParams);
            }
            // imageHolder must be set before any stage method, because hideActionHolders and
            // showActionHolders dereference it.
            imageHolder = imageHolder2;
        } else {
            if (imageHolder2 != null) {
                imageHolder2.setVisibility(View.INVISIBLE);
            }
            imageHolder3.setVisibility(View.INVISIBLE);
            //Setup Wizard background: hide fullscreen white mask layer.

            splashAnimationLayer.setVisibility(View.INVISIBLE);
            actionHolder.setVisibility(View.INVISIBLE);

            //2:adjust button, keyboard heights.
            getStatusBarHeight();

            //button config
            styleButton(button1, 393, com.soldelio.ime.R.drawable.wizard_btn_one_icon);
            styleButton(button2, 195, com.soldelio.ime.R.drawable.wizard_btn_two_icon);

            //keyboard_image size from UD
            int defaultWidth = designWidth;
            int defaultHeight = 1156;

            //keyboard_image config
            RelativeLayout.LayoutParams kParams = new RelativeLayout.LayoutParams(defaultWidth * screenWidth / designWidth, defaultHeight * screenWidth / designWidth);
            // Keyboard art is 1080x1156 design pixels, e.g. 720x770 at screenWidth 720, anchored
            // to the top.
            kParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            keyboardImage.setLayoutParams(kParams);
            imageHolder = imageHolder3;
        }

        //add agreement text
        SpannableStringBuilder agreementStr = new SpannableStringBuilder();
        // The agreement line is built from four parts in order: plain text, privacy link, joiner,
        // program link. Each span covers its whole part.
        String readText = getString(com.soldelio.ime.R.string.wizard_read_user_agreement);
        SpannableString ssaStr = new SpannableString(readText);
        ssaStr.setSpan(new ForegroundColorSpan(Color.parseColor("#8AFFFFFF")), 0, readText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        agreementStr.append(ssaStr);
        //add privacy link
        String privacyText = getString(com.soldelio.ime.R.string.wizard_user_agreement);
        SpannableString privacyStr = new SpannableString(privacyText);
        // The context is kept weakly inside TouchableSpan, so the span does not hold this
        // activity.
        privacyStr.setSpan(new TouchableSpan(getResources().getString(com.soldelio.ime.R.string.privacy_url), this), 0, privacyText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        privacyStr.setSpan(new ForegroundColorSpan(Color.parseColor("#8A64FDFF")), 0, privacyText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        privacyStr.setSpan(new StyleSpan(Typeface.NORMAL), 0, privacyText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        agreementStr.append(privacyStr);
        String agreementAdd = getString(com.soldelio.ime.R.string.wizard_user_agreement_and);
        SpannableString agreementAddStr = new SpannableString(agreementAdd);
        agreementAddStr.setSpan(new ForegroundColorSpan(Color.parseColor("#8AFFFFFF")), 0, agreementAdd.length(), 256);
        agreementStr.append(agreementAddStr);
        //add improgram link
        String planText = getString(com.soldelio.ime.R.string.wizard_user_agreement_plan);
        SpannableString planStr = new SpannableString(planText);
        planStr.setSpan(new TouchableSpan(getResources().getString(com.soldelio.ime.R.string.improgress_url), this), 0, planText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        planStr.setSpan(new ForegroundColorSpan(Color.parseColor("#8A64FDFF")), 0, planText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        planStr.setSpan(new StyleSpan(Typeface.NORMAL), 0, planText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        agreementStr.append(planStr);
        //userAgreementView
        userAgreementView = (TextView) findViewById(com.soldelio.ime.R.id.wizard_user_agreement);
        userAgreementView.setHighlightColor(Color.TRANSPARENT);
        userAgreementView.setText(agreementStr);
        // A movement method is required for the ClickableSpans to receive touches. The transparent
        // highlight hides the press tint.
        userAgreementView.setMovementMethod(new LinkTouchMovementMethod());
        userAgreementView.setVisibility(View.VISIBLE);
        userAgreementView.setTextSize(TypedValue.COMPLEX_UNIT_PX, LayoutUtils.dpToPx(appContext, 10.0f));
        // Counts a setup page view and schedules an upload.
        EngineStaticsManager.setupPageShow++;
        schedulePingback();

        // Checks whether the keyboard is enabled and hands the result to callbackHandler. It does
        // nothing once permissionGranted is true.
        nextPageRunnable = new Runnable() {
            @Override
            public void run() {
                if (permissionGranted)
                    return;
                if( !isSoldelioImeEnabled() ){
                    Message message = new Message();
                    message.what = 1;
                    callbackHandler.sendMessage(message);
                }else{
                    Message message = new Message();
                    message.what = 2;
                    callbackHandler.sendMessage(message);
                }
            }
        };
        // Must exist before onClick or onWindowFocusChanged post to it.
        callbackHandler = new MyHandler(this,nextPageRunnable);


        //whether we should popup to show gdpr agreement.
        if (SettingMgr.getInstance().getValue(SettingField.PRIVACY_AGREEMENT_POPPED).equals("false")
                && GlobalConfiguration.needPrivacyAgreement()) {
            // Navigation stays blocked (canNavigate false) until the popup is dismissed. The popup
            // is shown from the first focus gain.
            if (SLog.isEnabled()) SLog.d(TAG, "privacy> need popup gdpr and current status is 0");
            privacyPopup = new PrivacyAggreementPopup(this);
        } else {
            // No popup is needed, so navigation is allowed at once. If this keyboard is already
            // the default, the wizard skips straight ahead.
            canNavigate = true;
            if (isSoldelioDefaultIme()) {
                if (SLog.isEnabled()) SLog.d(TAG, "privacy>nextPage don't need rise gdpr popup.");
                gotoNextPage();
            }
        }
    }

    /**
     * Button one opens input method settings and starts polling. Button two opens the system
     * picker, shows a hint after 800 ms and stops the pulses after 3 s.
     */
    @Override
    public void onClick(View v) {
        if (null == appContext)
            return;
        if (v.getId() == com.soldelio.ime.R.id.wizard_button_2) {

            // Counter choice depends on whether button one was used in this session.
            if( firstButtonPressed ){
                EngineStaticsManager.setupStep3++;
                EngineStaticsManager.setupTwoClick++;
            }else{
                EngineStaticsManager.setupStep4++;
            }
            schedulePingback();

            inputMethodManager.showInputMethodPicker();

            clearViewAnimation(button2);

            toastRunnable = new Runnable() {
                @Override
                public void run() {
                    toast = BottomToast.showSwitchTips(appContext);
                }
            };
            // onWindowFocusChanged removes this runnable, so returning from the picker within 800
            // ms suppresses the hint.
            callbackHandler.postDelayed(toastRunnable, 800);

            Runnable cancelAnimation = new Runnable() {
                @Override
                public void run() {
                    cancelAnimations();
                }
            };
            callbackHandler.postDelayed(cancelAnimation, 3000);
        } else if (v.getId() == com.soldelio.ime.R.id.wizard_button_1) {
            firstButtonPressed = true;
            EngineStaticsManager.setupStep2++;
            EngineStaticsManager.setupOneClick++;
            schedulePingback();

            // openInputMethodSettings reposts nextPageRunnable and drops any pending poll first,
            // so only one poll chain runs.
            callbackHandler.postDelayed(nextPageRunnable, DELAY_AFTER_OPEN);

            openInputMethodSettings();

            clearViewAnimation(v);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back also closes a live settings screen, so it does not remain behind the wizard.
            if(NewSettingActivity.instance != null) {
                NewSettingActivity.instance.finish();
            }
            //intercept back key for privacy popup.
            if (privacyPopup != null && privacyPopup.isShowing()) {
                // While the privacy popup is up, back declines it and is consumed.
                privacyPopup.dismissDeclined();
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            // Request code 1 matches the storage request in onWindowFocusChanged. grantResults is
            // not inspected; the wizard moves on either way.
            case 1: {
                permissionGranted = true;
                notifyExternalPermissionGranted();
                if( SLog.isEnabled() ) SLog.d(TAG, "privacy>nextPage onRequest Permission result.");
                gotoNextPage();
            }
            break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * Leaves the wizard. It returns early until the privacy step allows navigation. Otherwise it
     * starts locale dictionary setup, picks the next screen, clears the first-launch flag and
     * finishes.
     */
    final void gotoNextPage() {
        if( SLog.isEnabled() ) SLog.d(TAG, "privacy>nextPage enter nextpage :"+canNavigate);
        if (!canNavigate) {
            return;

        }
        new loadDictThread().start();
        if (SLog.isEnabled()) SLog.d(TAG, "targetNext themeShow "+showTheme);
        // The theme guide takes priority over every notification target.
        if( showTheme || SkinModel.needThemeGuide() ) {
            openThemeGuide(this, themeOrder, skinInfo);
        } else {
            if( noticeTarget != null && noticeTarget.length() > 0 ) {
                Intent nextPage;
                // Target names are matched case-insensitively. An unknown target falls through to
                // the settings screen with any share or server theme.
                if( noticeTarget.equalsIgnoreCase("Theme") ){
                    EngineStaticsManager.addThemeFromAlt("AppHome");
                    nextPage = new Intent(this,NewSettingActivity.class);
                    nextPage.putExtra("page_index",0);

                    if( noticeThemeId != null && noticeThemeId.length() > 0
                            && noticeThemeName != null && noticeThemeName.length() > 0 ){

                        ShareArguments sa = new ShareArguments();
                        sa.from = "notify";
                        sa.themeId = noticeThemeId;
                        sa.themeName = noticeThemeName;
                        nextPage.putExtra("share_arguments",sa);
                    }

                }else if(  noticeTarget.equalsIgnoreCase("Sticker") ){
                    nextPage = new Intent(this,NewSettingActivity.class);
                    nextPage.putExtra("page_index",1);
                }else if(  noticeTarget.equalsIgnoreCase("Sound") ){
                    nextPage = new Intent(this,NewSettingActivity.class);
                    nextPage.putExtra("page_index",3);
                }else if(  noticeTarget.equalsIgnoreCase("Language") ){
                    nextPage = new Intent(this,LanguageActivity.class);
                    nextPage.putExtra("from","notify");
                }else if(  noticeTarget.equalsIgnoreCase("News") ){
                    nextPage = new Intent(this,MessageBoxActivity.class);
                    nextPage.putExtra("from","notify");
                }else if(  noticeTarget.equalsIgnoreCase("Custom") ){
                    nextPage = new Intent(this,CustomSkinActivity.class);
                    nextPage.putExtra("from","notify");
                }else if(  noticeTarget.equalsIgnoreCase("toppicks") ){
                    nextPage = new Intent(this,MessageBoxActivity.class);
                    nextPage.putExtra("from","notify");
                }else{
                    nextPage = new Intent(this,NewSettingActivity.class);
                    if (shareArguments!=null)
                    {
                        nextPage.putExtra("share_arguments",shareArguments);
                    } else if (serverThemeId!=null)
                    {
                        nextPage.putExtra("from","server");
                        nextPage.putExtra("theme_id",serverThemeId);
                    }
                }
                ActivityUtils.startActivitySafely(this,nextPage);
            } else if( noticeUrl != null && noticeUrl.length() > 0 ) {
                // A URL that fails to parse or open falls back to the settings screen.
                try {
                    Uri uri = Uri.parse(noticeUrl);
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                    ActivityUtils.startActivitySafely(this, intent);
                } catch (Exception e) {
                    Intent nextPage = new Intent(this,NewSettingActivity.class);
                    if (shareArguments!=null)
                    {
                        nextPage.putExtra("share_arguments",shareArguments);
                    } else if (serverThemeId!=null)
                    {
                        nextPage.putExtra("from","server");
                        nextPage.putExtra("theme_id",serverThemeId);
                    }
                    ActivityUtils.startActivitySafely(this,nextPage);
                }
            } else {
                // With no share or server theme, an online device goes to the ads screen. The else
                // branch may therefore put a null theme_id.
                if (shareArguments==null && serverThemeId==null && NetworkStateManager.getInstance().isConnected(this)){
                    SystemUtils.startActivityNewTask(this, SlashAdsActivity.class);
                }else {
                    Intent nextPage = new Intent(this, NewSettingActivity.class);
                    if (shareArguments!=null)
                    {
                        nextPage.putExtra("share_arguments",shareArguments);
                    } else {
                        nextPage.putExtra("from","server");
                        nextPage.putExtra("theme_id",serverThemeId);
                    }
                    EngineStaticsManager.addThemeFromAlt("AppHome");
                    ActivityUtils.startActivitySafely(this, nextPage);
                }
            }
        }
        // After this, isFirstLaunch returns false, so the theme fetch is not repeated.
        SharedPreferencesDefault.getInstance().putBoolean(getString(com.soldelio.ime.R.string.start_main_page_first), false);
        if (SLog.isEnabled()) SLog.d(TAG, "targetNext finish ");
        // Finishes on every path that passes the canNavigate check.
        finish();
    }

    private static void openThemeGuide(Context context, int themeOrder, SkinInfoModel skinInfo) {
        Intent nextPage = new Intent(context, ThemeGuideActivity.class);
        // A themeOrder of 0 means no server order arrived, so the default 1-2-3 order is sent.
        if (themeOrder != 0) {
            nextPage.putExtra("order", themeOrder);
        }else{
            nextPage.putExtra("order", 123);
        }
        if( skinInfo == null ){
            nextPage.putExtra("netSkin",false);
        }else {
            nextPage.putExtra("netSkin",true);
            nextPage.putExtra("skinName",skinInfo.name);
            nextPage.putExtra("skinPreview",skinInfo.previewUrl);
            nextPage.putExtra("skinID",skinInfo.id);
        }
        ActivityUtils.startActivitySafely(context,nextPage);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);

        if (!hasFocus)
            return;
        // The popup is posted after the first focus gain so the root view is attached when it is
        // shown. popupShownOnce keeps it to a single showing.
        if (privacyPopup != null && !popupShownOnce) {
            popupShownOnce = true;
            callbackHandler.post(showPopupRunnable);
        }

        // Returning focus removes the hint toast and any hint still pending.
        if (toast != null) {
            toast.cancel();
            toast = null;
        }

        if (null != toastRunnable && null != callbackHandler) {
            callbackHandler.removeCallbacks(toastRunnable);
            toastRunnable = null;
        }
        // Enabled but not yet default: button two becomes the active step, and a still-shown
        // splash jumps to its final state.
        if (isSoldelioImeEnabled() && !permissionGranted) {
            button1.setEnabled(false);
            button2.setEnabled(true);
            updateButtons();
            EngineStaticsManager.setupEnabledImeShow++;
            schedulePingback();
            if (!isSoldelioDefaultIme()) {
                updateStage(false);
            }
        } else if (!permissionGranted) {
            // Not enabled: button one is the active step and the splash sequence advances from
            // animationStep.
            firstButtonPressed = true;
            button1.setEnabled(true);
            button2.setEnabled(false);
            updateButtons();
            updateStage(true);
        }

        boolean imeDefaultNow = isSoldelioDefaultIme();
        if (imeDefaultNow) {
            firstButtonPressed = false;
            button2.setEnabled(false);
            cancelAnimations();
            if (SLog.isEnabled()) SLog.d(TAG, "onWindowFocusChanged isImeDefault");
            if (!permissionGranted) {
                // A theme apk also needs external storage read and write before moving on. The
                // result arrives in onRequestPermissionsResult.
                if (CommonUtils.isThemeApk()) {

                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                            && (checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
                            || checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)) {
                        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
                    } else {
                        permissionGranted = true;
                        if( SLog.isEnabled() ) SLog.d(TAG, "privacy>nextPage onRequestPermission");
                        gotoNextPage();
                    }
                } else {
                    permissionGranted = true;
                    gotoNextPage();
                }
            }
        } else {
            // No effect: setRequestedOrientation is overridden empty.
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        }

        if (firstFocus) {
            firstFocus = false;
        }

    }

    private void updateButtons() {
        if (firstButtonPressed) {
            button1.setVisibility(View.VISIBLE);
            styleButton(button1, 393, com.soldelio.ime.R.drawable.wizard_btn_one_icon);
            styleButton(button2, 195, com.soldelio.ime.R.drawable.wizard_btn_two_icon);
        } else {
            // Once only the picker step is left, button one is hidden and button two takes its
            // place without an icon.
            button1.setVisibility(View.INVISIBLE);
            styleButton(button2, 294, 0);
        }
    }


    private void cancelAnimations() {
        cancelAnimation(button1);
        cancelAnimation(button2);
        cancelAllAnimations();
    }

    private static void cancelAnimation(View view) {
        if (view != null && view.getAnimation() != null) {
            view.getAnimation().cancel();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        firstFocus = true;
    }

    private boolean isSoldelioImeEnabled() {
        // The intent override wins over the system's enabled list.
        if (imeEnabledFromIntent)
            return true;
        ComponentName myInput = new ComponentName(this, SoldelioIme.class);
        boolean ime_enabled = false;
        try {
            // Matches on the component's short string. Any failure leaves the result false.
            for (InputMethodInfo imi : inputMethodManager.getEnabledInputMethodList()) {
                if (imi.getComponent().toShortString().equals(myInput.toShortString())) {
                    ime_enabled = true;
                    break;
                }
            }
        } catch (Throwable e) {

        }

        return ime_enabled;
    }

    final boolean isSoldelioDefaultIme() {
        ComponentName myInput = null;
        try {
            // A missing or malformed DEFAULT_INPUT_METHOD leaves myInput null and yields false.
            myInput = ComponentName.unflattenFromString(Settings.Secure.getString(this.getContentResolver(), Settings.Secure.DEFAULT_INPUT_METHOD));
        } catch (Exception ex) {
        }

        ComponentName ourInput = new ComponentName(this, SoldelioIme.class);

        return myInput == null ? false : myInput.toShortString().equals(ourInput.toShortString());

    }

    private boolean isFirstLaunch() {
        Boolean result = false;
        try {
            Boolean firstStartFlag = SharedPreferencesDefault.getInstance().getBoolean(getString(com.soldelio.ime.R.string.start_main_page_first), true);
            String firstStartVersion = SettingMgr.getInstance().getValue(SettingField.OLDER_VERSION);
            // True only when OLDER_VERSION is "n/a" and gotoNextPage has not yet cleared
            // start_main_page_first.
            result = firstStartVersion.equalsIgnoreCase("n/a") && firstStartFlag;
            if (SLog.isEnabled()) SLog.i(TAG, "isFirstFixed 2 flag: " + result);

        } catch (Exception e) {
            // Preference errors count as a first launch.
            return true;
        }

        return result;
    }

    /**
     * Maps a 1080-wide design size to this screen, e.g. 54 becomes 36 on a 720-wide screen.
     */
    private int scaleToScreen(int sizeOnDesign) {
        return sizeOnDesign * screenWidth / designWidth;
    }

    /**
     * Also reachable from the popup listener. It starts polling before leaving, so the enable
     * check runs when the user comes back.
     */
    final void openInputMethodSettings() {

        EngineStaticsManager.setupAlertConfirm++;
        EngineStaticsManager.setupRespectClick++;
        schedulePingback();

        callbackHandler.removeCallbacks(nextPageRunnable);
        callbackHandler.removeMessages(1);
        callbackHandler.removeMessages(2);
        callbackHandler.postDelayed(nextPageRunnable, DELAY_AFTER_OPEN);

        try {
            Intent intent = new Intent(Settings.ACTION_INPUT_METHOD_SETTINGS);
            // Keeps the system settings screen out of history and recents, so it is not left
            // behind the wizard.
            intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS |
                    Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
            ActivityUtils.startActivitySafely(this, intent);
            showInputPickerToast();
        } catch (Exception e) {
            Toast.makeText(this, "Input Method Setting not found, try again later.", Toast.LENGTH_SHORT).show();
        }

    }

    private void showInputPickerToast() {
        clearViewAnimation(button1);
        toastRunnable = new Runnable() {
            @Override
            public void run() {
                toast = BottomToast.showActivateTips(appContext);
            }
        };
        callbackHandler.postDelayed(toastRunnable, 800);
    }

    /**
     * @param ime_enabled true while soldelio ime is not enabled yet; plays the splash sequence step by step
     */
    private void updateStage(boolean ime_enabled) {
        // Steps run 0 splash, 1 circular reveal, 2 holder slide-in, and 3 or more pulse only.
        // Animation callbacks advance animationStep.
        if (!ime_enabled) {
            showActionHolders();
            hideSplashLogo();
            fullScreenBackground.setVisibility(View.VISIBLE);
            splashAnimationLayer.setVisibility(View.VISIBLE);
            pulseButtons();
        } else {
            if (animationStep == 0) {
                startSplashAnimation();
            } else if (animationStep == 1) {
                startCircularReveal();
            } else if (animationStep == 2) {
                animateImageHolderIn();
            } else if (animationStep >= 0) {
                pulseButtons();
            }
        }
    }

    private void cancelAllAnimations() {
        if (splashHandler != null) {
            // Only the reveal trigger is removed; a pending logo swap (message 1) can still run.
            splashHandler.removeMessages(0);
        }
        cancelAnimation(splashLeftTop);
        cancelAnimation(splashRightBottom);
        cancelAnimation(splashRightTop);
        cancelAnimation(fullScreenBackground);
        cancelAnimation(imageHolder);
        cancelAnimation(actionHolder);
        cancelAnimator(circularRevealAnimator);
    }

    private static void cancelAnimator(Animator preAnim) {
        if (preAnim != null) {
            preAnim.cancel();
        }
    }

    private void hideSplashLogo() {
        splashLogo.setVisibility(View.INVISIBLE);
        splashLeftTop.setVisibility(View.INVISIBLE);
        splashRightTop.setVisibility(View.INVISIBLE);
        splashRightBottom.setVisibility(View.INVISIBLE);
    }

    private void showSplashLogo() {
        splashLogo.setVisibility(View.VISIBLE);
        splashLeftTop.setVisibility(View.VISIBLE);
        splashRightTop.setVisibility(View.VISIBLE);
        splashRightBottom.setVisibility(View.VISIBLE);
    }

    private int animationStep = 0;
    private long startTime = 0;

    private void initHandler() {

        splashHandler = new Handler(getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 0:
                        // Message 0 ends the splash by advancing to step 1 and starting the
                        // reveal. Message 1 swaps in the final logo.
                        ++animationStep;
                        startCircularReveal();
                        break;
                    case 1:
                        splashLogo.setImageResource(com.soldelio.ime.R.drawable.setup_wizard_final_logo);
                        break;
                }

            }
        };
    }

    private void startSplashAnimation() {
        hideActionHolders();
        hideBackground();
        splashAnimationLayer.setVisibility(View.VISIBLE);
        // The handler is created lazily, once, on the main looper.
        if (splashHandler == null) {
            initHandler();
        }
        MutableLiveData<Long> durationCallBack = new MutableLiveData<>();
        durationCallBack.observe(this, new Observer() {
            @Override
            public void onChanged(@Nullable Object o) {
                long duration;
                if (o != null) {
                    Long time = (Long) o;
                    // A missing or -1 duration is treated as 0, so the logo swap comes at 100 ms
                    // and the reveal at 200 ms. A 1500 ms gif gives 1600 and 1700.
                    if (time == -1) {
                        duration = 0;
                    } else {
                        duration = time;
                    }
                } else {
                    duration = 0;
                }
                splashHandler.sendEmptyMessageDelayed(0, duration + 200);
                splashHandler.sendEmptyMessageDelayed(1, duration + 100);
            }
        });
        Glide.with(this)
                .asGif()
                .load(com.soldelio.ime.R.mipmap.setup_wizard_anim_logo)
                .apply(new RequestOptions().priority(Priority.HIGH).diskCacheStrategy(DiskCacheStrategy.NONE))
                .listener(new GifDurationRequestListener(durationCallBack, 2000L))
                .into(splashLogo);
        splashLogo.setBackground(null);
        showSplashLogo();
        splashAnimationLayer.setBackgroundColor(getResources().getColor(com.soldelio.ime.R.color.white));
        // One Animation instance drives all three corner views.
        scaleAnimation = AnimationUtils.loadAnimation(appContext, com.soldelio.ime.R.anim.setup_scalate_conner);
        startAnimationSafely(splashLeftTop, scaleAnimation);
        startAnimationSafely(splashRightTop, scaleAnimation);
        startAnimationSafely(splashRightBottom, scaleAnimation);
    }

    private static void startAnimationSafely(View view, Animation scaleAnimation) {
        if (view != null) {
            view.startAnimation(scaleAnimation);
        }
    }


    private Animation.AnimationListener splashEndListener = new AnimationListenerBase() {
        @Override
        public void onAnimationEnd(Animation animation) {
            hideSplashLogo();
            fullScreenBackground.setVisibility(View.VISIBLE);
            ++animationStep;
            animateImageHolderIn();
        }
    };
    private Animation scaleAnimation;
    private Animator circularRevealAnimator;

    private void hideBackground() {
        fullScreenBackground.setVisibility(View.INVISIBLE);
    }

    private void startCircularReveal() {
        hideActionHolders();
        hideBackground();
        circularRevealAnimator = createCircularReveal(splashLogo);
        // When the reveal ends, the background is shown, the step moves to 2 and the holder slides
        // in.
        circularRevealAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                hideSplashLogo();
                fullScreenBackground.setVisibility(View.VISIBLE);
                ++animationStep;
                animateImageHolderIn();
            }
        });
    }

    private Animator createCircularReveal(View targetView) {
        // The centre is offset from the logo centre by design pixels, e.g. +52 and -125 on a
        // 720-wide screen.
        int cx = (targetView.getLeft() + targetView.getRight()) / 2
                + scaleToScreen(79);
        int cy = (targetView.getTop() + targetView.getBottom()) / 2
                + scaleToScreen(-188);

        final View animView = fullScreenBackground;

        animView.setVisibility(View.VISIBLE);
        // get the distance to the farthest corner
        int maxx = animView.getWidth() - cx;
        int maxy = animView.getHeight() - cy;
        // The radius reaches the farthest corner, e.g. 1080x1920 with centre 600,700 gives
        // hypot(600, 1220), about 1360.
        float radius = (float) Math.hypot(Math.max(cx, maxx),
                Math.max(cy, maxy));

        Animator anim = ViewAnimationUtils.createCircularReveal(animView, cx, cy, radius);
        anim.setInterpolator(new AccelerateDecelerateInterpolator());
        // 400 ms reveal, returned so cancelAllAnimations can stop it.
        anim.setDuration(400);
        anim.start();
        return anim;
    }

    private void hideActionHolders() {
        imageHolder.setVisibility(View.INVISIBLE);
        actionHolder.setVisibility(View.INVISIBLE);
    }

    private void showActionHolders() {
        imageHolder.setVisibility(View.VISIBLE);
        actionHolder.setVisibility(View.VISIBLE);
    }

    private void animateImageHolderIn() {
        hideActionHolders();
        // The agreement text stays hidden until button two finishes entering.
        userAgreementView.setVisibility(View.GONE);
        imageHolderInAnimation = AnimationUtils.loadAnimation(appContext, com.soldelio.ime.R.anim.in_from_bottom);
        imageHolderInAnimation.setAnimationListener(buttonAnimationListener);
        imageHolder.startAnimation(imageHolderInAnimation);
    }

    Animation.AnimationListener buttonAnimationListener = new AnimationListenerBase() {
        @Override
        public void onAnimationEnd(Animation animation) {
            // Every animation end bumps animationStep. The instance check picks the follow-up:
            // holder done starts the buttons, and button two done starts pulsing.
            ++animationStep;
            if (SetupWizardActivity.this.imageHolderInAnimation == animation) {
                showActionHolders();
                if (button1.getVisibility() == View.VISIBLE) {
                    buttonOneAnimation = AnimationUtils.loadAnimation(appContext, com.soldelio.ime.R.anim.in_from_bottom_buttons);
                    buttonOneAnimation.setAnimationListener(buttonAnimationListener);
                    button1.startAnimation(buttonOneAnimation);
                }
                if (button2.getVisibility() == View.VISIBLE) {
                    buttonTwoAnimation = AnimationUtils.loadAnimation(appContext, com.soldelio.ime.R.anim.in_from_bottom_buttons);
                    buttonTwoAnimation.setAnimationListener(buttonAnimationListener);
                    // Button two enters 66 ms after button one.
                    buttonTwoAnimation.setStartOffset(66);
                    button2.startAnimation(buttonTwoAnimation);
                }
            } else if (SetupWizardActivity.this.buttonOneAnimation == animation) {
                button1.setVisibility(View.VISIBLE);
            } else if (SetupWizardActivity.this.buttonTwoAnimation == animation) {
                button2.setVisibility(View.VISIBLE);
                pulseButtons();
                userAgreementView.setVisibility(View.VISIBLE);
            }
        }
    };

    private void pulseButtons() {
        pulseView(button1);
        pulseView(button2);
    }

    /**
     * An enabled view shrinks to 98% in 167 ms, then pulses between 98% and 102% forever, 333 ms
     * each way, around its centre. A disabled view loses any animation.
     */
    private void pulseView(final View view) {
        if (view.isEnabled()) {
            Animation scaleSmall = new ScaleAnimation(1.0f, 0.98f,
                    1.0f, 0.98f, 1, 0.5f, 1, 0.5f);

            scaleSmall.setDuration(167);

            view.startAnimation(scaleSmall);
            final Animation scale = new ScaleAnimation(0.98f, 1.02f,
                    0.98f, 1.02f, 1, 0.5f, 1, 0.5f);
            scale.setDuration(333);
            scale.setRepeatCount(ScaleAnimation.INFINITE);
            scale.setRepeatMode(ScaleAnimation.REVERSE);
            scaleSmall.setAnimationListener(new AnimationListenerBase() {
                @Override
                public void onAnimationEnd(Animation animation) {
                    view.startAnimation(scale);
                }
            });
        } else {
            clearViewAnimation(view);
        }

    }

    /**
     * Unlike cancelAnimation, this also detaches the animation from the view.
     */
    private static void clearViewAnimation(View view) {
        if (view != null && view.getAnimation() != null) {
            Animation animation = view.getAnimation();
            view.clearAnimation();
            animation.cancel();
        }
    }

    /**
     * Link span without underline that opens its URL in the in-app web view. It does nothing
     * unless clickable is true.
     */
    public static class TouchableSpan extends ClickableSpan {
        public boolean clickable;
        public WeakReference<Context> contextRef;
        public String url;

        public TouchableSpan(String strUrl, Context context) {
            this.contextRef = new WeakReference<>(context);
            url = strUrl;
        }
        @Override
        public void updateDrawState(TextPaint ds) {
            super.updateDrawState(ds);
            ds.setUnderlineText(false);
        }
        @Override
        public void onClick(View widget) {
            if (clickable) {
                Context context = contextRef.get();
                if (context != null) {
                    Intent intent = new Intent(context, WebViewActivity.class);
                    intent.putExtra("uri", url);
                    ActivityUtils.startActivitySafely(context, intent);
                }
            }
        }
    }

    private final Runnable showPopupRunnable = new Runnable() {
        @Override
        public void run() {
            if (SLog.isEnabled()) SLog.d(TAG, "privacy> show privacy popup.");
            if( privacyPopup == null ){
                return;
            }

            // isDestroyed exists only from API 17, so older devices check isFinishing alone.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1 ||
                                                                        !isDestroyed()) {
                if (!isFinishing()) {
                    PrivacyAggreementPopup mPopup = privacyPopup;
                    // On dismissal, navigation is allowed and the popup is recorded as shown. The
                    // wizard only moves on if this keyboard is already default. show() inflates
                    // the popup's content and sets this listener.
                    mPopup.contentView.show(new PopupWindow.OnDismissListener() {
                        @Override
                        public void onDismiss() {
                            canNavigate = true;

                            SettingMgr.getInstance().setValue(SettingField.PRIVACY_AGREEMENT_POPPED, "true");
                            if (isSoldelioDefaultIme()){
                                if( SLog.isEnabled() ) SLog.d(TAG, "privacy>nextPage dismiss privacy popup.");
                                gotoNextPage();
                            }

                        }
                    });
                    // The popup is anchored to the first child of the content frame and covers the
                    // whole window.
                    final View rootView = ((FrameLayout) ((ViewGroup) getWindow().getDecorView())
                            .findViewById(android.R.id.content)).getChildAt(0);
                    mPopup.setWidth(WindowManager.LayoutParams.MATCH_PARENT);
                    mPopup.setHeight(WindowManager.LayoutParams.MATCH_PARENT);
                    mPopup.showAtLocation(rootView, Gravity.NO_GRAVITY, 0, 0);
                }
            }
        }
    };
    private boolean popupShownOnce = false;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops every pending poll, hint and popup post, so none runs after destroy.
        callbackHandler.removeCallbacksAndMessages(null);
        if (wizardQueue != null)
            wizardQueue.stop();
        if (privacyPopup != null && privacyPopup.isShowing())
            privacyPopup.dismissDeclined();
        cancelAnimations();
    }

    private static class AnimationListenerBase implements Animation.AnimationListener {

        @Override
        public void onAnimationStart(Animation animation) {
        }

        @Override
        public void onAnimationEnd(Animation animation) {
        }

        @Override
        public void onAnimationRepeat(Animation animation) {
        }
    }

    /* image resource can be 0 */
    private void styleButton(final Button button, final int bottomMarginBefore330, @DrawableRes final int imageResource) {
        //image
        if (imageResource != 0) {
            // A zero image resource clears the compound drawables. Otherwise the icon sits on the
            // start side, flipped for RTL.
            Drawable drawable;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
                drawable = getResources().getDrawable(imageResource, null);
            }else {
                drawable = getResources().getDrawable(imageResource);
            }

            final int buttonDrawbleWidth = 78 * screenWidth / 1080;
            drawable.setBounds(new Rect(0, 0, buttonDrawbleWidth, buttonDrawbleWidth));
            if (LayoutUtils.isRtl()){
                button.setCompoundDrawables(null, null, drawable, null);
            }else {
                button.setCompoundDrawables(drawable, null, null, null);
            }
        }else{
            button.setCompoundDrawables(null, null, null, null);
        }

        // Example at screenWidth 720: icon 52, button 560x92, margin 393 to 262. A 768-wide screen
        // with a status bar gets an offset of -64.
        int buttonWidth = 840 * screenWidth / 1080;
        int buttonHeight = 138 * screenWidth / 1080;
        int bottomMargin = bottomMarginBefore330 * screenWidth / 1080;
        int statusBarOffset;

        // A failed status bar lookup returns -1 and adds 63 design pixels of offset.
        if (getStatusBarHeight() > 0) {
            if (screenWidth == 768){
                statusBarOffset = (-90) * screenWidth / 1080;
            }else {
                statusBarOffset = 0;
            }
        } else {
            statusBarOffset = 63 * screenWidth / 1080;
        }
        //back to ui design!!
        if (screenWidth < 360) {
            // Below 360 px wide, the margin is cut to 4/7 and the height to 3/4, e.g. at 320:
            // margin 116 becomes 66 and height 40 becomes 30.
            bottomMargin = (bottomMargin) * 4 / 7;
            buttonHeight = buttonHeight * 3 / 4;
        }
        RelativeLayout.LayoutParams btParams = new RelativeLayout.LayoutParams(buttonWidth, buttonHeight);
        btParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        btParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        btParams.setMargins(0, 0, 0, bottomMargin + statusBarOffset);
        button.setTypeface(FontsHelper.getInstance().getTypeface(this));
        button.getPaint().setAntiAlias(true);
        button.setLayoutParams(btParams);
        button.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleToScreen(54));
    }


    /**
     * Reads the hidden status_bar_height dimension by reflection. It returns -1 if any step fails.
     */
    private int getStatusBarHeight() {
        int result = -1;
        try {
            Class<?> c = Class.forName("com.android.internal.R$dimen");
            Object obj = c.newInstance();
            java.lang.reflect.Field field = c.getField("status_bar_height");
            int resId = Integer.parseInt(field.get(obj).toString());
            result = getResources().getDimensionPixelSize(resId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    private static void schedulePingback(){
        EngineStaticsManager.scheduleSaveLocalData();
        // One upload three seconds out; repeat calls go through scheduleOnce.
        ScheduleTaskMgr.getInstance().scheduleOnce("com.soldelio.task.pingback_sender",3000L);
    }

    @Override
    public void onBackPressed() {
        // The privacy popup consumes back as a decline.
        if (privacyPopup != null && privacyPopup.isShowing()) {
            privacyPopup.dismissDeclined();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Background step that may download and select a dictionary for the device locale. It runs
     * once per language and skips built-in languages.
     */
    private static class loadDictThread extends Thread {
        @Override
        public void run() {
            if (!CommonUtils.isSilentDownloadEnabled() || IMEApplication.getAppContext() == null) {
                return;
            }
            final String language = Locale.getDefault().getLanguage();
            final String country = Locale.getDefault().getCountry();
            if (GlobalConfiguration.isBuiltInLanguage(language)) {
                return;
            }


            SharedPreferencesDefault instance = SharedPreferencesDefault.getInstance();
            //only first time.
            boolean newDictDetected = false;
            // If either existing dictionary, language+country or language, was deleted, nothing is
            // downloaded.
            newDictDetected = DictionaryUtils.deleteDictData(language + country);
            if(!newDictDetected)
                newDictDetected = DictionaryUtils.deleteDictData(language);

            // The "silence_download" entry keeps a language from being handled twice.
            if(!newDictDetected && !instance.getString("silence_download", "").equalsIgnoreCase(language)) {
                instance.putString("silence_download", language);

                // Language lookup and selection are posted to the UI thread.
                IMEThread.post(IMEThread.ID.UI, new Runnable() {
                                   @Override
                                   public final void run() {
                                       String lang = language;
                                       // Both codes Java may report for Indonesian map to "id".
                                       if (TextUtils.equals(lang, "id") || TextUtils.equals(lang, "in")) {
                                           lang = "id";
                                       }
                                       // Tries lang, then lang+country, then the Latn and Arab
                                       // variants; the first match wins.
                                       String code = lang;
                                       Language mylang = MultiLanguage.findLanguage(code);
                                       if (mylang == null) {
                                           code = lang + country;
                                           mylang = MultiLanguage.findLanguage(code);
                                       }
                                       if (mylang == null) {
                                           code = lang + "Latn";
                                           mylang = MultiLanguage.findLanguage(code);
                                       }
                                       if (mylang == null) {
                                           code = lang + "Arab";
                                           mylang = MultiLanguage.findLanguage(code);
                                       }

                                       if (mylang != null) {
                                           if (!mylang.isAvailable()) {
                                               MultiLanguage.downloadLanguage(mylang);
                                           }
                                       }
                                       if (mylang != null) {
                                           MultiLanguage.selectLanguage(code);
                                       }
                                   }
                               },
                        "SetupWizardActivity:tryLoadLocaleDict");
            }
        }
    }
}
