/*
 * Handles the Facebook login result for the popup. Every outcome (success, cancel or error)
 * dismisses the LoginPage's popup, and success also counts a Facebook login in the statistics.
 */
package com.soldelio.ui.login;

import android.widget.Toast;

import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginResult;
import com.soldelio.debug.SLog;
import com.soldelio.engine.EngineStaticsManager;

/**
 * Facebook的回调函数
 */
public class LoginPage$2 implements FacebookCallback {
    final LoginPage page;
    public LoginPage$2(LoginPage page) {
        this.page = page;
    }

    @Override
    public final void onSuccess(Object object) {
        // The callback is declared without a type argument, so the result arrives as Object and is
        // cast; no user details are read here.
        LoginResult result = (LoginResult)object;
        if (SLog.isDebug())
        {
            SLog.debug(LoginPage.TAG, (new StringBuilder("Success ")).append(String.valueOf(result)).toString());
        }
        EngineStaticsManager.loginFacebookTime = 1L + EngineStaticsManager.loginFacebookTime;
        page.dismiss();
    }

    @Override
    public final void onCancel()
    {
        if (SLog.isDebug())
        {
            SLog.debug(LoginPage.TAG, "onCancel ");
        }
        page.dismiss();
    }

    @Override
    public final void onError(FacebookException facebookexception)
    {
        if (SLog.isDebug())
        {
            SLog.debug(LoginPage.TAG, (new StringBuilder("onError ")).append(facebookexception.getMessage()).toString());
        }
        // Only errors show a toast, with the page's activity as context.
        Toast.makeText(page.activity, "Log in failed, please try later", Toast.LENGTH_SHORT).show();
        page.dismiss();
    }

}
