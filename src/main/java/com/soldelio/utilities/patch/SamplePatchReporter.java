package com.soldelio.utilities.patch;

import android.content.Context;

import com.tencent.tinker.lib.reporter.DefaultPatchReporter;

/**
 * Tinker's patch reporter; the default behaviour (logging, cleaning a failed patch) is kept.
 */
public class SamplePatchReporter extends DefaultPatchReporter {
    public SamplePatchReporter(Context context) {
        super(context);
    }
}
