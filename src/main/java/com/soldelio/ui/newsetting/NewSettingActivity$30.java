/*
 * Signs the user out when the dialog button is pressed, choosing the provider from the current
 * login state. Facebook goes through its LoginManager and Google through the shared sign-in
 * client. Any other state skips sign-out, but in every case the drawer's login display is
 * refreshed and the selected navigation item is cleared.
 */
package com.soldelio.ui.newsetting;

import android.content.DialogInterface;

import com.facebook.login.LoginManager;
import com.soldelio.engine.EngineStaticsManager;
import com.soldelio.ui.login.LoginMgr;
import com.soldelio.ui.login.LoginPage;
import com.soldelio.ui.login.LoginPage$5;

class NewSettingActivity$30 implements DialogInterface.OnClickListener {
    final NewSettingActivity activity;

    NewSettingActivity$30(NewSettingActivity owner) {
        this.activity = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        LoginPage loginPage = this.activity.loginPage;
        LoginMgr.LoginState loginState = LoginMgr.getInstance().getLoginState();
        if (loginState == LoginMgr.LoginState.FACEBOOK) {
            LoginManager.getInstance().logOut();
            ++EngineStaticsManager.logoutFacebookTime;
        } else if (loginState == LoginMgr.LoginState.GOOGLE) {
            NewSettingActivity pageActivity = loginPage.activity;
            // The completion listener is registered against the login page's activity, so Play
            // Services removes it if that activity stops.
            LoginMgr.getInstance().googleSignInClient.signOut().addOnCompleteListener(pageActivity, new LoginPage$5(loginPage));
            ++EngineStaticsManager.logoutGoogleTime;
        }

        this.activity.navigationView.refreshLoginState();
        this.activity.selectedNavItem = -1;
    }
}
