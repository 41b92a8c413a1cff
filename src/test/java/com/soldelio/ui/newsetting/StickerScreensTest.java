package com.soldelio.ui.newsetting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.arch.lifecycle.LiveData;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.soldelio.ime.R;
import com.soldelio.keyboard.expression.sticker.download.StickerDldManager;
import com.soldelio.keyboard.expression.sticker.download.model.StickerDLStateResource;
import com.soldelio.keyboard.expression.sticker.model.StickerModel;
import com.soldelio.keyboard.views.PanelRun;
import com.soldelio.runtime.AppRuntime;
import com.soldelio.stick.StickInfoModel;
import com.soldelio.sticker.StickerListPage;
import com.soldelio.ui.sticker.StickerGridAdaptor;
import com.soldelio.stubserver.LocalServer;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.net.InetSocketAddress;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** The hub's sticker tab lists the server's packs and downloads one; its detail screen shows it; "my stickers" reorders by drag and deletes. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StickerScreensTest {
    private LocalServer server;

    @Before
    public void startServer() throws Exception {
        server = LocalServer.start(0, new File("stubs/server/files"), new File("target/received"));
        System.setProperty("soldelio.server", server.getBaseUrl());
        NewSettingActivityTest.selectKeyboard();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void stickerListDownloadsDetailShowsMyStickersReorderAndDelete() throws Exception {
        NewSettingActivity hub = Robolectric.buildActivity(NewSettingActivity.class,
                new Intent().putExtra("page_index", 1)).setup().get();
        StickerListPage stickerPage = null;
        for (android.support.v4.app.Fragment f : hub.getSupportFragmentManager().getFragments()) {
            if (f instanceof StickerListPage) {
                stickerPage = (StickerListPage) f;
            }
        }
        RecyclerView list = PanelRun.find(stickerPage.getView(), RecyclerView.class);
        assertTrue(PanelRun.waitFor(() -> list.getAdapter().getItemCount() == 2)); // ad header, "smiles"
        PanelRun.layout(list, 320, 480);
        View row = list.getChildAt(1);
        assertEquals("smiles", ((TextView) row.findViewById(R.id.tv_sticker_title)).getText().toString());
        // a download cancelled before it starts runs again on the next tap
        StickInfoModel smiles = (StickInfoModel) row.findViewById(R.id.btn_sticker_down).getTag(R.id.sticker_list_item_model);
        LiveData<StickerDLStateResource> first = StickerDldManager.getInstance().download(smiles);
        StickerDldManager.getInstance().cancel(smiles);
        assertTrue(PanelRun.waitFor(() -> first.getValue() != null
                && first.getValue().state == StickerDLStateResource.cancel("smiles").state));
        PanelRun.tap(row.findViewById(R.id.btn_sticker_down));
        assertTrue(PanelRun.waitFor(() -> StickerModel.getDownloadedMaps().getValue().containsKey("smiles")));

        PanelRun.tap(row);
        Intent detail = shadowOf(hub).getNextStartedActivity();
        assertEquals(StickerDetailActivity.class.getName(), detail.getComponent().getClassName());
        StickerDetailActivity detailScreen = Robolectric.buildActivity(StickerDetailActivity.class, detail).setup().get();
        RecyclerView stickers = detailScreen.findViewById(R.id.gv_stick_detail);
        assertTrue(PanelRun.waitFor(() -> stickers.getAdapter() != null && stickers.getAdapter().getItemCount() == 4));

        PanelRun.tap(hub.findViewById(R.id.ib_stick_btn));
        Intent mine = shadowOf(hub).getNextStartedActivity();
        assertEquals(LocalPageActivity.class.getName(), mine.getComponent().getClassName());
        LocalPageActivity local = Robolectric.buildActivity(LocalPageActivity.class, mine).setup().get();
        ListView packs = local.dslvFragment.getListView();
        assertTrue(PanelRun.waitFor(() -> packs.getCount() == 2));
        PanelRun.layout(packs, 320, 400);
        assertEquals(Arrays.asList("builtin4", "smiles"), shownPacks());

        // "smiles" dragged by its handle above the built-in pack
        View handle = packs.getChildAt(1).findViewById(R.id.iv_stick_order);
        int[] at = new int[2], origin = new int[2];
        handle.getLocationInWindow(at);
        packs.getLocationInWindow(origin);
        int x = at[0] - origin[0] + handle.getWidth() / 2, y = at[1] - origin[1] + handle.getHeight() / 2;
        long down = SystemClock.uptimeMillis();
        packs.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 10; i++) {
            packs.dispatchTouchEvent(MotionEvent.obtain(down, down + 20 * i, MotionEvent.ACTION_MOVE, x, y - i * 12, 0));
        }
        packs.dispatchTouchEvent(MotionEvent.obtain(down, down + 240, MotionEvent.ACTION_UP, x, y - 120, 0));
        PanelRun.idle();
        assertEquals(Arrays.asList("smiles", "builtin4"), shownPacks());

        PanelRun.tap(packs.getChildAt(0).findViewById(R.id.iv_stick_delete));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        PanelRun.idle();
        assertEquals(Arrays.asList("builtin4"), shownPacks());
        assertTrue(PanelRun.waitFor(() -> !new File(StickerModel.getExternalStickerDir(local), "smiles").exists()));

        // the hub's list offers the deleted pack for download again
        PanelRun.layout(list, 320, 480);
        assertEquals(View.VISIBLE, list.getChildAt(1).findViewById(R.id.btn_sticker_down).getVisibility());
    }

    @Test
    public void handlerLeavingAsItHandlesLetsTheOthersRun() {
        // the "pack deleted" message reaches every handler, one of which unregisters itself as it handles
        AppRuntime runtime = AppRuntime.getInstance();
        List<String> ran = new ArrayList<>();
        runtime.registerHandler(10037, new AppRuntime.MessageHandler() {
            @Override
            public void handle(Bundle data) {
                ran.add("once");
                runtime.unregisterHandler(10037, this);
            }
        });
        for (String name : Arrays.asList("list", "tab")) {
            runtime.registerHandler(10037, new AppRuntime.MessageHandler() {
                @Override
                public void handle(Bundle data) {
                    ran.add(name);
                }
            });
        }
        runtime.sendMessage(10037, null);
        PanelRun.idle();
        runtime.sendMessage(10037, null);
        PanelRun.idle();
        assertEquals(Arrays.asList("once", "list", "tab", "list", "tab"), ran);
    }

    @Test
    public void detailScreenStaysResponsiveWhileRetryingFailedPreviews() throws Exception {
        // a server that fails every request, the first ones once the screen is up
        CountDownLatch screenUp = new CountDownLatch(1);
        HttpServer failing = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        failing.createContext("/", exchange -> {
            try {
                screenUp.await();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            exchange.sendResponseHeaders(500, -1);
            exchange.close();
        });
        ExecutorService answering = Executors.newCachedThreadPool();
        failing.setExecutor(answering);
        failing.start();
        System.setProperty("soldelio.server", "http://127.0.0.1:" + failing.getAddress().getPort() + "/");
        try {
            StickerDetailActivity.setStickInfo(new StickInfoModel("smiles"));
            StickerDetailActivity detailScreen = Robolectric.buildActivity(StickerDetailActivity.class).setup().get();
            View message = detailScreen.findViewById(R.id.rl_message);
            screenUp.countDown();
            long longestMillis = 0;
            for (int i = 0; i < 50 && message.getVisibility() != View.VISIBLE; i++) {
                long start = System.nanoTime();
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                longestMillis = Math.max(longestMillis, (System.nanoTime() - start) / 1000000);
                Thread.sleep(100);
            }
            // the retry failed too, and no step of the main thread waited for it
            assertEquals(View.VISIBLE, message.getVisibility());
            assertTrue("main thread blocked " + longestMillis + " ms", longestMillis < 1000);
        } finally {
            failing.stop(0);
            answering.shutdownNow();
        }
    }

    /** A sticker grid cell handed back for another sticker shows that sticker and holds it for the long-press preview. */
    @Test
    public void stickerGridCellReusedShowsItsNewSticker() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        File red = png(activity, "red.png", Color.RED), blue = png(activity, "blue.png", Color.BLUE);
        StickerGridAdaptor grid = new StickerGridAdaptor(activity, new File[]{red, blue}, true);
        GridView parent = new GridView(activity);
        ImageView cell = (ImageView) grid.getView(0, null, parent);
        assertTrue(PanelRun.waitFor(() -> shows(cell, Color.RED)));
        assertEquals(cell, grid.getView(1, cell, parent));
        assertEquals(blue, cell.getTag());
        assertEquals(1, cell.getTag(R.id.catindex));
        assertTrue(PanelRun.waitFor(() -> shows(cell, Color.BLUE)));
    }

    private static File png(Activity activity, String name, int color) throws Exception {
        Bitmap picture = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
        picture.eraseColor(color);
        File file = new File(activity.getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    private static boolean shows(ImageView cell, int color) {
        return cell.getDrawable() instanceof BitmapDrawable
                && ((BitmapDrawable) cell.getDrawable()).getBitmap().getPixel(0, 0) == color;
    }

    /** The local packs in the order the keyboard's sticker tab shows them. */
    private static List<String> shownPacks() {
        PanelRun.idle();
        List<String> names = new ArrayList<>();
        for (StickInfoModel pack : StickerModel.getOrderedLocalStickers().getValue()) {
            names.add(pack.name);
        }
        return names;
    }
}
