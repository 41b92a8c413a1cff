/*
 * Accepts, as a FilenameFilter, only names ending in ".data", so "x.data.latest" is rejected.
 */
package com.soldelio.keyboard.expression.datastorage;

import java.io.File;
import java.io.FilenameFilter;

final class DataFileFilter implements FilenameFilter {
    @Override
    public boolean accept(File dir, String name) {
        return name.endsWith(".data");
    }
}
