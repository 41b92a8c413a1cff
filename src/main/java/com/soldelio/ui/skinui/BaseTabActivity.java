/*
 * Base for tab screens that opens a volume editor fragment whenever a shared volume value turns
 * positive and hides it otherwise. Subclasses supply a sound type, add the editor through
 * addVolumeEditorFragment and commit that transaction themselves. While resumed, the activity
 * observes the view model's volume and holds the SoundPlayer container for its sound type. Pausing
 * removes the observer, resets the view model and releases the container, so every resume is
 * matched by one pause.
 */
package com.soldelio.ui.skinui;

import android.arch.lifecycle.Observer;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.soldelio.base.lifecycle.ProcessScopeViewModelProviders;
import com.soldelio.ime.IMEApplicationContext;
import com.soldelio.ime.R;
import com.soldelio.sound.play.SoundPlayer;
import com.soldelio.sound.viewmodel.VolumeViewModel;
import com.soldelio.sound.views.SoundVolumeWrapper;
import com.soldelio.sound.views.VolumeEditorFragment;
import com.soldelio.ui.BaseActivity;

public abstract class BaseTabActivity extends BaseActivity {

    /**
     * Null until addVolumeEditorFragment runs; the observer and isVolumeEditorShown both check for
     * null before using it.
     */
    public VolumeEditorFragment volumeEditorFragment;

    private VolumeViewModel volumeViewModel;

    /**
     * A value above zero opens the editor; zero or below hides it. Nothing happens while no editor
     * fragment exists.
     */
    private final Observer<Integer> volumeObserver = new Observer<Integer>() {
        @Override
        public void onChanged(@Nullable Integer volume) {
            if (volumeEditorFragment != null) {
                if (volume > 0) {
                    // Show the volume editor and bring up the soft keyboard
                    VolumeEditorFragment fragment = volumeEditorFragment;
                    int soundType = getSoundType();
                    fragment.isShowing = true;
                    // If the fragment has no view yet, only isShowing is set and no widget is
                    // touched.
                    if (fragment.getView() != null) {
                        fragment.volumeHintView.setVisibility(
                                VolumeViewModel.shouldShowVolumeHint(volume) ? View.VISIBLE : View.GONE);
                        fragment.editText.setText("");
                        fragment.editText.setFocusable(true);
                        fragment.editText.setFocusableInTouchMode(true);
                        // The wrapper is built once per fragment with the current sound type, and
                        // later openings only update it.
                        if (fragment.volumeWrapper == null) {
                            fragment.volumeWrapper = new SoundVolumeWrapper(fragment.volumePanel, null, soundType);
                        }
                        fragment.volumeWrapper.update();
                        // Focus has to reach the edit text before showSoftInput, which targets
                        // that view.
                        fragment.editText.requestFocus();
                        if (fragment.isShowing) {
                            ((InputMethodManager) fragment.getActivity().getSystemService(Context.INPUT_METHOD_SERVICE))
                                    .showSoftInput(fragment.editText, 0);
                        }
                        fragment.backgroundView.setVisibility(View.VISIBLE);
                        fragment.volumePanel.setVisibility(View.VISIBLE);
                    }
                } else {
                    volumeEditorFragment.hide();
                }
            }
        }
    };

    public abstract int getSoundType();

    protected final void addVolumeEditorFragment(FragmentTransaction transaction) {
        volumeEditorFragment = new VolumeEditorFragment();
        transaction.add(R.id.fl_container_parent, volumeEditorFragment);
    }

    public final boolean isVolumeEditorShown() {
        return volumeEditorFragment != null && volumeEditorFragment.isShowing;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        volumeViewModel = ProcessScopeViewModelProviders.of(IMEApplicationContext.getApplication()).get(VolumeViewModel.class);
    }

    @Override
    public void onResume() {
        super.onResume();

        // observeForever is not bound to the lifecycle, so onPause has to remove this observer.
        volumeViewModel.volume.observeForever(volumeObserver);

        SoundPlayer.getInstance().acquireContainer(getSoundType());
    }

    @Override
    public void onPause() {
        super.onPause();

        volumeViewModel.volume.removeObserver(volumeObserver);
        volumeViewModel.reset();

        SoundPlayer.getInstance().releaseContainer(getSoundType());
    }
}
