/*
 * Shows the message box screen, titled top picks, only when this keyboard is the system's default
 * input method; otherwise it opens the setup wizard and finishes. The "from" extra is kept so that
 * back and up return to NewSettingActivity when the screen was opened from a notification. The
 * message box fragment comes from the layout and is looked up after the content view is set.
 */
package com.soldelio.ui.newsetting;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.Nullable;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;

import com.soldelio.ime.R;
import com.soldelio.ime.SoldelioIme;
import com.soldelio.ui.BaseActivity;
import com.soldelio.utilities.CommonUtils;
import com.soldelio.wizard.SetupWizardActivity;

public class MessageBoxActivity extends BaseActivity {
    /**
     * Message box fragment
     */
    private MessageBoxFragment messageBoxFragment;
    private String fromPage;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Checked before setContentView; the redirect finishes without inflating the layout, and
        // the return skips the rest of onCreate.
        if (!isSoldelioDefaultIme()) {
            // start setup wizard
            Intent launchIntent = new Intent(this, SetupWizardActivity.class);
            startActivity(launchIntent);
            finish();
            return;
        }

        // Reads the "from" key; without extras, fromPage stays null and back/up simply finish.
        if(null != getIntent().getExtras()) {
            fromPage = getIntent().getExtras().getString("from");
        }
        setContentView(R.layout.activity_message_box);

        // The fragment is declared in the inflated layout, so it can only be found after
        // setContentView.
        messageBoxFragment = (MessageBoxFragment) getSupportFragmentManager().findFragmentById(R.id.rl_container);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        ActionBar ab = getSupportActionBar();
        if (null != ab) {
            CommonUtils.setupActionBar(this);
            ab.setDisplayHomeAsUpEnabled(true);
            ab.setDisplayShowHomeEnabled(true);
        }

        getSupportActionBar().setTitle(getString(R.string.top_picks));
    }

    /**
     * These lifecycle and menu overrides only delegate to the superclass.
     */
    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        if (menuItem.getItemId() == android.R.id.home) {
            // Compared case-insensitively, so "Notify" also routes back to settings before
            // finishing.
            if (null != fromPage && fromPage.equalsIgnoreCase("notify")) {
                Intent newSettingActivity = new Intent(this, NewSettingActivity.class);
                startActivity(newSettingActivity);
            }

            finish();
            return true;
        } else {
            return super.onOptionsItemSelected(menuItem);
        }
    }

    @Override
    public void onBackPressed() {
        // Same return path as the up arrow.
        if (fromPage != null && fromPage.equalsIgnoreCase("notify")) {
            Intent newSettingActivity = new Intent(this, NewSettingActivity.class);
            startActivity(newSettingActivity);
        }
        finish();
    }

    /**
     * Compares the system's default input method with SoldelioIme. A missing setting or an
     * unparseable value counts as not default.
     */
    private boolean isSoldelioDefaultIme() {
        ComponentName imeId = null;

        try {
            imeId = ComponentName.unflattenFromString(Settings.Secure.getString(
                    this.getContentResolver(), Settings.Secure.DEFAULT_INPUT_METHOD));
        } catch (Exception e) {
            imeId = null;
        }

        // Built from this app's package and the SoldelioIme class name.
        ComponentName soldelioImeId = new ComponentName(this, SoldelioIme.class);

        if (imeId == null) {
            return false;
        }

        // unflattenFromString expands a leading-dot class name, so both "pkg/.SoldelioIme" and the
        // full form yield the same full-class short string as this component.
        return imeId.toShortString().equals(soldelioImeId.toShortString());
    }
}
