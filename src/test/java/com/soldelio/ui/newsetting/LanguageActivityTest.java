package com.soldelio.ui.newsetting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.CheckBox;
import android.widget.ListView;

import com.soldelio.ime.GlobalConfiguration;
import com.soldelio.ime.R;
import com.soldelio.engine.logics.BaseMultilingualLogic;
import com.soldelio.engine.logics.JapaneseTwelveKeyLogic2;
import com.soldelio.ime.AppStart;
import com.soldelio.multilanguage.Language;
import com.soldelio.multilanguage.MultiLanguage;
import com.soldelio.stubserver.LocalServer;
import com.soldelio.ui.LanguageLayoutSelectActivity;
import com.soldelio.ui.skinui.LoadingFragment;
import com.soldelio.ui.setting.UseEngineActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;

/**
 * The languages screen lists the languages and dictionaries from the server; a
 * dictionary downloads from its row's button, installs, and its language comes in enabled. The
 * new language's layout screen opens, shows its layouts and saves the one tapped. The prediction
 * engine screen's switch decides whether the keyboard's logic offers candidates.
 */
@RunWith(RobolectricTestRunner.class)
public class LanguageActivityTest {

    @Test
    public void languagesListedDictionaryDownloadedLayoutChosen() throws Exception {
        LocalServer server = LocalServer.start(0, new File("stubs/server/files").getAbsoluteFile(),
                Files.createTempDirectory("received").toFile());
        System.setProperty(GlobalConfiguration.SERVER_PROPERTY, server.getBaseUrl());
        try {
            // The keyboard is the selected input method, so the system keeps its service running.
            AppStart.run("");
            NewSettingActivityTest.selectKeyboard();
            ActivityController<LanguageActivity> languagesScreen =
                    Robolectric.buildActivity(LanguageActivity.class).setup();
            LanguageActivity screen = languagesScreen.get();
            final RecyclerView list = screen.findViewById(R.id.rcv_dict_list);
            MessageBoxActivityTest.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 1);
            assertTrue(list.getAdapter().getItemCount() > 1);
            // The user leaves the screen and comes back: the list shows, not the loading overlay.
            languagesScreen.pause().stop().restart().resume();
            shadowOf(Looper.getMainLooper()).idle();
            assertFalse(((LoadingFragment) screen.getSupportFragmentManager().findFragmentById(R.id.dict_container)
                    .getChildFragmentManager().findFragmentById(R.id.fl_container)).isLoading());
            final View[] button = new View[1];
            MessageBoxActivityTest.waitFor(() -> (button[0] = downloadButton(list, "ja")) != null);
            assertNotNull(button[0]);
            assertTrue(MultiLanguage.isNotInstalled("ja"));
            // The composing languages are offered too (Korean's row has its button).
            assertNotNull(downloadButton(list, "ko"));
            button[0].performClick();
            MessageBoxActivityTest.waitFor(() -> !MultiLanguage.isNotInstalled("ja"));
            assertFalse(MultiLanguage.isNotInstalled("ja"));
            assertTrue(MultiLanguage.getEnabledLanguages().contains("ja"));
            MessageBoxActivityTest.waitFor(() -> downloadButton(list, "ja") == null);
            assertNull(downloadButton(list, "ja"));

            Intent started = shadowOf(screen).getNextStartedActivity();
            assertEquals(LanguageLayoutSelectActivity.class.getName(), started.getComponent().getClassName());
            org.robolectric.android.controller.ActivityController<LanguageLayoutSelectActivity> layoutsScreen =
                    Robolectric.buildActivity(LanguageLayoutSelectActivity.class, started).setup();
            LanguageLayoutSelectActivity layouts = layoutsScreen.get();
            final ViewGroup items = layouts.findViewById(R.id.layout_container);
            MessageBoxActivityTest.waitFor(() -> items.getChildCount() > 0);
            assertEquals(2, items.getChildCount());
            Language ja = MultiLanguage.getLanguage("ja");
            String first = ja.getLayoutIdent().name;
            items.getChildAt(1).performClick();
            assertNotEquals(first, ja.getLayoutIdent().name);

            // The prediction engine screen turns en's engine off: the keyboard's next input in en
            // offers no candidates.
            assertTrue(((BaseMultilingualLogic) AppStart.ime.inputSession.inputLogic).isCandidateEnabled());
            UseEngineActivity engines = Robolectric.buildActivity(UseEngineActivity.class).setup().get();
            ListView rows = engines.findViewById(R.id.list_view);
            View enRow = null;
            for (int i = 0; i < rows.getAdapter().getCount(); i++) {
                View row = rows.getAdapter().getView(i, null, rows);
                if ("en".equals(row.getTag(R.id.sticker_item_tag_key0))) {
                    enRow = row;
                }
            }
            CheckBox engine = enRow.findViewById(R.id.cb_use_engine);
            assertTrue(engine.isChecked());
            engine.performClick();
            assertFalse(engine.isChecked());
            EditorInfo info = AppStart.ime.getCurrentInputEditorInfo();
            AppStart.ime.onFinishInputView(true);
            AppStart.ime.onFinishInput();
            AppStart.ime.onStartInput(info, false);
            AppStart.ime.onStartInputView(info, false);
            shadowOf(Looper.getMainLooper()).idle();
            assertFalse(((BaseMultilingualLogic) AppStart.ime.inputSession.inputLogic).isCandidateEnabled());

            // In ja the keyboard types with the 12-key layout chosen above.
            assertTrue(MultiLanguage.switchLanguage("ja"));
            AppStart.ime.onFinishInputView(true);
            AppStart.ime.onFinishInput();
            AppStart.ime.onStartInput(info, false);
            AppStart.ime.onStartInputView(info, false);
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue(AppStart.ime.inputSession.inputLogic instanceof JapaneseTwelveKeyLogic2);
            // Its keys are the 12-key pad's: a flick to the left on か types き.
            AppStart.field.setText("");
            AppStart.press("swipe-left:か");
            assertEquals("き", AppStart.field.getText().toString());

            // Back on the languages screen, fr downloads the same way; its layout screen shows its
            // bundled AZERTY layout.
            layoutsScreen.pause().stop().destroy();
            MessageBoxActivityTest.waitFor(() -> (button[0] = downloadButton(list, "fr")) != null);
            button[0].performClick();
            MessageBoxActivityTest.waitFor(() -> !MultiLanguage.isNotInstalled("fr"));
            started = shadowOf(screen).getNextStartedActivity();
            final ViewGroup frItems = Robolectric.buildActivity(LanguageLayoutSelectActivity.class, started).setup().get()
                    .findViewById(R.id.layout_container);
            MessageBoxActivityTest.waitFor(() -> frItems.getChildCount() > 0);
            assertEquals(1, frItems.getChildCount());
            assertEquals("AZERTY", ((android.widget.TextView) frItems.getChildAt(0).findViewById(R.id.layout_name)).getText().toString());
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
