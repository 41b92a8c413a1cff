/*
 * Page listener that appends a loaded page to dataMgr's rows, refreshes the adapter, and records
 * whether more results remain, which gates further load-more requests.
 */
package com.soldelio.keyboard.candidate;

import java.util.List;

class ZhCandidateAccessor$2 implements MoreCandiDataSource$PageListener {
    final ZhCandidateAccessor accessor;

    ZhCandidateAccessor$2(ZhCandidateAccessor accessor) {
        this.accessor = accessor;
    }


    public final void onPageLoaded(int page, List candidates, boolean hasMore) {
        accessor.dataMgr.addCandidates(candidates, page);
        accessor.adapter.notifyDataSetChanged();
        accessor.hasMore = hasMore;
    }
}
