/*
 * Loads an INI-style text file into a map of named sections, each holding key/value properties,
 * and answers lookups by section and key. The constructor opens the file and hands the stream to
 * parse, which fills sections line by line; getValue then reads from that map. INISection and
 * INIProperty hold the parsed data. Their toString methods rebuild INI text, with comments passed
 * through commentLines to prefix them with semicolons.
 */
package com.soldelio.utilities;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.soldelio.debug.SLog;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

public class INIFileWraper
{
    /**
     * Raw map from section name to INISection; it stays empty if the file is missing and is
     * cleared if parsing throws.
     */
    private HashMap sections = new HashMap();

    public INIFileWraper(String fileName, String encode)
    {
        try {
            FileInputStream fileinput = null;
            fileinput = new FileInputStream(fileName);
            parse(fileinput, encode);
        } catch (FileNotFoundException e) {
            ThrowableExtension.printStackTrace(e);
        }

    }

    private void parse(InputStream inputStream, String encode) {
        BufferedReader br = null;
        InputStreamReader isr = null;
        try {
            isr = new InputStreamReader(inputStream, encode);
            br = new BufferedReader(isr, 8*1024);

            INISection curSection = null;

            String curSectionName = null;
            // The loop runs while ready() reports that input can be read without blocking.
            while (br.ready())
            {
                String tmp = br.readLine();
                if (null == tmp) {
                    continue;
                }
                tmp = tmp.trim();

                if (0 == tmp.length()) {
                    continue;
                }

                // skip comment lines
                if (tmp.charAt(0) == ';') {
                    if (SLog.isDebugEnabled()) {
                        SLog.debug("INIFileWraper", "Got 1 line comment!!!");
                    }
                    continue;
                }

                // A bracketed line stores the current section, then starts a new one named by the
                // trimmed text inside the brackets; for example "[ net ]" starts section "net".
                if (tmp.startsWith("[") && tmp.endsWith("]"))
                {
                    if (curSection != null)
                    {
                        // A later section with the same name replaces the earlier one, because put
                        // overwrites.
                        sections.put(curSectionName,curSection);
                    }
                    curSection = null;

                    curSectionName = tmp.substring(1, tmp.length() - 1).trim();
                    curSection = new INISection(curSectionName);
                }
                else
                {
                    int sepLoc = tmp.indexOf("=");
                    // Lines with no '=', with '=' as the first character, or before any section
                    // header are skipped. Only the first '=' splits, so "a = b=c" gives key "a"
                    // and value "b=c".
                    if (sepLoc > 0 && null != curSection) {
                        String key = tmp.substring(0, sepLoc).trim();
                        String value = tmp.substring(sepLoc + "=".length()).trim();

                        INIProperty ep = new INIProperty(key, value);
                        // A duplicate key within a section keeps the last value.
                        curSection.properties.put(key, ep);
                    }
                }
            }

            // The last section has no following header to store it, so it is stored here.
            if (null != curSection)
            {
                sections.put(curSectionName,curSection);
            }

        } catch(Exception e) {
            // On any failure the partial result is discarded, so the object reports no sections at
            // all.
            sections.clear();
            ThrowableExtension.printStackTrace(e);
        } finally {
            if (null != br) {
                try {
                    br.close();
                } catch (Exception ex) {
                    ThrowableExtension.printStackTrace(ex);
                }
            }

            if (null != isr) {
                try {
                    isr.close();
                } catch (Exception ex) {
                    ThrowableExtension.printStackTrace(ex);
                }
            }
        }
    }

    /**
     * Returns null when the section or key is absent; values are the trimmed text after the first
     * '='.
     */
    public final String getValue(String sectionName, String key)
    {
        if (this.sections == null)
            return null;
        INISection section = (INISection)this.sections.get(sectionName);
        if (section != null)
        {
            INIProperty pty = section.getProperty(key);
            if (pty != null) {
                return pty.value;
            }
            return null;
        }
        return null;
    }

    /**
     * Turns multi-line text into INI comment lines: each line break becomes CRLF followed by ';',
     * and the result starts with ';' and ends with CRLF. Example: "a\nb" becomes "a\r\n;b", then
     * ";a\r\n;b", then ";a\r\n;b\r\n".
     */
    private static String commentLines(String srcString)
    {
        if (srcString == null)
        {
            return null;
        }
        int offset = 0;int sepLen = 0;

        int loc = 0;
        do
        {
            loc = srcString.indexOf("\r\n", offset);
            if (loc < 0)
            {
                loc = srcString.indexOf("\n", offset);
                if (loc < 0)
                {
                    loc = srcString.indexOf("\r", offset);
                    sepLen = 1;
                }
                else
                {
                    sepLen = 1;
                }
            }
            else {
                sepLen = 2;
            }

            if (loc == 0)
            {
                srcString = ";\r\n" + srcString.substring(loc + sepLen);
                // offset moves past the inserted text so the same break is not found again on the
                // next pass.
                offset = loc + sepLen + 1;
            }
            else if (loc > 0)
            {
                String nString = srcString.substring(0, loc);
                String leftString = srcString.substring(loc + sepLen);
                if ((leftString == null) || (leftString.length() == 0)) {
                    srcString = nString;
                } else {
                    srcString = nString + "\r\n;" + leftString;
                }
                offset = loc + sepLen + 1;
            }

        }
        while (loc >= 0);

        if (!srcString.substring(0, 1).equals(";")) {
            srcString = ";" + srcString;
        }
        srcString = srcString + "\r\n";
        return srcString;
    }


    public static class INIProperty
    {
        /**
         * value is package-private so getValue can read it directly.
         */
        String value;
        private String key;
        private String comment;

        public INIProperty(String key, String value)
        {
            this.key = key;
            this.value = value;
        }


        @Override
        public String toString() {
            // A non-null comment is rendered as ';' lines before the "key = value" line.
            String s = comment != null ? commentLines(comment) : "";


            String ret = s + key + " = " + value;

            return ret;
        }
    }

    public static class INISection
    {
        private String name;
        HashMap properties;
        private String comment;

        public INISection(String name)
        {
            this.name = name;
            this.properties = new HashMap();
        }

        public final INIProperty getProperty(String key)
        {
            return (INIProperty)this.properties.get(key);
        }


        @Override
        public String toString() {
            StringBuffer bu = new StringBuffer();
            if (comment != null) {
                bu.append(commentLines(comment));
            }
            bu.append("[" + name + "]\r\n");
            // Properties come out in HashMap order rather than file order, each followed by CRLF.
            Set set = properties.keySet();
            if (set != null) {
                Iterator it = set.iterator();
                if (it != null) {
                    while(it.hasNext()) {
                        bu.append(((INIProperty)properties.get(it.next())).toString()).append("\r\n");
                    }
                }
            }
            return bu.toString();
        }
    }
}
