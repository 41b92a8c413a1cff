/*
 * Opens the local page screen when clicked. It counts the click in the engine statistics and
 * passes the static NewSettingActivity.pageIndex as the "page" extra, read at the moment of the
 * click.
 */
package com.soldelio.ui.newsetting;

import android.content.Intent;
import android.view.View;

import com.soldelio.engine.EngineStaticsManager;

class NewSettingActivity$18 implements View.OnClickListener {
    final NewSettingActivity activity;

    NewSettingActivity$18(NewSettingActivity owner) {
        this.activity = owner;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(this.activity, LocalPageActivity.class);
        ++EngineStaticsManager.newpageLocalClick;
        intent.putExtra("page", NewSettingActivity.pageIndex);
        NewSettingActivity.startActivitySafely(this.activity, intent);
    }
}
