package com.soldelio.utilities.patch;

import android.content.Context;

import com.tencent.tinker.lib.reporter.DefaultLoadReporter;

/**
 * Tinker's load reporter; the default behaviour (logging, cleaning a patch that fails to load)
 * is kept.
 */
public class SampleLoadReporter extends DefaultLoadReporter {
    public SampleLoadReporter(Context context) {
        super(context);
    }
}
