/*
 * Supplies a five-page fragment pager: each title is read from the fixed string-resource table and
 * each page is taken from the fragments array, which subclasses fill, since getItem returns
 * whatever a slot holds, including null.
 */
package com.soldelio.ui.newsetting;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.soldelio.ime.R;

public abstract class BasePageAdapter extends FragmentPagerAdapter {
    private static int[] titleResIds = {
        R.string.themes_title,
        R.string.sticker_title,
        R.string.emoji_maker_tab_title,
        R.string.setting_entry_sound,
        R.string.custom_skin_font_title
    };

    private Context context;
    protected final Fragment[] fragments = new Fragment[5];

    public BasePageAdapter(Context context, FragmentManager fm) {
        super(fm);
        this.context = context;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Only position 2 keeps its text as written; any other title is upper-cased in the default
        // locale.
        if (position == 2) {
            return context.getString(titleResIds[position]);
        } else {
            return context.getString(titleResIds[position]).toUpperCase();
        }
    }

    @Override
    public Fragment getItem(int position) {
        return fragments[position];
    }

    @Override
    public int getCount() {
        return 5;
    }
}
