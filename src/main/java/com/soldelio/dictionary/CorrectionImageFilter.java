/*
 * Accepts, as a filename filter, only names ending in '_correction.png'; SilienceInstallDict uses
 * it to find correction images after unpacking a dictionary.
 */
package com.soldelio.dictionary;

import java.io.File;
import java.io.FilenameFilter;

class CorrectionImageFilter implements FilenameFilter {
    final SilienceInstallDict dict;

    CorrectionImageFilter(SilienceInstallDict dict) {
        this.dict = dict;
    }

    @Override
    public boolean accept(File filePath, String fileToken) {
        if (fileToken.endsWith("_correction.png")) {
            return true;
        }
        return false;
    }
}
