/*
 * Scroll listener that requests the next page only while hasMore is true and no fetch is loading.
 * It marks the source as loading, then posts MoreCandiDataSource$1 with that page number to the
 * source's handler.
 */
package com.soldelio.keyboard.candidate;

class ZhCandidateAccessor$6 extends MoreCandiOnScrollListener {
    final ZhCandidateAccessor accessor;

    ZhCandidateAccessor$6(ZhCandidateAccessor accessor) {
        this.accessor = accessor;
    }

    public final void onLoadMore(int nextpage) {
        if (accessor.hasMore) {
            MoreCandiDataSource moreCandiDataSource = accessor.dataSource;
            if (!moreCandiDataSource.loading) {
                moreCandiDataSource.loading = true;
                moreCandiDataSource.handler.post(new MoreCandiDataSource$1(moreCandiDataSource, nextpage));
            }
        }
    }
}
