/*
 * Base screen with a toolbar whose up button and the system back key both end in goBack. onCreate
 * inflates the subclass layout, installs its toolbar as the action bar, lets the subclass adjust
 * it, then calls initContent, so views and the action bar already exist there.
 */
package com.soldelio.base.view;

import android.os.Build;
import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.soldelio.ime.R;
import com.soldelio.ui.BaseActivity;
import com.soldelio.utilities.CommonUtils;

public abstract class BackToolbarActivity extends BaseActivity {
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(getContentLayoutId());
        // On API 17 only, and only when the support MenuBuilder class can be loaded, a menu
        // workaround is applied; any failure is printed and startup continues.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.JELLY_BEAN_MR1) {
            try {
                Class.forName("android.support.v7.view.menu.MenuBuilder");
                CommonUtils.applyMenuBuilderWorkaround(this);
            } catch (Exception e) {
                ThrowableExtension.printStackTrace(e);
            }
        }
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        // Used without a null check, so the layout is expected to contain a Toolbar with id
        // toolbar.
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true); // 显示返回按钮
        actionBar.setDisplayShowHomeEnabled(true); // 显示ActionBar左边的图标  默认显示应用Logo
        onConfigureActionBar(actionBar);
        initContent();
    }


    protected void onConfigureActionBar(ActionBar actionBar) {

    }

    @LayoutRes
    protected abstract int getContentLayoutId();

    protected abstract void initContent();

    @Override
    public void onBackPressed() {
        goBack();
    }

    /**
     * Override to intercept back and up navigation; both callers here ignore the return value.
     */
    protected boolean goBack() {
        finish();
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id) {
            case android.R.id.home:
                goBack();
                return true;
            default:
                break;
        }
        return super.onOptionsItemSelected(item);
    }
}
