package com.soldelio.ui.themedetail;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.Looper;

import com.soldelio.ime.R;
import com.soldelio.skin2.SoldelioSkin;
import com.soldelio.skin2.model.SkinViewItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/** Job 5.4: the theme detail's action button applies a theme already on the phone. */
@RunWith(RobolectricTestRunner.class)
public class ThemeDownloadActivityTest {

    @Test
    public void localThemeIsApplied() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        SkinViewItem skin = new SkinViewItem();
        skin.id = "Dark";
        skin.name = "Dark";
        skin.skinId = "Dark";
        skin.skinName = "Dark";
        ThemeDownloadActivity detail = Robolectric.buildActivity(ThemeDownloadActivity.class,
                new Intent().putExtra("skin", skin).putExtra("islocal", true)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        detail.findViewById(R.id.image_button).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("Dark", SoldelioSkin.getCurrentSkinName());
    }
}
