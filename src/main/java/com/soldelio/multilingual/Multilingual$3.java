/*
 * Accepts names starting with "sgim_" and ending in ".bin"; it needs no Multilingual, so static
 * hasDictFiles uses it.
 */
package com.soldelio.multilingual;

import java.io.File;
import java.io.FilenameFilter;

final class Multilingual$3 implements FilenameFilter
{

    Multilingual$3()
    {
    }

    @Override
    public final boolean accept(File file, String s)
    {
        return s.endsWith(".bin") && s.startsWith("sgim_");
    }
}
