package com.soldelio.wizard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.soldelio.ime.R;
import com.soldelio.skin.SkinInfoModel;
import com.soldelio.skin2.SoldelioSkin;
import com.soldelio.ui.newsetting.NewSettingActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/** The first-run theme guide and the splash ad screen both lead to the settings hub. */
@RunWith(RobolectricTestRunner.class)
public class ThemeGuideActivityTest {

    @Test
    public void guideShowsThemesAndGoesToHub() {
        ThemeGuideActivity guide = Robolectric.buildActivity(ThemeGuideActivity.class,
                new Intent().putExtra("order", 123).putExtra("netSkin", false)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView themes = guide.findViewById(R.id.rv_theme_guide);
        assertTrue(themes.getAdapter().getItemCount() >= 4);
        guide.findViewById(R.id.btn_theme_guide_ok).performClick();
        assertEquals(NewSettingActivity.class.getName(),
                shadowOf(guide).getNextStartedActivity().getComponent().getClassName());
        assertTrue(guide.isFinishing());
    }

    @Test
    public void cardTapAppliesTheme() {
        ThemeGuideActivity guide = Robolectric.buildActivity(ThemeGuideActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView themes = guide.findViewById(R.id.rv_theme_guide);
        themes.measure(1080, 1920);
        themes.layout(0, 0, 1080, 1920);
        View card = themes.getChildAt(1);
        card.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(((SkinInfoModel) card.getTag(R.id.skin_item_tag_key1)).id, SoldelioSkin.getCurrentSkinId());
        assertTrue(card.isSelected());
    }

    @Test
    public void splashWithoutAdGoesToHub() {
        SlashAdsActivity splash = Robolectric.buildActivity(SlashAdsActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        assertEquals(NewSettingActivity.class.getName(),
                shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }
}
