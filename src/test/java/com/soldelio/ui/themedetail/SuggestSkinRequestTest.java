package com.soldelio.ui.themedetail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.soldelio.billing.BillingConfigStorage;
import com.soldelio.http.NetworkResponse;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The premium theme URL gate: only a premium user gets the premium download URL of a suggested theme. */
@RunWith(RobolectricTestRunner.class)
public class SuggestSkinRequestTest {
    private static final String THEMES = "{\"baseResUrl\":\"http://127.0.0.1:8765/themes/\",\"themes\":[{\"si\":\"ocean\","
            + "\"sn\":\"ocean\",\"fs\":\"1561\",\"ppu\":\"ocean.png\",\"tt\":\"1\",\"sdu\":\"premium/ocean.ssf\","
            + "\"au\":\"ocean.ssf\"}]}";

    @After
    public void tearDown() {
        BillingConfigStorage.getInstance().setPremiumUser(false);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String downloadUrl() throws Exception {
        SuggestSkinRequest request = new SuggestSkinRequest("http://127.0.0.1:8765/getjsonsuggestthemeapk", null, null);
        return request.parseNetworkResponse(new NetworkResponse(THEMES.getBytes("UTF-8"))).result.get(0).downloadUrl;
    }

    @Test
    public void premiumDownloadUrlOnlyForPremiumUser() throws Exception {
        assertFalse(BillingConfigStorage.getInstance().isPremium);
        assertEquals("http://127.0.0.1:8765/themes/ocean.ssf", downloadUrl());
        BillingConfigStorage.getInstance().setPremiumUser(true);
        assertEquals("http://127.0.0.1:8765/themes/premium/ocean.ssf", downloadUrl());
    }
}
