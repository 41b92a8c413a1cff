package com.soldelio.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ScreensProbe {
    @Test
    public void probe() throws Exception {
        String[] names = System.getProperty("screens",
                "com.soldelio.wizard.ThemeGuideActivity,com.soldelio.wizard.SlashAdsActivity,com.soldelio.ui.newsetting.NewSettingActivity,"
                + "com.soldelio.ui.themedetail.ThemeDownloadActivity,com.soldelio.ui.ApplySharedThemeFileActivity,com.soldelio.ui.newsetting.StickerDetailActivity,"
                + "com.soldelio.ui.newsetting.LocalPageActivity,com.soldelio.ui.EmojiMakerActivity,com.soldelio.ui.newsetting.LanguageActivity,com.soldelio.ui.LanguageLayoutSelectActivity,"
                + "com.soldelio.ui.setting.CustomizeSettingActivity,com.soldelio.ui.setting.UseEngineActivity,com.soldelio.ui.FeedBackActivity,com.soldelio.ui.newsetting.MessageBoxActivity,"
                + "com.soldelio.ui.update.UpdateActivity,com.soldelio.ui.setting.AboutSettingActivity,com.soldelio.ui.WebViewActivity").split(",");
        android.provider.Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(),
                android.provider.Settings.Secure.DEFAULT_INPUT_METHOD, "com.soldelio.ime/com.soldelio.ime.SoldelioIme");
        for (String name : names) {
            try {
                @SuppressWarnings("unchecked")
                Class<? extends Activity> c = (Class<? extends Activity>) Class.forName(name);
                Intent intent = new Intent(RuntimeEnvironment.getApplication(), c);
                Activity a = Robolectric.buildActivity(c, intent).setup().get();
                shadowOf(Looper.getMainLooper()).idle();
                System.out.println("PROBE OK " + name + " finishing=" + a.isFinishing() + " next=" + shadowOf(a).getNextStartedActivity());
            } catch (Throwable t) {
                System.out.println("PROBE FAIL " + name + " " + t);
                StackTraceElement[] st = t.getStackTrace();
                Throwable root = t; while (root.getCause() != null) root = root.getCause();
                if (root != t) { System.out.println("   root " + root); st = root.getStackTrace(); }
                int n = 0;
                for (StackTraceElement e : st) { if (e.getClassName().startsWith("com.soldelio") && n++ < 4) System.out.println("   at " + e); }
            }
        }
    }
}
