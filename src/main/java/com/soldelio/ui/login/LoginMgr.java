/*
 * Central state for Facebook and Google sign-in. A lazily created singleton holds the current
 * UserData, a LiveData that publishes it, and the SDK handles that the login screens use.
 * getLoginState checks Facebook first and Google second, and both checks also refresh userData as
 * a side effect. When a user is saved, the data is persisted through UserData.save, sent to the
 * backend when a post is wanted (a Retrofit GET with parameters from buildLoginParams), and posted
 * to userLiveData.
 */
package com.soldelio.ui.login;

import android.arch.lifecycle.MutableLiveData;
import android.content.res.Resources;
import android.net.Uri;
import android.provider.Settings;
import android.text.TextUtils;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.Profile;
import com.facebook.ProfileTracker;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.soldelio.debug.SLog;
import com.soldelio.ime.GlobalConfiguration;
import com.soldelio.ime.IMEApplication;
import com.soldelio.networkutils.OkHttpClientFactory;

import java.util.HashMap;
import java.util.Map;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * 专门存放与登录相关的接口和字段
 */

public class LoginMgr {

    public CallbackManager callbackManager;
    public ProfileTracker profileTracker;

    /**
     * Must be set before LoginPage's Google button is clicked, because that click calls
     * getSignInIntent on it.
     */
    public GoogleSignInClient googleSignInClient;

    /**
     * May be null; code that writes its fields calls ensureUserData first.
     */
    public UserData userData;
    /**
     * Receives every saved user through postUserData; postValue delivers on the main thread, so
     * postUserData may be called from any thread.
     */
    public MutableLiveData<UserData> userLiveData = new MutableLiveData<>();

    private static LoginMgr instance;

    /**
     * Created on the first call and reused afterwards.
     */
    public static LoginMgr getInstance() {
        if (instance == null) {
            instance = new LoginMgr();
        }
        return instance;
    }


    public final void postUserData(UserData data) {
        userLiveData.postValue(data);
    }

    /**
     * Order matters: a valid Facebook token wins, and the Google check runs only when Facebook is
     * not logged in. Example: signed in to both gives FACEBOOK.
     */
    public final LoginState getLoginState() {
        if (checkFbLogin()) {
            return LoginState.FACEBOOK;
        } else if (checkGoogleLogin()) {
            return LoginState.GOOGLE;
        }
        return LoginState.NONE;
    }

    /**
     * 确保userData不为空
     */
    public final void ensureUserData() {
        if (userData == null) {
            userData = new UserData();
        }
    }

    /**
     * 检查Facebook的登录状况
     *
     * @return 返回Facebook的登录状况
     */
    private boolean checkFbLogin() {
        // Logged in means a current access token exists and has not expired.
        boolean loggedIn = false;
        AccessToken accessToken = AccessToken.getCurrentAccessToken();
        if (accessToken != null && !accessToken.isExpired()) {
            loggedIn = true;
        }

        SLog.debug(TAG, "checkFbLogin " + loggedIn);

        // An unset or Google-sourced in-memory user is replaced by the stored copy from
        // UserData.load, which is null when nothing stored parses; Facebook-sourced data is kept
        // as is.
        ensureUserData();
        if (userData.from == null
                || userData.from.equalsIgnoreCase("google")) {
            userData = UserData.load();
        }
        return loggedIn;
    }

    /**
     * 提供登录的信息, 用于向后端发送
     */
    public final void saveGoogleUser(GoogleSignInAccount sAcc, boolean doPost) {
        // A null account saves and posts nothing.
        if (sAcc != null) {
            String personName = sAcc.getDisplayName();
            String personGivenName = sAcc.getGivenName();
            String personFamilyName = sAcc.getFamilyName();
            String personEmail = sAcc.getEmail();
            String personId = sAcc.getId();
            Uri personPhoto = sAcc.getPhotoUrl();

            // Only name, id, email and source are overwritten; gender keeps whatever value
            // userData already had.
            ensureUserData();
            userData.name = personName;
            userData.id = personId;
            userData.email = personEmail;
            userData.from = "google";
            userData.save();

            // checkGoogleLogin passes false so that a routine state check does not reach the
            // backend; observers are notified either way.
            if (doPost) {
                postWithRetrofit(userData);
            }

            postUserData(userData);
        }
    }

    /**
     * Called by the settings screen's ProfileTracker when the Facebook profile changes: fetches the
     * new profile's id, name, gender and email from the Graph API, saves and posts them (the work
     * of LoginMgr$1). A null profile (logged out) sends nothing.
     */
    public final void onFacebookProfileChanged(Profile currentProfile) {
        LoginMgr$1 handler = new LoginMgr$1(this);
        // Used only for this one change, not as a second tracker.
        handler.stopTracking();
        handler.onCurrentProfileChanged(null, currentProfile);
    }

    public enum LoginState {
        NONE,
        FACEBOOK,
        GOOGLE,
    }

    private boolean checkGoogleLogin() {
        // Reads the last signed-in account cached by Google Sign-In; saving it also refreshes
        // userData and observers without a network post.
        GoogleSignInAccount sAcc = GoogleSignIn.getLastSignedInAccount(IMEApplication.getAppContext());
        if (SLog.isDebug() && sAcc != null) {
            SLog.debug(TAG, "checkGpLogin name " + sAcc.getDisplayName());
        }
        saveGoogleUser(sAcc, false);
        return sAcc != null;
    }


    /**
     * Maps UserData to query parameters. Example: source facebook, locale en_US and gender male
     * give from=fb, lan=en and gender=2. Any other source gives from=go, any other non-empty
     * gender gives 1, and an empty gender is left out. A null user gives an empty map.
     */
    private static Map<String, String> buildLoginParams(UserData userData) {
        Map<String, String> params = new HashMap<>();
        if (userData != null) {
            if (userData.from.equalsIgnoreCase("facebook")) {
                params.put("from", "fb");
            } else {
                params.put("from", "go");
            }
            params.put("key", userData.id);
            params.put("name", userData.name);
            // The email key is always present: a fixed literal is sent when the user has no email.
            if (!TextUtils.isEmpty(userData.email)) {
                params.put("email", userData.email);
            } else {
                params.put("email", "test@email");
            }

            // A positive deviceUid identifies the device; otherwise the Android ID is sent.
            params.put("eid", GlobalConfiguration.deviceUid > 0L
                    ? String.valueOf(GlobalConfiguration.deviceUid)
                    : Settings.Secure.getString(
                    IMEApplication.getAppContext().getContentResolver(), Settings.Secure.ANDROID_ID));
            String lang = Resources.getSystem().getConfiguration().locale.toString();

            // Only the language part of the locale string is kept: zh_CN becomes zh, and en stays
            // en.
            if (lang.contains("_")) {
                lang = lang.substring(0, lang.indexOf("_"));
            }

            params.put("lan", lang);

            if (userData.gender != null && !TextUtils.isEmpty(userData.gender)) {
                if (userData.gender.equalsIgnoreCase("male")) {
                    params.put("gender", "2");
                } else {
                    params.put("gender", "1");
                }
            }
        }

        return params;
    }


    /**
     * Builds a fresh Retrofit client on each call and enqueues the request, so the method returns
     * at once; the outcome is only logged and does not change userData.
     */
    final void postWithRetrofit(UserData userData) {
        if (userData == null) {
            return;
        }
        LoginApi api = new Retrofit.Builder()
                .baseUrl(GlobalConfiguration.getApiBaseUrl())
                .client(OkHttpClientFactory.getClient(50331649))
                .build()
                .create(LoginApi.class);

        Call<ResponseBody> call = api.fetchAccountInfo(buildLoginParams(userData));

        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                SLog.debug(TAG, "postWithRetrofit onResponse " + call + " res " + response + " call " + response.body());
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                SLog.debug(TAG, "postWithRetrofit onFailure " + call + " throwable " + t);
            }
        });
    }

    static final String TAG = "LoginMgr";
}
