/*
 * Lets the user write a feedback comment with a contact email and an optional cropped image, and
 * posts it to a feedback endpoint with a multipart/form-data attribute, retrying once against a
 * backup server on error. On creation it also fetches an XML description of a market entry from
 * the main server, falling back to the backup server. When that entry is enabled, its icon becomes
 * a link that opens WebViewActivity. Attaching an image takes two activity results: the gallery
 * pick is handed to CropImageActivity, and the crop output is compressed into a JPEG file that
 * submitFeedback later uploads. A LoadingFragment covers the screen while sending, and a
 * two-second CountDownTimer together with the timedOut flag decides when it is hidden.
 */
package com.soldelio.ui;

import android.app.Dialog;
import android.app.Instrumentation;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.AnimationDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.soldelio.collector.reportor.BasicInfo;
import com.soldelio.debug.SLog;
import com.soldelio.engine.EngineStaticsManager;
import com.soldelio.http.RequestParams;
import com.soldelio.http.Response;
import com.soldelio.http.VolleyError;
import com.soldelio.http.Request;
import com.soldelio.http.toolbox.StringRequest;
import com.soldelio.http.toolbox.Volley;
import com.soldelio.http.toolbox.XmlRequest;
import com.soldelio.ime.GlobalConfiguration;
import com.soldelio.ime.R;
import com.soldelio.ime.SoldelioIme;
import com.soldelio.keyboard.views.keyboard.model.KeyboardViewModel;
import com.soldelio.ocr.crop.Crop;
import com.soldelio.ocr.crop.CropImageActivity;
import com.soldelio.protocol.network.SogouHttpProtocol;
import com.soldelio.settings.SettingField;
import com.soldelio.settings.SettingMgr;
import com.soldelio.ui.skinui.LoadingFragment;
import com.soldelio.utilities.CommonUtils;
import com.soldelio.utilities.PMUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.UUID;

import org.xmlpull.v1.XmlPullParser;

/**
 * Implements View.OnClickListener itself for the send button and the attachment image; the
 * toolbar, the second send control and the market icon get their own listeners in onCreate.
 */
public class FeedBackActivity extends BaseActivity implements View.OnClickListener {
    private final String TAG;
    /**
     * Form field names under which submitFeedback puts the comment, the contact, the type and the
     * uploaded file.
     */
    private final String commentKey;
    private final String contactKey;
    private final String typeKey;
    private final String upfileKey;
    private final int feedbackType;
    /**
     * Upper bound in kilobytes that saveBitmapToFile compresses the JPEG under, compared after
     * integer division by 1024.
     */
    private final int maxImageSizeKb;
    /**
     * Largest crop output width and height, passed to the crop intent as max_x and max_y.
     */
    private final int cropMaxX;
    private final int cropMaxY;
    /**
     * Compressed JPEG written after a crop; it is uploaded only if it still exists at send time,
     * and it is deleted and cleared after a successful send.
     */
    File imageFile;
    /**
     * Last parsed market entry; each market response replaces it, and it becomes null when the XML
     * had no inuse attribute.
     */
    MarketInfo currentMarketInfo;
    private final int pickImageRequest;
    private final int captureImageRequest;
    private final int maxRequestCount;
    EditText emailEdit;
    EditText commentEdit;
    private LoadingDialog loadingDialog;
    private ImageButton sendImageButton;
    private LoadingFragment loadingFragment;
    /**
     * Two-second timer started on each send; when it finishes it sets timedOut and hides the
     * loading overlay, so the overlay goes away after two seconds even when no response has
     * arrived yet.
     */
    CountDownTimer sendTimer;
    /**
     * Set only by the timer's finish, and reset by hideLoading whenever it hides the overlay.
     */
    boolean timedOut;
    ImageView attachmentImage;
    ImageView marketImage;
    Button sendButton;
    Context mContext;
    BasicInfo basicInfo;
    Toast toast;
    /**
     * Theme id from the starting intent's "theme" extra; when it is non-empty, submitFeedback
     * prefixes the comment with a report-theme header.
     */
    private String themeId;

    /**
     * Holds the attributes of the emotion element parsed from the market XML: inUse takes the
     * inuse text, iconUrl the icon and targetUrl the target attribute.
     */
    public static class MarketInfo {
        String inUse;
        String iconUrl;
        String targetUrl;
    }

    public FeedBackActivity() {
        TAG = "FeedbackActivity";
        commentKey = "comment";
        contactKey = "contact";
        typeKey = "type";
        upfileKey = "upfile";
        feedbackType = 0;
        maxImageSizeKb = 200;
        cropMaxX = 320;
        cropMaxY = 480;
        pickImageRequest = 2;
        captureImageRequest = 3;
        maxRequestCount = 2;
        themeId = "";
        timedOut = false;
        // 2000 ms in total with 1000 ms ticks; the ticks do nothing and only the finish matters.
        sendTimer = new CountDownTimer(2000L, 1000L) {
            @Override
            public final void onTick(long value) {
            }

            @Override
            public final void onFinish() {
                // The flag must be set before calling hideLoading(false), because a false argument
                // hides the overlay only when timedOut is already true.
                timedOut = true;
                FeedBackActivity.this.hideLoading(false);
            }
        };
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Menu key events are consumed here, so they never reach the default handling.
        if (event.getKeyCode() == KeyEvent.KEYCODE_MENU) {
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the item with this id closes the activity; every item still goes on to the default
        // handling.
        if (item.getItemId() == 16908332) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Wires up the views and listeners, prefills the last saved email and reads the theme id, then
     * queues the market-info request on the Volley queue of the application context.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);
        getWindow().setBackgroundDrawable(null);
        Toolbar mToolbar = findViewById(R.id.toolbar);
        setSupportActionBar(mToolbar);
        CommonUtils.initActivityStyle(this);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        // A second send control that runs the same validate-then-submit path as the send button in
        // onClick.
        sendImageButton = findViewById(R.id.ib_send_btn);
        sendImageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // validateInput returns null when the form is acceptable, otherwise the message to
                // show.
                String sMessage = validateInput();
                if (sMessage != null) {
                    // Cancelling the previous toast keeps repeated taps from stacking messages.
                    if (toast != null) {
                        toast.cancel();
                    }
                    toast = Toast.makeText(FeedBackActivity.this, sMessage, Toast.LENGTH_SHORT);
                    toast.show();
                    return;
                }
                submitFeedback();
            }
        });

        try {
            mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (SLog.isEnabled()) {
                        SLog.debug(TAG, "setNavigationOnClickListener");
                    }
                    // The synchronous key injection runs on a new thread because Instrumentation
                    // does not allow it on the main application thread.
                    new Thread() {
                        @Override
                        public void run() {
                            try {
                                // Simulate a back key press
                                new Instrumentation().sendKeyDownUpSync(4);
                            } catch (Exception e) {
                                // A failed injection is only logged, so the screen stays as it
                                // was.
                                if (SLog.isEnabled()) {
                                    SLog.warn(TAG + "Exception when sendKeyDownUpSync ", e.toString());
                                }
                            }
                        }
                    }.start();
                }
            });
        } catch (Exception ignored) {
        }

        marketImage = findViewById(R.id.feedback_image_market);
        marketImage.setVisibility(View.INVISIBLE);

        // The loading fragment is attached once here; submitFeedback, onPause, onDestroy and
        // hideLoading all drive this same instance.
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        loadingFragment = new LoadingFragment();
        transaction.add(R.id.fl_container, loadingFragment);
        transaction.commit();

        attachmentImage = findViewById(R.id.feedback_image_send);
        attachmentImage.setOnClickListener(this);
        sendButton = findViewById(R.id.feedback_btn_send);
        sendButton.setOnClickListener(this);
        // The button is made unclickable here, then enabled and made clickable again further down
        // in this same method, so it is usable once onCreate returns.
        sendButton.setClickable(false);
        commentEdit = findViewById(R.id.feedback_edit_comment);
        emailEdit = findViewById(R.id.feedback_edit_email);
        String email = SettingMgr.getInstance().getString(SettingField.LAST_FEEDBACK_EMAIL);
        // A stored value that is the literal text "null" is treated like no saved email.
        if (email != null && !email.equals("null")) {
            emailEdit.setText(email);
        }

        this.mContext = getApplicationContext();
        basicInfo = new BasicInfo(mContext);
        sendButton.setEnabled(true);
        sendButton.setClickable(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            sendButton.setTextColor(getColor(R.color.feedback_btn_text));
        } else {
            sendButton.setTextColor(getResources().getColor(R.color.feedback_btn_text));
        }

        Intent intent = getIntent();
        if (intent != null && intent.getExtras() != null) {
            // If the extras lack "theme" this yields null, which submitFeedback treats the same as
            // an empty id.
            themeId = intent.getExtras().getString("theme");
        }

        final String marketUri = getResources().getString(R.string.marketinfo_uri);
        String params = basicInfo.buildCommonParams();
        // Spaces are stripped from the shared query parameters before they are appended to both
        // URLs.
        params = params.replace(" ", "");
        String baseUrl = GlobalConfiguration.getServerUrl() + marketUri + "?" + params;
        // The backup URL is built up front but used only from the error listener below.
        String httpBaseUrl = GlobalConfiguration.getBackupServerUrl() + marketUri + "?" + params;
        if (SLog.isEnabled()) {
            SLog.info(TAG, "getMarketInfo : url = " + baseUrl);
        }
        // Start time for the duration statistic, which is recorded under the market URI only when
        // the elapsed time is positive.
        final Long startTime = Long.valueOf(System.currentTimeMillis());
        XmlRequest request = new XmlRequest(baseUrl, new Response.Listener<XmlPullParser>() {
            @Override
            public final void onResponse(XmlPullParser xmlPullParser) {
                XmlPullParser parser = xmlPullParser;
                long requestTime = System.currentTimeMillis() - startTime;
                if (requestTime > 0) {
                    EngineStaticsManager.recordRequestTime(marketUri, Long.valueOf(requestTime));
                }
                // The field is overwritten even when parsing yields null; the icon and click setup
                // run only for an entry whose inuse text equals true in any case and that has a
                // target, and only while the activity is not finishing.
                currentMarketInfo = parseMarketInfo(parser);
                if (currentMarketInfo != null) {
                    final MarketInfo marketInfo = currentMarketInfo;
                    if (!isFinishing() && marketInfo.inUse.equalsIgnoreCase("true") && marketInfo.targetUrl != null) {
                        if (marketInfo.iconUrl != null) {
                            marketImage.setVisibility(View.VISIBLE);
                            // Glide shows the bundled market icon while loading and on failure,
                            // keeps only the decoded resource on disk and skips the memory cache.
                            RequestOptions requestOptions = new RequestOptions().placeholder(R.drawable.market_icon).error(R.drawable.market_icon).
                                    diskCacheStrategy(DiskCacheStrategy.RESOURCE).centerCrop().skipMemoryCache(true);
                            Glide.with(FeedBackActivity.this).load(marketInfo.iconUrl).apply(requestOptions).into(marketImage);
                        }
                        marketImage.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                boolean connectState = false;
                                // The click acts only if at least one network reported by
                                // getAllNetworkInfo is CONNECTED; otherwise it is only logged.
                                ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
                                NetworkInfo[] networkInfos = cm.getAllNetworkInfo();
                                for (NetworkInfo networkInfo : networkInfos) {
                                    if (networkInfo.getState() == NetworkInfo.State.CONNECTED) {
                                        connectState = true;
                                        break;
                                    }
                                }
                                if (connectState) {
                                    // The target URL and this class's simple name are passed as
                                    // the uri and from extras.
                                    Intent intent = new Intent(FeedBackActivity.this, WebViewActivity.class);
                                    intent.putExtra("from", FeedBackActivity.class.getSimpleName());
                                    intent.putExtra("uri", marketInfo.targetUrl);
                                    startActivity(intent);
                                } else if (SLog.isEnabled()) {
                                    SLog.info(TAG, "network not connected");
                                }
                            }
                        });
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public final void onErrorResponse(VolleyError error) {
                // Retry against the backup server
                final Long startTime = Long.valueOf(System.currentTimeMillis());
                final String retryUrl = httpBaseUrl;
                final String statUri = marketUri;
                // Same handling as the main response listener, applied to the backup server's
                // reply.
                XmlRequest xmlRequest = new XmlRequest(retryUrl, new Response.Listener<XmlPullParser>() {
                    @Override
                    public final void onResponse(XmlPullParser xmlPullParser) {
                        XmlPullParser parser = xmlPullParser;
                        long requestTime = System.currentTimeMillis() - startTime;
                        if (requestTime > 0) {
                            EngineStaticsManager.recordRequestTime(statUri, Long.valueOf(requestTime));
                        }
                        currentMarketInfo = parseMarketInfo(parser);
                        if (currentMarketInfo != null) {
                            final MarketInfo marketInfo = currentMarketInfo;
                            if (!isFinishing() && marketInfo.inUse.equalsIgnoreCase("true") && marketInfo.targetUrl != null) {
                                if (marketInfo.iconUrl != null) {
                                    marketImage.setVisibility(View.VISIBLE);
                                    RequestOptions requestOptions = new RequestOptions().placeholder(R.drawable.market_icon).error(R.drawable.market_icon).
                                            diskCacheStrategy(DiskCacheStrategy.RESOURCE).centerCrop().skipMemoryCache(true);
                                    Glide.with(FeedBackActivity.this).load(marketInfo.iconUrl).apply(requestOptions).into(marketImage);
                                }
                                marketImage.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        boolean connectState = false;
                                        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
                                        NetworkInfo[] networkInfos = cm.getAllNetworkInfo();
                                        for (NetworkInfo networkInfo : networkInfos) {
                                            if (networkInfo.getState() == NetworkInfo.State.CONNECTED) {
                                                connectState = true;
                                                break;
                                            }
                                        }
                                        if (connectState) {
                                            Intent intent = new Intent(FeedBackActivity.this, WebViewActivity.class);
                                            intent.putExtra("from", FeedBackActivity.class.getSimpleName());
                                            intent.putExtra("uri", marketInfo.targetUrl);
                                            startActivity(intent);
                                        } else if (SLog.isEnabled()) {
                                            SLog.info(TAG, "network not connected");
                                        }
                                    }
                                });
                            }
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // A failure of the backup request is only logged, and the market icon
                        // stays hidden.
                        if (SLog.isEnabled()) {
                            SLog.debug(TAG, "onErrorResponse");
                        }
                    }
                });
                Volley.getAppQueue(mContext).add(xmlRequest);
            }
        });
        // Only the main request is queued here; the backup request is queued from its error
        // listener, so at most two market requests go out per onCreate.
        Volley.getAppQueue(mContext).add(request);
    }

    /**
     * Builds and posts the feedback form. Both click paths run validateInput first, and the
     * empty-comment check here returns quietly with no message.
     */
    public final void submitFeedback() {
        String controlInfoStringForTheme;
        // Uri.encode percent-encodes the comment, so the check below sees an empty string only
        // when the text box is empty.
        String commentStringForTheme = Uri.encode(commentEdit.getText().toString());
        if (commentStringForTheme == null || commentStringForTheme.length() == 0) {
            return;
        }
        if (themeId != null && themeId.length() > 0) {
            // Example: themeId "42" with comment "hi" gives 【Report Theme,Theme ID: 42】;hi.
            controlInfoStringForTheme = "【Report Theme,Theme ID: " + themeId + "】;" + commentStringForTheme;
        } else {
            controlInfoStringForTheme = commentStringForTheme;
        }
        String emailString = Uri.encode(emailEdit.getText().toString());
        // The fixed platform, version and build id fields go first, then the comment, the contact,
        // type "0" and, if the cropped file still exists, that file under the upfile key.
        RequestParams params = new RequestParams();
        params.putParam("SOGOU_PLATFORM", "Android");
        params.putParam("SOGOU_VERSION", PMUtils.getVersionName(this));
        params.putParam("SOGOU_BIULDID", SogouHttpProtocol.getBuildId());
        params.putParam(commentKey, controlInfoStringForTheme);
        params.putParam(contactKey, emailString);
        params.putParam(typeKey, "0");
        params.putAttribute("encytpe", "multipart/form-data");
        if (imageFile != null && imageFile.exists()) {
            params.putFile(upfileKey, imageFile);
        }
        final String feedbackUri = getText(R.string.feedback_uri).toString();
        String commonParams = basicInfo.buildCommonParams();
        commonParams = commonParams.replace(" ", "");
        // The main and backup feedback URLs share the same space-stripped common parameters.
        String feedbackUrl = GlobalConfiguration.getServerUrl() + feedbackUri + '?' + commonParams;
        String httpFeedbackUri = GlobalConfiguration.getBackupServerUrl() + feedbackUri + '?' + commonParams;
        // When the keyboard view model reports compact mode, a back key is injected on a new
        // thread before sending; a null model or a null value counts as not compact.
        KeyboardViewModel viewModel = SoldelioIme.getViewModel(KeyboardViewModel.class);
        Boolean isCompactMode = null;
        if (viewModel != null) {
            isCompactMode = viewModel.isCompactMode.getValue();
        }
        if (isCompactMode != null && isCompactMode) {
            new Thread() {
                @Override
                public void run() {
                    try {
                        // Simulate a back key press
                        new Instrumentation().sendKeyDownUpSync(4);
                    } catch (Exception e) {
                        if (SLog.isEnabled()) {
                            SLog.warn(TAG + "Exception when sendKeyDownUpSync ", e.toString());
                        }
                    }
                }
            }.start();
        }
        // The overlay and the timer start together; the timer hides the overlay after two seconds
        // unless a result hides it first.
        this.loadingFragment.showLoading(true);
        sendTimer.start();
        final Long startTime = Long.valueOf(System.currentTimeMillis());
        StringRequest request = new StringRequest(Request.Method.POST, feedbackUrl, new Response.Listener<String>() {
            @Override
            public final void onResponse(String response) {
                String respondStr = response;
                Log.e(TAG, respondStr.toString());
                long requestTime = System.currentTimeMillis() - startTime;
                if (requestTime > 0) {
                    EngineStaticsManager.recordRequestTime(feedbackUri, Long.valueOf(requestTime));
                }
                // Success is detected only by the text succeed appearing anywhere in the body; any
                // other body leaves the form as it is and leaves the overlay to the timer.
                if (respondStr.toString().contains("succeed")) {
                    Toast.makeText(FeedBackActivity.this, FeedBackActivity.this.getString(R.string.feedback_success_toast),
                            Toast.LENGTH_SHORT).show();
                    commentEdit.setText("");
                    emailEdit.setText("");
                    // The uploaded JPEG is deleted and its reference cleared before the activity
                    // finishes.
                    if (imageFile != null && imageFile.exists()) {
                        imageFile.delete();
                    }
                    imageFile = null;
                    hideLoading(true);
                    finish();
                }
            }

        }, new Response.ErrorListener() {
            @Override
            public final void onErrorResponse(VolleyError error) {
                // Retry once after a short delay against the backup server
                try {
                    // The one-second pause runs inside the error callback and holds its thread
                    // before the backup request is built.
                    Thread.currentThread();
                    Thread.sleep(1000L);
                } catch (InterruptedException e) {
                    ThrowableExtension.printStackTrace(e);
                }
                // A fresh start time, so the retry's statistic leaves out the first attempt and
                // the pause.
                final Long startTime = Long.valueOf(System.currentTimeMillis());
                if (SLog.isEnabled()) {
                    SLog.info(TAG, "first request failed, again with: " + httpFeedbackUri);
                }
                // The retry posts the same params object to the backup URL, with the same success
                // check and cleanup.
                StringRequest retryRequest = new StringRequest(Request.Method.POST, httpFeedbackUri, new Response.Listener<String>() {
                    @Override
                    public final void onResponse(String response) {
                        String respondStr = response;
                        Log.e(TAG, respondStr.toString());
                        long requestTime = System.currentTimeMillis() - startTime;
                        if (requestTime > 0) {
                            EngineStaticsManager.recordRequestTime(feedbackUri, Long.valueOf(requestTime));
                        }
                        if (respondStr.toString().contains("succeed")) {
                            Toast.makeText(FeedBackActivity.this, FeedBackActivity.this.getString(R.string.feedback_success_toast),
                                    Toast.LENGTH_SHORT).show();
                            commentEdit.setText("");
                            emailEdit.setText("");
                            if (imageFile != null && imageFile.exists()) {
                                imageFile.delete();
                            }
                            imageFile = null;
                            hideLoading(true);
                            finish();
                        }
                    }

                }, new Response.ErrorListener() {
                    @Override
                    public final void onErrorResponse(VolleyError volleyError) {
                        // hideLoading(false) hides the overlay here only if the timer has fired
                        // and no other call has reset timedOut since; the failure toast is shown
                        // either way.
                        hideLoading(false);
                        Toast.makeText(FeedBackActivity.this, FeedBackActivity.this.getString(R.string.feedback_failed_toast),
                                Toast.LENGTH_SHORT).show();
                        ThrowableExtension.printStackTrace(volleyError);
                    }
                });
                retryRequest.setParams(params);
                // Both attempts carry the activity's TAG as their request tag.
                retryRequest.tag = TAG;
                Volley.getAppQueue(mContext).add(retryRequest);
            }
        });
        request.setParams(params);
        request.tag = TAG;
        Volley.getAppQueue(mContext).add(request);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The overlay is dropped whenever the activity leaves the foreground, even during a send;
        // a response that arrives later can still toast and finish the activity.
        if (this.loadingFragment != null) {
            this.loadingFragment.hideLoading();
        }
    }

    @Override
    protected void onDestroy() {
        // The comment box is cleared as the activity is destroyed.
        commentEdit.setText("");
        if (this.loadingFragment != null) {
            this.loadingFragment.hideLoading();
        }
        super.onDestroy();
    }

    /**
     * Hides the overlay when the caller reports a completed load or when the timer has already
     * fired, then clears timedOut. Example: a success at 1.2 s hides it through the true argument;
     * at 2 s the timer sets the flag, its own hideLoading(false) call hides again, and the flag
     * ends false.
     */
    public final void hideLoading(boolean loadCompleted) {
        if (timedOut || loadCompleted) {
            loadingFragment.hideLoading();
            timedOut = false;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.feedback_btn_send:
                String sMessage = validateInput();
                if (sMessage != null) {
                    if (toast != null) {
                        toast.cancel();
                    }
                    toast = Toast.makeText(this, sMessage, Toast.LENGTH_SHORT);
                    toast.show();
                    return;
                }
                submitFeedback();
                return;
            case R.id.feedback_image_send:
                // On API 23 and above, the storage permissions are requested when read access is
                // missing, and the gallery pick is launched right away without waiting for the
                // answer.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && checkSelfPermission(
                        android.Manifest.permission.READ_EXTERNAL_STORAGE) !=
                        PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(this,
                            new String[]{android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission
                                    .WRITE_EXTERNAL_STORAGE},
                            0);
                }
                try {
                    // Request code 2 equals pickImageRequest and is the code onActivityResult
                    // checks before cropping; a failure to launch the picker is swallowed.
                    startActivityForResult(new Intent("android.intent.action.PICK",
                            MediaStore.Images.Media.EXTERNAL_CONTENT_URI), 2);
                    return;
                } catch (Exception ignored) {
                    return;
                }
        }
    }

    /**
     * Checks, in order, for a non-empty comment, a non-empty email and an email that contains @,
     * and returns the message for the first check that fails. Only a valid form returns null, and
     * only then is the email saved as LAST_FEEDBACK_EMAIL for onCreate to prefill next time.
     * Example: comment "ok" with email "a.b" returns the third message.
     */
    final String validateInput() {
        String sMessage = null;
        String commentString = Uri.encode(commentEdit.getText().toString());
        if (commentString == null || commentString.length() == 0) {
            sMessage = getString(R.string.feedback_no_commit_toast);
        } else if (emailEdit.getText() == null || emailEdit.getText().toString().length() == 0) {
            sMessage = getString(R.string.feedback_no_email_toast);
        } else if (!emailEdit.getText().toString().contains("@")) {
            sMessage = getString(R.string.feedback_email_toast);
        } else {
            SettingMgr.getInstance().setString(SettingField.LAST_FEEDBACK_EMAIL, emailEdit.getText().toString());
        }
        return sMessage;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Gallery result: the picked stream is opened only to read available() and is closed
        // before cropping starts.
        if (requestCode == 2 && resultCode == RESULT_OK) {
            Uri uri = data.getData();
            if (uri != null) {
                try {
                    InputStream pickedIn = getContentResolver().openInputStream(uri);
                    int pickedSize;
                    try {
                        pickedSize = pickedIn.available();
                    } finally {
                        pickedIn.close();
                    }
                    // An image whose reported size exceeds this byte limit gets the limit toast
                    // and is not cropped.
                    if (pickedSize > 18874368) {
                        Toast.makeText(this, getString(R.string.feedback_image_limit), Toast.LENGTH_SHORT).show();
                    } else {
                        // The crop writes to a file named cropped in the cache directory, with
                        // aspect 1 by 1 and the cropMaxX and cropMaxY limits as maximum size.
                        Crop crop = Crop.create(uri, Uri.fromFile(new File(getCacheDir(), "cropped")));
                        crop.intent.putExtra("aspect_x", 1);
                        crop.intent.putExtra("aspect_y", 1);
                        crop.intent.putExtra("max_x", cropMaxX);
                        crop.intent.putExtra("max_y", cropMaxY);
                        crop.intent.setClass(this, CropImageActivity.class);
                        // 6709 is also the request code this method checks for the crop result.
                        startActivityForResult(crop.intent, 6709);
                    }
                } catch (Exception e) {
                    ThrowableExtension.printStackTrace(e);
                }
            }
        } else if (requestCode == 6709) {
            if (resultCode == RESULT_OK) {
                Uri output = Crop.getOutputUri(data);
                if (output != null) {
                    InputStream in = null;
                    try {
                        in = getContentResolver().openInputStream(output);
                        Bitmap bmp = BitmapFactory.decodeStream(in);
                        // If saving throws, saveBitmapToFile returns null, so imageFile becomes
                        // null and nothing is attached, while the preview still shows the bitmap.
                        imageFile = saveBitmapToFile(bmp);
                        attachmentImage.setImageBitmap(bmp);
                        // The stream is closed separately on each exit path: after success, after
                        // FileNotFoundException and before rethrowing any other throwable.
                        if (in != null) {
                            try {
                                in.close();
                            } catch (IOException e) {
                                ThrowableExtension.printStackTrace(e);
                            }
                        }
                    } catch (FileNotFoundException e) {
                        ThrowableExtension.printStackTrace(e);
                        if (in != null) {
                            try {
                                in.close();
                            } catch (IOException closeError) {
                                ThrowableExtension.printStackTrace(closeError);
                            }
                        }
                    } catch (Throwable th) {
                        if (in != null) {
                            try {
                                in.close();
                            } catch (IOException closeError) {
                                ThrowableExtension.printStackTrace(closeError);
                            }
                        }
                        throw th;
                    }
                }
            } else if (resultCode == CropImageActivity.RESULT_ERROR) {
                // A crop error shows the message of the error carried in the result intent.
                Toast.makeText(this, Crop.getError(data).getMessage(),
                        Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Writes the bitmap as a JPEG with a random UUID file name into a feedback folder under the
     * files path, creating the folder if needed, and returns null if any step throws.
     */
    private File saveBitmapToFile(Bitmap bitmap) {
        File result = null;
        try {
            String path = getFilesPath() + File.separator + "/Tapany/feedback/";
            File dir = new File(path);
            if (!dir.exists()) {
                dir.mkdirs();
            }
            File file = new File(dir, "img_" + UUID.randomUUID().toString() + ".jpg");
            ByteArrayOutputStream stream = new ByteArrayOutputStream();
            // The size test uses integer division by 1024, so anything up to 205,823 bytes still
            // counts as 200 KB. Example: if quality 100 gives 350 KB, 90 gives 260 KB and 80 gives
            // 190 KB, the loop stops at quality 80.
            int quality = 100;
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream);
            // Lower the JPEG quality until the image fits the size limit
            while (stream.toByteArray().length / 1024 > maxImageSizeKb) {
                stream.reset();
                quality -= 10;
                bitmap.compress(Bitmap.CompressFormat.JPEG, quality, stream);
            }
            FileOutputStream fos = new FileOutputStream(file);
            // The final compress writes at the chosen quality straight to the file instead of
            // copying the buffered bytes.
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, fos);
            fos.flush();
            fos.close();
            result = file;
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
        return result;
    }

    /**
     * Returns the app's files directory and falls back to the fixed path only if getFilesDir
     * throws.
     */
    private String getFilesPath() {
        String path = "/data/data/com.soldelio.ime/files/";
        try {
            return getFilesDir().getAbsolutePath();
        } catch (Exception e) {
            return path;
        }
    }

    /**
     * Sending dialog with an animated loading image; it is built with a null context and reaches
     * resources through its activity field, which onCreate dereferences.
     */
    class LoadingDialog extends Dialog {
        long lastBackPressTime;
        FeedBackActivity activity;
        private TextView messageView;

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.sending_dialog);
            ImageView iv = findViewById(R.id.iv);
            messageView = findViewById(R.id.tv);
            AnimationDrawable animationDrawable = (AnimationDrawable) activity.getResources().getDrawable(R.drawable.skin_loading);
            iv.setImageDrawable(animationDrawable);
            String sendingString = activity.getString(R.string.feed_back_sending);
            messageView.setText(sendingString);
            animationDrawable.start();
        }

        /**
         * While the activity's loadingDialog is showing, a back press only records its time, and a
         * second press within 1000 ms finishes the activity. Example: presses at 5000 and 5600 ms
         * finish it, but at 5000 and 6200 ms the second press just becomes the new reference time.
         */
        @Override
        public void onBackPressed() {
            if (activity.loadingDialog.isShowing()) {
                long current = System.currentTimeMillis();
                if (current - lastBackPressTime < 1000) {
                    activity.finish();
                } else {
                    lastBackPressTime = current;
                }
            }
        }

        protected LoadingDialog() {
            super(null);
        }
    }

    /**
     * Walks the XML stream until END_DOCUMENT (1) and, on each START_TAG (2) named emotion, copies
     * its inuse, target and icon attributes, so a later emotion element overwrites an earlier one.
     * A parsing error is printed and ends the walk, keeping whatever was read; the result is null
     * whenever no inuse attribute was found.
     */
    static MarketInfo parseMarketInfo(XmlPullParser parser) {
        MarketInfo info = new MarketInfo();
        try {
            for (int event = parser.getEventType(); event != 1; event = parser.next()) {
                if (event == 2 && parser.getName().equals("emotion")) {
                    info.inUse = parser.getAttributeValue(null, "inuse");
                    String target = parser.getAttributeValue(null, "target");
                    info.targetUrl = target;
                    info.iconUrl = parser.getAttributeValue(null, "icon");
                }
            }
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
        if (info.inUse != null) {
            return info;
        }
        return null;
    }
}
