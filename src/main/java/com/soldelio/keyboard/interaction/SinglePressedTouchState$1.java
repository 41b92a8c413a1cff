/*
 * Declares an empty package-private class that holds no state and no behaviour.
 */
package com.soldelio.keyboard.interaction;

class SinglePressedTouchState$1 {
}
