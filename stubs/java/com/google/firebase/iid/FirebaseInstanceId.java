// Stand-in for Firebase (com.google.firebase, Google Maven only, not served here):
// com.google.firebase.iid.FirebaseInstanceId. No token is ever fetched here, so getToken()
// answers null, as the SDK does before it has one.
package com.google.firebase.iid;

public class FirebaseInstanceId {
    private static final FirebaseInstanceId INSTANCE = new FirebaseInstanceId();

    private FirebaseInstanceId() {
    }

    public static FirebaseInstanceId getInstance() {
        return INSTANCE;
    }

    public String getToken() {
        return null;
    }
}
