/*
 * Accepts any name ending with suffix; the field must be set before accept runs.
 */
package com.soldelio.dictionary;

import java.io.File;
import java.io.FilenameFilter;

final class SuffixFilter implements FilenameFilter
{
    String suffix;

    public boolean accept (File dir, String name)
    {
        return name.endsWith(suffix);
    }
}
