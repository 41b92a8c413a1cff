/*
 * Observes a one-shot LiveData of StatefulResource, copies a successful result into target, then
 * detaches and clears model.loading.
 */
package com.soldelio.keyboard.expression.gif.model;

import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.MutableLiveData;
import android.arch.lifecycle.Observer;
import android.support.annotation.Nullable;

import com.soldelio.network.StatefulResource;

public class RecentGifsObserver implements Observer {

    final GifListModel model;
    final MutableLiveData target;
    final LiveData source;

    public RecentGifsObserver(GifListModel model, MutableLiveData target,
                                      LiveData source) {
        this.model = model;
        this.target = target;
        this.source = source;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onChanged(@Nullable Object o) {
        StatefulResource resource = (StatefulResource) o;
        if (resource == null) {
            return;
        }
        // SUCCESS sets the data and falls through into ERROR's cleanup, and both return here. For
        // any other status, the second switch reaches its default and returns, so the observer
        // stays attached until a terminal status arrives.
        switch (resource.status) {
            case SUCCESS:
                target.setValue(resource.data);
            case ERROR:
                source.removeObserver(this);
                // Clears the flag so a later request for this list can start a new load.
                model.loading = false;
                return;
        }
        switch (resource.status) {
            case SUCCESS:
                target.setValue(resource.data);
                source.removeObserver(this);
                model.loading = false;
                break;
            case ERROR:
                break;
            default:
                return;
        }
        if (target.getValue() != resource.data) {
            target.setValue(resource.data);
        } else if (target.getValue() == null
                && resource.data == null) {
            target.setValue(null);
        }
        source.removeObserver(this);
        model.loading = false;
    }
}
