/*
 * Declares no members; TouchSecondaryImp implements it.
 */
package com.soldelio.keyboard.views.keyboard.event;

public interface IMotionEventProxy {
}
