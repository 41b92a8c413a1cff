package com.soldelio.ui.themedetail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.soldelio.ime.GlobalConfiguration;
import com.soldelio.ime.R;
import com.soldelio.skin2.SoldelioSkin;
import com.soldelio.skin2.model.SkinViewItem;
import com.soldelio.stubserver.LocalServer;
import com.soldelio.ui.FeedBackActivity;
import com.soldelio.ui.newsetting.NewSettingActivity;
import com.soldelio.ui.newsetting.NewSettingActivityTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

/** The theme detail downloads a theme from the server and applies it, shares it, applies a local one. */
@RunWith(RobolectricTestRunner.class)
public class ThemeDownloadActivityTest {

    private static ThemeDownloadActivity open(SkinViewItem skin, boolean local) {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ThemeDownloadActivity detail = Robolectric.buildActivity(ThemeDownloadActivity.class,
                new Intent().putExtra("skin", skin).putExtra("islocal", local)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return detail;
    }

    @Test
    public void serverThemeDownloadedAppliedAndShared() throws Exception {
        LocalServer server = LocalServer.start(0, new File("stubs/server/files").getAbsoluteFile(),
                Files.createTempDirectory("received").toFile());
        System.setProperty(GlobalConfiguration.SERVER_PROPERTY, server.getBaseUrl());
        try {
            SkinViewItem skin = new SkinViewItem();
            skin.id = skin.serverId = "ocean";
            skin.name = "Ocean";
            skin.previewUrl = server.getBaseUrl() + "themes/ocean.png";
            skin.downloadUrl = server.getBaseUrl() + "themes/ocean.ssf";
            ThemeDownloadActivity detail = open(skin, false);
            detail.findViewById(R.id.image_button).performClick();
            for (int i = 0; i < 200 && !"ocean".equals(SoldelioSkin.getCurrentSkinId()); i++) {
                Thread.sleep(20);
                shadowOf(Looper.getMainLooper()).idle();
            }
            assertEquals("ocean", SoldelioSkin.getCurrentSkinId());

            detail.findViewById(R.id.ib_share).performClick();
            Intent chooser = shadowOf(detail).getNextStartedActivity();
            Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
            assertEquals(Intent.ACTION_SEND, send.getAction());
            assertTrue(send.getStringExtra(Intent.EXTRA_TEXT), send.getStringExtra(Intent.EXTRA_TEXT).contains("ocean"));
        } finally {
            server.stop();
            System.clearProperty(GlobalConfiguration.SERVER_PROPERTY);
        }
    }

    @Test
    public void localThemeIsApplied() {
        SkinViewItem skin = new SkinViewItem();
        skin.id = "Dark";
        skin.name = "Dark";
        skin.skinId = "Dark";
        skin.skinName = "Dark";
        ThemeDownloadActivity detail = open(skin, true);
        detail.findViewById(R.id.image_button).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("Dark", SoldelioSkin.getCurrentSkinName());
    }

    /** The theme link's dialog in the settings hub: a shared custom theme is reported through the feedback screen. */
    @Test
    public void sharedThemeIsReported() throws Exception {
        File files = Files.createTempDirectory("files").toFile();
        String id = "DIYTheme_20181201120000";
        Files.write(new File(files, "getthemebyid").toPath(), ("<skin><info baseResUrl=\"http://127.0.0.1:1/\"/>"
                + "<theme skin_id=\"" + id + "\" show_name=\"My theme\" filesize=\"1561\" "
                + "preview_square_pic_url=\"p.png\" ssf_download_url=\"t.ssf\"/></skin>").getBytes("UTF-8"));
        LocalServer server = LocalServer.start(0, files, files);
        System.setProperty(GlobalConfiguration.SERVER_PROPERTY, server.getBaseUrl());
        try {
            NewSettingActivityTest.selectKeyboard();
            NewSettingActivity hub = Robolectric.buildActivity(NewSettingActivity.class, new Intent(Intent.ACTION_VIEW)
                    .putExtra("from", "server").putExtra("theme_id", id)).setup().get();
            for (int i = 0; i < 200 && !hub.getDownloadThemeMgr().isShowing(); i++) {
                Thread.sleep(20);
                shadowOf(Looper.getMainLooper()).idle();
            }
            View report = ShadowDialog.getLatestDialog().findViewById(R.id.rl_report);
            assertEquals(View.VISIBLE, report.getVisibility());
            report.performClick();
            Intent feedback = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            assertEquals(FeedBackActivity.class.getName(), feedback.getComponent().getClassName());
            assertEquals(id, feedback.getStringExtra("theme"));
        } finally {
            server.stop();
            System.clearProperty(GlobalConfiguration.SERVER_PROPERTY);
        }
    }
}
