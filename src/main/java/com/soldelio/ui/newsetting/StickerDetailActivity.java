package com.soldelio.ui.newsetting;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;

import com.soldelio.stick.StickInfoModel;
import com.soldelio.ui.BaseActivity;
import com.soldelio.ui.setting.CustomizeSettingActivity;

/**
 * Detail screen of one sticker pack (preview grid, download, delete), opened from the sticker
 * list. The pack is handed over with {@link #setStickInfo} before the start, the list position in
 * the "position" extra. The page itself is {@link StickerDetailFragment}.
 */
public class StickerDetailActivity extends BaseActivity {

    private static StickInfoModel pendingStickInfo;

    private StickerDetailFragment detailFragment;

    /** Sets the pack the next started detail screen shows. */
    public static void setStickInfo(StickInfoModel stickInfo) {
        pendingStickInfo = stickInfo;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final StickInfoModel stickInfo = pendingStickInfo;
        if (stickInfo == null) {
            // Nothing to show, e.g. after the process was restarted on this screen.
            finish();
            return;
        }

        FrameLayout container = new FrameLayout(this);
        container.setId(View.generateViewId());
        String title = !TextUtils.isEmpty(stickInfo.title) ? stickInfo.title : stickInfo.name;
        CustomizeSettingActivity.setContentViewWithToolbar(this, container, TextUtils.isEmpty(title) ? null : title);

        detailFragment = new StickerDetailFragment();
        detailFragment.stickInfo = stickInfo;
        getSupportFragmentManager().beginTransaction()
                .replace(container.getId(), detailFragment)
                .commitAllowingStateLoss();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onDestroy() {
        if (isFinishing() && detailFragment != null && pendingStickInfo == detailFragment.stickInfo) {
            pendingStickInfo = null;
        }
        detailFragment = null;
        super.onDestroy();
    }
}
