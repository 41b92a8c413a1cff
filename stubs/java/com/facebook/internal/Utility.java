// Stand-in for the Facebook SDK core (com.facebook.android:facebook-core 4.38.1 is served, but the
// real SDK reaches Facebook servers on init, which runs and tests must not do):
// com.facebook.internal.Utility: the reflection helpers the code calls.
package com.facebook.internal;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public final class Utility {
    private Utility() {
    }

    public static Method getMethod(Class<?> clazz, String methodName, Class<?>... parameterTypes) {
        try {
            return clazz.getMethod(methodName, parameterTypes);
        } catch (NoSuchMethodException e) {
            return null;
        }
    }

    public static Method getMethod(String className, String methodName, Class<?>... parameterTypes) {
        try {
            return getMethod(Class.forName(className), methodName, parameterTypes);
        } catch (ClassNotFoundException e) {
            return null;
        }
    }

    public static Object invokeMethodQuietly(Object receiver, Method method, Object... args) {
        if (method == null) {
            return null;
        }
        try {
            return method.invoke(receiver, args);
        } catch (IllegalAccessException e) {
            return null;
        } catch (InvocationTargetException e) {
            return null;
        }
    }
}
