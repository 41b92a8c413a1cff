// Stand-in for android.databinding.ViewDataBinding of the Android data binding library
// (com.android.databinding:library, an AAR on Google Maven only, not served here): the base of
// generated bindings such as NsNavHeaderBinding. It finds the bound views (by "binding_N" tags and
// by id), observes the registered Observable fields, and runs executeBindings on the main thread
// after a change (or at once through executePendingBindings).
package android.databinding;

import android.os.Handler;
import android.os.Looper;
import android.util.SparseIntArray;
import android.view.View;
import android.view.ViewGroup;

import java.util.Map;
import java.util.WeakHashMap;

public abstract class ViewDataBinding extends BaseObservable {
    private static final String BINDING_TAG_PREFIX = "binding_";
    private static final String LAYOUT_TAG_PREFIX = "layout";
    private static final Map<View, ViewDataBinding> BINDINGS = new WeakHashMap<>();

    private final Observable[] observedFields;
    private final Observable.OnPropertyChangedCallback[] fieldCallbacks;
    private final Handler uiHandler = new Handler(Looper.getMainLooper());
    private boolean rebindPosted;

    private final Runnable rebindRunnable = new Runnable() {
        @Override
        public void run() {
            synchronized (ViewDataBinding.this) {
                rebindPosted = false;
            }
            executePendingBindings();
        }
    };

    /** Layouts included with bindings; the project's layouts include none. */
    protected static class IncludedLayouts {
    }

    protected ViewDataBinding(DataBindingComponent bindingComponent, View root, int localFieldCount) {
        this.observedFields = new Observable[localFieldCount];
        this.fieldCallbacks = new Observable.OnPropertyChangedCallback[localFieldCount];
    }

    public abstract void invalidateAll();

    public abstract boolean hasPendingBindings();

    public abstract boolean setVariable(int variableId, Object value);

    protected abstract boolean onFieldChange(int localFieldId, Object object, int fieldId);

    protected abstract void executeBindings();

    /** Runs the pending view updates now; must be called on the main thread. */
    public void executePendingBindings() {
        if (hasPendingBindings()) {
            executeBindings();
        }
    }

    /** Schedules executeBindings on the main thread, once for any number of requests. */
    protected void requestRebind() {
        synchronized (this) {
            if (rebindPosted) {
                return;
            }
            rebindPosted = true;
        }
        uiHandler.post(rebindRunnable);
    }

    protected void setRootTag(View view) {
        synchronized (BINDINGS) {
            BINDINGS.put(view, this);
        }
    }

    /** The binding bound to this root view, or null. */
    static ViewDataBinding getBinding(View root) {
        synchronized (BINDINGS) {
            return root != null ? BINDINGS.get(root) : null;
        }
    }

    /**
     * Observes observable as local field localFieldId (dropping what was observed there); a
     * change calls onFieldChange and rebinds when it returns true. Returns whether it changed.
     */
    protected boolean updateRegistration(final int localFieldId, Observable observable) {
        Observable old = observedFields[localFieldId];
        if (old == observable) {
            return false;
        }
        if (old != null) {
            old.removeOnPropertyChangedCallback(fieldCallbacks[localFieldId]);
            observedFields[localFieldId] = null;
            fieldCallbacks[localFieldId] = null;
        }
        if (observable != null) {
            Observable.OnPropertyChangedCallback callback = new Observable.OnPropertyChangedCallback() {
                @Override
                public void onPropertyChanged(Observable sender, int propertyId) {
                    if (observedFields[localFieldId] == sender && onFieldChange(localFieldId, sender, propertyId)) {
                        requestRebind();
                    }
                }
            };
            observedFields[localFieldId] = observable;
            fieldCallbacks[localFieldId] = callback;
            observable.addOnPropertyChangedCallback(callback);
        }
        return true;
    }

    /**
     * Walks the view tree under root and returns the bound views: a view tagged "binding_N" (or
     * the root, tagged "layout/...") goes to slot N (0), a view whose id viewsWithIds maps goes to
     * the slot it names.
     */
    protected static Object[] mapBindings(DataBindingComponent bindingComponent, View root, int numBindings,
                                          IncludedLayouts includes, SparseIntArray viewsWithIds) {
        Object[] bindings = new Object[numBindings];
        mapBindings(root, bindings, viewsWithIds, true);
        return bindings;
    }

    private static void mapBindings(View view, Object[] bindings, SparseIntArray viewsWithIds, boolean isRoot) {
        Object tag = view.getTag();
        int index = -1;
        if (tag instanceof String) {
            String tagString = (String) tag;
            if (isRoot && tagString.startsWith(LAYOUT_TAG_PREFIX)) {
                index = 0;
            } else if (tagString.startsWith(BINDING_TAG_PREFIX)) {
                try {
                    index = Integer.parseInt(tagString.substring(BINDING_TAG_PREFIX.length()));
                } catch (NumberFormatException e) {
                    index = -1;
                }
            }
        }
        if (index < 0 && viewsWithIds != null && view.getId() != View.NO_ID) {
            index = viewsWithIds.get(view.getId(), -1);
        }
        if (index >= 0 && index < bindings.length && bindings[index] == null) {
            bindings[index] = view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                mapBindings(group.getChildAt(i), bindings, viewsWithIds, false);
            }
        }
    }
}
