package com.soldelio.billing;

import static org.junit.Assert.assertEquals;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

/** The translation quota: 500 characters, spent per translated text, never below 0; premium and a closed premium switch spend nothing. */
@RunWith(RobolectricTestRunner.class)
public class TranslateQuotaTest {

    @Test
    public void quotaIsSpentUntilEmptyUnlessPremiumOrSwitchClosed() {
        BillingConfigStorage billing = BillingConfigStorage.getInstance();
        billing.premiumSwitchStatus.setValue(false);
        assertEquals(500, billing.consumeTransCount(20));

        billing.premiumSwitchStatus.setValue(true);
        assertEquals(480, billing.consumeTransCount(20));
        assertEquals(480, billing.getLeftTransCount());
        assertEquals(0, billing.consumeTransCount(1000));

        billing.isPremium = true;
        assertEquals(500, billing.consumeTransCount(20));
        Shadows.shadowOf(Looper.getMainLooper()).idle();
    }
}
