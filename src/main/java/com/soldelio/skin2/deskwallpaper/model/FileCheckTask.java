/*
 * Runnable that checks whether the file at path exists and matches md5, using
 * WPDldAndSetter.checkDownloadedFile, and posts the boolean result into the given LiveData.
 * postValue lets run execute off the main thread, and observers receive the result on the main
 * thread.
 */
package com.soldelio.skin2.deskwallpaper.model;

import android.arch.lifecycle.MutableLiveData;

class FileCheckTask implements Runnable
{
    final WPDldAndSetter setter;
    final MutableLiveData data;
    final String key;
    final String path;
    final String md5;

    public FileCheckTask(WPDldAndSetter setter, MutableLiveData data, final String key,
                         final String path, final String md5)
    {
        this.setter = setter;
        this.data = data;
        this.key = key;
        this.path = path;
        this.md5 = md5;
    }

    @Override
    public void run()
    {
        data.postValue(WPDldAndSetter.checkDownloadedFile(path, md5));
    }
}
