package com.soldelio.ui.newsetting;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v7.widget.RecyclerView;

import com.soldelio.ime.GlobalConfiguration;
import com.soldelio.ime.R;
import com.soldelio.stubserver.LocalServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;

/** Job 5.8 (and 5.10): the languages screen lists the languages and dictionaries from the server. */
@RunWith(RobolectricTestRunner.class)
public class LanguageActivityTest {

    @Test
    public void languagesAreListed() throws Exception {
        LocalServer server = LocalServer.start(0, new File("stubs/server/files").getAbsoluteFile(),
                Files.createTempDirectory("received").toFile());
        System.setProperty(GlobalConfiguration.SERVER_PROPERTY, server.getBaseUrl());
        try {
            NewSettingActivityTest.selectKeyboard();
            LanguageActivity screen = Robolectric.buildActivity(LanguageActivity.class).setup().get();
            final RecyclerView list = screen.findViewById(R.id.rcv_dict_list);
            MessageBoxActivityTest.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 1);
            assertTrue(list.getAdapter().getItemCount() > 1);
        } finally {
            server.stop();
            System.clearProperty(GlobalConfiguration.SERVER_PROPERTY);
        }
    }
}
