/*
 * Holds an empty listener interface and unset drag and pointer fields.
 */
package com.soldelio.base.view;

public class ViewScrollDetector {
    public interface OnDetectorListener {

    }
    private boolean dragging = false;
    private int pointerId = -1;
}
