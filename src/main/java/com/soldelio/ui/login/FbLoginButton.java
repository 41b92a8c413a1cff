/*
 * Facebook login button subclass whose only constructor passes null to the parent constructor.
 */
package com.soldelio.ui.login;

import com.facebook.login.widget.LoginButton;

public class FbLoginButton extends LoginButton {
    protected FbLoginButton() {
        super(null);
    }
}
