/*
 * Abstract ViewGroup base that gives a custom layout an attach-driven lifecycle: attaching moves
 * the registry to STARTED and detaching moves it to DESTROYED. Subclasses must still supply
 * onLayout, which ViewGroup declares abstract and this class leaves unimplemented.
 */
package com.soldelio.base.lifecycleviewgroup;

import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleOwner;
import android.arch.lifecycle.LifecycleRegistry;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.ViewGroup;

public abstract class AppLifeViewGroup extends ViewGroup implements LifecycleOwner
{
    /**
     * Created with the view at INITIALIZED and shared with observers through getLifecycle().
     */
    private LifecycleRegistry registry = new LifecycleRegistry( this );

    @NonNull
    @Override
    public Lifecycle getLifecycle()
    {
        return registry;
    }

    @Override
    protected void onAttachedToWindow()
    {
        super.onAttachedToWindow();

        // CREATED must be reached before STARTED, so the two events go in this order; no ON_RESUME
        // is ever sent.
        registry.handleLifecycleEvent( Lifecycle.Event.ON_CREATE );
        registry.handleLifecycleEvent( Lifecycle.Event.ON_START );
    }

    @Override
    protected void onDetachedFromWindow()
    {
        super.onDetachedFromWindow();

        registry.handleLifecycleEvent( Lifecycle.Event.ON_STOP );
        // ON_STOP first, so observers drop from STARTED to CREATED before ON_DESTROY ends at
        // DESTROYED.
        registry.handleLifecycleEvent( Lifecycle.Event.ON_DESTROY );
    }

    protected AppLifeViewGroup( @NonNull Context context )
    {
        super( context );
    }

    protected AppLifeViewGroup( @NonNull Context context, @Nullable AttributeSet attrs )
    {
        super( context, attrs );
    }
}
