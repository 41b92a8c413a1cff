/*
 * Reacts to a new current Facebook profile by fetching its id, name, gender and email from the
 * Graph API. The request runs asynchronously. Its callback fills the LoginMgr singleton's user
 * data, persists it, sends it to the backend and publishes it to observers, in that order.
 */
package com.soldelio.ui.login;

import android.os.Bundle;

import com.facebook.AccessToken;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.HttpMethod;
import com.facebook.Profile;
import com.facebook.ProfileTracker;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.soldelio.debug.SLog;

import org.json.JSONObject;

/**
 * ProfileTracker类的对象
 */
public class LoginMgr$1 extends ProfileTracker {
    final LoginMgr mgr;

    //外部类的对象
    public LoginMgr$1(LoginMgr mgr) {
        // The ProfileTracker parent constructor starts tracking, so a caller that wants a one-off
        // handler must stop it.
        super();
        this.mgr = mgr;
    }

    @Override
    protected final void onCurrentProfileChanged(Profile oldProfile, Profile p) {
        // A null profile, as after logout, sends no request and leaves the stored data untouched.
        if (p != null) {
            Bundle bundle = new Bundle();
            bundle.putString("fields", "email");
            // The Graph path is the profile id plus a fields query, so id 42 requests
            // 42?fields=id,name,gender,email with the current access token.
            GraphRequest request = new GraphRequest(AccessToken.getCurrentAccessToken(), p.getId() + "?fields=id,name,gender,email", null, HttpMethod.GET, new GraphRequest.Callback() {
                @Override
                public final void onCompleted(GraphResponse response) {
                    JSONObject res = response.getJSONObject();
                    try {
                        //get user info
                        String email = res.optString("email", "");
                        String name = res.optString("name", "");
                        String id = res.optString("id", "");
                        String gender = res.optString("gender", "");

                        if (SLog.isDebug()) {
                            SLog.debug("LoginCheck", "LoginEmail" + String.valueOf(email));
                        }

                        //save
                        LoginMgr instance = LoginMgr.getInstance();
                        SLog.debug(LoginMgr.TAG, "saveFbUserEmail " + String.valueOf(email));
                        instance.ensureUserData();
                        instance.userData.id = id;
                        instance.userData.name = name;
                        instance.userData.email = email;
                        instance.userData.gender = gender;
                        // Tagging the source as facebook makes checkFbLogin keep this in-memory
                        // data instead of reloading it from storage.
                        instance.userData.from = "facebook";
                        instance.userData.save();
                        instance.postWithRetrofit(instance.userData);
                        instance.postUserData(instance.userData);
                    } catch (Exception e) {
                        ThrowableExtension.printStackTrace(e);
                    }
                }
            });
            request.executeAsync();
        }
    }
}
