/*
 * Holds a table of (package, prefix) pairs that block a pickup. isPickupAllowed returns false when
 * the content starts with an entry's prefix and that entry's package is "*" or equals the given
 * package, and returns true otherwise.
 */
package com.soldelio.engine.logics;

class PickupExceptionConditions {
    static final PickupExceptionConditions[] exceptions = {
            new PickupExceptionConditions("com.instagram.android", "@")
    };

    String packageName;
    String prefix;

    static boolean isPickupAllowed(String packageName, String content) {
        for(PickupExceptionConditions pec : exceptions) {
            if(pec.packageName.equals("*") || pec.packageName.equals(packageName)) {
                if(content.startsWith(pec.prefix)) {
                    return false;
                }
            }
        }
        return true;
    }

    private PickupExceptionConditions(String packageName, String prefix) {
        this.packageName = packageName;
        this.prefix = prefix;
    }
}
