/*
 * Opens the language settings screen, but only when this keyboard is the system default input
 * method; otherwise it starts the setup wizard and closes itself. On create it keeps the "from"
 * extra, inflates the layout holding the MultiLanguageMainPage fragment and wires the toolbar's up
 * arrow to onBackPressed. Back, the toolbar arrow and the home menu item all finish the activity,
 * first opening NewSettingActivity when "from" equals "notify" in any case.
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
import android.view.View;

import com.soldelio.ime.R;
import com.soldelio.ime.SoldelioIme;
import com.soldelio.multilanguage.view.MultiLanguageMainPage;
import com.soldelio.ui.BaseActivity;
import com.soldelio.utilities.CommonUtils;
import com.soldelio.wizard.SetupWizardActivity;

public class LanguageActivity extends BaseActivity {

    private MultiLanguageMainPage mainPage;
    private String fromSource;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if(!isDefaultImeSelected()){
            Intent intent = new Intent(this, SetupWizardActivity.class);
            startActivity(intent);
            finish();
            // Returning here skips setContentView, so a finishing activity never inflates the
            // settings layout.
            return;
        }

        // Without extras fromSource stays null, and leaving goes straight to finish.
        if(getIntent().getExtras() != null) {
            this.fromSource = getIntent().getExtras().getString("from");
        }
        setContentView(R.layout.activity_language_setting);

        mainPage = (MultiLanguageMainPage) getSupportFragmentManager().findFragmentById(R.id.dict_container);

        final Intent intent = getIntent();
        if ( intent != null )
        {
            intent.getBooleanExtra("SLIDE_UPDATE", false);
        }
        // MultiLanguageMainPage has no separate slide-update mode to switch off.

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            CommonUtils.styleActionBar(LanguageActivity.this);
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setDisplayShowHomeEnabled(true);
        }

        // Routing the arrow through onBackPressed gives it the same notify redirect as the back
        // key.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

    }

    /**
     * True only when the system default input method names SoldelioIme, compared in short form. A
     * missing or unparsable setting, or any exception while reading it, gives false.
     */
    private boolean isDefaultImeSelected() {
        ComponentName imeClsName = null;
        try {
            imeClsName = ComponentName.unflattenFromString(
                    Settings.Secure.getString(this.getContentResolver(),
                            Settings.Secure.DEFAULT_INPUT_METHOD));
        } catch (Exception e) {
            // ignore
        }

        // Built from this package and the SoldelioIme class, so it matches only when the default
        // method points at that class in this app.
        ComponentName selfClsName = new ComponentName(this, SoldelioIme.class);
        if (imeClsName == null) {
            // if IME not found, it's not default IME obviously
            return  false;
        }

        // Both names are shortened the same way, so equal package and class give equal strings.
        return imeClsName.toShortString().equals(selfClsName.toShortString());
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            // Handles the home item the same way as onBackPressed, then reports it consumed by
            // returning true.
            if (this.fromSource != null && this.fromSource.equalsIgnoreCase("notify")) {
                startActivity(new Intent(this,NewSettingActivity.class));
            }
            finish();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed()
    {
        // Comparison ignores case, so NOTIFY also redirects; the null check covers a launch
        // without extras.
        if (this.fromSource != null && this.fromSource.equalsIgnoreCase("notify")) {
            startActivity(new Intent(this,NewSettingActivity.class));
        }
        finish();
    }
}
