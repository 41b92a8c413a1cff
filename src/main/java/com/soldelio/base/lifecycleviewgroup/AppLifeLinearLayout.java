/*
 * Applies the attach-driven lifecycle to a LinearLayout: attaching to a window moves the registry
 * up to STARTED, and detaching moves it down to DESTROYED. getLifecycle() hands out that single
 * registry to observers.
 */
package com.soldelio.base.lifecycleviewgroup;

import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleOwner;
import android.arch.lifecycle.LifecycleRegistry;
import android.content.Context;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class AppLifeLinearLayout extends LinearLayout implements LifecycleOwner
{
    /**
     * Built during field initialization, right after the LinearLayout constructor returns, so it
     * is ready before any attach callback.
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

        // CREATED must come before STARTED, so ON_CREATE is sent first; the state stops at STARTED
        // because no ON_RESUME follows.
        registry.handleLifecycleEvent( Lifecycle.Event.ON_CREATE );
        registry.handleLifecycleEvent( Lifecycle.Event.ON_START );
    }

    @Override
    protected void onDetachedFromWindow()
    {
        super.onDetachedFromWindow();

        // ON_STOP before ON_DESTROY gives observers the step STARTED, then CREATED, then
        // DESTROYED, in that order.
        registry.handleLifecycleEvent( Lifecycle.Event.ON_STOP );
        registry.handleLifecycleEvent( Lifecycle.Event.ON_DESTROY );
    }

    protected AppLifeLinearLayout()
    {
        super( null );
    }

    public AppLifeLinearLayout( Context context )
    {
        super( context );
    }

    public AppLifeLinearLayout( Context context, AttributeSet attrs )
    {
        super( context, attrs );
    }
}
