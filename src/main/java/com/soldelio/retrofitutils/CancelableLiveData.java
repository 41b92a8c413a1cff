/*
 * LiveData whose subclasses supply cancel and restart, as FileApiLiveData does.
 */
package com.soldelio.retrofitutils;

import android.arch.lifecycle.LiveData;

public abstract class CancelableLiveData<T> extends LiveData<T> implements Cancelable{
}
