/*
 * Holds the logged-in user's fields and persists them as one JSON string under the LOGIN_USER_DATA
 * setting. save serializes the five fields with fastjson, and load parses that string back into a
 * new instance. toJson, fromJson and load turn failures into null rather than throwing.
 */
package com.soldelio.ui.login;

import android.databinding.BaseObservable;
import android.support.annotation.Nullable;

import com.alibaba.fastjson.JSONObject;
import com.soldelio.settings.SettingField;
import com.soldelio.settings.SettingMgr;

/**
 * Stores the logged-in user's info.
 */
public class UserData extends BaseObservable {
    public String id;
    public String name;
    public String email;
    /**
     * Source of the login, such as facebook or google; LoginMgr uses it to decide whether to
     * reload the stored data.
     */
    public String from;
    public String gender;

    private JSONObject toJson() {
        final JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("from", from);
            jsonObject.put("id", id);
            jsonObject.put("name", name);
            jsonObject.put("email", email);
            jsonObject.put("gender", gender);
        } catch (Throwable e) {
            // ignore
            return null;
        }
        return jsonObject;
    }

    @Nullable
    private static UserData fromJson(@Nullable JSONObject jsonObject) {
        if (jsonObject == null) {
            return null;
        }
        final UserData userData = new UserData();
        try {
            // A missing key reads as null, so a partial record still loads.
            userData.from = jsonObject.getString("from");
            userData.id = jsonObject.getString("id");
            userData.name = jsonObject.getString("name");
            userData.email = jsonObject.getString("email");
            userData.gender = jsonObject.getString("gender");
        } catch (Throwable e) {
            // ignore
            return null;
        }
        return userData;
    }

    public static UserData load() {
        final String jsonString = SettingMgr.getInstance().getString(SettingField.LOGIN_USER_DATA);
        JSONObject jsonObject = null;
        try {
            // A parse failure leaves jsonObject null, so load returns null.
            jsonObject = JSONObject.parseObject(jsonString);
        } catch (Throwable e) {
            // ignore
        }

        return fromJson(jsonObject);
    }

    public final void save() {
        // Overwrites the previously stored user; all five fields are written together.
        SettingMgr.getInstance().putString(SettingField.LOGIN_USER_DATA, toJson().toString());
    }
}
