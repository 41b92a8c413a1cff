/*
 * Gives a PopupWindow its own Lifecycle tied to visibility. Any show call made while hidden moves
 * the registry to STARTED. A dismiss of a visible popup moves it to DESTROYED and then runs the
 * optional destroy listener. Each override samples isShowing() before calling super, so repeat
 * shows while visible and repeat dismisses send no extra events.
 */
package com.soldelio.base.lifecyclepopupwindow;

import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleOwner;
import android.arch.lifecycle.LifecycleRegistry;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.PopupWindow;

public class LifecyclePopupWindow extends PopupWindow implements LifecycleOwner {

    /**
     * Optional callback run after the registry reaches DESTROYED on dismiss; null means none.
     */
    public OnLifeDestroyListener destroyListener;

    public LifecyclePopupWindow() {
    }

    public LifecyclePopupWindow(View contentView, int width, int height) {
        // Passes focusable true to PopupWindow.
        super(contentView, width, height, true);
    }

    private final LifecycleRegistry registry = new LifecycleRegistry(this);

    @NonNull
    @Override
    public Lifecycle getLifecycle() {
        return registry;
    }

    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        // Captured before super, so a show on a popup already visible, such as a reposition, does
        // not re-create it.
        boolean showing = isShowing();
        super.showAtLocation(parent, gravity, x, y);
        if (!showing) {
            registry.handleLifecycleEvent(Lifecycle.Event.ON_CREATE);
            registry.handleLifecycleEvent(Lifecycle.Event.ON_START);
        }
    }

    @Override
    public void showAsDropDown(View anchor) {
        // Same rule as showAtLocation: events are sent only on the hidden-to-shown change.
        boolean showing = isShowing();
        super.showAsDropDown(anchor);
        if (!showing) {
            registry.handleLifecycleEvent(Lifecycle.Event.ON_CREATE);
            registry.handleLifecycleEvent(Lifecycle.Event.ON_START);
        }
    }

    @Override
    public void showAsDropDown(View anchor, int xoff, int yoff) {
        boolean showing = isShowing();
        super.showAsDropDown(anchor, xoff, yoff);
        if (!showing) {
            registry.handleLifecycleEvent(Lifecycle.Event.ON_CREATE);
            registry.handleLifecycleEvent(Lifecycle.Event.ON_START);
        }
    }

    @Override
    public void showAsDropDown(View anchor, int xoff, int yoff, int gravity) {
        boolean showing = isShowing();
        super.showAsDropDown(anchor, xoff, yoff, gravity);
        if (!showing) {
            registry.handleLifecycleEvent(Lifecycle.Event.ON_CREATE);
            registry.handleLifecycleEvent(Lifecycle.Event.ON_START);
        }
    }

    @Override
    public void dismiss() {
        // Must be read before super.dismiss() hides the window; read afterwards it would be false
        // and no events would fire.
        boolean showing = isShowing();
        super.dismiss();
        if (showing) {
            registry.handleLifecycleEvent(Lifecycle.Event.ON_STOP);
            registry.handleLifecycleEvent(Lifecycle.Event.ON_DESTROY);

            // Runs after ON_DESTROY, so the listener sees the lifecycle already DESTROYED.
            if (destroyListener != null) {
                destroyListener.onLifeDestroy();
            }
        }
    }

    public interface OnLifeDestroyListener {
        void onLifeDestroy();
    }
}
