/*
 * Exposes the process-wide lifecycle as a LifecycleOwner, handing each getLifecycle call on to
 * PureProcessLifecycleOwner.get().
 */
package com.soldelio.lifemanagement;

import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleOwner;

import com.soldelio.base.lifecycle.PureProcessLifecycleOwner;

/**
 * 获取应用级别 LifecycleOwner
 */
public class AppLifetime implements LifecycleOwner {
    @Override
    public Lifecycle getLifecycle() {
        return PureProcessLifecycleOwner.get().getLifecycle();
    }
}
