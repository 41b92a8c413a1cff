/*
 * Exception whose message describes an unusable theme, sent in crash reports.
 */
package com.soldelio.skin2;

public class InvalidSkinException extends Exception {
    public InvalidSkinException(String message) {
        super(message);
    }
}
