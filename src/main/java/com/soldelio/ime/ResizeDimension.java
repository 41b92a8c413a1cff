package com.soldelio.ime;

/**
 * Sizes of the resizable keyboard window, in pixels: a bar on top (the candidate bar) and the key
 * area below it. Total height = top height + keyboard height. Max and min are the limits of the
 * total height. Instances are immutable; {@link InterfaceInfo} makes a new one on each update.
 */
public final class ResizeDimension {
    private final int width;
    private final int keyboardWidth;
    private final int topHeight;
    private final int keyboardHeight;
    private final int defaultKeyboardHeight;
    private final int maxHeight;
    private final int minHeight;

    ResizeDimension(int width, int keyboardWidth, int topHeight, int keyboardHeight,
                    int defaultKeyboardHeight, int maxHeight, int minHeight) {
        this.width = width;
        this.keyboardWidth = keyboardWidth;
        this.topHeight = topHeight;
        this.keyboardHeight = keyboardHeight;
        this.defaultKeyboardHeight = defaultKeyboardHeight;
        this.maxHeight = maxHeight;
        this.minHeight = minHeight;
    }

    /**
     * Width of the window, the screen width.
     */
    public int getWidth() {
        return width;
    }

    /**
     * Height of the window, the same as {@link #getTotalHeight()}.
     */
    public int getHeight() {
        return getTotalHeight();
    }

    public int getKeyboardWidth() {
        return keyboardWidth;
    }

    public int getTotalHeight() {
        return topHeight + keyboardHeight;
    }

    /**
     * Height of the bar above the keys.
     */
    public int getTopHeight() {
        return topHeight;
    }

    public int getCandidateHeight() {
        return topHeight;
    }

    /**
     * The part of the total height that holds no keys.
     */
    public int getReservedHeight() {
        return getTotalHeight() - keyboardHeight;
    }

    /**
     * Height of the key area.
     */
    public int getKeyboardHeight() {
        return keyboardHeight;
    }

    public int getDefaultKeyboardHeight() {
        return defaultKeyboardHeight;
    }

    /**
     * Largest total height the keyboard can be resized to.
     */
    public int getMaxHeight() {
        return maxHeight;
    }

    /**
     * Smallest total height the keyboard can be resized to.
     */
    public int getMinHeight() {
        return minHeight;
    }
}
