/*
 * States recorded by TopViewScheduler for the top bar; NULL is shown like FUNCTION_VIEW.
 */
package com.soldelio.ui;

public enum TopViewType {
    NULL,
    CANDIDATE,
    FUNCTION_VIEW
}
