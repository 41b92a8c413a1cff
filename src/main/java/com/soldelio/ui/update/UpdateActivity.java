/*
 * Host activity for the update prompt started from the keyboard. On every resume it asks
 * UpdatePopupMgr to show the popup over its content view with UpdateMgr's config, and it finishes
 * itself when that popup is dismissed. Destroying the activity dismisses the popup, and the back
 * key closes an open popup before the activity.
 */
package com.soldelio.ui.update;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.ViewGroup;

import com.soldelio.base.view.CustomPopupWindow;
import com.soldelio.ime.R;

public class UpdateActivity
    extends AppCompatActivity
{
    private NewVersionConfig config;
    private boolean destroyed = false;

    @Override protected void onCreate(@Nullable final Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_permission);

        try
        {
            config = getIntent().getParcelableExtra("config");
        }
        catch (Exception e)
        {}

        destroyed = false;
    }

    @Override protected void onDestroy()
    {
        super.onDestroy();

        // Set before dismissPopup, so that if the popup's dismiss callback runs during it, finish
        // is not called on an activity already being destroyed.
        destroyed = true;

        UpdateMgr.getInstance().dismissPopup();
    }

    @Override protected void onResume()
    {
        super.onResume();

        UpdateMgr model = UpdateMgr.getInstance();
        ViewGroup rootView = findViewById(R.id.ll_content);

        UpdatePopupMgr.getInstance().fromKeyboard = true;
        // showPopup returns at once while a popup is held, so repeated resumes do not stack
        // popups.
        UpdatePopupMgr.getInstance().showPopup(rootView, model.config, dismissListener);
    }

    private final CustomPopupWindow.OnDismissListener dismissListener = new CustomPopupWindow.OnDismissListener()
    {
        @Override public void onDismiss()
        {
            if (!destroyed)
            {
                finish();
            }
        }
    };

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        if ((keyCode == KeyEvent.KEYCODE_BACK) && (UpdateMgr.getInstance().hasPendingPopup()))
        {
            UpdateMgr.getInstance().dismissPopup();

            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

}
