/*
 * Completion listener for a Google Play services Task with no result value; it keeps the LoginPage
 * passed to its constructor.
 */
package com.soldelio.ui.login;

import android.support.annotation.NonNull;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

public class LoginPage$5 implements OnCompleteListener<Void> {
    final LoginPage page;
    public LoginPage$5(LoginPage page) {
        this.page = page;
    }

    @Override
    public void onComplete(@NonNull Task<Void> task) {

    }
}
