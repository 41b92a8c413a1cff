/*
 * Empty package-private class with no fields, constructors or methods.
 */
package com.soldelio.keyboard.animation;

class AnimManager$1 {
}
