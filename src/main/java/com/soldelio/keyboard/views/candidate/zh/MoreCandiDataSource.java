/*
 * Holds a private copy of the first candidates together with the engine callback that supplies
 * further results. The callback, handler and loading flag are shared with the page-loading task,
 * which clears the flag when it is done.
 */
package com.soldelio.keyboard.views.candidate.zh;

import android.os.Handler;

import com.soldelio.engine.ICandidate;
import com.soldelio.engine.ICandidateMoreResultCallback;

import java.util.ArrayList;
import java.util.List;

public class MoreCandiDataSource {
    public PageListener pageListener;

    private List<ICandidate> candidates;
    ICandidateMoreResultCallback callback;
    Handler handler = new Handler();
    boolean loading = false;

    public final void setData(List<ICandidate> newCandidates,
                             ICandidateMoreResultCallback newCallback) {
        // Reuses one list: replacing data clears the old entries, and later changes to the
        // caller's list do not show here.
        if (candidates == null) {
            candidates = new ArrayList<>(newCandidates.size());
        } else {
            candidates.clear();
        }

        this.candidates.addAll(newCandidates);
        this.callback = newCallback;
    }

    public interface PageListener {
        void onPageLoaded(int pageIndex, List<ICandidate> candidates,
                boolean hasMoreResults);
    }

}
