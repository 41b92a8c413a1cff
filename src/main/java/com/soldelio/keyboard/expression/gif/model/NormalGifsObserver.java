/*
 * Observes a one-shot LiveData of StatefulResource for one page of a token's GIF list and copies
 * the result into that token's list LiveData. Page 1 replaces the list and later pages append to
 * it. On either terminal status the observer detaches itself and clears the page's loading flag in
 * GifListModel. Any other status leaves it attached.
 */
package com.soldelio.keyboard.expression.gif.model;

import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.MutableLiveData;
import android.arch.lifecycle.Observer;
import android.support.annotation.Nullable;

import com.soldelio.network.StatefulResource;

import java.util.Collection;
import java.util.List;

public class NormalGifsObserver implements Observer {

    final GifListModel model;
    final MutableLiveData target;
    final int position;
    final LiveData source;
    final String token;

    public NormalGifsObserver(GifListModel model, MutableLiveData target, int position,
                                     LiveData source, String token) {
        this.model = model;
        this.target = target;
        this.position = position;
        this.source = source;
        this.token = token;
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
                // Page 1, or an empty target, replaces the value. Later pages append to the
                // existing list object in place, and setValue is then called so observers are
                // notified.
                if (target.getValue() != null && position != 1) {
                    List newListData = (List) target.getValue();
                    newListData.addAll(((Collection) resource.data));
                    target.setValue(newListData);
                } else {
                    target.setValue(resource.data);
                }
                // Detaching after the first terminal status means one fetch updates the list only
                // once.
                source.removeObserver(this);
                model.setNormalGifsLoading(token, position, false);
                break;
            case ERROR:
                // On error, non-null data that differs from the current value is shown. If both
                // are null, null is set again so observers still hear that the fetch ended.
                if (target.getValue() != resource.data && resource.data != null) {
                    target.setValue(resource.data);
                } else if (target.getValue() == null
                        && resource.data == null) {
                    target.setValue(null);
                }
                source.removeObserver(this);
                model.setNormalGifsLoading(token, position, false);
                break;
        }
    }
}
