/*
 * A ProgressBar that stores progress as a float and shows it rounded to the nearest int, so 42.6
 * is shown as 43.
 */
package com.soldelio.ui.skinui.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

public class UploadProgressBar extends ProgressBar {
	/**
	 * Field initializers run after the ProgressBar constructor, so this starts at the progress the
	 * layout attributes set.
	 */
	private float floatProgress = getProgress();

	public UploadProgressBar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setFloatProgress(float floatProgress) {
		this.floatProgress = floatProgress;
		super.setProgress(Math.round(this.floatProgress));
	}

	public float getFloatProgress() {
		return floatProgress;
	}
}
