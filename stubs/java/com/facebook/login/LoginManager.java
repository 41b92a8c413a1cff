// Stand-in for Facebook Login (com.facebook.android:facebook-login 4.38.1 is served, but the real
// SDK logs in through Facebook servers, which runs and tests must not do):
// com.facebook.login.LoginManager. A login cannot reach Facebook here, so it ends in the
// registered callback's onError; logOut clears the current token and profile.
package com.facebook.login;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.Profile;

import java.util.Collection;

public class LoginManager {
    /** The request code the SDK uses for its login activity. */
    public static final int LOGIN_REQUEST_CODE = 64206;

    private static volatile LoginManager instance;

    private FacebookCallback<LoginResult> callback;

    LoginManager() {
    }

    public static LoginManager getInstance() {
        if (instance == null) {
            synchronized (LoginManager.class) {
                if (instance == null) {
                    instance = new LoginManager();
                }
            }
        }
        return instance;
    }

    public void registerCallback(CallbackManager callbackManager, final FacebookCallback<LoginResult> callback) {
        this.callback = callback;
        if (callbackManager instanceof CallbackManager.Impl) {
            ((CallbackManager.Impl) callbackManager).registerCallback(LOGIN_REQUEST_CODE,
                    new CallbackManager.Impl.Callback() {
                        @Override
                        public boolean onActivityResult(int resultCode, Intent data) {
                            if (callback != null) {
                                callback.onCancel();
                            }
                            return true;
                        }
                    });
        }
    }

    public void unregisterCallback(CallbackManager callbackManager) {
        callback = null;
        if (callbackManager instanceof CallbackManager.Impl) {
            ((CallbackManager.Impl) callbackManager).unregisterCallback(LOGIN_REQUEST_CODE);
        }
    }

    public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
        final FacebookCallback<LoginResult> cb = callback;
        if (cb == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                cb.onError(new FacebookException("Log in attempt failed: Facebook login is not available"));
            }
        });
    }

    public void logOut() {
        AccessToken.setCurrentAccessToken(null);
        Profile.setCurrentProfile(null);
    }
}
