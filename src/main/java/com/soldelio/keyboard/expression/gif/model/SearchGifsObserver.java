/*
 * Observes a one-shot LiveData of StatefulResource for one page of GIF search results and merges
 * it into the search list LiveData. Page 1 replaces the list and later pages append to a copy of
 * it. Errors fall back to emptyGifs instead of null, so the list ends with a value. The loading
 * flag is kept under the fixed token "token_search".
 */
package com.soldelio.keyboard.expression.gif.model;

import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.MutableLiveData;
import android.arch.lifecycle.Observer;
import android.support.annotation.Nullable;

import com.soldelio.network.StatefulResource;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class SearchGifsObserver implements Observer {

    final GifListModel model;
    final MutableLiveData target;
    final int position;
    final LiveData source;

    public SearchGifsObserver(GifListModel model, MutableLiveData target,
                                     int position, LiveData source) {
        this.model = model;
        this.target = target;
        this.position = position;
        this.source = source;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onChanged(@Nullable Object o) {
        StatefulResource resource = (StatefulResource) o;
        if (resource == null) {
            return;
        }

        switch (resource.status) {
            case SUCCESS:
                if (target.getValue() != null && position != 1) {
                    // Copies before appending, so the list object previously handed to observers
                    // is not changed.
                    List newListData = new ArrayList((List) target.getValue());
                    newListData.addAll(((Collection) resource.data));
                    target.setValue(newListData);
                } else {
                    target.setValue(resource.data);
                }
                // Clears the loading flag before detaching, on success and on error alike.
                model.setNormalGifsLoading("token_search", position, false);
                source.removeObserver(this);
                break;
            case ERROR:
                // On error, non-null data that differs from the current value is shown. No data at
                // all, or a failed page 1 while an older list is still shown, sets emptyGifs. For
                // example, a new search whose first page fails clears the previous results.
                if (target.getValue() != resource.data && resource.data != null) {
                    target.setValue(resource.data);
                } else if (target.getValue() == null
                        && resource.data == null) {
                    target.setValue(GifListModel.emptyGifs);
                } else if (position == 1 && target.getValue() != null && resource.data == null) {
                    target.setValue(GifListModel.emptyGifs);
                }
                model.setNormalGifsLoading("token_search", position, false);
                source.removeObserver(this);
                break;
        }
    }
}
