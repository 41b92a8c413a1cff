/*
 * Accepts only file names ending in "_correction.png", whatever the directory.
 */
package com.soldelio.utilities;

import java.io.File;
import java.io.FilenameFilter;

class ChangeDialog$7 implements FilenameFilter {
    public boolean accept(File dir, String name) {
        return name.endsWith("_correction.png");
    }
}
