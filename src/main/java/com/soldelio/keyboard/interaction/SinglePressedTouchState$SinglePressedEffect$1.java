/*
 * A Runnable that, when run, closes the key preview immediately with animation disabled, reaching
 * the preview through the effect's state and context.
 */
package com.soldelio.keyboard.interaction;

class SinglePressedTouchState$SinglePressedEffect$1 implements Runnable {
    final SinglePressedTouchState$SinglePressedEffect effect;

    SinglePressedTouchState$SinglePressedEffect$1(SinglePressedTouchState$SinglePressedEffect effect) {
        this.effect = effect;
    }

    @Override
    public void run() {
        this.effect.state.context.previewTool.closeImmediateAndDisableAnim();
    }
}
