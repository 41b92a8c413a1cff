/*
 * Snapshot of Multilingual's loading fields, taken before a parse so that a failed parse can put
 * them back; ready holds loadedFromFile.
 */
package com.soldelio.multilingual;

import java.util.HashMap;
import java.util.Map;

class Multilingual$History
{

    Map languages = new HashMap();
    String currentToken = "";
    String applyToken = "";
    Map records = null;
    boolean ready = false;

    Multilingual$History(Map languages, String currentToken, String applyToken, Map records, boolean ready)
    {
        this.languages = languages;
        this.currentToken = currentToken;
        this.applyToken = applyToken;
        this.records = records;
        this.ready = ready;
    }

}
