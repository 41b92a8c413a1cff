/*
 * Holds voice input state in a lazily created singleton: a session start time and duration, plus a
 * stored access token. The constructor restores start and duration from a "start;duration"
 * setting. setSession changes these fields only in memory, and isAvailable answers from them.
 * getToken and saveToken read and write the token as "token;expireMillis" in the settings store.
 */
package com.soldelio.utilities.voice;

import android.content.Context;
import android.text.format.DateUtils;

import com.soldelio.debug.SLog;
import com.soldelio.settings.SettingField;
import com.soldelio.settings.SettingMgr;
import com.soldelio.utilities.StringUtils;

public class VoiceConfig {
    public static final String TAG = VoiceConfig.class.getSimpleName();
    private static VoiceConfig instance;
    Context context;
    public static VoiceConfig getInstance()
    {
        if(instance == null)
        {
            instance = new VoiceConfig();
        }
        return instance;
    }
    /**
     * Field initializers run before this body, so defaultTimeout is already 30 seconds here. A
     * config without ';' falls back to it. A config with ';' but not exactly two parts leaves both
     * fields at 0, and non-numeric parts throw NumberFormatException.
     */
    private VoiceConfig(){
        String config = SettingMgr.getInstance().getString(SettingField.LAST_VOICE_INPUT_CONFIG);
        if (config != null && config.contains(";")) {
            String[] token = config.split(";");
            if (token.length == 2) {
                long _startTime = Long.parseLong(token[0]);
                long _duration = Long.parseLong(token[1]);
                startTime = _startTime;
                duration = _duration;
            }
        } else {
            active = false;
            duration = defaultTimeout;
        }
    }
    private boolean active = false;
    private long defaultTimeout = 30 * DateUtils.SECOND_IN_MILLIS;
    long startTime = 0;
    long duration = 0;
    private long threshold = 10 * DateUtils.SECOND_IN_MILLIS;
    /**
     * The active flag is only set true by setSession with enable true, so a restored config alone
     * never makes this return true. After enabling, duration is 30000 ms, which exceeds the 10000
     * ms threshold while getValidDuration still reports it.
     */
    public final boolean isAvailable(){
        return (active && this.getValidDuration() > threshold);
    }

    /**
     * Returns the stored duration only when StringUtils.isWithinDuration accepts startTime against
     * one day; otherwise 0, which fails the threshold check.
     */
    private long getValidDuration(){
        if (StringUtils.isWithinDuration(startTime, DateUtils.DAY_IN_MILLIS)){
            return duration;
        }
        return 0;
    }
    /**
     * Set as a side effect of getToken whenever the stored expiry parses, even if the token then
     * proves expired.
     */
    public long expireTime = 0;

    public final void setSession(long currentTimeMillis, boolean enable) {
        if (enable) {
            startTime = currentTimeMillis;
            duration = defaultTimeout;
            active = true;
        }else{
            startTime = currentTimeMillis;
            duration = 0;
            active = false;
        }
    }

    /**
     * Returns null when the stored value lacks exactly one ';' separator. It also returns null
     * when the token part is "null" in any case, or the expiry is unparsable, zero, or not later
     * than now. For example, "abc;5000" parses to an expiry long past, so the result is null.
     */
    public final String getToken(){
        String token = SettingMgr.getInstance().getString(SettingField.VOICE_INPUT_TOKEN);
        String tokenStr = null;
        String expireTimeStr = null;
        if (token.contains(";")) {
            String[] tokens = token.split(";");
            if (tokens != null && tokens.length == 2) {
                tokenStr = tokens[0];
                expireTimeStr = tokens[1];
            }
        }
        if (tokenStr == null || tokenStr.equalsIgnoreCase("null")) {
            return null;
        } else {
            if (expireTimeStr == null) {
                return null;
            } else {
                long time = 0;
                try {
                    time = Long.parseLong(expireTimeStr);
                    expireTime = time;
                } catch (Exception e) {
                }

                if (time == 0) {
                    return null;
                } else {
                    if (time > System.currentTimeMillis()) {
                        return tokenStr;
                    } else {
                        return null;
                    }
                }
            }
        }

    }
    /**
     * Writes the same "token;expire" layout that getToken splits. A null token or zero expiry
     * leaves the stored value unchanged.
     */
    public final void saveToken(Context context, String token, long expire) {
        this.context = context;
        if (token == null || expire == 0) {
            return;
        }
        StringBuffer sf = new StringBuffer();
        sf.append(token).append(";").append(String.valueOf(expire));
        if (SLog.isEnabled()) SLog.debug(TAG, "saveToken");
        SettingMgr.getInstance().setString(SettingField.VOICE_INPUT_TOKEN, sf.toString());
    }
}
