package com.soldelio.billing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import com.soldelio.ads.strategy.StrategyMgr;
import com.soldelio.ads.stub.reward.RewardAdStub;
import com.soldelio.billing.util.IabResult;
import com.soldelio.billing.util.Purchase;
import com.soldelio.ime.AppStart;
import com.soldelio.ime.R;
import com.soldelio.settings.SettingField;
import com.soldelio.settings.SettingMgr;
import com.soldelio.ui.about.ToolBoxActivity;
import com.soldelio.utilities.FileUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

/**
 * The buy flow through BillingActivity ends unpaid; only the test's own purchase
 * makes the user premium, which turns ads off and lifts the translation quota; the reward ad never
 * credits translation characters unless the test's own call rewards.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BillingActivityTest {
    private static final String STRATEGIES = "{\"code\":200,\"strategies\":["
            + strategy("feature") + "," + strategy("view_for_trans") + "]}";

    private static String strategy(String position) {
        return "{\"position\":\"" + position + "\",\"start\":0,\"end\":9999999999999,\"switch\":\"1\","
                + "\"coverage\":100,\"timeout\":\"2000\",\"order\":[{\"placement\":\"admob\","
                + "\"placement_id\":\"" + position + "\",\"placement_order\":0}]}";
    }

    private ActivityController<BillingActivity> controller;
    private BillingActivity activity;

    @Before
    public void setUp() {
        android.app.Application app = RuntimeEnvironment.getApplication();
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "5d1e000a");
        SettingMgr.getInstance().setValue(SettingField.PEMISSION_REQUEST_TIME, "-1");
        FileUtils.writeFile(STRATEGIES, new File(app.getFilesDir(), StrategyMgr.ADS_CONFIG_FILE_PATH));
        StrategyMgr.getInstance().context = app;
        StrategyMgr.getInstance().loadStrategies(true);
        BillingConfigStorage.leftTransCount.set(-1);
        FileUtils.writeConfig("global_config", "left_translate_char_count", "500");
        BillingConfigStorage.getInstance().premiumSwitchStatus.setValue(true);
        controller = Robolectric.buildActivity(BillingActivity.class).setup();
        activity = controller.get();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @After
    public void tearDown() {
        controller.pause().stop().destroy();
        BillingConfigStorage.getInstance().setPremiumUser(false);
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1)); // app in the background again
    }

    private static boolean adsAt(String position) {
        return StrategyMgr.getInstance().getStrategy(position) != null;
    }

    @Test
    public void buyFlowEndsUnpaidAndOnlyOwnPurchaseTurnsAdsOff() throws Exception {
        // The plan cards name their plans; the prices wait for the store.
        AppStart.save(activity.getWindow().getDecorView(), "target/screen-premium.png");
        String[] periods = {"month", "quarter", "year"};
        int[] cards = {R.id.sku_item1, R.id.sku_item2, R.id.sku_item3};
        for (int i = 0; i < cards.length; i++) {
            View card = activity.findViewById(cards[i]);
            assertEquals("Premium/" + periods[i], ((TextView) card.findViewById(R.id.tv_sku_type)).getText().toString());
            assertEquals("__ __/" + periods[i], ((TextView) card.findViewById(R.id.tv_actual_price)).getText().toString());
        }
        assertFalse("the billing stand-in answers unavailable", BillingConfigStorage.billingEnabled);
        activity.findViewById(R.id.btConfirm).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(activity.getString(R.string.premium_request_failed_toast), ShadowToast.getTextOfLatestToast());
        assertFalse(BillingConfigStorage.getInstance().isPremium);
        assertTrue(adsAt("feature"));
        assertEquals(490, BillingConfigStorage.getInstance().consumeTransCount(10));

        // A purchase result the billing service never gave: failed, or with a foreign payload.
        activity.purchaseListener.onIabPurchaseFinished(new IabResult(6, "error"), null);
        activity.purchaseListener.onIabPurchaseFinished(new IabResult(0, "ok"), purchase("someone-else"));
        assertFalse(BillingConfigStorage.getInstance().isPremium);

        // The test's own purchase.
        activity.purchaseListener.onIabPurchaseFinished(new IabResult(0, "ok"), purchase(""));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(BillingConfigStorage.getInstance().isPremium);
        assertEquals("true", SettingMgr.getInstance().getValue(SettingField.PREMIUM_USER_STATUS));
        assertFalse("premium turns ads off", adsAt("feature"));
        assertEquals("no quota for premium", 500, BillingConfigStorage.getInstance().consumeTransCount(10));
        assertEquals(490, BillingConfigStorage.leftTransCount.get());
    }

    @Test
    public void toolBoxDebugButtonCannotTurnPremiumOn() {
        ActivityController<ToolBoxActivity> toolBox = Robolectric.buildActivity(ToolBoxActivity.class).setup();
        toolBox.get().findViewById(R.id.test).performClick();
        toolBox.get().findViewById(R.id.test).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(BillingConfigStorage.getInstance().isPremium);
        assertEquals("false", SettingMgr.getInstance().getValue(SettingField.PREMIUM_USER_STATUS));
        assertTrue("ads stay on", adsAt("feature"));
        assertEquals(490, BillingConfigStorage.getInstance().consumeTransCount(10));
        toolBox.pause().stop().destroy();
    }

    @Test
    public void translationQuotaRunsOutForUnpaidUser() {
        BillingConfigStorage storage = BillingConfigStorage.getInstance();
        assertEquals(500, storage.getLeftTransCount());
        assertEquals(0, storage.consumeTransCount(600));
        assertEquals(0, storage.getLeftTransCount());
        assertFalse(storage.isPremium);
    }

    @Test
    public void rewardAdNeverRewardsUnlessTestRewards() throws Exception {
        activity.loadRewardAd();
        shadowOf(Looper.getMainLooper()).idle();
        long end = System.currentTimeMillis() + 3000;
        while (!activity.getString(R.string.stick_detail_fail).equals(ShadowToast.getTextOfLatestToast())
                && System.currentTimeMillis() < end) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("the reward ad fails to load", activity.getString(R.string.stick_detail_fail),
                ShadowToast.getTextOfLatestToast());
        assertEquals(500, BillingConfigStorage.getInstance().getLeftTransCount());
        assertFalse(BillingConfigStorage.rewardRefreshPending);

        // The test's own reward.
        activity.rewardStatusObserver.onChanged(RewardAdStub.RewardStatus.VideoAdRewarded);
        assertEquals(1500, BillingConfigStorage.getInstance().getLeftTransCount());
        assertTrue(BillingConfigStorage.rewardRefreshPending);
        BillingConfigStorage.rewardRefreshPending = false;
    }

    private static Purchase purchase(String payload) throws Exception {
        return new Purchase("subs", "{\"productId\":\"premium\",\"orderId\":\"t1\",\"purchaseTime\":"
                + System.currentTimeMillis() + ",\"purchaseState\":0,\"developerPayload\":\"" + payload
                + "\",\"purchaseToken\":\"t\"}", "");
    }
}
