/*
 * Login popup for the settings screen. One click listener routes the Facebook, Google and not-now
 * buttons by view id, and each branch bumps its own click counter in EngineStaticsManager.
 * Facebook login goes through the SDK's LoginManager. Google login starts the sign-in activity for
 * a result that returns to the activity under RC_SIGN_IN.
 */
package com.soldelio.ui.login;

import android.content.Intent;
import android.view.View;
import android.widget.PopupWindow;

import com.facebook.login.LoginManager;
import com.soldelio.base.view.CustomPopupWindow;
import com.soldelio.engine.EngineStaticsManager;
import com.soldelio.ime.R;
import com.soldelio.ui.newsetting.NewSettingActivity;

import java.util.Arrays;

/**
 * 对登录的位置进行处理
 */
public class LoginPage {

    public View rootView;
    public NewSettingActivity activity;

    public PopupWindow.OnDismissListener dismissListener = new PopupWindow.OnDismissListener() {
        @Override
        public void onDismiss() {
        }
    };

    public CustomPopupWindow popupWindow;

    public View.OnClickListener clickListener = new View.OnClickListener() {

        @Override
        public void onClick(View view) {
            /** 点击方法 **/
            switch (view.getId()) {
                case R.id.login_button:
                    EngineStaticsManager.loginFacebookClick ++ ;
                    // Asks for public_profile and email, the permissions behind the email field
                    // that LoginMgr$1 later fetches from the Graph API.
                    LoginManager.getInstance().logInWithReadPermissions(activity, Arrays.asList(new String[]{"public_profile", "email"}));
                    break;
                case R.id.sign_in_button:
                    EngineStaticsManager.loginGoogleClick ++ ;
                    /** google 登录 **/
                    Intent signInIntent = LoginMgr.getInstance().googleSignInClient.getSignInIntent();
                    // googleSignInClient must already be set on LoginMgr, and the activity's
                    // result handler must match RC_SIGN_IN to receive the account.
                    activity.startActivityForResult(signInIntent, LoginPage.RC_SIGN_IN);
                    break;
                case R.id.tv_not_now:
                    EngineStaticsManager.loginNotNowClick ++ ;
                    //关闭弹窗
                    dismiss();
                    break;
            }
        }
    };

    /**
     * False when no popup has been created.
     */
    public final boolean isShowing() {
        return popupWindow != null && popupWindow.showing;
    }

    public final void dismiss() {
        if (popupWindow != null) {
            popupWindow.dismiss();
        }
    }

    public static final int RC_SIGN_IN = 9001;

    static final String TAG = "LoginPage";
}
