/*
 * Cancelable MediatorLiveData of FileResource<File>, the stream NetworkFileEx observes.
 */
package com.soldelio.retrofitutils;

import android.arch.lifecycle.MediatorLiveData;

import java.io.File;

public abstract class FileLiveData extends MediatorLiveData<FileResource<File>> implements Cancelable {

}
