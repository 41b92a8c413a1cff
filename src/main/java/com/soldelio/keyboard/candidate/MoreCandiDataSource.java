/*
 * Holds a copy of the current candidates and the callback that supplies further pages. The scroll
 * listener uses loading and handler so that only one page fetch is pending at a time.
 */
package com.soldelio.keyboard.candidate;

import android.os.Handler;

import com.soldelio.engine.ICandidateMoreResultCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * The Data source used to load candidates.
 */
public class MoreCandiDataSource {

    private List candidates;
    Handler handler = new Handler();
    /**
     * Set when a fetch is posted and cleared by MoreCandiDataSource$1 after it runs.
     */
    boolean loading = false;
    public MoreCandiDataSource$PageListener pageListener;
    ICandidateMoreResultCallback resultCallback;

    /**
     * candidates must be non-null; an existing list is cleared and refilled rather than replaced.
     */
    public final void setCandidates(List candidates, ICandidateMoreResultCallback moreResultCallback) {
        if (this.candidates == null) {
            this.candidates = new ArrayList(candidates.size());
        } else {
            this.candidates.clear();
        }
        this.candidates.addAll(candidates);

        resultCallback = moreResultCallback;
    }
}
