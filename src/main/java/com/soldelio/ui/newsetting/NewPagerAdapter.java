/*
 * Fills five pages in a fixed order into the fragments array from BasePageAdapter: ThemeAndAdView,
 * StickerListPage, EmojiMakerFragment, SoundFragment and FontFragment. The context must be a
 * NewSettingActivity, otherwise the casts throw. The theme and sticker pages are registered with
 * that activity as ad providers.
 */
package com.soldelio.ui.newsetting;

import android.content.Context;
import android.support.v4.app.FragmentManager;

import com.soldelio.fonts.FontFragment;
import com.soldelio.skin2.home.ThemeAndAdView;
import com.soldelio.sound.views.SoundFragment;
import com.soldelio.sticker.StickerListPage;
import com.soldelio.ui.emojimaker.EmojiMakerFragment;

public class NewPagerAdapter extends BasePageAdapter {

    public NewPagerAdapter(Context context, FragmentManager fm) {
        super(context, fm);

        ThemeAndAdView themeAndAdView = new ThemeAndAdView();
        StickerListPage stickerListPage = new StickerListPage();

        fragments[0] = themeAndAdView;
        fragments[1] = stickerListPage;
        fragments[2] = new EmojiMakerFragment();
        fragments[3] = new SoundFragment();
        fragments[4] = new FontFragment();

        ((NewSettingActivity) context).attachAdProvider(themeAndAdView);
        ((NewSettingActivity) context).attachAdProvider(stickerListPage);
    }
}
