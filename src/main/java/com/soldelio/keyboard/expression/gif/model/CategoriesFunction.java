/*
 * Turns a category load result into LiveData holding the list shown to the user, with "treading"
 * first, and updates the shared model's loading and hasMore flags. Each call returns a fresh
 * MutableLiveData that already holds its value.
 */
package com.soldelio.keyboard.expression.gif.model;

import android.arch.core.util.Function;
import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.MutableLiveData;

import com.soldelio.network.StatefulResource;

import java.util.ArrayList;
import java.util.List;

public class CategoriesFunction implements Function<StatefulResource<List<String>>, LiveData<List<String>>> {
    /**
     * View model whose loading and hasMore flags this function writes.
     */
    final GifCategoriesModel model;

    public CategoriesFunction(GifCategoriesModel model) {
        this.model = model;
    }

    @Override
    public LiveData<List<String>> apply(StatefulResource<List<String>> result) {
        MutableLiveData<List<String>> data = new MutableLiveData<>();
        List<String> finalResult = new ArrayList<String>();
        // "treading" always comes first
        if (!finalResult.contains("treading"))
            finalResult.add(0, "treading");
        if (result != null && result.data != null) {
            // Any other status sets no value, so the returned LiveData stays empty and the model
            // flags are untouched.
            switch (result.status) {
                // An error still shows "treading" alone and leaves hasMore true.
                case ERROR:
                    model.loading = false;
                    data.setValue(finalResult);
                    model.hasMore = true;
                    break;
                case SUCCESS:
                    model.loading = false;
                    finalResult.addAll(result.data);
                    data.setValue(finalResult);
                    // hasMore is true only for an empty list; five categories set it false.
                    model.hasMore = result.data != null && result.data.isEmpty() ? true : false;
                    break;
            }
        } else {
            // A null result or null data yields only "treading" and leaves the model flags
            // unchanged.
            data.setValue(finalResult);
        }
        return data;
    }
}
