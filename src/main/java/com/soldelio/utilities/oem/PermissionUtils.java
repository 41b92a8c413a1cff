/*
 * Holds one shared permission state whose type comes from a stored request time. A negative time
 * means granted; zero, or a time that fails the one-day duration check, means ask again; any other
 * time means denied. The dialog listener writes that time, and getPermissionType reads it.
 */
package com.soldelio.utilities.oem;

import android.app.Dialog;
import android.text.format.DateUtils;

import com.soldelio.settings.SettingField;
import com.soldelio.settings.SettingMgr;
import com.soldelio.utilities.StringUtils;

public class PermissionUtils {


    public long requestTime = 0;
    boolean denied = false;
    public Dialog dialog;
    public boolean pending = false;
    private static PermissionUtils instance;
    private PermissionType permissionType;

    /**
     * Lazily creates the single shared instance on first call.
     */
    public static PermissionUtils getInstance() {
        if (null == instance) {
            instance = new PermissionUtils();
        }
        return instance;

    }

    public final PermissionType getPermissionType() {
        // Once GRANTED, the setting is no longer read, so later writes do not change this
        // instance's answer.
        if(permissionType == PermissionType.GRANTED){
            return permissionType;
        }
        // The stored value must parse as a long, or parseLong throws NumberFormatException.
        requestTime = Long.parseLong(SettingMgr.getInstance().getValue(SettingField.PEMISSION_REQUEST_TIME));
        if (requestTime < 0) {
            permissionType = PermissionType.GRANTED;
        } else if (requestTime == 0 || !StringUtils.isWithinDuration(requestTime, DateUtils.DAY_IN_MILLIS)) {
            permissionType = PermissionType.REQUEST;
        } else {
            permissionType = PermissionType.DENIED;
        }
        return permissionType;
    }

    public enum PermissionType {
        GRANTED,
        DENIED,
        REQUEST
    }

}
