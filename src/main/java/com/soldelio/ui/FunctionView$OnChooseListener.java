/*
 * Callback pair through which FunctionView reports its visibility changes and button choices.
 */
package com.soldelio.ui;

public interface FunctionView$OnChooseListener {
    void onVisibilityChange(int visibility);
    void onChoose(FunctionView$ChooseType type);
}
