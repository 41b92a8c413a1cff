package com.soldelio.wizard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.soldelio.ime.R;
import com.soldelio.skin.SkinInfoModel;
import com.soldelio.skin2.SoldelioSkin;
import com.soldelio.ui.newsetting.NewSettingActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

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

    /** Theme cards, made in code or from a layout's attributes, size their picture and footer by their width. */
    @Test
    public void themeCardsSizePictureAndFooterByWidth() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        ThemeSkinCardView[] cards = {
                ThemeSkinCardView.class.getConstructor(Context.class).newInstance(context),
                ThemeSkinCardView.class.getConstructor(Context.class, AttributeSet.class)
                        .newInstance(context, Robolectric.buildAttributeSet().build())};
        for (ThemeSkinCardView card : cards) {
            LinearLayout column = new LinearLayout(context);
            column.setOrientation(LinearLayout.VERTICAL);
            View picture = new View(context);
            picture.setId(R.id.sbw__content);
            column.addView(picture, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
            LinearLayout footer = new LinearLayout(context);
            footer.setId(R.id.sbw__footer);
            TextView name = new TextView(context);
            name.setId(R.id.sbw__theme_name);
            footer.addView(name, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            column.addView(footer, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
            card.addView(column);
            card.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            assertEquals(714, picture.getMeasuredHeight());
            assertEquals(180, footer.getMeasuredHeight());
            assertEquals(27, ((ViewGroup.MarginLayoutParams) name.getLayoutParams()).topMargin);
        }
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
