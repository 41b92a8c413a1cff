package com.soldelio.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.EditText;

import com.soldelio.ime.GlobalConfiguration;
import com.soldelio.ime.R;
import com.soldelio.stubserver.LocalServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

/** Feedback goes to the server as a multipart POST; an empty comment is refused. */
@RunWith(RobolectricTestRunner.class)
public class FeedBackActivityTest {
    private LocalServer server;
    private File received;

    @Before
    public void startServer() throws Exception {
        received = Files.createTempDirectory("feedback").toFile();
        server = LocalServer.start(0, new File("stubs/server/files").getAbsoluteFile(), received);
        System.setProperty(GlobalConfiguration.SERVER_PROPERTY, server.getBaseUrl());
    }

    @After
    public void stopServer() {
        server.stop();
        System.clearProperty(GlobalConfiguration.SERVER_PROPERTY);
    }

    private FeedBackActivity type(String comment, String email) {
        FeedBackActivity screen = Robolectric.buildActivity(FeedBackActivity.class).setup().get();
        ((EditText) screen.findViewById(R.id.feedback_edit_comment)).setText(comment);
        ((EditText) screen.findViewById(R.id.feedback_edit_email)).setText(email);
        screen.findViewById(R.id.feedback_btn_send).performClick();
        return screen;
    }

    @Test
    public void sendPostsMultipart() throws Exception {
        FeedBackActivity screen = type("keys too small", "me@example.org");
        String body = null;
        for (int i = 0; i < 100 && body == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
            for (File f : received.listFiles()) {
                if (f.getName().contains("feedback") && f.getName().endsWith(".body")) {
                    body = new String(Files.readAllBytes(f.toPath()), "UTF-8");
                }
            }
        }
        assertTrue(body, body.contains("multipart") || body.contains("Content-Disposition"));
        assertTrue(body.contains("keys%20too%20small"));
        assertTrue(body.contains("me%40example.org"));
        for (int i = 0; i < 50 && !screen.isFinishing(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(screen.isFinishing());
    }

    @Test
    public void emptyCommentIsRefused() throws Exception {
        FeedBackActivity screen = type("", "me@example.org");
        assertEquals(screen.getString(R.string.feedback_no_commit_toast), ShadowToast.getTextOfLatestToast());
        Thread.sleep(300);
        for (File f : received.listFiles()) {
            assertTrue(f.getName(), !f.getName().contains("feedback"));
        }
        assertNull(shadowOf(screen).getNextStartedActivity());
    }
}
