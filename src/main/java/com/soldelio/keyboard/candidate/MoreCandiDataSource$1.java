/*
 * Posted task that loads one more page. If the callback reports more results, it fetches them and
 * passes the page number, the candidates and the updated more-flag to pageListener. loading is
 * cleared whether or not a page was fetched, so a later request can be posted.
 */
package com.soldelio.keyboard.candidate;

import java.util.List;

class MoreCandiDataSource$1 implements Runnable {
    final int page;
    final MoreCandiDataSource source;

    MoreCandiDataSource$1(MoreCandiDataSource moreCandiDataSource, int i) {
        source = moreCandiDataSource;
        page = i;
    }

    public void run() {
        if (source.resultCallback.hasMoreResults()) {
            List candidates = source.resultCallback.getMoreCandidates();
            source.pageListener.onPageLoaded(page, candidates, source.resultCallback.hasMoreResults());
        }
        source.loading = false;
    }
}
