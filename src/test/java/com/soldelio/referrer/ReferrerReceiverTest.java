package com.soldelio.referrer;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.soldelio.ime.R;
import com.soldelio.base.sp.SharedPreferencesDefault;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.robolectric.Shadows.shadowOf;

/** The install referrer broadcast is saved, decoded; a custom skin referrer is kept as such. */
@RunWith(RobolectricTestRunner.class)
public class ReferrerReceiverTest {

    @Test
    public void installReferrerIsSaved() {
        Application app = RuntimeEnvironment.getApplication();
        Intent install = new Intent("com.android.vending.INSTALL_REFERRER").setPackage(app.getPackageName())
                .putExtra("referrer", "utm_source%3Dmail%26utm_medium%3Dlink");
        app.sendBroadcast(install);
        shadowOf(Looper.getMainLooper()).idle();
        SharedPreferencesDefault prefs = SharedPreferencesDefault.getInstance();
        assertEquals("utm_source=mail&utm_medium=link", prefs.getString(app.getString(R.string.referrer_string), ""));
        assertEquals("", prefs.getString(app.getString(R.string.custom_skin_shared_id), ""));

        app.sendBroadcast(new Intent(install).putExtra("referrer", "tapk_099_blue"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("tapk_099_blue", prefs.getString(app.getString(R.string.custom_skin_shared_id), ""));

        // a stray percent sign cannot be decoded: saved as "empty" instead of crashing the receiver
        app.sendBroadcast(new Intent(install).putExtra("referrer", "utm_campaign=50%off"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("empty", prefs.getString(app.getString(R.string.referrer_string), ""));
    }
}
