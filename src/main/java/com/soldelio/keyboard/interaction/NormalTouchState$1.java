/*
 * An empty class with no fields or methods.
 */
package com.soldelio.keyboard.interaction;

class NormalTouchState$1 {
}
