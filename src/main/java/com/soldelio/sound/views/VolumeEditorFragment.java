package com.soldelio.sound.views;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.soldelio.ime.R;

/**
 * Overlay of the settings screens for trying key sounds: a dimmed background, a panel with the
 * volume bar, and a text field that brings up the keyboard so keys can be typed. The host
 * (BaseTabActivity) fills and shows it; a tap on the background hides it.
 */
public class VolumeEditorFragment extends Fragment {
    public boolean isShowing;
    public View backgroundView;
    public View volumePanel;
    public View volumeHintView;
    public EditText editText;
    public SoundVolumeWrapper volumeWrapper;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Context context = inflater.getContext();
        float density = context.getResources().getDisplayMetrics().density;
        FrameLayout root = new FrameLayout(context);

        backgroundView = new View(context);
        backgroundView.setBackgroundColor(0x99000000);
        backgroundView.setVisibility(View.GONE);
        backgroundView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hide();
            }
        });
        root.addView(backgroundView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        LinearLayout panel = new LinearLayout(context);
        panel.setOrientation(LinearLayout.VERTICAL);
        panel.setBackgroundColor(Color.WHITE);
        int pad = (int) (16 * density);
        panel.setPadding(pad, pad, pad, pad);
        panel.setVisibility(View.GONE);
        panel.setClickable(true);

        TextView hint = new TextView(context);
        hint.setText(R.string.typingsound_title);
        hint.setTextColor(0xFF5F6368);
        hint.setVisibility(View.GONE);
        volumeHintView = hint;
        panel.addView(hint);

        SeekBar seekBar = new SeekBar(context);
        seekBar.setId(R.id.seek_bar);
        panel.addView(seekBar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        editText = new EditText(context);
        editText.setFocusable(false);
        panel.addView(editText, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        volumePanel = panel;
        root.addView(panel, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP));
        return root;
    }

    /** Hides the overlay and the keyboard. */
    public final void hide() {
        isShowing = false;
        if (getView() == null) {
            return;
        }
        if (editText != null) {
            editText.clearFocus();
            InputMethodManager imm = (InputMethodManager) getView().getContext()
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
            }
        }
        if (backgroundView != null) {
            backgroundView.setVisibility(View.GONE);
        }
        if (volumePanel != null) {
            volumePanel.setVisibility(View.GONE);
        }
    }
}
