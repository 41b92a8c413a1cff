/*
 * Adds nothing to IAdsPingback except an empty nested LoadListener interface.
 */
package com.soldelio.ui.ads;

public interface AdsMgrInterface extends IAdsPingback {

    interface LoadListener {
    }
}
