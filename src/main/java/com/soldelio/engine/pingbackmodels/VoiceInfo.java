/*
 * Holds three voice-usage totals: a count, an API call count and a total API duration. Setters
 * replace each total and the add methods accumulate into it. The package-private isEmpty treats
 * the record as empty only when all three are zero. The package-private getString writes the
 * totals as one JSON object with keys count, apicount and apiduration.
 */
package com.soldelio.engine.pingbackmodels;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import org.json.JSONException;
import org.json.JSONObject;

public class VoiceInfo {
    private int count;
    private int apicount;
    private long apiduration;

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void addCount(int count) {
        this.count = this.count + count;
    }

    public int getApiCount() {
        return apicount;
    }

    public void setApiCount(int apiCount) {
        this.apicount = apiCount;
    }

    public void addApiCount(int apiCount) {
        this.apicount += apiCount;
    }

    public long getApiDuration() {
        return apiduration;
    }

    public void setApiDuration(long apiDuration) {
        this.apiduration = apiDuration;
    }

    public void addApiDuration(long apiDuration) {
        this.apiduration += apiDuration;
    }

    boolean isEmpty() {
        return 0 == count && 0 == apiduration && 0 == apicount;
    }

    String getString() {
        StringBuffer sb = new StringBuffer();
        JSONObject info = new JSONObject();
        // If org.json throws JSONException, the stack trace is printed and nothing is appended, so
        // getString returns an empty string rather than partial JSON.
        try {
            info.put("count", count);
            info.put("apicount", apicount);
            info.put("apiduration", apiduration);

            sb.append(info.toString());
        } catch (JSONException e) {
            ThrowableExtension.printStackTrace(e);
        }


        return sb.toString();
    }

}
