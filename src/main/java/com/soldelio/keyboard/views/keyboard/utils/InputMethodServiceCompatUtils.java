/*
 * Looks up InputMethodService's public no-argument method enableHardwareAcceleration by
 * reflection, once when the class loads. isHardwareAccelerationEnabled invokes that method on the
 * given service and returns its boolean result. The result is false when the method could not be
 * found or when the call throws, and a failed call is logged.
 */
package com.soldelio.keyboard.views.keyboard.utils;

import android.inputmethodservice.InputMethodService;
import android.text.TextUtils;
import android.util.Log;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class InputMethodServiceCompatUtils
{
    private static final String TAG = InputMethodServiceCompatUtils.class.getSimpleName();

    private static final Method enableHardwareAccelerationMethod;
    static {
        // Resolved once; the field stays null when the method does not exist or lookup is refused.
        enableHardwareAccelerationMethod = findMethod(InputMethodService.class, "enableHardwareAcceleration");
    }

    private static Method findMethod(Class<?> clazz, String name, Class<?>... parameterTypes)
    {
        if (TextUtils.isEmpty(name))
            return null;
        try {
            // getMethod finds only public methods, including inherited ones, that match the exact
            // parameter types.
            return clazz.getMethod(name, parameterTypes);
        } catch (SecurityException | NoSuchMethodException ignored) {
        }
        return null;
    }

    private static Object invokeSafely(Object receiver, Object defaultValue, Method method, Object... args)
    {
        if (method == null)
            return defaultValue;
        try {
            // The result comes back boxed, and isHardwareAccelerationEnabled casts it to boolean.
            return method.invoke(receiver, args);
        } catch (IllegalAccessException | IllegalArgumentException | InvocationTargetException e) {
            // Failures are logged and reported as the default value instead of being thrown.
            Log.e(TAG, "Exception in invoke", e);
        }
        return defaultValue;
    }

    private InputMethodServiceCompatUtils()
    {
    }

    public static boolean isHardwareAccelerationEnabled(InputMethodService service)
    {
        return (boolean) invokeSafely(service, false, enableHardwareAccelerationMethod);
    }
}
