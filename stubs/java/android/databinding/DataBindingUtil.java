// Stand-in for android.databinding.DataBindingUtil of the Android data binding library
// (com.android.databinding:library, not served here). The data binding compiler, which would
// generate the layout-to-binding mapper, does not run in this build, so bind() finds the binding
// class by the library's naming rule: the root's tag "layout/<layout_name>_0" gives
// <package>.databinding.<LayoutName>Binding, built with its (DataBindingComponent, View)
// constructor.
package android.databinding;

import android.view.View;

import java.lang.reflect.Constructor;

public class DataBindingUtil {
    /** Binds with no DataBindingComponent (the project has no binding adapters of its own). */
    @SuppressWarnings("unchecked")
    public static <T extends ViewDataBinding> T bind(View root) {
        T existing = getBinding(root);
        if (existing != null) {
            return existing;
        }
        Object tag = root.getTag();
        if (!(tag instanceof String) || !((String) tag).startsWith("layout/")) {
            throw new IllegalArgumentException("View is not a binding layout");
        }
        String layoutName = ((String) tag).substring("layout/".length());
        int suffix = layoutName.lastIndexOf('_');
        if (suffix > 0) {
            layoutName = layoutName.substring(0, suffix);
        }
        String className = root.getContext().getPackageName() + ".databinding." + bindingClassName(layoutName);
        try {
            Class<?> bindingClass = Class.forName(className, true, root.getContext().getClassLoader());
            Constructor<?> constructor = bindingClass.getConstructor(DataBindingComponent.class, View.class);
            return (T) constructor.newInstance(null, root);
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException("No binding class " + className + " for layout " + layoutName, e);
        }
    }

    @SuppressWarnings("unchecked")
    private static <T extends ViewDataBinding> T getBinding(View view) {
        return (T) ViewDataBinding.getBinding(view);
    }

    /** "ns_nav_header" gives "NsNavHeaderBinding". */
    private static String bindingClassName(String layoutName) {
        StringBuilder name = new StringBuilder();
        boolean upper = true;
        for (int i = 0; i < layoutName.length(); i++) {
            char c = layoutName.charAt(i);
            if (c == '_') {
                upper = true;
            } else {
                name.append(upper ? Character.toUpperCase(c) : c);
                upper = false;
            }
        }
        return name.append("Binding").toString();
    }
}
