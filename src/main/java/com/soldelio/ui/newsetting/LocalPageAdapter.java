/*
 * Fills five page slots of the inherited fragments array in tab order (skins, DSLV, emoji maker,
 * sounds, fonts) and writes the skin and DSLV fragments back into the hosting LocalPageActivity.
 */
package com.soldelio.ui.newsetting;

import android.content.Context;
import android.support.v4.app.FragmentManager;

import com.soldelio.fonts.FontLocalFragment;
import com.soldelio.sound.views.SoundLocalFragment;
import com.soldelio.ui.emojimaker.EmojiMakerLocalFragment;
import com.soldelio.ui.skinui.SkinFragment;

/**
 * Local Page fragment Adapter
 */
public class LocalPageAdapter extends BasePageAdapter {
    /**
     * The context must be a LocalPageActivity; with any other context, the casts below throw
     * ClassCastException after the slots are filled.
     */
    public LocalPageAdapter(Context context, FragmentManager manager) {
        super(context, manager);
        SkinFragment skinFragment = new SkinFragment();
        DSLVFragment dslvFragment = new DSLVFragment();
        fragments[0] = skinFragment;
        fragments[1] = dslvFragment;
        fragments[2] = new EmojiMakerLocalFragment();
        fragments[3] = new SoundLocalFragment();
        fragments[4] = new FontLocalFragment();
        ((LocalPageActivity)context).skinFragment = skinFragment;
        ((LocalPageActivity)context).dslvFragment = dslvFragment;
    }

}
