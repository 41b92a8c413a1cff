/*
 * Accepts files whose name ends in ".dictmd5", the token=md5 lists that loadMd5Map reads.
 */
package com.soldelio.multilingual;

import java.io.File;
import java.io.FileFilter;

class Multilingual$4 implements FileFilter
{

    Multilingual$4(Multilingual multilingual)
    {

    }

    @Override
    public boolean accept(File pathname)
    {
        String s = pathname.getName();
        return s.endsWith(".dictmd5");
    }
}
