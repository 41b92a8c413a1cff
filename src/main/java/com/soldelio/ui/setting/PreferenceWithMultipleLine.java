/*
 * A Preference that uses a custom layout and limits its summary to at most three lines.
 */
package com.soldelio.ui.setting;

import android.content.Context;
import android.preference.Preference;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.soldelio.ime.R;

public class PreferenceWithMultipleLine extends Preference {


    /**
     * Every constructor sets the same layout, so instances built in code and from XML look alike.
     */
    public PreferenceWithMultipleLine(Context context) {
        super(context);
        updateLayout();
    }

    public PreferenceWithMultipleLine(Context context, AttributeSet attrs) {
        super(context, attrs);
        updateLayout();
    }

    public PreferenceWithMultipleLine(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        updateLayout();
    }

    private void updateLayout() {
        setLayoutResource(R.layout.custom_pref_layout);
    }

    @Override
    protected void onBindView(View view) {
        super.onBindView(view);
        // The custom layout must contain a view with android.R.id.summary, otherwise this lookup
        // is null and setMaxLines fails.
        TextView summary = (TextView) view.findViewById(android.R.id.summary);
        summary.setMaxLines(3);
    }
}
