package com.soldelio.sound.views;

import android.arch.lifecycle.Observer;
import android.arch.lifecycle.ViewModelProviders;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.soldelio.sound.adapter.SoundAdapter;
import com.soldelio.sound.service.SoundBoundItem;
import com.soldelio.sound.viewmodel.SoundSelectionModel;
import com.soldelio.sound.viewmodel.SoundViewModel;

import java.util.List;

/**
 * The Sound tab of the settings app: every key-click sound pack (built-in and online) as cards.
 * A tap downloads a pack if needed, selects it and plays it.
 */
public class SoundFragment extends Fragment {
    /** SoundAdapter card style of this list. */
    protected static final int STYLE_FULL = 0;

    protected RecyclerView recyclerView;
    protected SoundAdapter adapter;
    protected SoundViewModel viewModel;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        recyclerView = new RecyclerView(inflater.getContext());
        recyclerView.setLayoutManager(new GridLayoutManager(inflater.getContext(), 2));
        return recyclerView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        viewModel = ViewModelProviders.of(this).get(SoundViewModel.class);
        SoundSelectionModel selectionModel = ViewModelProviders.of(getActivity()).get(SoundSelectionModel.class);
        adapter = new SoundAdapter(selectionModel, this, STYLE_FULL);
        recyclerView.setAdapter(adapter);
        getList().observe(this, new Observer<List<SoundBoundItem>>() {
            @Override
            public void onChanged(@Nullable List<SoundBoundItem> items) {
                if (items != null) {
                    // the adapter's transform, or the list as it is when it has none
                    List<SoundBoundItem> shown = adapter.transformItems(items);
                    adapter.setItems(shown != null ? shown : items);
                }
            }
        });
        load();
    }

    protected android.arch.lifecycle.LiveData<List<SoundBoundItem>> getList() {
        return viewModel.getOnlineSounds();
    }

    protected void load() {
        SoundViewModel.incrementSoundStat();
        SoundViewModel.loadSounds();
    }
}
