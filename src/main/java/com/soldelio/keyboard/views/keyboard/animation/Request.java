package com.soldelio.keyboard.views.keyboard.animation;

/**
 * Interface for Request
 * <p>
 *    Requests an effect to start at a given area.
 * </p>
 */
public interface Request {
    /**
     * EffectLayerView treats the four values as x, y, width and height.
     */
    public void emitAt(int original, int x, int actionCode, int direction);
}
