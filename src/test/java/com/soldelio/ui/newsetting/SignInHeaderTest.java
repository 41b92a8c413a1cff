package com.soldelio.ui.newsetting;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.support.v7.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.facebook.AccessToken;
import com.soldelio.ime.R;
import com.soldelio.ui.login.LoginMgr;
import com.soldelio.ui.login.UserData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.Date;

/** The drawer header shows the signed-in user, and signing out clears it. */
@RunWith(RobolectricTestRunner.class)
public class SignInHeaderTest {

    @Test
    public void headerShowsUserUntilSignOut() {
        NewSettingActivityTest.selectKeyboard();
        UserData user = new UserData();
        user.id = "42";
        user.name = "Ada";
        user.email = "ada@example.org";
        user.from = "facebook";
        user.save();
        AccessToken.setCurrentAccessToken(new AccessToken("token", "app", "42",
                new Date(System.currentTimeMillis() + 3600000L)));

        NewSettingActivity hub = Robolectric.buildActivity(NewSettingActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        View header = hub.navigationView.getHeaderView(0);
        assertEquals(LoginMgr.LoginState.FACEBOOK, LoginMgr.getInstance().getLoginState());
        assertEquals(View.VISIBLE, ((View) header.findViewById(R.id.iv_login_logout).getParent()).getVisibility());
        assertEquals("Ada", ((TextView) header.findViewById(R.id.nav_header_user_name)).getText().toString());

        hub.handleNavigationItem(R.id.iv_login_logout);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(LoginMgr.LoginState.NONE, LoginMgr.getInstance().getLoginState());
        assertEquals(View.GONE, ((View) header.findViewById(R.id.iv_login_logout).getParent()).getVisibility());
    }
}
