/*
 * Only keeps a reference to its MoveCursorTouchState; it has no behavior.
 */
package com.soldelio.keyboard.interaction;

class MoveCursorTouchState$Effect {

	final MoveCursorTouchState touchState;

	MoveCursorTouchState$Effect(MoveCursorTouchState state) {
		super();
		this.touchState = state;
	}
}
