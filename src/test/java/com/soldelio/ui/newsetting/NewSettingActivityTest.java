package com.soldelio.ui.newsetting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.provider.Settings;
import android.support.design.widget.TabLayout;
import android.support.v4.view.GravityCompat;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.soldelio.ime.AppStart;
import com.soldelio.ime.R;
import com.soldelio.ime.SoldelioIme;
import com.soldelio.skin2.SoldelioSkin;
import com.soldelio.sound.service.SoundStorage;
import com.soldelio.wizard.SetupWizardActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

/** The settings hub opens with its drawer and tabs, and applies a theme. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class NewSettingActivityTest {

    public static void selectKeyboard() {
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(),
                Settings.Secure.DEFAULT_INPUT_METHOD, RuntimeEnvironment.getApplication().getPackageName()
                        + "/" + SoldelioIme.class.getName());
    }

    @Test
    public void hubShowsTabsDrawerAndAppliesTheme() throws Exception {
        selectKeyboard();
        NewSettingActivity hub = Robolectric.buildActivity(NewSettingActivity.class,
                new Intent().putExtra("page_index", 1)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        AppStart.save(hub.getWindow().getDecorView(), "target/screen-hub.png");
        TabLayout tabs = hub.findViewById(R.id.tabs);
        ViewPager pager = hub.findViewById(R.id.viewpager);
        assertEquals(5, tabs.getTabCount());
        assertEquals(1, pager.getCurrentItem());
        tabs.getTabAt(3).select();
        assertEquals(3, pager.getCurrentItem());
        // The Sounds tab: each card shows its pack's name.
        RecyclerView sounds = (RecyclerView) ((FragmentPagerAdapter) pager.getAdapter()).getItem(3).getView();
        TextView name = null;
        for (int i = 0; i < 100 && (name == null || name.length() == 0); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
            name = sounds.getChildCount() == 0 ? null : (TextView) sounds.getChildAt(0).findViewById(R.id.sound_name);
        }
        assertEquals(SoundStorage.DEFAULT_BUNDLE, name.getText().toString());
        // The built-in pack is on the phone: no download icon, and no download finished.
        AppStart.save(hub.getWindow().getDecorView(), "target/screen-hub-sounds.png");
        assertEquals(View.GONE, sounds.getChildAt(0).findViewById(R.id.sound_remote_indicator).getVisibility());
        assertNotEquals("Download finished.", ShadowToast.getTextOfLatestToast());

        hub.drawerLayout.openDrawer(GravityCompat.START, false);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(hub.drawerLayout.isDrawerOpen(GravityCompat.START));
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(500));
        AppStart.save(hub.getWindow().getDecorView(), "target/screen-hub-drawer.png");
        // The entries, below the drawer's header, are on screen.
        assertTrue(hub.findViewById(R.id.main_view_customize).getGlobalVisibleRect(new Rect()));

        hub.applyTheme("Blue", "local");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Blue", SoldelioSkin.getCurrentSkinName());
        assertFalse(hub.isFinishing());
    }

    @Test
    public void hubSendsToWizardWhenKeyboardNotSelected() {
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(),
                Settings.Secure.DEFAULT_INPUT_METHOD, "com.other.keyboard/.OtherIme");
        NewSettingActivity hub = Robolectric.buildActivity(NewSettingActivity.class).setup().get();
        assertEquals(SetupWizardActivity.class.getName(),
                shadowOf(hub).getNextStartedActivity().getComponent().getClassName());
        assertTrue(hub.isFinishing());
    }
}
