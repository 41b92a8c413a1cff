/*
 * Button subclass holding a url string that only a getter exposes.
 */
package com.soldelio.ui;

import android.widget.Button;

public class LinkButton extends Button {
    private String url;

    public String getUrl() {
        return url;
    }

    protected LinkButton() {
        super(null);
    }
}
