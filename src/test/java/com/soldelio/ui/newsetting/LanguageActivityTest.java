package com.soldelio.ui.newsetting;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.soldelio.ime.GlobalConfiguration;
import com.soldelio.ime.R;
import com.soldelio.multilanguage.Language;
import com.soldelio.multilanguage.MultiLanguage;
import com.soldelio.stubserver.LocalServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;

/**
 * Jobs 5.8 and 5.10: the languages screen lists the languages and dictionaries from the server; a
 * dictionary downloads from its row's button, installs, and its language comes in enabled.
 */
@RunWith(RobolectricTestRunner.class)
public class LanguageActivityTest {

    @Test
    public void languagesListedAndDictionaryDownloaded() throws Exception {
        LocalServer server = LocalServer.start(0, new File("stubs/server/files").getAbsoluteFile(),
                Files.createTempDirectory("received").toFile());
        System.setProperty(GlobalConfiguration.SERVER_PROPERTY, server.getBaseUrl());
        try {
            NewSettingActivityTest.selectKeyboard();
            LanguageActivity screen = Robolectric.buildActivity(LanguageActivity.class).setup().get();
            final RecyclerView list = screen.findViewById(R.id.rcv_dict_list);
            MessageBoxActivityTest.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 1);
            assertTrue(list.getAdapter().getItemCount() > 1);
            final View[] button = new View[1];
            MessageBoxActivityTest.waitFor(() -> (button[0] = downloadButton(list, "fr")) != null);
            assertNotNull(button[0]);
            assertTrue(MultiLanguage.isNotInstalled("fr"));
            button[0].performClick();
            MessageBoxActivityTest.waitFor(() -> !MultiLanguage.isNotInstalled("fr"));
            assertFalse(MultiLanguage.isNotInstalled("fr"));
            assertTrue(MultiLanguage.getEnabledLanguages().contains("fr"));
            MessageBoxActivityTest.waitFor(() -> downloadButton(list, "fr") == null);
            assertNull(downloadButton(list, "fr"));
        } finally {
            server.stop();
            System.clearProperty(GlobalConfiguration.SERVER_PROPERTY);
        }
    }

    private static View downloadButton(RecyclerView list, String tag) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        for (int i = 0; i < list.getChildCount(); i++) {
            View button = list.getChildAt(i).findViewById(R.id.btn_dict_down);
            if (button != null && button.getVisibility() == View.VISIBLE
                    && tag.equals(((Language) button.getTag(R.id.dict_item_tag_key1)).tag)) {
                return button;
            }
        }
        return null;
    }
}
