/*
 * Accepts only file names that start with 'sgim_' and end with '.bin'; SilienceInstallDict uses
 * any match to set the language token to 'zh'.
 */
package com.soldelio.dictionary;

import java.io.File;
import java.io.FilenameFilter;

class SgimDictFilter implements FilenameFilter {
    final SilienceInstallDict dict;

    SgimDictFilter(SilienceInstallDict dict) {
        this.dict = dict;
    }

    @Override
    public boolean accept(File filePath, String fileToken) {
        if (fileToken.endsWith(".bin") && fileToken.startsWith("sgim_")) {
            return true;
        }
        return false;
    }
}
