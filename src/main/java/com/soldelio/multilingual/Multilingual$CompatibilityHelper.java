/*
 * Turns Multilingual.getAllRecords into token-to-md5 maps, for all records or only enabled ones;
 * getAllRecords may first reload when no records are loaded.
 */
package com.soldelio.multilingual;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

public class Multilingual$CompatibilityHelper
{

    private Multilingual$CompatibilityHelper()
    {
    }

    public static Map getMd5Map()
    {
        Map originMap = Multilingual.getInstance().getAllRecords();
        Map destMap = new HashMap(originMap.size());
        // A record with a null md5 still gets an entry that maps to null.
        for(LanguageRecord originRecord : (Collection<LanguageRecord>) originMap.values())
        {
            destMap.put(originRecord.token, originRecord.md5);
        }

        return destMap;
    }

    public static Map getEnabledMd5Map()
    {
        Map originMap = Multilingual.getInstance().getAllRecords();
        Map destMap = new HashMap(originMap.size());
        for(LanguageRecord originRecord : (Collection<LanguageRecord>) originMap.values())
        {
            if(originRecord.enabled)
                destMap.put(originRecord.token, originRecord.md5);
        }

        return destMap;
    }
}
