/*
 * Supplies four fixed pages to a view pager: two online theme lists, a category page and the local
 * skin page. The constructor creates every fragment once, gives the two online lists different
 * "id" arguments, and hands three of them to the hosting activity. For that reason the context
 * must be a SkinSettingActivity3. getItem and getPageTitle use the same position order.
 */
package com.soldelio.ui.skinui;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.soldelio.ime.R;

/**
 * 皮肤首页
 * 包含本地tab
 */

public class SkinPagerAdapter extends FragmentPagerAdapter {
	/**
	 * Must match the cases in getItem and getPageTitle. A larger count would make getItem return
	 * null for the extra positions.
	 */
	private final int pageCount = 4;

	private SkinFragment skinFragment;

	private CategoryFragment categoryFragment;

	private OnLineThemeFrgmt featureFragment;
	private OnLineThemeFrgmt newFragment;

	private Context context;

	public SkinPagerAdapter(Context context, FragmentManager fm) {
		super(fm);
		this.context = context;

		skinFragment = new SkinFragment();
		categoryFragment = new CategoryFragment();
		featureFragment = new OnLineThemeFrgmt();
		newFragment = new OnLineThemeFrgmt();

		Bundle bundle = new Bundle();
		bundle.putString("id", "1001");
		featureFragment.setArguments(bundle);


		// A fresh Bundle keeps the second fragment from sharing and overwriting the first one's
		// "id".
		bundle = new Bundle();
		bundle.putString("id", "1002");
		newFragment.setArguments(bundle);

		// The cast throws ClassCastException for any other context type. categoryFragment is not
		// passed to the activity.
		SkinSettingActivity3 activity = (SkinSettingActivity3) context;

		activity.setSkinFragment(skinFragment);

		activity.setFeatureFragment(featureFragment);
		activity.setNewFragment(newFragment);

	}

	@Override
	public Fragment getItem(int position) {

		switch (position) {
		case 0:
			return featureFragment;
		case 1:
			return newFragment;
		case 2:
			return categoryFragment;
		case 3:
			return skinFragment;
		default:
			break;
		}
		// Reached only for positions outside 0 to 3.
		return null;

	}

	@Override
	public CharSequence getPageTitle(int position) {
		// Positions outside 0 to 3 get an empty title.
		String title = "";
		switch (position) {

            case 0:
                title = context.getResources().getString(R.string.theme_setting_pager_tab_classic);
                break;
            case 1:
                title = context.getResources().getString(R.string.theme_setting_pager_tab_new);
                break;
			case 2:
				title = context.getString(R.string.category_select);
				break;

		case 3:
			title = context.getResources().getString(R.string.theme_setting_pager_tab_local);
			break;


		default:
			break;
		}

		return title;
	}

	@Override
	public int getCount() {
		return pageCount;
	}
}
