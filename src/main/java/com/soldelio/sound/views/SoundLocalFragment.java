package com.soldelio.sound.views;

import android.arch.lifecycle.LiveData;

import com.soldelio.sound.service.SoundBoundItem;
import com.soldelio.sound.viewmodel.SoundViewModel;

import java.util.List;

/**
 * The Sound page of "local": the built-in pack and the downloaded ones.
 */
public class SoundLocalFragment extends SoundFragment {

    @Override
    protected LiveData<List<SoundBoundItem>> getList() {
        return viewModel.getLocalSounds();
    }

    @Override
    protected void load() {
        SoundViewModel.incrementLocalSoundStat();
        SoundViewModel.loadLocalSounds();
    }
}
