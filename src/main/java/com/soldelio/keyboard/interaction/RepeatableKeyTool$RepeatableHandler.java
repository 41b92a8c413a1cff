/*
 * Handler that holds the one repeat runnable reused for every post and the isRepeating flag; it
 * posts on the looper of the thread that constructs it.
 */
package com.soldelio.keyboard.interaction;

import android.os.Handler;

class RepeatableKeyTool$RepeatableHandler extends Handler {

	final RepeatableKeyTool tool;

	boolean isRepeating = false;

	RepeatableKeyTool$RepeatableKeyRunnable repeatRunnable;

	private RepeatableKeyTool$RepeatableHandler(RepeatableKeyTool owner) {
		super();
		this.tool = owner;
		this.repeatRunnable = new RepeatableKeyTool$RepeatableKeyRunnable(
				tool, (byte) 0);
	}

	RepeatableKeyTool$RepeatableHandler(RepeatableKeyTool owner,
			byte marker) {
		this(owner);
	}
}
