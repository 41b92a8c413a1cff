/*
 * Stores the referrer extra of a broadcast in the default shared preferences. When the decoded
 * value starts with a fixed prefix, it is also stored as the custom skin id.
 */
package com.soldelio.referrer;

import android.content.Context;
import android.content.Intent;

import com.soldelio.base.sp.SharedPreferencesDefault;
import com.soldelio.ime.BaseCheckContextBroadcastReceiver;
import com.soldelio.ime.R;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

public class ReferrerReceiver extends BaseCheckContextBroadcastReceiver {
    String referrerKey = "referrer";
    String charsetName = "UTF-8";

    @Override
    public void onReceive(Context context, Intent intent) {
        super.onReceive(context, intent);
        String referString = intent.getStringExtra(referrerKey);
        // A missing extra writes nothing, so any referrer stored earlier stays in place.
        if (referString == null){
            return;
        }
        String result;
        try {
            // The value is URL-decoded as UTF-8, so "a%3Db+c" becomes "a=b c"; a malformed escape
            // such as "%zz" throws IllegalArgumentException, and "empty" is stored instead.
            result = URLDecoder.decode(referString, charsetName);
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            result = "empty";
        }
        SharedPreferencesDefault sharedPreferences = SharedPreferencesDefault.getInstance();
        sharedPreferences.putString(context.getString(R.string.referrer_string), result);
        if(result.startsWith("tapk_099")){
            // set the custom skin
            sharedPreferences.putString(context.getString(R.string.custom_skin_shared_id), result);
        }

    }
}
