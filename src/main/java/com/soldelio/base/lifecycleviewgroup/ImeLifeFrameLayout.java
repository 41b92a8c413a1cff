/*
 * Gives a FrameLayout a lifecycle that combines window attachment with the IME-wide lifecycle held
 * by the ImeViewLifeCycle singleton. On attach the registry moves to CREATED, the view subscribes
 * as an ImeViewObserver, and it catches up to the singleton's current state. After that, the onIme
 * callbacks move the registry only while the attached flag is set. On detach the flag is cleared,
 * the view unsubscribes, and the registry ends at DESTROYED.
 */
package com.soldelio.base.lifecycleviewgroup;

import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleOwner;
import android.arch.lifecycle.LifecycleRegistry;
import android.content.Context;
import android.support.annotation.MainThread;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.soldelio.base.lifecycle.ImeViewLifeCycle;
import com.soldelio.base.lifecycle.ImeViewObserver;

public class ImeLifeFrameLayout extends FrameLayout implements LifecycleOwner, ImeViewObserver
{
    private final LifecycleRegistry registry = new LifecycleRegistry( this );

    /**
     * True only between attach and detach; the create, start and stop callbacks check it, so IME
     * events cannot move a detached view's registry.
     */
    private boolean attached = false;

    public ImeLifeFrameLayout( @NonNull Context context )
    {
        super( context );
    }

    public ImeLifeFrameLayout( @NonNull Context context, @Nullable AttributeSet attrs )
    {
        super( context, attrs );
    }

    public ImeLifeFrameLayout( @NonNull Context context, @Nullable AttributeSet attrs, int defStyle )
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

        attached = true;

        registry.handleLifecycleEvent( Lifecycle.Event.ON_CREATE );

        // The view subscribes for later IME callbacks; the switch below then lines the registry up
        // with the state the IME already has.
        ImeViewLifeCycle.getInstance().addObserver( this );
        // Current ime lifecycle status
        Lifecycle.State imeLifecycleState = ImeViewLifeCycle.getInstance().stateHolder.currentState;
        // Example: if the IME is RESUMED, the switch falls through to ON_START and the registry
        // ends at STARTED. If the IME is INITIALIZED or DESTROYED, the registry stays at CREATED
        // until onImeStart arrives.
        switch ( imeLifecycleState )
        {
            case DESTROYED:
                return;
            case INITIALIZED:
                return;
            case CREATED:
                // The registry is already CREATED from the event above, so this leaves its state
                // unchanged.
                registry.handleLifecycleEvent( Lifecycle.Event.ON_CREATE );
                return;
            case STARTED:
                // pass through
            case RESUMED:
                // IME has started or resumed
                registry.handleLifecycleEvent( Lifecycle.Event.ON_START );
        }
    }

    @Override
    protected void onDetachedFromWindow()
    {
        super.onDetachedFromWindow();

        // Cleared first so the guarded callbacks ignore this view from here on, even before
        // removeObserver runs.
        attached = false;

        ImeViewLifeCycle.getInstance().removeObserver( this );

        // Sent whether or not the view was started; ON_STOP from CREATED keeps it CREATED, then
        // ON_DESTROY ends at DESTROYED.
        registry.handleLifecycleEvent( Lifecycle.Event.ON_STOP );
        registry.handleLifecycleEvent( Lifecycle.Event.ON_DESTROY );
    }

    @Override
    @MainThread
    public final void onImeCreate()
    {
        if ( !attached )
        {
            return;
        }

        registry.handleLifecycleEvent( Lifecycle.Event.ON_CREATE );
    }

    @Override
    @MainThread
    public final void onImeStart()
    {
        if ( !attached )
        {
            return;
        }

        registry.handleLifecycleEvent( Lifecycle.Event.ON_START );
    }

    @Override
    @MainThread
    public final void onImeStop()
    {
        if ( !attached )
        {
            return;
        }

        registry.handleLifecycleEvent( Lifecycle.Event.ON_STOP );
    }

    @Override
    @MainThread
    public final void onImeDestroy()
    {
        // Unlike the other three callbacks this one does not check attached, so an IME destroy
        // also reaches the registry of a view that is not attached.
        registry.handleLifecycleEvent( Lifecycle.Event.ON_DESTROY );
    }
}
