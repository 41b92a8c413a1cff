/*
 * Makes a RelativeLayout a LifecycleOwner tied to window attachment. onAttachedToWindow raises the
 * registry to STARTED and onDetachedFromWindow lowers it to DESTROYED, so components observing
 * getLifecycle() run only while the layout is in a window.
 */
package com.soldelio.base.lifecycleviewgroup;

import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleOwner;
import android.arch.lifecycle.LifecycleRegistry;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class AppLifeRelativeLayout extends RelativeLayout implements LifecycleOwner
{
    /**
     * One registry per view, starting at INITIALIZED; observers added before attach receive no
     * events until the view is attached.
     */
    private final LifecycleRegistry registry = new LifecycleRegistry( this );

    public AppLifeRelativeLayout( @NonNull Context context )
    {
        super( context );
    }

    public AppLifeRelativeLayout( @NonNull Context context, @Nullable AttributeSet attrs )
    {
        super( context, attrs );
    }

    public AppLifeRelativeLayout( @NonNull Context context, @Nullable AttributeSet attrs, int defStyle )
    {
        super( context, attrs, defStyle );
    }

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

        // ON_CREATE then ON_START: INITIALIZED goes to CREATED, then to STARTED; no ON_RESUME is
        // sent, so STARTED is the highest state reached.
        registry.handleLifecycleEvent( Lifecycle.Event.ON_CREATE );
        registry.handleLifecycleEvent( Lifecycle.Event.ON_START );
    }

    @Override
    protected void onDetachedFromWindow()
    {
        super.onDetachedFromWindow();

        // Mirrors attach in reverse: STARTED goes to CREATED on ON_STOP, then to DESTROYED on
        // ON_DESTROY, so observers are stopped before they are destroyed.
        registry.handleLifecycleEvent( Lifecycle.Event.ON_STOP );
        registry.handleLifecycleEvent( Lifecycle.Event.ON_DESTROY );
    }
}
