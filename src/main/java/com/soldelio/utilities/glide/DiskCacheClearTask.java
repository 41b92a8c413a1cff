/*
 * Clears Glide's disk cache using the context field, which must be set before run.
 */
package com.soldelio.utilities.glide;

import android.content.Context;

import com.bumptech.glide.Glide;

class DiskCacheClearTask implements Runnable {
    Context context;

    @Override
    public void run() {
        Glide.get(context).clearDiskCache();
    }
}
