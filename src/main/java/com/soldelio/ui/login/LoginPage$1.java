/*
 * Click listener that keeps the LoginPage passed to its constructor.
 */
package com.soldelio.ui.login;

import android.view.View;

/** 点击方法 **/
public class LoginPage$1 implements View.OnClickListener {
    final LoginPage page;
    public LoginPage$1(LoginPage page) {
        this.page = page;
    }

    @Override
    public void onClick(View v) {

    }
}
