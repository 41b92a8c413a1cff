package com.soldelio.ui.themedetail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.InsetDrawable;
import android.os.Looper;
import android.util.Property;
import android.view.View;

import com.soldelio.ime.AppStart;
import com.soldelio.ime.GlobalConfiguration;
import com.soldelio.ime.R;
import com.soldelio.skin.SkinContext;
import com.soldelio.skin.ThemeUtils;
import com.soldelio.keyboard.views.keyboard.KeyboardSwitcher;
import com.soldelio.keyboard.views.keyboard.drawing.KeyVisualAttributes;
import com.soldelio.skin2.SoldelioSkin;
import com.soldelio.skin2.categorylist.CategoryListViewModel;
import com.soldelio.skin2.home.ThemeViewModel;
import com.soldelio.skin2.model.SkinViewEntity;
import com.soldelio.skin2.model.SkinViewItem;
import com.soldelio.stubserver.LocalServer;
import com.soldelio.network.StatefulResource;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.lang.reflect.Constructor;
import java.util.List;

/** Online themes and categories from the server, download a theme, delete it. */
@RunWith(RobolectricTestRunner.class)
public class ThemeDownloadTest {
    private LocalServer server;

    @Before
    public void setUp() throws Exception {
        server = LocalServer.start(0, new File("stubs/server/files"), new File("target/received"));
        System.setProperty(GlobalConfiguration.SERVER_PROPERTY, server.getBaseUrl());
    }

    @After
    public void tearDown() {
        server.stop();
        System.clearProperty(GlobalConfiguration.SERVER_PROPERTY);
    }

    @Test
    public void browseDownloadAndDelete() throws Exception {
        AppStart.run("");
        List<SkinViewEntity> categories = await(new CategoryListViewModel().load());
        assertTrue(categories.get(1) instanceof com.soldelio.skin2.model.SkinViewCollectionList);
        List<SkinViewEntity> home = await(new ThemeViewModel().load());
        SkinViewItem item = null;
        for (SkinViewEntity e : home) {
            if (e instanceof SkinViewItem && ((SkinViewItem) e).downloadUrl != null) {
                item = (SkinViewItem) e;
                break;
            }
        }
        assertNotNull(item);

        File ssf = download(item);
        assertTrue(ssf.exists());
        // The download is applied: the keyboard takes the theme's white key labels.
        assertEquals("ocean", item.serverId);
        for (int i = 0; i < 100 && !"ocean".equals(SoldelioSkin.getCurrentSkinName()); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        KeyVisualAttributes letter = KeyboardSwitcher.getInstance().normalVisualAttributes.keyRows.get(0).getKey(0);
        assertEquals(0xFFFFFFFF, letter.normalColor);
        assertTrue(SkinContext.getInstance().removeLocalTheme(item.serverId, ssf.getParent()));
        assertFalse(ssf.exists());
    }

    /** A category's "More" list loads its first page, then the empty next one, and keeps its themes. */
    @Test
    public void categoryListKeepsItsThemesAfterTheLastPage() throws Exception {
        com.soldelio.ui.newsetting.NewSettingActivityTest.selectKeyboard();
        com.soldelio.ui.skinui.OnLineSkinActivity list = trendingList();
        android.support.v7.widget.RecyclerView grid = list.findViewById(R.id.recycler_view);
        for (int i = 0; i < 60; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
        }
        assertTrue(grid.getAdapter().getItemCount() > 2);
        assertTrue(grid.getChildCount() > 2);
    }

    /** Opened while another keyboard is the default one, the list still applies a theme. */
    @Test
    public void categoryListAppliesThemeWithoutDefaultKeyboard() {
        android.provider.Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(),
                android.provider.Settings.Secure.DEFAULT_INPUT_METHOD, "com.other.keyboard/.OtherIme");
        com.soldelio.ui.skinui.OnLineSkinActivity list = trendingList();
        list.applyTheme("Blue", "local");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Blue", SoldelioSkin.getCurrentSkinName());
        assertFalse(list.isFinishing());
    }

    /** A theme's dialog, opened again while it shows, is still the one showing afterwards. */
    @Test
    public void themeDialogOpenedAgainStaysShowing() {
        com.soldelio.ui.newsetting.NewSettingActivityTest.selectKeyboard();
        com.soldelio.ui.skinui.OnLineSkinActivity list = trendingList();
        SkinViewItem item = new SkinViewItem();
        item.id = "Blue";
        item.name = "Blue";
        item.previewUrl = "file:///none.png";
        com.soldelio.ui.skinui.DownloadSkinDialogMgr dialogs = list.getDownloadThemeMgr();
        dialogs.show(item, 2, false);
        dialogs.show(item, 2, false);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(dialogs.isShowing());
    }

    /** The editor after a theme apply, closed and at once opened again, stays on screen. */
    @Test
    public void editorReopenedWhileClosingStaysOpen() {
        com.soldelio.ui.newsetting.NewSettingActivityTest.selectKeyboard();
        com.soldelio.ui.skinui.OnLineSkinActivity list = trendingList();
        com.soldelio.ui.skinui.EditorFragment editor = (com.soldelio.ui.skinui.EditorFragment) list
                .getSupportFragmentManager().findFragmentByTag(com.soldelio.ui.skinui.EditorFragment.class.getName());
        editor.show();
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(300));
        editor.hide();
        editor.show();
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(300));
        assertEquals(View.VISIBLE, editor.getView().findViewById(R.id.container).getVisibility());
    }

    /** A theme's download wave, drawn over its base, moves down by its progress times the height as the download goes on. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void downloadWaveMovesWithProgress() throws Exception {
        Class<?> type = Class.forName("com.soldelio.ui.skinui.DownloadDrawable");
        Drawable wave = (Drawable) type.getConstructor(Drawable.class, Drawable.class).newInstance(
                new ColorDrawable(Color.BLUE), new InsetDrawable(new ColorDrawable(Color.RED), 0, 0, 0, 50));
        Constructor<?> progress = Class.forName("com.soldelio.ui.skinui.DownloadDrawable$DownloadProperty")
                .getDeclaredConstructor(type);
        progress.setAccessible(true);
        wave.setBounds(0, 0, 100, 100);
        Bitmap picture = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
        wave.draw(new Canvas(picture));
        assertEquals(Color.RED, picture.getPixel(50, 10));
        assertEquals(Color.BLUE, picture.getPixel(50, 60));
        ((Property) progress.newInstance(wave)).set(wave, 0.25f);
        wave.draw(new Canvas(picture));
        assertEquals(Color.BLUE, picture.getPixel(50, 10));
        assertEquals(Color.RED, picture.getPixel(50, 50));
        assertEquals(Color.BLUE, picture.getPixel(50, 90));
    }

    /** The "More" list of the Trending category, opened. */
    private static com.soldelio.ui.skinui.OnLineSkinActivity trendingList() {
        return Robolectric.buildActivity(com.soldelio.ui.skinui.OnLineSkinActivity.class,
                new Intent().putExtra("id", "Trending").putExtra("title", "Trending")).setup().get();
    }

    /** The theme page's download button, tapped: returns the theme's file once it is downloaded. */
    public static File download(SkinViewItem item) throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE);
        ThemeDownloadActivity activity = Robolectric.buildActivity(ThemeDownloadActivity.class,
                new Intent().putExtra("skin", item)).setup().get();
        activity.findViewById(R.id.image_button).performClick();
        File ssf = new File(ThemeUtils.getThemeDir(activity), item.serverId + ".ssf");
        for (int i = 0; i < 500 && !ssf.exists(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return ssf;
    }

    @SuppressWarnings("unchecked")
    public static List<SkinViewEntity> await(android.arch.lifecycle.LiveData data) throws Exception {
        final Object[] last = new Object[1];
        data.observeForever(new android.arch.lifecycle.Observer() {
            @Override
            public void onChanged(Object o) {
                last[0] = o;
            }
        });
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            StatefulResource<List<SkinViewEntity>> r = (StatefulResource<List<SkinViewEntity>>) last[0];
            if (r != null && r.status != StatefulResource.Status.LOADING) {
                return r.data;
            }
            Thread.sleep(20);
        }
        throw new AssertionError("no answer");
    }
}
