package com.soldelio.ui.skinui;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.soldelio.ui.BaseActivity;
import com.soldelio.ui.setting.CustomizeSettingActivity;

/**
 * Older theme screen: four tabs from {@link SkinPagerAdapter} (featured, new, categories, local)
 * and a floating button that opens the custom theme editor. The adapter hands its fragments back
 * through the setters; the online lists show the button again when their scrolling stops.
 */
public class SkinSettingActivity3 extends BaseActivity {

    static final String CUSTOM_SKIN_ACTIVITY = "com.soldelio.ui.skinui.custom.CustomSkinActivity";

    private FloatingActionButton floatingActionButton;
    private SkinFragment skinFragment;
    private OnLineThemeFrgmt featureFragment;
    private OnLineThemeFrgmt newFragment;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        FrameLayout root = new FrameLayout(this);
        root.setBackgroundColor(Color.WHITE);
        LinearLayout column = new LinearLayout(this);
        column.setOrientation(LinearLayout.VERTICAL);
        TabLayout tabs = new TabLayout(this);
        tabs.setTabMode(TabLayout.MODE_FIXED);
        column.addView(tabs, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        ViewPager pager = new ViewPager(this);
        pager.setId(View.generateViewId());
        column.addView(pager, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        root.addView(column, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        floatingActionButton = new FloatingActionButton(this);
        floatingActionButton.setImageResource(android.R.drawable.ic_menu_edit);
        FrameLayout.LayoutParams fabParams = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.END);
        int margin = (int) (16 * getResources().getDisplayMetrics().density);
        fabParams.setMargins(margin, margin, margin, margin);
        root.addView(floatingActionButton, fabParams);
        floatingActionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent().setClassName(SkinSettingActivity3.this, CUSTOM_SKIN_ACTIVITY);
                try {
                    startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        CustomizeSettingActivity.setContentViewWithToolbar(this, root, null);

        SkinPagerAdapter adapter = new SkinPagerAdapter(this, getSupportFragmentManager());
        pager.setAdapter(adapter);
        pager.setOffscreenPageLimit(adapter.getCount());
        tabs.setupWithViewPager(pager);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    public FloatingActionButton getFloatingActionButton() {
        return floatingActionButton;
    }

    public void setSkinFragment(SkinFragment fragment) {
        skinFragment = fragment;
    }

    public void setFeatureFragment(OnLineThemeFrgmt fragment) {
        featureFragment = fragment;
    }

    public void setNewFragment(OnLineThemeFrgmt fragment) {
        newFragment = fragment;
    }

    public SkinFragment getSkinFragment() {
        return skinFragment;
    }

    public OnLineThemeFrgmt getFeatureFragment() {
        return featureFragment;
    }

    public OnLineThemeFrgmt getNewFragment() {
        return newFragment;
    }
}
