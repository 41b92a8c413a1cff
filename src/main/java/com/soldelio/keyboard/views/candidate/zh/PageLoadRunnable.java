/*
 * Fetches one more page of candidates from the engine callback and reports it to the page listener
 * together with whether further results remain.
 */
package com.soldelio.keyboard.views.candidate.zh;

import com.soldelio.engine.ICandidate;

import java.util.List;

class PageLoadRunnable implements Runnable {
    final MoreCandiDataSource source;
    final int page;

    PageLoadRunnable(MoreCandiDataSource source,
            int page) {
        this.source = source;
        this.page = page;
    }

    @Override
    public void run() {
        if (this.source.callback.hasMoreResults()) {
            List<ICandidate> candis = this.source.callback
                    .getMoreCandidates();
            this.source.pageListener.onPageLoaded(this.page, candis,
                    this.source.callback.hasMoreResults());
        }
        // The loading flag is cleared even when no further results were available.
        this.source.loading = false;
    }
}
