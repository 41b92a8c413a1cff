/*
 * Accepts only regular files whose names end in ".latest", the pending newer copies; directories
 * with that ending are rejected.
 */
package com.soldelio.dictionary;

import java.io.File;
import java.io.FilenameFilter;

final class LatestFileFilter implements FilenameFilter {
    public boolean accept(File dir, String name) {
        if (name.endsWith(".latest")) {
            return new File(dir, name).isFile();
        }
        else{
            return false;
        }
    }
}
