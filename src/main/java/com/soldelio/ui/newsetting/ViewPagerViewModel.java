/*
 * Holds the selected pager page as LiveData. setPage must run on the main thread, as setValue
 * requires.
 */
package com.soldelio.ui.newsetting;

import android.arch.lifecycle.MutableLiveData;
import android.arch.lifecycle.ViewModel;

public class ViewPagerViewModel extends ViewModel {

    public final MutableLiveData<Integer> page = new MutableLiveData<>();

    public final void setPage(int i) {
        page.setValue(i);
    }
}
