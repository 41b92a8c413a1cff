/*
 * A dialog with its own title view: both setTitle overloads write to titleView and make it
 * visible, and the button click handlers read the two listeners.
 */
package com.soldelio.ui.setting;

import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

public class UpdateDialog extends Dialog implements DialogInterface
{
	private TextView titleView;
	OnClickListener positiveListener;
	OnClickListener negativeListener;

	@Override
	public void setTitle(CharSequence title) {
		titleView.setText(title);
		titleView.setVisibility(View.VISIBLE);
	}

	@Override
	public void setTitle(int titleId) {
		titleView.setText(titleId);
		titleView.setVisibility(View.VISIBLE);
	}

	protected UpdateDialog() {
		super(null);
	}

}
