package com.soldelio.service.handler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.os.Looper;

import com.soldelio.billing.BillingConfigStorage;
import com.soldelio.ime.GlobalConfiguration;
import com.soldelio.settings.SettingField;
import com.soldelio.settings.SettingMgr;
import com.soldelio.stubserver.LocalServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;

/** The premium status check answers unpaid; the premium switch comes from the server replacement. */
@RunWith(RobolectricTestRunner.class)
public class BillingCheckersTest {
    private LocalServer server;

    @After
    public void tearDown() {
        if (server != null) {
            server.stop();
        }
        System.clearProperty(GlobalConfiguration.SERVER_PROPERTY);
    }

    private static void runLooper(long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void premiumStatusCheckAnswersUnpaidWhateverFileExists() throws Exception {
        // A purchase file left on the storage changes nothing.
        File dir = Environment.getExternalStoragePublicDirectory("fxz");
        dir.mkdirs();
        FileOutputStream out = new FileOutputStream(new File(dir, "purchase.txt"));
        out.write("premium:1500000000000".getBytes("UTF-8"));
        out.close();
        BillingConfigStorage.billingEnabled = true;

        new BillingStatusChecker().handle(RuntimeEnvironment.getApplication(),
                new Intent("com.soldelio.task.get_billing_status_config"));
        runLooper(300);
        assertFalse(BillingConfigStorage.billingEnabled);
        assertFalse(BillingConfigStorage.getInstance().isPremium);
        assertEquals("false", SettingMgr.getInstance().getValue(SettingField.PREMIUM_USER_STATUS));
    }

    @Test
    public void premiumSwitchFollowsServerAndStaysWhenItIsDown() throws Exception {
        File files = Files.createTempDirectory("files").toFile();
        new File(files, "api").mkdirs();
        FileOutputStream out = new FileOutputStream(new File(files, "api/getbillingconfig.json"));
        out.write("{\"code\":\"0\",\"msg\":\"ok\",\"data\":true}".getBytes("UTF-8"));
        out.close();
        server = LocalServer.start(0, files, files);
        System.setProperty(GlobalConfiguration.SERVER_PROPERTY, server.getBaseUrl());
        SettingMgr.getInstance().setValue(SettingField.PREMIUM_SWITCH_STATUS, "false");
        Intent task = new Intent("com.soldelio.task.get_billing_switch_config");

        new BillingSwitchChecker().handle(RuntimeEnvironment.getApplication(), task);
        runLooper(1000);
        assertEquals("true", SettingMgr.getInstance().getValue(SettingField.PREMIUM_SWITCH_STATUS));

        // A bad answer, then no server: the switch stays.
        out = new FileOutputStream(new File(files, "api/getbillingconfig.json"));
        out.write("{\"code\":\"0\",\"data\":false}".getBytes("UTF-8"));
        out.close();
        new BillingSwitchChecker().handle(RuntimeEnvironment.getApplication(), task);
        runLooper(500);
        server.stop();
        server = null;
        new BillingSwitchChecker().handle(RuntimeEnvironment.getApplication(), task);
        runLooper(500);
        assertEquals("true", SettingMgr.getInstance().getValue(SettingField.PREMIUM_SWITCH_STATUS));
    }
}
