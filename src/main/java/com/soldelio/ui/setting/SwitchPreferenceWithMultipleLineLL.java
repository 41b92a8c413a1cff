/*
 * Shows an on/off preference whose summary can wrap to three lines and whose switch uses the app's
 * own thumb and track drawables. On each bind, onBindView finds the Switch among the row's direct
 * children and syncs it to the stored state while its listener is detached. It then reattaches the
 * one shared Listener. Toggling runs the preference's change listener, and an accepted value comes
 * back through setChecked. The userChanged flag is cleared by setDefaultValue and set by
 * setChecked; it decides whether a bind forces the switch to defaultChecked.
 */
package com.soldelio.ui.setting;

import android.content.Context;
import android.preference.Preference;
import android.preference.SwitchPreference;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.Switch;
import android.widget.TextView;

import com.soldelio.ime.R;

/**
 * support multi-line summary.
 */
public class SwitchPreferenceWithMultipleLineLL extends SwitchPreference {

    public SwitchPreferenceWithMultipleLineLL(final Context context) {
        super(context);
    }

    public SwitchPreferenceWithMultipleLineLL(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
    }

    public SwitchPreferenceWithMultipleLineLL(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    private Switch switchView;

    private boolean defaultChecked;

    @Override
    protected void onBindView(final View view) {
        super.onBindView(view);

        ((TextView)view.findViewById(android.R.id.summary)).setMaxLines(3);
        if (view instanceof ViewGroup) {
            final ViewGroup viewGroup = (ViewGroup) view;

            // Walks direct children only, from last to first, so a Switch nested deeper is not
            // found; every Switch child found is styled and wired.
            for (int i = viewGroup.getChildCount() - 1; i >= 0; --i) {
                if (viewGroup.getChildAt(i) instanceof Switch) {
                    switchView = (Switch) (viewGroup.getChildAt(i));
                    switchView.setThumbDrawable(getContext().getResources().getDrawable(R.drawable.switch_thumb));
                    switchView.setTrackDrawable(getContext().getResources().getDrawable(R.drawable.switch_track));
                    // The listener is detached before syncing so that restoring the stored state
                    // does not call the change listener.
                    switchView.setOnCheckedChangeListener(null);
                    isChecked();
                    switchView.isChecked();
                    switchView.setChecked(isChecked());
                    switchView.setOnCheckedChangeListener(checkListener);
                    // The listener is attached again at this point, so a default that differs from
                    // the switch state fires Listener, and an accepted change reaches setChecked,
                    // which sets userChanged.
                    if (!userChanged) {
                        switchView.setChecked(defaultChecked);
                    }


                }
            }
        }
    }

    @Override
    public void setChecked(boolean checked) {
        // Calls before the first bind have no view to update; only the stored value changes.
        if (switchView != null) switchView.setChecked(checked);
        super.setChecked(checked);
        // Any call, from code or from Listener, marks the value as user-set, so later binds stop
        // applying defaultChecked.
        userChanged = true;
    }

    @Override
    public void setDefaultValue(Object defaultValue) {
        // The default must be a Boolean: the cast throws for other types, and unboxing throws for
        // null.
        defaultChecked = (Boolean)defaultValue;
        userChanged = false;
        super.setDefaultValue(defaultValue);
    }

    @Override
    public OnPreferenceChangeListener getOnPreferenceChangeListener() {
        return super.getOnPreferenceChangeListener();
    }

    @Override
    public OnPreferenceClickListener getOnPreferenceClickListener() {
        return super.getOnPreferenceClickListener();
    }

    @Override
    public void setOnPreferenceChangeListener(OnPreferenceChangeListener onPreferenceChangeListener) {
        super.setOnPreferenceChangeListener(onPreferenceChangeListener);
    }

    @Override
    public void setOnPreferenceClickListener(OnPreferenceClickListener onPreferenceClickListener) {
        super.setOnPreferenceClickListener(onPreferenceClickListener);
    }

    private boolean userChanged = false;

    /**
     * A vetoed change flips the switch back; an accepted one is stored through setChecked.
     */
    private class Listener implements CompoundButton.OnCheckedChangeListener {
        @Override
        public void onCheckedChanged(final CompoundButton buttonView, final boolean isChecked) {
            if (!callChangeListener(isChecked)) {
                buttonView.setChecked(!isChecked);
            } else {
                setChecked(isChecked);
            }
        }
    }

    private final Listener checkListener = new Listener();
}
