/*
 * MediatorLiveData with cancel and restart; each download's mediator is one.
 */
package com.soldelio.retrofitutils;

import android.arch.lifecycle.MediatorLiveData;

public abstract class CancelableMediatorLiveData<T> extends MediatorLiveData<T> implements Cancelable{}
