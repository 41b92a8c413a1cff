package com.soldelio.keyboard.candidate;

import java.util.List;

/**
 * Callback interface when data load completed.
 */
public interface MoreCandiDataSource$PageListener {
    /**
     * page is the number passed to onLoadMore. hasMore false stops further loads.
     */
    void onPageLoaded(int page, List candidates, boolean hasMore);
}
