/*
 * Walks the user through enabling this app's input method and making it the default, then hands
 * control to a theme guide or the settings screen. onCreate records version flags, starts a
 * background dictionary install, fetches a remote flag on first launch, sizes every view from a
 * 1080 px design width and builds the linked policy text. Window focus changes drive the rest:
 * they pick which animated step to show. Once the input method is default, they ask for storage
 * permission, may fetch a remote skin, and call chooseNextActivity, which fills nextIntent for
 * launchNextActivity. permissionGranted, remoteEnabled, nextIntent and finishedStart carry state
 * between these steps.
 */
package com.soldelio.wizard;

import android.app.ActionBar;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.text.Layout;
import android.text.Selection;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.soldelio.debug.SLog;
import com.soldelio.dictionary.SilienceInstallDict;
import com.soldelio.engine.EngineStaticsManager;
import com.soldelio.http.DefaultRetryPolicy;
import com.soldelio.http.RequestQueue;
import com.soldelio.http.Response;
import com.soldelio.http.VolleyError;
import com.soldelio.http.Request;
import com.soldelio.http.toolbox.StringRequest;
import com.soldelio.http.toolbox.Volley;
import com.soldelio.ime.GlobalConfiguration;
import com.soldelio.ime.IMEApplicationContext;
import com.soldelio.ime.R;
import com.soldelio.ime.SoldelioIme;
import com.soldelio.observer.ConnectivityObserver;
import com.soldelio.service.ScheduleTaskMgr;
import com.soldelio.settings.SettingField;
import com.soldelio.settings.SettingMgr;
import com.soldelio.skin.SkinInfoModel;
import com.soldelio.skin.skinshare.SkinXmlParser;
import com.soldelio.ui.WebViewActivity;
import com.soldelio.ui.newsetting.NewSettingActivity;
import com.soldelio.utilities.CommonUtils;
import com.soldelio.utilities.LayoutUtils;

import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.io.Serializable;
import java.util.Locale;
import java.util.Map;

/**
 * The permission callback receives the storage permission result requested in
 * onWindowFocusChanged, and the click listener serves the two buttons wired in onCreate.
 */
public class SetupWizardActivityBack extends Activity implements ActivityCompat.OnRequestPermissionsResultCallback, View.OnClickListener {
    static final String logTag = SetupWizardActivityBack.class.getSimpleName();
    /**
     * Flag used for every policy-text span except the joining text. Exclusive-exclusive means text
     * inserted at either edge of a span does not join it.
     */
    private final int spanFlags = Spannable.SPAN_EXCLUSIVE_EXCLUSIVE;
    /**
     * Static, so every instance of the activity shares one value, and onCreate resets it to false.
     * It also gates the polling runnable and the first path in launchNextActivity.
     * chooseNextActivity, the permission result and the skin-fetch callbacks each set or clear it.
     */
    private static Boolean permissionGranted = false;

    private SharedPreferences prefs;

    /**
     * Width in pixels of the layout the wizard's sizes were drawn for. Each size is scaled as
     * screenWidth * value / designWidth, so on a 1080 px wide screen every value is used
     * unchanged.
     */
    private final int designWidth = 1080;
    private int screenWidth = 1080;
    /**
     * Set to true when the window gains focus while the input method is not yet enabled, and back
     * to false once it is default. It chooses between the second and third animations, between the
     * two button layouts, and which click counter the enable button raises.
     */
    private boolean isStepTwo = false;

    private InputMethodManager inputMethodManager = null;

    /**
     * True from onResume until the end of the next focus-gain pass. The skin-fetch callbacks read
     * it to tell whether the activity was resumed again after their request was sent.
     */
    boolean resumed = true;
    /**
     * Checks the enabled state every 200 ms after the settings button is tapped. It is built in
     * onCreate and looped through MyHandler.
     */
    private Runnable pollRunnable;
    Handler handler;

    private boolean initFlag = true;

    /**
     * Views found in onCreate. Their sizes and positions are then set in code with fresh
     * LayoutParams, replacing those from the layout file.
     */
    private Button settingsButton;
    private Button enableButton;
    ImageView backgroundImage;
    ImageView titleImage;
    private ImageView fullBackgroundImage;
    ImageView stepOneImage;
    ImageView stepTwoImage;
    ImageView stepTwoDecor;
    ImageView stepThreeImage;
    ImageView stepThreeDecor;
    ImageView checkmarkImage;
    ImageView hintImage;
    ImageView skinPreviewLeft;
    ImageView skinPreviewRight;
    private ImageView skinPreviewBottom;
    /**
     * Target chosen by chooseNextActivity. launchNextActivity starts it at most once and does
     * nothing while it is null.
     */
    private Intent nextIntent;

    /**
     * The 'share_arguments' extra from the launching intent. When it is present,
     * chooseNextActivity always forwards it to NewSettingActivity.
     */
    private Serializable shareArguments;

    /**
     * Last skin parsed from the remote skin description, set in the skin fetch's success handler.
     */
    SkinInfoModel skinInfo;

    /**
     * Application context, used for statistics and as the context of the intents TouchableSpan and
     * LinkTouchMovementMethod build.
     */
    Context appContext;

    /**
     * True only when the launching intent carries 'imeenable' equal to exactly 'true'.
     * isImeEnabled then reports enabled without asking the system.
     */
    private boolean imeEnabledExtra = false;

    boolean loadedFlag = false;

    private long lastTimestamp = 0;
    /**
     * Pixel edge of the square icon on the enable button. onCreate replaces it with 66/1080 of the
     * screen width, which is 44 px on a 720 px screen.
     */
    private int iconSize = 69;
    /**
     * Each count is raised at the end of its animation and checked before that animation starts.
     * Each of the three animations therefore plays at most once per activity instance, even though
     * focus is gained many times.
     */
    int firstAnimCount = 0;
    int thirdAnimCount = 0;
    int secondAnimCount = 0;
    /**
     * Starts true and becomes false only when a remote wizard flag reply is something other than
     * 'true'. If both servers fail, it keeps its value. chooseNextActivity and the skin fetch take
     * the theme-guide path only while it is true.
     */
    boolean remoteEnabled = true;
    /**
     * Set by launchNextActivity before it starts the next screen. Repeated calls from focus
     * changes, the permission result and network callbacks therefore launch at most one activity.
     */
    private boolean finishedStart = false;

    /**
     * Moves a view by fractions of its own size: X runs from freezePos to holdPos, and Y runs from
     * fromPos to 0. Because of fillAfter, the view keeps the end offset. For example, slide(view,
     * 0f, -0.8f, 0f, 231) leaves the view shifted left by 80% of its width.
     */
    private static void slide(final View view, float freezePos, float holdPos, float fromPos, int duration) {
        AnimationSet animSet = new AnimationSet(true);
        TranslateAnimation animation = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF,
                freezePos,
                Animation.RELATIVE_TO_SELF,
                holdPos,
                Animation.RELATIVE_TO_SELF,
                fromPos,
                Animation.RELATIVE_TO_SELF,
                0f);
        animation.setDuration(duration);
        animation.setFillAfter(true);
        animSet.addAnimation(animation);
        view.startAnimation(animSet);
    }

    /**
     * Grows a view from zero to full size around its centre over duration milliseconds. There is
     * no fillAfter, so nothing of the animation is kept once it ends.
     */
    private static void zoom(final View view, int duration) {
        ScaleAnimation scaleAnimation = new ScaleAnimation(
                0f,
                1f,
                0f,
                1f,
                Animation.RELATIVE_TO_SELF,
                0.5f,
                Animation.RELATIVE_TO_SELF,
                0.5f);
        scaleAnimation.setDuration(duration);
        view.startAnimation(scaleAnimation);
    }

    /**
     * Animates alpha from fromVisible to toVisible, with the ints widened to floats, so callers
     * pass 0 or 1. The fade is not kept after it ends, which is why callers also set visibility at
     * matching delays.
     */
    private static void fade(final View view, int fromVisible, int toVisible, int duration) {
        AnimationSet animSet = new AnimationSet(true);
        AlphaAnimation alphaAnimation = new AlphaAnimation(fromVisible, toVisible);
        alphaAnimation.setDuration(duration);
        animSet.addAnimation(alphaAnimation);
        view.startAnimation(animSet);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        appContext = IMEApplicationContext.getContext();
        inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // Version string stored under the current_version key, or 'n/a' when none has been stored
        // yet.
        String oldversion = getPrefs().getString(getResources().getString(R.string.current_version), "n/a");
        // OLDER_VERSION is set to 'n/a' only when neither the current-version key nor the
        // install-log key has been written. isFirstLaunch requires OLDER_VERSION to equal 'n/a',
        // so this step is what lets a fresh install count as a first launch.
        if (!oldversion.equalsIgnoreCase("131972") && getPrefs().getString(getResources().getString(R.string.current_version_install_log), "null").equalsIgnoreCase("null") && oldversion.equalsIgnoreCase("n/a")) {
            SettingMgr.getInstance().setValue(SettingField.OLDER_VERSION, "n/a");
        }

        // Written on every start, after the check above has read the previous state.
        SettingMgr.getInstance().setValue(SettingField.LAST_VERSION, "131972");

        // The dictionary install runs on its own thread so that its network and file work stay off
        // the UI thread.
        new loadDictThread().start();

        Intent startIntent = getIntent();

        // A missing extra leaves imeEnabledExtra false, and any value other than 'true' also sets
        // it false.
        String imestatus = startIntent.getStringExtra("imeenable");
        if (imestatus != null) {
            imeEnabledExtra = imestatus.equals("true");
        }

        // permissionGranted is static and may still be true from an earlier instance, so each new
        // wizard starts from false.
        permissionGranted = false;

        shareArguments = startIntent.getSerializableExtra("share_arguments");
        // If the input method is already default, the wizard is skipped, and chooseNextActivity
        // may launch the next screen at once. finish() does not return from onCreate, so the rest
        // of this method still runs.
        if (isDefaultIme()) {
            chooseNextActivity(null, true);
            finish();
        } else if (isFirstLaunch()) {
            final RequestQueue volleyQueue = Volley.getCachedQueue(SetupWizardActivityBack.this);
            String wizardPlaceholderStr = getText(R.string.remote_wizard_url) + "?category=wizard&field=value";
            final String remoteUrl = GlobalConfiguration.getServerUrl() + wizardPlaceholderStr;
            final String remoteUrlFallback = GlobalConfiguration.getBackupServerUrl() + wizardPlaceholderStr;
            final Long startFetchRemoteWizard = System.currentTimeMillis();
            StringRequest stringRequest = new StringRequest(Request.Method.GET, remoteUrl,
                    new Response.Listener<String>() {
                        @Override
                        public final void onResponse(String placeholder) {
                            long endFetchRemoteWizard = System.currentTimeMillis();
                            // The duration is recorded only when it is positive, so a zero or
                            // backward clock difference is dropped.
                            if (endFetchRemoteWizard - startFetchRemoteWizard > 0) {
                                EngineStaticsManager.recordRequestDuration("getconfig?category=wizard&field=value", endFetchRemoteWizard - startFetchRemoteWizard);
                            }
                            // Any body other than 'true', in any letter case, turns the remote
                            // path off.
                            if (placeholder.equalsIgnoreCase("true")) {
                                remoteEnabled = true;
                            } else {
                                remoteEnabled = false;
                            }
                        }
                    }, new Response.ErrorListener() {
                @Override
                public final void onErrorResponse(VolleyError placeholder) {
                    // Retry against the backup server
                    final Long startFetchRemoteWizard2 = System.currentTimeMillis();
                    // The same query goes to the backup server only after the primary request
                    // reports an error. Its success handler applies the same rule as the primary
                    // one.
                    StringRequest stringRequest = new StringRequest(Request.Method.GET, remoteUrlFallback,
                            new Response.Listener<String>() {
                                @Override
                                public final void onResponse(String placeholder2) {
                                    long endFetchRemoteWizard2 = System.currentTimeMillis();
                                    if (endFetchRemoteWizard2 - startFetchRemoteWizard2 > 0) {
                                        EngineStaticsManager.recordRequestDuration("getconfig?category=wizard&field=value", endFetchRemoteWizard2 - startFetchRemoteWizard2);
                                    }
                                    if (placeholder2.equalsIgnoreCase("true")) {
                                        remoteEnabled = true;
                                    } else {
                                        remoteEnabled = false;
                                    }
                                }
                            }, new Response.ErrorListener() {
                        // A failure on the backup server changes nothing, so remoteEnabled keeps
                        // its current value.
                        @Override
                        public final void onErrorResponse(VolleyError placeholder2) {
                        }
                    });
                    stringRequest.setRetryPolicy(new DefaultRetryPolicy(5000, 0, 1f));
                    volleyQueue.add(stringRequest);
                }
            });

            // Both requests use the same retry-policy arguments and are added to the shared
            // request queue.
            stringRequest.setRetryPolicy(new DefaultRetryPolicy(5000, 0, 1f));
            volleyQueue.add(stringRequest);
        }
        // The layout is inflated even when finish() was called above.
        setContentView(R.layout.activity_setup_wizard_back);

        // The action bar is hidden when one exists. Any exception from getActionBar is ignored so
        // the wizard still shows.
        try {
            ActionBar actionBar = getActionBar();
            if (actionBar != null)
                actionBar.hide();
        } catch (Exception ignored) {
        }

        settingsButton = (Button) findViewById(R.id.wizard_settings_button);
        enableButton = (Button) findViewById(R.id.wizard_enable_button);
        backgroundImage = (ImageView) findViewById(R.id.wizard_background_image);
        titleImage = (ImageView) findViewById(R.id.wizard_title_image);
        fullBackgroundImage = (ImageView) findViewById(R.id.wizard_full_background_image);
        stepOneImage = (ImageView) findViewById(R.id.wizard_step_one_image);
        stepTwoImage = (ImageView) findViewById(R.id.wizard_step_two_image);
        stepTwoDecor = (ImageView) findViewById(R.id.wizard_step_two_decor_image);
        stepThreeImage = (ImageView) findViewById(R.id.wizard_step_three_image);
        stepThreeDecor = (ImageView) findViewById(R.id.wizard_step_three_decor_image);
        checkmarkImage = (ImageView) findViewById(R.id.wizard_checkmark_image);
        hintImage = (ImageView) findViewById(R.id.wizard_hint_image);
        skinPreviewLeft = (ImageView) findViewById(R.id.black_tablet_preview_left);
        skinPreviewRight = (ImageView) findViewById(R.id.black_tablet_preview_right);
        skinPreviewBottom = (ImageView) findViewById(R.id.black_tablet_preview_bottom);

        settingsButton.setOnClickListener(this);
        enableButton.setOnClickListener(this);

        // Every size below is scaled from the 1080 px design. On a 720 px screen, 66/1080 gives a
        // 44 px icon and 48/1080 a 32 px font, and each button comes out 480 x 84 px.
        screenWidth = getResources().getDisplayMetrics().widthPixels;
        // getStatusBarHeight returns -1 when the height cannot be read, and it may also return 0.
        // In either case, every top and bottom margin gets an extra 63/1080 of the width, which is
        // 42 px on a 720 px screen.
        int customMetricsNavbarOffset = 0;
        if (getStatusBarHeight(appContext) <= 0) {
            customMetricsNavbarOffset = screenWidth * 63 / designWidth;
        }

        // The multiplication comes before the division to keep precision. At 1000 px, 1000 * 66 /
        // 1080 truncates to 61, whereas dividing 1000 by 1080 first would give 0.
        iconSize = screenWidth * 66 / designWidth;
        int customMetricsFontSize = screenWidth * 48 / designWidth;

        // The settings button sits 378/1080 of the width above the bottom and the enable button
        // 192/1080. On a 1080 px screen both buttons are 126 px tall, so 60 px remain between
        // them.
        int customMetricsSmallButtonHeight = screenWidth * 126 / designWidth;
        int customMetricsSmallButtonWidth = screenWidth * 720 / designWidth;
        int customMetricsSmallButtonMarginBottom = screenWidth * 378 / designWidth + customMetricsNavbarOffset;
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(customMetricsSmallButtonWidth, customMetricsSmallButtonHeight);
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        params.addRule(RelativeLayout.CENTER_HORIZONTAL);
        params.setMargins(0, 0, 0, customMetricsSmallButtonMarginBottom);
        settingsButton.setLayoutParams(params);
        // The text size is given in raw pixels so it scales by the same ratio as the button.
        settingsButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, customMetricsFontSize);


        int customMetricsBigButtonMarginBottom = screenWidth * 192 / designWidth + customMetricsNavbarOffset;
        params = new RelativeLayout.LayoutParams(customMetricsSmallButtonWidth, customMetricsSmallButtonHeight);
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        params.addRule(RelativeLayout.CENTER_HORIZONTAL);
        params.setMargins(0, 0, 0, customMetricsBigButtonMarginBottom);
        enableButton.setLayoutParams(params);
        enableButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, customMetricsFontSize);


        int customMetricsBackgroundHeight = screenWidth * 900 / designWidth;
        int customMetricsBackgroundWidth = screenWidth * 792 / designWidth;
        int customMetricsBackgroundMarginTop = screenWidth * 114 / designWidth + customMetricsNavbarOffset;
        params = new RelativeLayout.LayoutParams(customMetricsBackgroundWidth, customMetricsBackgroundHeight);
        params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        params.addRule(RelativeLayout.CENTER_HORIZONTAL);
        params.setMargins(0, customMetricsBackgroundMarginTop, 0, 0);
        backgroundImage.setLayoutParams(params);


        int customMetricsTitleHeight = screenWidth * 312 / designWidth;
        int customMetricsTitleWidth = screenWidth * 660 / designWidth;
        int customMetricsTitleMarginTop = screenWidth * 252 / designWidth + customMetricsNavbarOffset;
        int customMetricsTitleMarginLeft = screenWidth * 180 / designWidth;
        params = new RelativeLayout.LayoutParams(customMetricsTitleWidth, customMetricsTitleHeight);
        params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        params.setMargins(customMetricsTitleMarginLeft, customMetricsTitleMarginTop, 0, 0);
        titleImage.setLayoutParams(params);

        // Uses the literal 1080, which equals designWidth, so at full width this image spans the
        // whole screen.
        int customMetricsFullBackgroundHeight = screenWidth * 766 / 1080;
        int customMetricsFullBackgroundWidth = screenWidth * 1080 / 1080;
        int customMetricsFullBackgroundMarginTop = screenWidth * 174 / 1080 + customMetricsNavbarOffset;
        RelativeLayout.LayoutParams backgroundParams = new RelativeLayout.LayoutParams(customMetricsFullBackgroundWidth, customMetricsFullBackgroundHeight);
        backgroundParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        backgroundParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        backgroundParams.setMargins(0, customMetricsFullBackgroundMarginTop, 0, 0);
        fullBackgroundImage.setLayoutParams(backgroundParams);

        int customMetricsStepOneHeight = screenWidth * 126 / designWidth;
        int customMetricsStepOneWidth = screenWidth * 486 / designWidth;
        int customMetricsStepOneMarginTop = screenWidth * 450 / designWidth + customMetricsNavbarOffset;
        int customMetricsStepOneMarginLeft = screenWidth * 300 / designWidth;
        params = new RelativeLayout.LayoutParams(customMetricsStepOneWidth, customMetricsStepOneHeight);
        params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        params.setMargins(customMetricsStepOneMarginLeft, customMetricsStepOneMarginTop, 0, 0);
        stepOneImage.setLayoutParams(params);

        int customMetricsStepTwoHeight = screenWidth * 30 / designWidth;
        int customMetricsStepTwoWidth = screenWidth * 54 / designWidth;
        int customMetricsStepTwoMarginTop = screenWidth * 489 / designWidth + customMetricsNavbarOffset;
        int customMetricsStepTwoMarginLeft = screenWidth * 690 / designWidth;
        params = new RelativeLayout.LayoutParams(customMetricsStepTwoWidth, customMetricsStepTwoHeight);
        params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        params.setMargins(customMetricsStepTwoMarginLeft, customMetricsStepTwoMarginTop, 0, 0);
        stepTwoImage.setLayoutParams(params);
        // stepThreeDecor gets the same params object, so it sits exactly over stepTwoImage, and
        // the animations swap between the two.
        stepThreeDecor.setLayoutParams(params);

        int customMetricsStepTwoDecorHeight = screenWidth * 48 / designWidth;
        int customMetricsStepTwoDecorWidth = screenWidth * 48 / designWidth;
        int customMetricsStepTwoDecorMarginTop = screenWidth * 480 / designWidth + customMetricsNavbarOffset;
        int customMetricsStepTwoDecorMarginLeft = screenWidth * 678 / designWidth;
        params = new RelativeLayout.LayoutParams(customMetricsStepTwoDecorWidth, customMetricsStepTwoDecorHeight);
        params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        params.setMargins(customMetricsStepTwoDecorMarginLeft, customMetricsStepTwoDecorMarginTop, 0, 0);
        stepTwoDecor.setLayoutParams(params);

        int customMetricsStepThreeHeight = screenWidth * 48 / designWidth;
        int customMetricsStepThreeWidth = screenWidth * 48 / designWidth;
        int customMetricsStepThreeMarginTop = screenWidth * 480 / designWidth + customMetricsNavbarOffset;
        int customMetricsStepThreeMarginLeft = screenWidth * 708 / designWidth;
        params = new RelativeLayout.LayoutParams(customMetricsStepThreeWidth, customMetricsStepThreeHeight);
        params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        params.setMargins(customMetricsStepThreeMarginLeft, customMetricsStepThreeMarginTop, 0, 0);
        stepThreeImage.setLayoutParams(params);

        int customMetricsCheckmarkHeight = screenWidth * 156 / designWidth;
        int customMetricsCheckmarkWidth = screenWidth * 128 / designWidth;
        int customMetricsCheckmarkMarginTop = screenWidth * 444 / designWidth + customMetricsNavbarOffset;
        int customMetricsCheckmarkMarginLeft = screenWidth * 264 / designWidth;
        params = new RelativeLayout.LayoutParams(customMetricsCheckmarkWidth, customMetricsCheckmarkHeight);
        params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        params.setMargins(customMetricsCheckmarkMarginLeft, customMetricsCheckmarkMarginTop, 0, 0);
        checkmarkImage.setLayoutParams(params);

        int customMetricsHintHeight = screenWidth * 156 / designWidth;
        int customMetricsHintWidth = screenWidth * 108 / designWidth;
        int customMetricsHintMarginTop = screenWidth * 534 / designWidth + customMetricsNavbarOffset;
        int customMetricsHintMarginLeft = screenWidth * 690 / designWidth;
        params = new RelativeLayout.LayoutParams(customMetricsHintWidth, customMetricsHintHeight);
        params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        params.setMargins(customMetricsHintMarginLeft, customMetricsHintMarginTop, 0, 0);
        hintImage.setLayoutParams(params);

        int customMetricsSkinPreviewHeight = screenWidth * 498 / designWidth;
        int customMetricsSkinPreviewWidth = screenWidth * 354 / designWidth;
        int customMetricsSkinPreviewMarginTop = screenWidth * 312 / designWidth + customMetricsNavbarOffset;
        int customMetricsSkinPreviewMarginLeft = screenWidth * 369 / designWidth;
        params = new RelativeLayout.LayoutParams(customMetricsSkinPreviewWidth, customMetricsSkinPreviewHeight);
        params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        params.setMargins(customMetricsSkinPreviewMarginLeft, customMetricsSkinPreviewMarginTop, 0, 0);
        // All three skin previews share one params object and thus one position. The animations
        // can therefore slide one preview out and another in at the same spot.
        skinPreviewLeft.setLayoutParams(params);
        skinPreviewRight.setLayoutParams(params);
        skinPreviewBottom.setLayoutParams(params);


        //policy rich stuff
        SpannableStringBuilder policystringBuilder = new SpannableStringBuilder();

        // The policy line is four parts appended in order: gray intro, bold blue use-policy link,
        // gray joining text and bold blue privacy-policy link. Each link is a TouchableSpan
        // carrying its URL from resources.
        String prologueText = getString(R.string.prologue_text_1);
        SpannableString partalIntro = new SpannableString(prologueText);
        ForegroundColorSpan gray666666_foregroundColorSpan = new ForegroundColorSpan(Color.rgb(102, 102, 102));
        partalIntro.setSpan(gray666666_foregroundColorSpan, 0, prologueText.length(), spanFlags);
        policystringBuilder.append(partalIntro);

        String usePolicyText = getString(R.string.use_pocicy_text_1);
        SpannableString partalUsePolicy = new SpannableString(usePolicyText);
        String ssfUsePolicyUrl = getResources().getString(R.string.ssf_use_policy_url);
        TouchableSpan usePolicySpan = new TouchableSpan(SetupWizardActivityBack.this, ssfUsePolicyUrl);
        partalUsePolicy.setSpan(usePolicySpan, 0, usePolicyText.length(), spanFlags);
        ForegroundColorSpan blue349dff_foregroundColorSpan = new ForegroundColorSpan(Color.rgb(0x34, 0x9d, 0xff));
        partalUsePolicy.setSpan(blue349dff_foregroundColorSpan, 0, usePolicyText.length(), spanFlags);
        StyleSpan bold_styleSpan = new StyleSpan(Typeface.BOLD);
        partalUsePolicy.setSpan(bold_styleSpan, 0, usePolicyText.length(), spanFlags);
        policystringBuilder.append(partalUsePolicy);

        String andText = getString(R.string.and_text_1);
        ForegroundColorSpan gray666666_foregroundColorSpan_1 = new ForegroundColorSpan(Color.rgb(102, 102, 102));
        SpannableString partAndText = new SpannableString(andText);
        partAndText.setSpan(gray666666_foregroundColorSpan_1, 0, andText.length(), Spannable.SPAN_COMPOSING);
        policystringBuilder.append(partAndText);

        SpannableString partalPPSpan = new SpannableString(getString(R.string.pp_text_1));
        String ssfPrivacyPolicyUrl = getResources().getString(R.string.ssf_privacy_policy_url);
        TouchableSpan privacyPolicySpan = new TouchableSpan(SetupWizardActivityBack.this, ssfPrivacyPolicyUrl);
        partalPPSpan.setSpan(privacyPolicySpan, 0, getString(R.string.pp_text_1).length(), spanFlags);
        ForegroundColorSpan blue349dff_foregroundColorSpan2 = new ForegroundColorSpan(Color.rgb(0x34, 0x9d, 0xff));
        partalPPSpan.setSpan(blue349dff_foregroundColorSpan2, 0, getString(R.string.pp_text_1).length(), spanFlags);
        StyleSpan bold_styleSpan2 = new StyleSpan(Typeface.BOLD);
        partalPPSpan.setSpan(bold_styleSpan2, 0, getString(R.string.pp_text_1).length(), spanFlags);
        policystringBuilder.append(partalPPSpan);

        TextView choicesmadeTextView = (TextView) findViewById(R.id.wizard_policy_view);
        // The transparent highlight hides the selection that LinkTouchMovementMethod sets over a
        // link while it is pressed.
        choicesmadeTextView.setHighlightColor(0x00000000);
        choicesmadeTextView.setText(policystringBuilder);
        // With this movement method, a link opens only when the finger goes down and comes up on
        // the same link.
        LinkTouchMovementMethod linkTouchMovementMethod = new LinkTouchMovementMethod(SetupWizardActivityBack.this);
        choicesmadeTextView.setMovementMethod(linkTouchMovementMethod);


        // Runs through handler on the main thread, and only while permissionGranted is false. It
        // sends 1 while the input method is still disabled, which makes MyHandler post this
        // runnable again in 200 ms. It sends 2 once the method is enabled, which opens
        // CheckIMESetting. It reads handler when it runs, so it must not run before the assignment
        // below. onClick is the first to post it.
        pollRunnable = new Runnable() {
            @Override
            public void run() {
                if (!permissionGranted) {
                    if (!isImeEnabled()) {
                        Message message = new Message();
                        message.what = 1;
                        handler.sendMessage(message);
                    } else {
                        Message message = new Message();
                        message.what = 2;
                        handler.sendMessage(message);
                    }
                }
            }
        };

        handler = new MyHandler(this, pollRunnable);

    }

    /**
     * Default shared preferences, fetched on first use and then cached.
     */
    private SharedPreferences getPrefs() {
        if (prefs == null) {
            prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        }
        return prefs;
    }

    @Override
    public void setRequestedOrientation(int requestedOrientation) {
    }

    /**
     * Holds the activity only weakly, so queued poll messages do not keep a finished wizard alive.
     * When the activity is gone, pending runs of the poll runnable are removed and the message is
     * dropped.
     */
    static class MyHandler extends Handler {
        private final WeakReference activityRef;
        private Runnable checkRunnable;

        public MyHandler(SetupWizardActivityBack activity, Runnable runnable) {
            activityRef = new WeakReference(activity);
            this.checkRunnable = runnable;
        }

        @Override
        public void handleMessage(Message msg) {
            SetupWizardActivityBack activity = (SetupWizardActivityBack) activityRef.get();
            if (activity == null) {
                this.removeCallbacks(checkRunnable);
                return;
            }
            // A what of 1 means the method is still disabled, so the check runs again in 200 ms.
            // Any other value means it is enabled and starts CheckIMESetting. The poll is not
            // reposted, so the loop ends there.
            if (msg.what == 1) {
                this.postDelayed(checkRunnable, 200);
            } else {
                SLog.d(logTag, "Lexakey is enabled.");
                Intent startCheckIme = new Intent(activity, CheckIMESetting.class);
                activity.startActivity(startCheckIme);
            }
        }
    }

    // Reads the status bar height through the internal dimension resource.
    private static int getStatusBarHeight(Context context) {
        // Stays -1 when any reflective step fails. onCreate treats any value of 0 or less as
        // unreadable.
        int statusBarHeight = -1;
        try {
            // Reads the resource id from the platform's internal dimen class by reflection, then
            // resolves it to pixels with this context's resources.
            Class<?> c = Class.forName("com.android.internal.R$dimen");
            Object obj = c.newInstance();
            Field field = c.getField("status_bar_height");
            int resId = Integer.parseInt(field.get(obj).toString());
            statusBarHeight = context.getResources().getDimensionPixelSize(resId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return statusBarHeight;
    }

    @Override
    public void onClick(View v) {
        // Counts the click as a step-two or a direct switch depending on isStepTwo, saves the
        // counters and schedules the pingback task in 3000 ms. It then opens the system input
        // method picker and cancels the wizard's animations 3 seconds later.
        if (v.getId() == R.id.wizard_enable_button) {
            if (isStepTwo) {
                EngineStaticsManager.wizardSwitchClickCount += 1;
            } else {
                EngineStaticsManager.wizardDirectSwitchClickCount += 1;
            }
            EngineStaticsManager.saveStatistics(appContext);
            ScheduleTaskMgr.getInstance().scheduleDelayed("com.soldelio.task.pingback_sender", 3000);
            inputMethodManager.showInputMethodPicker();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    clearAnimations();
                }
            }, 3000);
        } else if (v.getId() == R.id.wizard_settings_button) {
            EngineStaticsManager.wizardSettingsClickCount += 1;
            EngineStaticsManager.saveStatistics(appContext);
            ScheduleTaskMgr.getInstance().scheduleDelayed("com.soldelio.task.pingback_sender", 3000);
            // Removing both the pending runnable and any queued message 1 before reposting keeps a
            // single poll loop running, however often the button is tapped.
            handler.removeCallbacks(pollRunnable);
            handler.removeMessages(1);
            handler.postDelayed(pollRunnable, 200);
            try {
                Intent intent = new Intent(Settings.ACTION_INPUT_METHOD_SETTINGS);
                // The settings screen is kept out of history and recents. If starting it throws, a
                // short toast is shown and the poll keeps running.
                intent.setFlags(
                        Intent.FLAG_ACTIVITY_NO_HISTORY |
                                Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS |
                                Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
                startActivity(intent);
            } catch (Exception e) {
                Toast.makeText(this, "Input Method Setting not found, try again later.",
                    Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back also finishes NewSettingActivity through its static instance when one exists,
        // before the key is passed on to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (NewSettingActivity.instance != null) {
                NewSettingActivity.instance.finish();
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Set when chooseNextActivity picks NewSettingActivity because of share arguments or a skipped
     * theme guide. The skin-fetch callbacks read it.
     */
    private boolean skinChosen = false;

    /**
     * Picks nextIntent from shareArguments, the theme-guide skip setting, permissionGranted,
     * first-launch state and remoteEnabled, then calls launchNextActivity, which may still decline
     * to start it. alwaysCheckFirstLaunch is true only for the call from onCreate. A non-null
     * skinInfoModel is passed to ThemeGuideActivity as netSkin true with skinName, skinPreview and
     * skinID.
     */
    private void chooseNextActivity(SkinInfoModel skinInfoModel, boolean alwaysCheckFirstLaunch) {
        Boolean showGuide = false;
        if (shareArguments != null) {
            skinChosen = true;
            nextIntent = new Intent(this, NewSettingActivity.class);
            nextIntent.putExtra("share_arguments", shareArguments);
            showGuide = true;
        } else {
            // A skipped theme guide goes straight to settings but clears permissionGranted.
            // launchNextActivity therefore starts the screen only when this is not a first launch.
            if (CommonUtils.shouldSkipThemeGuide()) {
                showGuide = true;
                skinChosen = true;
                permissionGranted = false;
                nextIntent = new Intent(this, NewSettingActivity.class);
            } else if (!permissionGranted) {
                if (isFirstLaunch() && remoteEnabled) {
                    showGuide = true;

                    // On Android 6.0 and later with either storage permission missing,
                    // permissionGranted is still set to true so launchNextActivity can proceed. A
                    // new intent is chosen here only for the call from onCreate; otherwise any
                    // earlier nextIntent stays.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M &&
                            (checkSelfPermission(android.Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED ||
                            checkSelfPermission(android.Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)) {
                        if (alwaysCheckFirstLaunch) {
                            if (getPrefs().getBoolean(getString(R.string.is_first_launch), true)) {
                                nextIntent = new Intent(this, ThemeGuideActivity.class);
                                nextIntent.putExtra("netSkin", false);
                            } else {
                                nextIntent = new Intent(this, NewSettingActivity.class);
                            }
                        }
                        permissionGranted = true;
                    } else {
                        // With the permissions already held, only the call from onCreate marks
                        // them granted. Later calls rely on onWindowFocusChanged having set the
                        // flag first.
                        if (alwaysCheckFirstLaunch) {
                            permissionGranted = true;
                        }
                        if (getPrefs().getBoolean(getString(R.string.is_first_launch), true)) {
                            nextIntent = new Intent(this, ThemeGuideActivity.class);
                            // A null model means no remote skin, so the guide gets netSkin false.
                            // Otherwise the skin's name, preview URL and id go with the intent.
                            if (skinInfoModel == null) {
                                nextIntent.putExtra("netSkin", false);
                            } else {
                                nextIntent.putExtra("netSkin", true);
                                nextIntent.putExtra("skinName", skinInfoModel.name);
                                nextIntent.putExtra("skinPreview", skinInfoModel.previewUrl);
                                nextIntent.putExtra("skinID", skinInfoModel.id);
                            }
                        }
                    }
                } else {
                    // This is not a first launch, or the remote flag turned the guide off, so the
                    // wizard goes to settings.
                    nextIntent = new Intent(this, NewSettingActivity.class);
                }
            } else {
                // Once permission is marked granted, the same first-launch choice is made without
                // the permission checks.
                if (isFirstLaunch() && remoteEnabled) {
                    showGuide = true;
                    if (getPrefs().getBoolean(getString(R.string.is_first_launch), true)) {
                        nextIntent = new Intent(this, ThemeGuideActivity.class);
                        if (skinInfoModel == null) {
                            nextIntent.putExtra("netSkin", false);
                        } else {
                            nextIntent.putExtra("netSkin", true);
                            nextIntent.putExtra("skinName", skinInfoModel.name);
                            nextIntent.putExtra("skinPreview", skinInfoModel.previewUrl);
                            nextIntent.putExtra("skinID", skinInfoModel.id);
                        }
                    }
                } else {
                    nextIntent = new Intent(this, NewSettingActivity.class);
                }
            }
        }

        launchNextActivity();

    }

    /**
     * Request code 1 matches the storage request in onWindowFocusChanged. The flag is set whatever
     * grantResults hold, so the wizard moves on after either answer.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {
        switch (requestCode) {
            case 1: {
                permissionGranted = true;
                launchNextActivity();
                break;
            }
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * Both paths are guarded by finishedStart. With permission marked granted, the method starts
     * nextIntent, clears is_first_launch and finishes. Without it, only a non-first launch starts
     * nextIntent and finishes, and the preference is left untouched. For example, on a first
     * launch this call does nothing until the permission result marks permission granted; the same
     * call then goes through.
     */
    private void launchNextActivity() {
        if (permissionGranted && nextIntent != null && !finishedStart) {
            finishedStart = true;
            startActivity(nextIntent);
            SharedPreferences.Editor editor = getPrefs().edit();
            // commit writes synchronously. Once is_first_launch is false, isFirstLaunch returns
            // false for every later start of the wizard.
            editor.putBoolean(getString(R.string.is_first_launch), false);
            editor.commit();
            finish();
        } else if (!isFirstLaunch() && nextIntent != null && !finishedStart) { //If not the first launch, jump to next activity right NOW.
            finishedStart = true;
            startActivity(nextIntent);
            finish();
        }
    }

    /**
     * All work happens on focus gain, which follows the first display and each return from the
     * settings screen, the picker or the permission dialog. An enabled but not default method gets
     * the choose animation. A method that is not enabled gets the enable animation. A default
     * method moves on to permission and the next screen.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);

        if (hasFocus) {
            // Enabled but not yet granted, so the enable button is the only active one. After the
            // settings route (isStepTwo) the third sequence plays; otherwise the second sequence
            // plays.
            if (isImeEnabled() && !permissionGranted) {
                settingsButton.setEnabled(false);
                enableButton.setEnabled(true);

                updateButtons();

                if (!isDefaultIme()) {
                    if (isStepTwo) {

                        // Third sequence timeline in ms: at 660 the left preview slides out left
                        // and the background fades. At 825 the step images fade and the title
                        // fades in over 330, and at 891 the step images are hidden. At 1056 the
                        // right preview slides in from the right, at 1320 step one zooms in
                        // unpressed, and at 1419 the checkmark slides up from below. At 1683 the
                        // checkmark is shown and the count is raised.
                        if (thirdAnimCount <= 0) {
                            backgroundImage.setVisibility(View.VISIBLE);

                            titleImage.setVisibility(View.INVISIBLE);

                            hintImage.setVisibility(View.VISIBLE);
                            checkmarkImage.setVisibility(View.VISIBLE);

                            skinPreviewLeft.setVisibility(View.VISIBLE);
                            skinPreviewRight.setVisibility(View.INVISIBLE);

                            stepOneImage.setVisibility(View.VISIBLE);
                            setDrawableRes(stepOneImage, R.drawable.wizard_step_one_pressed);

                            stepTwoDecor.setVisibility(View.INVISIBLE);
                            stepThreeImage.setVisibility(View.VISIBLE);

                            stepTwoImage.setVisibility(View.INVISIBLE);
                            stepThreeDecor.setVisibility(View.VISIBLE);

                            checkmarkImage.setVisibility(View.INVISIBLE);

                            skinPreviewLeft.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    slide(skinPreviewLeft, 0f, -0.8f, 0f, 231);
                                    fade(backgroundImage, 1, 0, 231);
                                }
                            }, 660);

                            stepThreeImage.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    backgroundImage.setVisibility(View.INVISIBLE);
                                    fade(stepOneImage, 1, 0, 66);
                                    fade(stepThreeDecor, 1, 0, 66);
                                    fade(stepThreeImage, 1, 0, 66);
                                    fade(hintImage, 1, 0, 66);
                                    fade(titleImage, 0, 1, 330);
                                }
                            }, 825);

                            stepOneImage.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    stepThreeImage.setVisibility(View.INVISIBLE);
                                    stepThreeDecor.setVisibility(View.INVISIBLE);
                                    stepOneImage.setVisibility(View.INVISIBLE);
                                    hintImage.setVisibility(View.INVISIBLE);
                                    skinPreviewLeft.setVisibility(View.INVISIBLE);
                                    titleImage.setVisibility(View.VISIBLE);
                                }
                            }, 891);

                            skinPreviewRight.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    hintImage.setVisibility(View.INVISIBLE);
                                    slide(skinPreviewRight, 0.8f, 0f, 0f, 264);
                                }
                            }, 1056);

                            stepOneImage.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    skinPreviewRight.setVisibility(View.VISIBLE);
                                    setDrawableRes(stepOneImage, R.drawable.wizard_step_one_unpressed);
                                    zoom(stepOneImage, 363);
                                }
                            }, 1320);

                            checkmarkImage.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    stepOneImage.setVisibility(View.VISIBLE);
                                    slide(checkmarkImage, 0f, 0f, 0.8f, 264);
                                }
                            }, 1419);

                            checkmarkImage.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    checkmarkImage.setVisibility(View.VISIBLE);
                                    ++thirdAnimCount;
                                }
                            }, 1683);
                        }

                    } else {

                        // Second sequence, for a method enabled without going through settings.
                        // The step images start hidden, the title fades in from 495 ms and is
                        // shown at 825, and step one zooms in at 990. The checkmark slides up at
                        // 1089 and is shown at 1353, when the count is raised.
                        if (secondAnimCount <= 0) {
                            backgroundImage.setVisibility(View.INVISIBLE);
                            titleImage.setVisibility(View.INVISIBLE);

                            hintImage.setVisibility(View.VISIBLE);
                            checkmarkImage.setVisibility(View.VISIBLE);

                            skinPreviewLeft.setVisibility(View.INVISIBLE);
                            skinPreviewRight.setVisibility(View.VISIBLE);

                            stepOneImage.setVisibility(View.VISIBLE);
                            setDrawableRes(stepOneImage, R.drawable.wizard_step_one_pressed);

                            stepTwoDecor.setVisibility(View.INVISIBLE);
                            stepThreeImage.setVisibility(View.VISIBLE);

                            stepTwoImage.setVisibility(View.INVISIBLE);
                            stepThreeDecor.setVisibility(View.VISIBLE);

                            checkmarkImage.setVisibility(View.INVISIBLE);

                            stepThreeImage.setVisibility(View.INVISIBLE);
                            stepThreeDecor.setVisibility(View.INVISIBLE);

                            stepOneImage.setVisibility(View.INVISIBLE);
                            hintImage.setVisibility(View.INVISIBLE);

                            stepThreeImage.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    fade(titleImage, 0, 1, 330);
                                }
                            }, 495);

                            skinPreviewRight.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    titleImage.setVisibility(View.VISIBLE);
                                }
                            }, 825);

                            stepOneImage.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    skinPreviewRight.setVisibility(View.VISIBLE);
                                    setDrawableRes(stepOneImage, R.drawable.wizard_step_one_unpressed);
                                    zoom(stepOneImage, 363);
                                }
                            }, 990);

                            checkmarkImage.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    stepOneImage.setVisibility(View.VISIBLE);
                                    slide(checkmarkImage, 0f, 0f, 0.8f, 264);
                                }
                            }, 1089);

                            checkmarkImage.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    checkmarkImage.setVisibility(View.VISIBLE);
                                    ++secondAnimCount;
                                }
                            }, 1353);
                        }
                    }
                }
            } else if (!permissionGranted) {
                // Not enabled yet, so the settings route is marked, settings becomes the only
                // active button and the first sequence plays once. Step one zooms in at 693 ms,
                // and the step-two icon and decor zoom in at 792. The hint slides in at 825. At
                // 1089 the decor slides right by 60% of its width while the step-three decor zooms
                // in, and at 1419 the step-three images replace the step-two ones.
                isStepTwo = true;
                settingsButton.setEnabled(true);
                enableButton.setEnabled(false);

                updateButtons();

                if (firstAnimCount <= 0) {
                    backgroundImage.setVisibility(View.VISIBLE);

                    titleImage.setVisibility(View.GONE);
                    checkmarkImage.setVisibility(View.GONE);
                    hintImage.setVisibility(View.INVISIBLE);

                    skinPreviewLeft.setVisibility(View.VISIBLE);
                    skinPreviewRight.setVisibility(View.INVISIBLE);
                    setDrawableRes(stepOneImage, R.drawable.wizard_step_one_pressed);
                    stepOneImage.setVisibility(View.INVISIBLE);

                    stepTwoDecor.setVisibility(View.INVISIBLE);
                    stepTwoImage.setVisibility(View.INVISIBLE);
                    stepThreeImage.setVisibility(View.INVISIBLE);
                    stepThreeDecor.setVisibility(View.INVISIBLE);

                    stepOneImage.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            zoom(stepOneImage, 330);
                            stepOneImage.setVisibility(View.VISIBLE);
                        }
                    }, 693);

                    stepOneImage.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            zoom(stepTwoImage, 231);
                            zoom(stepTwoDecor, 231);

                            stepTwoImage.setVisibility(View.VISIBLE);
                            stepTwoDecor.setVisibility(View.VISIBLE);
                        }
                    }, 792);

                    hintImage.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            hintImage.setVisibility(View.VISIBLE);
                            slide(hintImage, 0.4f, 0f, 0.5f, 231);
                        }
                    }, 825);

                    stepTwoDecor.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            slide(stepTwoDecor, 0f, 0.6f, 0f, 330);
                            zoom(stepThreeDecor, 330);
                        }
                    }, 1089);

                    stepThreeImage.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            stepTwoDecor.setVisibility(View.INVISIBLE);
                            stepThreeImage.setVisibility(View.VISIBLE);

                            stepTwoImage.setVisibility(View.INVISIBLE);
                            stepThreeDecor.setVisibility(View.VISIBLE);

                            ++firstAnimCount;
                        }
                    }, 1419);

                }
            }

            // Now default. Animations are cancelled, and on Android 6.0 and later, storage
            // permission is requested when either permission is missing. Otherwise permission is
            // marked granted and launchNextActivity runs at once.
            if (isDefaultIme()) {
                isStepTwo = false;


                clearAnimations();


                if (!permissionGranted) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M &&
                            (checkSelfPermission(android.Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED ||
                            checkSelfPermission(android.Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)) {
                        ActivityCompat.requestPermissions(this,
                                new String[]{android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                1);
                    } else {
                        permissionGranted = true;
                        launchNextActivity();
                    }
                }

                // chooseNextActivity still runs after the launch above, and finishedStart keeps a
                // second screen from starting. A non-first launch chooses at once without a skin.
                if (!isFirstLaunch()) {
                    chooseNextActivity(null, false);
                } else {
                    // On a first launch with the remote flag on and a connection, a featured skin
                    // description is fetched and passed to the chooser. A failed request, or a
                    // load_success of 'false', falls back to choosing with no skin.
                    if (remoteEnabled && ConnectivityObserver.getInstance().isConnected) {
                        final SkinInfoModel skinInfoModel = new SkinInfoModel();
                        final String placeholderStr = getText(R.string.remote_skin_url_1).toString();
                        String remoteUrl = GlobalConfiguration.getServerUrl() + placeholderStr;
                        final Long startFetchRemoteThemeXML = System.currentTimeMillis();
                        StringRequest stringRequest = new StringRequest(Request.Method.GET, remoteUrl,
                                new Response.Listener<String>() {
                                    @Override
                                    public void onResponse(String response) {
                                        long endFetchRemoteThemeXML = System.currentTimeMillis();
                                        if (endFetchRemoteThemeXML - startFetchRemoteThemeXML > 0) {
                                            EngineStaticsManager.recordRequestDuration(placeholderStr, endFetchRemoteThemeXML - startFetchRemoteThemeXML);
                                        }
                                        // The parsed map is read by key. A missing load_success
                                        // counts as failure, and any value other than 'false'
                                        // counts as success.
                                        SkinXmlParser skinXmlParser = new SkinXmlParser();
                                        Map<String, String> product = skinXmlParser.parse(response);
                                        String isLoadSuccess = product.get("load_success");
                                        if (isLoadSuccess != null && !isLoadSuccess.equals(Boolean.FALSE.toString())) {
                                            String baseResUrl = product.get("baseResUrl");
                                            String fileSize = product.get("filesize");
                                            String previewImgUrl = product.get("preview_square_pic_url");
                                            String skinPresentationName = product.get("show_name");
                                            String skinID = product.get("skin_id");
                                            String skinZipUrl = product.get("ssf_download_url");
                                            String themeType = product.get("theme_type");


                                            skinInfoModel.name = skinPresentationName;
                                            skinInfoModel.previewUrl = previewImgUrl;
                                            skinInfoModel.downloadUrl = skinZipUrl;
                                            // downloadUrl and ssfUrl both get the ssf_download_url
                                            // value.
                                            skinInfoModel.ssfUrl = skinZipUrl;
                                            skinInfoModel.id = skinID;
                                            skinInfoModel.setFileSize(fileSize);
                                            skinInfoModel.themeType = themeType;

                                            SetupWizardActivityBack.this.skinInfo = skinInfoModel;
                                            chooseNextActivity(skinInfoModel, false);
                                            // After choosing, permissionGranted is cleared when
                                            // permission or a chosen skin is set and the activity
                                            // has been resumed since the focus pass that sent this
                                            // request.
                                            if ((permissionGranted || skinChosen) && resumed) {
                                                permissionGranted = false;
                                            }
                                        } else {
                                            chooseNextActivity(null, false);
                                            if (permissionGranted && resumed) {
                                                permissionGranted = false;
                                            }
                                        }
                                    }
                                }, new Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError error) {
                                chooseNextActivity(null, false);
                                if ((permissionGranted || skinChosen) && resumed) {
                                    permissionGranted = false;
                                }
                            }
                        });

                        stringRequest.setRetryPolicy(new DefaultRetryPolicy(5000, 0, 1f));

                        Volley.getCachedQueue(SetupWizardActivityBack.this).add(stringRequest);
                    } else {
                        chooseNextActivity(null, false);
                    }
                }

            } else {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
            }
            // Cleared at the end of each focus-gain pass; onResume sets it again.
            if (resumed) {
                resumed = false;
            }
        }
    }

    /**
     * Step two shows both buttons, settings above enable, with the app icon at the text's start
     * side: right in right-to-left layouts, left otherwise. Otherwise only the enable button
     * shows, without an icon, 285/1080 of the width from the bottom, which is 190 px on a 720 px
     * screen. These margins omit the status-bar offset that onCreate adds.
     */
    private void updateButtons() {
        if (isStepTwo) {
            Drawable iconDrawable = null;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                iconDrawable = getResources().getDrawable(
                        R.drawable.wizard_icon, null);
            } else {
                iconDrawable = getResources().getDrawable(
                        R.drawable.wizard_icon);
            }

            // Compound drawables need explicit bounds, and this bound makes the icon an iconSize
            // square.
            iconDrawable.setBounds(new Rect(0, 0, iconSize, iconSize));
            if (LayoutUtils.isRtl()) {
                enableButton.setCompoundDrawables(
                        null, null, iconDrawable, null);
            } else {
                enableButton.setCompoundDrawables(
                        iconDrawable, null, null, null);
            }

            settingsButton.setVisibility(View.VISIBLE);

            int customMetricsSmallButtonHeight = screenWidth * 126 / designWidth;
            int customMetricsSmallButtonWidth = screenWidth * 720 / designWidth;
            int customMetricsSmallButtonMarginBottom = screenWidth * 378 / designWidth;
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(customMetricsSmallButtonWidth, customMetricsSmallButtonHeight);
            params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            params.addRule(RelativeLayout.CENTER_HORIZONTAL);
            params.setMargins(0, 0, 0, customMetricsSmallButtonMarginBottom);
            settingsButton.setLayoutParams(params);

            int customMetricsBigButtonMarginBottom = screenWidth * 192 / designWidth;
            params = new RelativeLayout.LayoutParams(customMetricsSmallButtonWidth, customMetricsSmallButtonHeight);
            params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            params.addRule(RelativeLayout.CENTER_HORIZONTAL);
            params.setMargins(0, 0, 0, customMetricsBigButtonMarginBottom);
            enableButton.setLayoutParams(params);
        } else {
            settingsButton.setVisibility(View.INVISIBLE);
            enableButton.setCompoundDrawables(null, null, null, null);

            int customMetricsBigButtonHeight = screenWidth * 126 / designWidth;
            int customMetricsBigButtonWidth = screenWidth * 720 / designWidth;
            int customMetricsBigButtonMarginBottom = screenWidth * 285 / designWidth;
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(customMetricsBigButtonWidth, customMetricsBigButtonHeight);
            params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            params.addRule(RelativeLayout.CENTER_HORIZONTAL);
            params.setMargins(0, 0, 0, customMetricsBigButtonMarginBottom);
            enableButton.setLayoutParams(params);
        }
    }

    private void setDrawableRes(ImageView imageView, int drawableRes) {
        // Uses the theme-aware getDrawable with no theme on API 21 and later, and the older
        // one-argument form below that.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            imageView.setImageDrawable(getResources().getDrawable(
                    drawableRes, null));
        } else {
            imageView.setImageDrawable(getResources().getDrawable(drawableRes));
        }
    }

    /**
     * Cancels the current view animation on the step images, buttons, previews, title and
     * background. It runs 3 seconds after the picker opens and when the input method becomes
     * default.
     */
    final void clearAnimations() {
        cancelAnimation(stepOneImage);
        cancelAnimation(settingsButton);
        cancelAnimation(enableButton);
        cancelAnimation(stepTwoDecor);
        cancelAnimation(stepTwoImage);
        cancelAnimation(stepThreeImage);
        cancelAnimation(hintImage);
        cancelAnimation(checkmarkImage);
        cancelAnimation(skinPreviewLeft);
        cancelAnimation(skinPreviewRight);
        cancelAnimation(titleImage);
        cancelAnimation(backgroundImage);
    }

    private static void cancelAnimation(View view) {
        // Null views and views with no animation are skipped.
        if ((view != null) && (view.getAnimation() != null)) {
            view.getAnimation().cancel();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        resumed = true;
    }

    /**
     * Compares the short form of each enabled input method's component with this app's service
     * component. An empty list gives false.
     */
    final boolean isImeEnabled() {
        if (imeEnabledExtra) {
            return true;
        }
        final ComponentName cn = new ComponentName(this, SoldelioIme.class);
        for (InputMethodInfo imi : inputMethodManager.getEnabledInputMethodList()) {
            if (imi.getComponent().toShortString().equals(cn.toShortString())) {
                return true;
            }
        }
        return false;
    }

    private boolean isDefaultIme() {
        // The system stores the default input method as a flattened component name. A null or
        // unparsable value gives a null component and therefore false.
        final ComponentName defaultCn = ComponentName.unflattenFromString(
                Settings.Secure.getString(getContentResolver(),
                        Settings.Secure.DEFAULT_INPUT_METHOD));
        final ComponentName cn = new ComponentName(this, SoldelioIme.class);
        if (defaultCn == null) {
            return false;
        } else {
            return defaultCn.toShortString().equals(cn.toShortString());
        }
    }

    /**
     * A first launch needs OLDER_VERSION equal to 'n/a', which onCreate sets on a fresh install.
     * It also needs the is_first_launch preference still true; it defaults to true and is cleared
     * in launchNextActivity.
     */
    private boolean isFirstLaunch() {
        Boolean prefFirstLaunch = getPrefs().getBoolean(
                getString(R.string.is_first_launch), true);
        return SettingMgr.getInstance().getValue(SettingField.OLDER_VERSION).equalsIgnoreCase("n/a") &&
                prefFirstLaunch.booleanValue();
    }

    @Override
    protected void onDestroy() {
        // Stops any pending poll. MyHandler's weak reference covers any messages still queued.
        if (handler != null) {
            handler.removeCallbacks(pollRunnable);
        }
        super.onDestroy();
    }

    /**
     * A link span holding one URL. It relies on LinkTouchMovementMethod to mark it pressed.
     */
    public static class TouchableSpan extends ClickableSpan {
        boolean m_isPressed;
        String url;
        final SetupWizardActivityBack owner;

        public TouchableSpan(SetupWizardActivityBack setupWizardActivityBack, String url) {
            owner = setupWizardActivityBack;
            this.url = url;
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            super.updateDrawState(ds);
            // Removes the underline that ClickableSpan draws. The blue color comes from the
            // separate ForegroundColorSpan.
            ds.setUnderlineText(false);
        }

        public void onClick(View widget) {
            // Opens the URL in WebViewActivity only while m_isPressed is set.
            // LinkTouchMovementMethod sets it on ACTION_DOWN and clears it when the touch leaves
            // the link or ends.
            if (m_isPressed) {
                Intent wvIntent = new Intent(owner.appContext, WebViewActivity.class);
                wvIntent.putExtra("uri", url);
                owner.startActivity(wvIntent);
            }
        }
    }

    /**
     * Tracks one pressed TouchableSpan across a gesture and opens its URL itself on release, so a
     * press that slides off the link is dropped. It returns true for every event, so it consumes
     * the whole touch.
     */
    static class LinkTouchMovementMethod extends LinkMovementMethod {
        private TouchableSpan m_pressedSpan;
        final SetupWizardActivityBack owner;

        public boolean onTouchEvent(TextView textView, Spannable buffer, MotionEvent event) {
            int action = event.getAction();

            if (action == MotionEvent.ACTION_DOWN) {
                // The span's range is selected while it is pressed. The TextView's transparent
                // highlight keeps that selection invisible.
                m_pressedSpan = spanAt(textView, buffer, event);

                if (m_pressedSpan != null) {
                    m_pressedSpan.m_isPressed = true;
                    Selection.setSelection(buffer,
                            buffer.getSpanStart(m_pressedSpan),
                            buffer.getSpanEnd(m_pressedSpan));
                }
            } else if (action == MotionEvent.ACTION_MOVE) {
                // Moving onto any other place, including another link, cancels the press. Moving
                // back onto the same link does not restore it.
                TouchableSpan touchedSpan = spanAt(textView, buffer, event);
                if (m_pressedSpan != null && touchedSpan != m_pressedSpan) {
                    m_pressedSpan.m_isPressed = false;
                    m_pressedSpan = null;
                    Selection.removeSelection(buffer);
                }
            } else {
                if (action == MotionEvent.ACTION_UP) {
                    TouchableSpan touchedSpan = spanAt(textView, buffer, event);

                    // Lifting with no pressed link, or on the pressed one, clears the press and
                    // returns early. The URL opens only when the same link was still pressed.
                    if (m_pressedSpan == null || touchedSpan == m_pressedSpan) {
                        if (m_pressedSpan != null && touchedSpan == m_pressedSpan && touchedSpan.m_isPressed) {
                            Intent wvIntent = new Intent(touchedSpan.owner.appContext, WebViewActivity.class);
                            wvIntent.putExtra("uri", touchedSpan.url);
                            touchedSpan.owner.startActivity(wvIntent);
                        }
                        m_pressedSpan = null;
                        Selection.removeSelection(buffer);
                        return true;
                    }
                    // The finger lifted over a different spot than the pressed link, so the press
                    // is dropped without opening anything.
                    m_pressedSpan.m_isPressed = false;
                } else if (m_pressedSpan != null) {
                    m_pressedSpan.m_isPressed = false;
                    super.onTouchEvent(textView, buffer, event);
                }

                // Shared cleanup for every path that did not return early.
                m_pressedSpan = null;
                Selection.removeSelection(buffer);
            }

            return true;
        }

        /**
         * Maps a touch to a text offset: subtract the padding, add the scroll, then find the line
         * for y and the character offset for x. A span is returned only when the offset is below
         * lineEnd, so the line's last character and the empty space to its right find nothing. For
         * example, a line whose getLineEnd is 40 gives lineEnd 39, and only offsets below 39 can
         * match.
         */
        private static TouchableSpan spanAt(TextView textView, Spannable buffer,
                                            MotionEvent event) {
            int x = (int) event.getX();
            int y = (int) event.getY();

            x -= textView.getTotalPaddingLeft();
            y -= textView.getTotalPaddingTop();

            x += textView.getScrollX();
            y += textView.getScrollY();

            Layout layout = textView.getLayout();
            int line = layout.getLineForVertical(y);
            int offset = layout.getOffsetForHorizontal(line, x);

            int lineEnd = layout.getLineEnd(line) - 1;

            TouchableSpan[] spans = buffer.getSpans(offset, offset,
                    TouchableSpan.class);

            // When several TouchableSpans cover the offset, the first one returned by getSpans is
            // used.
            return (spans.length > 0 && offset < lineEnd) ? spans[0] : null;
        }

        LinkTouchMovementMethod(SetupWizardActivityBack setupWizardActivityBack) {
            owner = setupWizardActivityBack;
        }
    }

    /**
     * Installs a dictionary for the device language in the background when the network is up.
     * Built-in languages are skipped.
     */
    static class loadDictThread extends Thread {
        public loadDictThread() {

        }

        @Override
        public void run() {
            if (CommonUtils.isNetworkConnected(IMEApplicationContext.getContext())) {
                String language = Locale.getDefault().getLanguage();
                String country = Locale.getDefault().getCountry();
                if (GlobalConfiguration.isBuiltInLanguage(language)) {
                    return;
                }
                SilienceInstallDict silienceInstallDict = SilienceInstallDict.create(IMEApplicationContext.getContext(),
                        language, country);
                SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(IMEApplicationContext.getContext());
                // The language is stored in silence_download before the download starts, so it is
                // not downloaded again while it stays the last one stored, even after a failed
                // attempt. A non-zero result from downloadDictFile ends the thread without a
                // notification.
                if (!silienceInstallDict.resolveLanguage() && !prefs.getString("silence_download", "").equalsIgnoreCase(language)) {
                    silienceInstallDict.checkKeyboard();
                    prefs.edit().putString("silence_download", language).commit();
                    if (silienceInstallDict.downloadDictFile() != 0) {
                        return;
                    }
                }
                // The network state is checked again after the download. If connected, the updated
                // notice is sent; otherwise the installed notice is sent.
                if (CommonUtils.isNetworkConnected(silienceInstallDict.context)) {
                    silienceInstallDict.notifyUpdated();
                } else {
                    silienceInstallDict.notifyInstalled();
                }
            }
        }
    }
}
