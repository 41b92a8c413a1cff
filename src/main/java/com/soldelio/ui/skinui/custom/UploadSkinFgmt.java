/*
 * A fragment that shows ten tag buttons and lets the user pick one; getSelectedTag returns the
 * picked tag's text. onCreateView loads the localized names into the buttons, gives each a
 * SkinTagDrawable background, and wires one shared click listener that keeps only the clicked
 * button selected. On screens 480 pixels wide or narrower it shrinks several margins, the text
 * size and the line spacing.
 */
package com.soldelio.ui.skinui.custom;

import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.soldelio.ime.R;
import com.soldelio.utilities.CommonUtils;
import com.soldelio.utilities.CompatibilityUtils;

public class UploadSkinFgmt extends Fragment{
	private View[] tagViews;
	/**
	 * -1 means nothing is picked yet; getSelectedTag then returns an empty string.
	 */
	private int selectedIndex = -1;
	private String[] tagNames;
	/**
	 * Matches the clicked view by identity against the tagViews field, selecting it and clearing
	 * every other button. Clicking the already selected button keeps it selected.
	 */
	private View.OnClickListener tagClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			for (int i = 0; i < tagViews.length; i++) {
				if (tagViews[i] == view) {
					selectedIndex = i;
					tagViews[i].setSelected(true);
				} else {
					tagViews[i].setSelected(false);
				}
			}
		}
	};

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        tagNames = new String[] {
                getString(R.string.custom_skin_tag_0), getString(R.string.custom_skin_tag_1),
                getString(R.string.custom_skin_tag_2), getString(R.string.custom_skin_tag_3),
                getString(R.string.custom_skin_tag_4), getString(R.string.custom_skin_tag_5),
                getString(R.string.custom_skin_tag_6), getString(R.string.custom_skin_tag_7),
                getString(R.string.custom_skin_tag_8), getString(R.string.custom_skin_tag_9)
        };

		View view = View.inflate(getContext(), R.layout.fragment_upload_skin, null);
		// This local array hides the field until it is copied into the field after setup. Clicks
		// can only arrive after the view is returned, so the listener sees the filled field.
		final View[] tagViews = new View[] {
				view.findViewById(R.id.btn0), view.findViewById(R.id.btn1),
				view.findViewById(R.id.btn2), view.findViewById(R.id.btn3),
				view.findViewById(R.id.btn4), view.findViewById(R.id.btn5),
				view.findViewById(R.id.btn6), view.findViewById(R.id.btn7),
				view.findViewById(R.id.btn8), view.findViewById(R.id.btn9)
		};
		// The bound of 10 matches both arrays. Each btn id must be a TextView in the layout, or
		// the casts throw.
		for (int i = 0; i < 10; i++) {
			((TextView)tagViews[i]).setText(tagNames[i]);
			((TextView)tagViews[i]).setAllCaps(false);
			tagViews[i].setOnClickListener(tagClickListener);
			Typeface typeface = CommonUtils.getTypeface(getContext());
			((TextView)tagViews[i]).setTypeface(typeface);
			// Each button gets its own drawable, because a drawable holds the bounds and state of
			// the view it belongs to.
			CompatibilityUtils.setBackground(tagViews[i], SkinTagDrawable.create(getContext()));
		}
		this.tagViews = tagViews;

		DisplayMetrics dm = getResources().getDisplayMetrics();
		// widthPixels is in raw pixels for the current orientation, not dp.
		if (dm.widthPixels <= 480) {
			((ViewGroup.MarginLayoutParams)view.findViewById(R.id.tv1).getLayoutParams()).topMargin /= 4;
			TextView textView = (TextView) view.findViewById(R.id.tv0);
			((ViewGroup.MarginLayoutParams)textView.getLayoutParams()).topMargin /= 8;
			// getTextSize returns pixels, so the new size is set in px; 36 becomes 24.
			textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textView.getTextSize() * 2 / 3);
			// Scales the multiplier by two thirds but never below 1; 1.5 becomes 1.0, and 1.2
			// becomes 0.8, which is raised to 1.
			float lineSP = textView.getLineSpacingMultiplier() * 2/3;
			if (lineSP < 1) {
				lineSP = 1;
			}
			// The extra spacing in pixels is scaled by two thirds as well; 6 becomes 4.
			textView.setLineSpacing(textView.getLineSpacingExtra()*2/3, lineSP);

			((ViewGroup.MarginLayoutParams)view.findViewById(R.id.tv2).getLayoutParams()).topMargin = 0;
			((TextView) view.findViewById(R.id.tv2)).setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
			((ViewGroup.MarginLayoutParams)((LinearLayout) view.findViewById(R.id.ll_tag)).getLayoutParams()).topMargin /= 4;
		}

		return view;
	}


	public final String getSelectedTag() {
		try {
			// An index of -1 or a missing tagNames array before onCreateView lands in the catches
			// below and yields an empty string.
			return tagNames[selectedIndex];
		} catch (ArrayIndexOutOfBoundsException e) {
			return "";
		} catch (NullPointerException e) {
			return "";
		}
	}

	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}
}
