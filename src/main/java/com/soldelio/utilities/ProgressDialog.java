package com.soldelio.utilities;

import android.app.Dialog;
import android.content.DialogInterface;

/**
 * Progressive Indicator dialog implementation
 */
public class ProgressDialog
        extends Dialog implements DialogInterface {
    /**
     * Only subclasses can construct it, and the constructor passes null as the context.
     */
    protected ProgressDialog() {
        super(null);
    }
}
