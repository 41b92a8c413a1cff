package com.soldelio.ime.model;

import android.arch.lifecycle.MutableLiveData;
import android.arch.lifecycle.ViewModel;

import com.soldelio.engine.ICandidateMoreResultCallback;
import com.soldelio.engine.ICandidateSelectedCallback;
import com.soldelio.engine.PublishResult;

/**
 * Holds candidate state as LiveData, so every setter here must run on the main thread, as setValue
 * requires.
 */
public class CandidateViewModel extends ViewModel {

    public MutableLiveData<PublishResult> publishResult = new MutableLiveData<>();

    public MutableLiveData<Integer> candidateIndex = new MutableLiveData<>();
    public MutableLiveData<Boolean> visible = new MutableLiveData<>();

    /** Supplies further candidates ("more" panel) for the current input logic. */
    public ICandidateMoreResultCallback candidateProvider;
    /** Receives the candidate the user picks. */
    public ICandidateSelectedCallback candidateListener;

    public CandidateViewModel() {
        candidateIndex.setValue(-1);
    }

    public final void setPublishResult(PublishResult result) {
        publishResult.setValue(result);
        // Each new result resets the index to -1, so a previous selection never carries over.
        candidateIndex.setValue(-1);
    }

    public final void setVisible(boolean visible) {
        this.visible.setValue(visible);
    }

    public final void setCandidateIndex(int index) {
        candidateIndex.setValue(index);
    }

    /**
     * Set by the service whenever it builds the input logic for a new input.
     */
    public final void bindCandidateProvider(ICandidateMoreResultCallback provider) {
        candidateProvider = provider;
    }

    public final void bindCandidateListener(ICandidateSelectedCallback listener) {
        candidateListener = listener;
    }
}
