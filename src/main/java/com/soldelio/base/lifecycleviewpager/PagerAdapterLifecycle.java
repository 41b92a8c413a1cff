/*
 * Marks a pager adapter as a LifecycleOwner with its own lifecycle.
 */
package com.soldelio.base.lifecycleviewpager;

import android.arch.lifecycle.LifecycleOwner;

public interface PagerAdapterLifecycle extends LifecycleOwner {
}
