/*
 * Accepts file names that start with "sgim_" and end with ".bin"; the directory argument is not
 * used.
 */
package com.soldelio.multilingual;

import java.io.File;
import java.io.FilenameFilter;

class Multilingual$2 implements FilenameFilter
{

    Multilingual$2(Multilingual multilingual)
    {

    }

    @Override
    public boolean accept(File dir, String filename)
    {
        return filename.endsWith(".bin") && filename.startsWith("sgim_");
    }
}
