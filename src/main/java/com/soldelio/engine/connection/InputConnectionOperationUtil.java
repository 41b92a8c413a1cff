/*
 * Declares a member-less class that other classes cannot instantiate.
 */
package com.soldelio.engine.connection;

public class InputConnectionOperationUtil {

    /**
     * Private and empty, so only this class could construct it.
     */
    private InputConnectionOperationUtil() {
    }
}
