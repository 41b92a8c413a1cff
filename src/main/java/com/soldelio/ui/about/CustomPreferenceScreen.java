/*
 * Gives a preference row a fixed height chosen by its key and rebinds its title and summary text.
 * getView sets the row size and onBindView fills in the text; only the announce key also gets a
 * smaller title font.
 */
package com.soldelio.ui.about;

import android.content.Context;
import android.preference.Preference;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.TextView;

import com.soldelio.ime.R;

public class CustomPreferenceScreen extends Preference {

    @Override
    public View getView(View convertView, ViewGroup parent) {
        View view = super.getView(convertView, parent);

        int height = 0;
        // The heights are converted from dp to pixels and rounded: at density 2.0, 80 becomes
        // 80*2+0.5 = 160.5, which truncates to 160 px. Keys matching neither resource keep a
        // height of 0.
        if (getKey().equals(getContext().getString(R.string.about_soldelio_key))) {
            height = (int) (80 * getContext().getResources().getDisplayMetrics().density + 0.5f);
        } else if (getKey().equals(getContext().getString(R.string.about_announce))) {
            height = (int) (40 * getContext().getResources().getDisplayMetrics().density + 0.5f);
        }

        // The height is set both as the layout height and as the minimum height.
        view.setLayoutParams(new AbsListView.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, height));
        view.setMinimumHeight(height);

        return view;
    }

    @Override
    protected void onBindView(View view) {
        super.onBindView(view);

        ((TextView) view.findViewById(android.R.id.title)).setText(getTitle());
        ((TextView) view.findViewById(android.R.id.summary)).setText(getSummary());

        // The resource string is the receiver of equals, so a null key gives false here instead of
        // throwing.
        if (getContext().getResources().getString(R.string.about_announce).equals(getKey())) {
            ((TextView) view.findViewById(android.R.id.title)).setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        }
    }

    protected CustomPreferenceScreen() {
        super(null);
    }

    public CustomPreferenceScreen(Context context) {
        super(context);
    }

    public CustomPreferenceScreen(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
};
