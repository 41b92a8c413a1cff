/*
 * Empty package-private class whose only member is a no-argument constructor.
 */
package com.soldelio.keyboard.animation;

class AnimManager$TestData {
    AnimManager$TestData() {
    }
}
