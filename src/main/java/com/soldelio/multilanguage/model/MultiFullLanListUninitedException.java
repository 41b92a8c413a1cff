/*
 * Checked exception that MultiModel reports, without throwing, when the full language list is used
 * before it has loaded.
 */
package com.soldelio.multilanguage.model;

public class MultiFullLanListUninitedException extends Exception {
    public MultiFullLanListUninitedException(String msg) {
        super(msg);
    }
}
