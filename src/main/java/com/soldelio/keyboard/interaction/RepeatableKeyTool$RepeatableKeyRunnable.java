/*
 * Fires one repeat of repeatKey by feeding a trigger to the current touch state, then reposts
 * itself until stopRepeat removes it.
 */
package com.soldelio.keyboard.interaction;

import com.soldelio.keyboard.LatinKey;

class RepeatableKeyTool$RepeatableKeyRunnable implements Runnable {

	final RepeatableKeyTool tool;

	private RepeatableKeyTool$RepeatableKeyRunnable(RepeatableKeyTool owner) {
		super();
		this.tool = owner;
	}

	RepeatableKeyTool$RepeatableKeyRunnable(RepeatableKeyTool owner,
			byte marker) {
		this(owner);
	}

	@Override
	public void run() {
		TouchStateContext tsc = tool.touchContext;
		LatinKey lk = tool.repeatKey;
		// trigger type 2: repeated key
		tsc.trigger.type = 2;
		tsc.trigger.key = lk;
		// The state's result replaces tsc.state, the same way other triggers advance it.
		tsc.state = tsc.state.nextState(tsc.trigger);

		// speed up the repeat, but never faster than every 100 ms
		int step = tool.repeatStep;
		// Starting from interval 400, step 20 and increment 10, successive delays are 380, 350,
		// 300, 220, then 100 from there on.
		tool.repeatStep += tool.stepIncrement;
		tool.stepIncrement += 10;
		tool.repeatInterval -= step;
		if (tool.repeatInterval < 100) {
			tool.repeatInterval = 100;
		}
		tool.repeatHandler.postDelayed(this, tool.repeatInterval);
	}
}
