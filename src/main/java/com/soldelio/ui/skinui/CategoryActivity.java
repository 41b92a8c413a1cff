/*
 * Titles the action bar with the category string and hosts one category list fragment in its
 * container. start adds one to a shared statistics counter before opening the screen.
 */
package com.soldelio.ui.skinui;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.ActionBar;

import com.soldelio.base.view.BackToolbarActivity;
import com.soldelio.engine.EngineStaticsManager;
import com.soldelio.ime.R;
import com.soldelio.skin2.categorylist.CategoryListView;

public class CategoryActivity extends BackToolbarActivity {

    private static final String TAG = "CategoryActivity";

    @Override
    protected final void onConfigureActionBar(ActionBar actionBar) {
        actionBar.setTitle(R.string.category);
    }

    @Override
    protected final void initContent() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        // After recreation the fragment manager restores the tagged fragment, so a new one is
        // added only when none is found.
        Fragment fragment = fragmentManager.findFragmentByTag(TAG);
        if (fragment == null) {
            FragmentTransaction ft = fragmentManager.beginTransaction();
            Fragment f = new CategoryListView();
            ft.add(R.id.container, f, TAG);
            ft.commit();
        }
    }

    public static void start(FragmentActivity activity) {
        // Counted before the launch, so every call to start is tallied.
        EngineStaticsManager.categoryClickCount += 1L;
        activity.startActivity(new Intent(activity, CategoryActivity.class));
    }

    @Override
    protected final int getContentLayoutId() {
        return R.layout.activity_category;
    }
}
