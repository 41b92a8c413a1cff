package com.soldelio.keyboard.expression.sticker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.arch.lifecycle.LiveData;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.soldelio.ime.AppStart;
import com.soldelio.ime.R;
import com.soldelio.keyboard.expression.ExpressionAccessor;
import com.soldelio.keyboard.expression.sticker.download.StickerDldManager;
import com.soldelio.keyboard.expression.sticker.model.StickFileModel;
import com.soldelio.keyboard.expression.sticker.model.StickerModel;
import com.soldelio.keyboard.expression.sticker.model.StickerRecentModel;
import com.soldelio.keyboard.views.PanelRun;
import com.soldelio.stick.StickInfoModel;
import com.soldelio.stubserver.LocalServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.util.List;

/** The keyboard's sticker tab lists the built-in pack and one downloaded from the server's list; a tap sends the sticker. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StickerPanelTest {
    private LocalServer server;

    @Before
    public void startServer() throws Exception {
        server = PanelRun.startServer();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void downloadedPackListedInStickerTabAndTapSendsSticker() throws Exception {
        PanelRun run = new PanelRun();
        AppStart.press("emoji");
        ExpressionAccessor panel = run.total.functionController.expressionAccessor;
        PanelRun.tap(panel.stickerTabButton);
        PanelRun.layout(panel.rootView, 320, 216);
        assertTrue(PanelRun.waitFor(() -> panel.viewPager.getAdapter().getCount() == 2)); // recent, the built-in pack

        // a pack of the server's list downloaded, as the settings' sticker list does it
        LiveData<List<StickInfoModel>> online = StickerModel.getOnlineStickerList();
        online.observeForever(list -> { });
        assertTrue(PanelRun.waitFor(() -> online.getValue() != null && !online.getValue().isEmpty()));
        StickerDldManager.getInstance().download(online.getValue().get(0));
        assertTrue(PanelRun.waitFor(() -> panel.viewPager.getAdapter().getCount() == 3));
        PanelRun.layout(panel.rootView, 320, 216);
        ViewGroup categories = (ViewGroup) panel.categoryScrollView.getChildAt(0);
        assertEquals(3, categories.getChildCount());
        PanelRun.tap(categories.getChildAt(2));
        assertEquals(2, panel.viewPager.getCurrentItem());
        assertTrue(PanelRun.waitFor(() -> shownPage(panel) != null)); // the pager scrolls to the pack's page
        RecyclerView stickers = PanelRun.find(shownPage(panel), RecyclerView.class);
        assertEquals(4, stickers.getAdapter().getItemCount());
        PanelRun.tap(stickers.getChildAt(0).findViewById(R.id.sticker_image_holder));
        assertTrue(PanelRun.waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null));
        Intent sent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, sent.getAction());
        assertEquals("com.example.chat", sent.getPackage());
        assertEquals("image/png", sent.getType());
        assertNotNull(sent.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    /** A sticker sent before the recent list was read (as the search panel sends one) is kept first in it. */
    @Test
    public void stickerSentBeforeRecentLoadsIsKept() throws Exception {
        new PanelRun();
        StickerRecentModel recentModel = new StickerRecentModel();
        File sticker = new File(RuntimeEnvironment.getApplication().getFilesDir(), "cat.png");
        recentModel.addRecent(sticker);
        LiveData<List<StickFileModel>> recent = recentModel.getRecentFileData();
        assertTrue(PanelRun.waitFor(() -> recent.getValue() != null && !recent.getValue().isEmpty()));
        assertEquals(sticker, recent.getValue().get(0).file);
    }

    /** The pager's page on screen, once the pager scrolled to it. */
    private static View shownPage(ExpressionAccessor panel) {
        PanelRun.layout(panel.rootView, 320, 216);
        for (int i = 0; i < panel.viewPager.getChildCount(); i++) {
            if (panel.viewPager.getChildAt(i).getLeft() == panel.viewPager.getScrollX()) {
                return panel.viewPager.getChildAt(i);
            }
        }
        return null;
    }
}
