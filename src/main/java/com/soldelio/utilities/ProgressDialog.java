package com.soldelio.utilities;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * Progressive Indicator dialog implementation
 */
public class ProgressDialog
        extends Dialog implements DialogInterface {
    /**
     * Only subclasses can construct it, and the constructor passes their context on.
     */
    protected ProgressDialog(Context context) {
        super(context);
    }
}
