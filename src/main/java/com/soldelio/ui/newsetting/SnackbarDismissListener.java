/*
 * Dismisses the held snackbar on click; assign snackbar first, as onClick does not null-check it.
 */
package com.soldelio.ui.newsetting;

import android.support.design.widget.Snackbar;
import android.view.View;

class SnackbarDismissListener implements View.OnClickListener
{
    Snackbar snackbar;

    @Override
    public void onClick(View view)
    {
        snackbar.dismiss();
    }
}
