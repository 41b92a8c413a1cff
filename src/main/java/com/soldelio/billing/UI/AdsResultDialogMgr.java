/*
 * Holds a Context passed at construction and a public FullScreenDialog field that nothing in this
 * class assigns or uses.
 */
package com.soldelio.billing.UI;

import android.content.Context;

public class AdsResultDialogMgr
{
    public Context context;
    public FullScreenDialog dialog;

    public AdsResultDialogMgr(Context context)
    {
        this.context = context;
    }


}
