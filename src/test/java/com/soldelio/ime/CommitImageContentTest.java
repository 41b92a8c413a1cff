package com.soldelio.ime;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.support.v4.content.FileProvider;
import android.view.ContentInfo;

import com.soldelio.keyboard.expression.gif.GifSender;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.Map;

/** A GIF sent from the keyboard goes into the field, or to the app by ACTION_SEND. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CommitImageContentTest {

    @Before
    public void setUp() throws Exception {
        // FileProvider keeps the roots of the first files dir it saw; each test has its own.
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
    }

    @After
    public void tearDown() {
        AppStart.receiveTypes = null;
    }

    private static File gif() throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), "a.gif");
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write("GIF89a".getBytes("US-ASCII"));
        }
        return file;
    }

    /**
     * A field that takes images gets the GIF through commitContent, as a FileProvider URI; one
     * that takes none gets it shared to the editor's app with ACTION_SEND. (One test: the app's
     * singletons keep the first test's files dir.)
     */
    @Test
    public void gifCommittedAsContentOrSent() throws Exception {
        AppStart.receiveTypes = new String[]{"image/*"};
        AppStart.run("");
        GifSender.shareImage("com.example.chat", gif().getAbsolutePath(), "gif");
        ShadowLooper.idleMainLooper();
        assertEquals(1, AppStart.received.size());
        ContentInfo content = AppStart.received.get(0);
        assertEquals(ContentInfo.SOURCE_INPUT_METHOD, content.getSource());
        assertEquals(Uri.parse("content://com.soldelio.ime.fileprovider/files/a.gif"),
                content.getClip().getItemAt(0).getUri());
        assertEquals("image/gif", content.getClip().getDescription().getMimeType(0));
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

        AppStart.receiveTypes = null;
        AppStart.run("");
        GifSender.shareImage("com.example.chat", gif().getAbsolutePath(), "gif");
        ShadowLooper.idleMainLooper();
        assertEquals(0, AppStart.received.size());
        Intent sent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, sent.getAction());
        assertEquals("com.example.chat", sent.getPackage());
        assertEquals("image/gif", sent.getType());
        assertEquals(Uri.parse("content://com.soldelio.ime.inputcontent/external_cache/a.gif"),
                sent.getParcelableExtra(Intent.EXTRA_STREAM));
    }
}
