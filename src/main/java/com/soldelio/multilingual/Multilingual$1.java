/*
 * Accepts only file names ending in "_correction.png", which buildLanguageMap uses to find
 * per-language correction dictionaries.
 */
package com.soldelio.multilingual;

import java.io.File;
import java.io.FilenameFilter;

class Multilingual$1 implements FilenameFilter
{

    @Override
    public boolean accept(File dir, String filename)
    {
        return filename.endsWith("_correction.png");
    }

    Multilingual$1(Multilingual multilingual)
    {

    }
}
