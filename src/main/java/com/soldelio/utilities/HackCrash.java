/*
 * Applies reflection-based adjustments to private Android runtime classes. Each entry point is
 * guarded so it runs at most once per process, and each swallows any failure.
 * disableFinalizerTimeout raises the finalizer timeout field to its maximum. stopWatchDog detaches
 * or stops the finalizer watchdog below Android P. hookActivityThreadHandler, on API 19 only,
 * wraps the main-thread handler's callback in ActivityThreadHCallBack so
 * SpBlockHelper.preventSpBlock runs before certain messages are handled. The three entry points
 * share no state and can be called in any order.
 */
package com.soldelio.utilities;

import android.os.Build;
import android.os.Handler;
import android.os.Message;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.soldelio.base.reflect.ReflectPlugin;
import com.soldelio.debug.SLog;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.concurrent.atomic.AtomicBoolean;

public class HackCrash {
    private static final String tag = HackCrash.class.getSimpleName();

    /**
     * The flag is set before the reflection attempt, so a failure on the first call is not retried
     * on later calls.
     */
    private static boolean finalizerTimeoutDisabled = false;

    /**
     * Sets java.lang.Daemons.MAX_FINALIZE_NANOS to Long.MAX_VALUE so that a slow finalizer
     * does not time out. Runs only once.
     */
    public static void disableFinalizerTimeout() {
        if (finalizerTimeoutDisabled) {
            return;
        }
        finalizerTimeoutDisabled = true;
        try {
            Field MAX_FINALIZE_NANOS = Class.forName("java.lang.Daemons").
                    getDeclaredField("MAX_FINALIZE_NANOS");
            MAX_FINALIZE_NANOS.setAccessible(true);
            // The field is static, so it is written with a null receiver.
            MAX_FINALIZE_NANOS.set(null, Long.MAX_VALUE);
        } catch (ClassNotFoundException e) {
            if (SLog.isLogEnabled()) {
                ThrowableExtension.printStackTrace(e);
            }
        } catch (NoSuchFieldException e) {
            if (SLog.isLogEnabled()) {
                ThrowableExtension.printStackTrace(e);
            }
        } catch (IllegalAccessException e) {
            if (SLog.isLogEnabled()) {
                ThrowableExtension.printStackTrace(e);
            }
        } catch (Throwable t) {
            if (SLog.isLogEnabled()) {
                ThrowableExtension.printStackTrace(t);
            }
        }
    }

    private static boolean watchdogStopped = false;

    /**
     * <pre>
     * Stops the finalizer watchdog daemon, first by clearing its thread field and,
     * if that fails, by calling its stop method. Not applied from Android P on.
     * </pre>
     */
    public static void stopWatchDog() {
        // The API check comes before the flag, so on P and later the flag stays false and each
        // call just logs and returns.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            if (SLog.isLogEnabled()) {
                SLog.info(tag, "stopWatchDog, do not support after Android P, just return");
            }
            return;
        }

        if (watchdogStopped) {
            if (SLog.isLogEnabled()) {
                SLog.info(tag, "stopWatchDog, already stopped, just return");
            }
            return;
        }

        // Set before the attempt, so later calls return early whether or not either way of
        // stopping works.
        watchdogStopped = true;

        if (SLog.isLogEnabled()) {
            SLog.info(tag, "stopWatchDog, try to stop watchdog");
        }

        try {

            Class clazzDaemons = Class.forName("java.lang.Daemons$FinalizerWatchdogDaemon");
            Field field = clazzDaemons.getDeclaredField("INSTANCE");
            field.setAccessible(true);
            // INSTANCE is static, so it is read with a null receiver to get the watchdog object.
            Object watchdog = field.get(null);
            try {
                // thread and stop are looked up on the superclass because getDeclaredField and
                // getDeclaredMethod see only members declared directly in the class they are
                // called on.
                Field threadField = clazzDaemons.getSuperclass().getDeclaredField("thread");
                threadField.setAccessible(true);
                threadField.set(watchdog, null);
            } catch (Throwable t) {
                if (SLog.isLogEnabled()) {
                    SLog.warn(tag, "stopWatchDog, set null occur error:" + t);
                }
                // Fallback, reached only if clearing the thread field throws; a failure here is
                // also logged and swallowed.
                try {
                    Method stop = clazzDaemons.getSuperclass().getDeclaredMethod("stop");
                    stop.setAccessible(true);
                    stop.invoke(watchdog);
                } catch (Throwable t2) {
                    if (SLog.isLogEnabled()) {
                        SLog.warn(tag, "stopWatchDog, stop occur error:" + t2);
                    }
                }
            }
        } catch (Throwable t) {
            if (SLog.isLogEnabled()) {
                SLog.warn(tag, "stopWatchDog, get object occur error:" + t);
            }
        }
    }

    /**
     * compareAndSet lets only the first caller proceed even under concurrent calls; the flag is
     * set before the API check, so on other API levels later calls also return at once.
     */
    private static final AtomicBoolean activityThreadHooked = new AtomicBoolean(false);

    public static void hookActivityThreadHandler() {
        if (!activityThreadHooked.compareAndSet(false, true)) {
            return;
        }

        try {
            // only applied on API 19
            if (Build.VERSION.SDK_INT != Build.VERSION_CODES.KITKAT) {
                return;
            }
            ReflectPlugin currentActivityThreadReflect = ReflectPlugin.forClass(
                    Class.forName("android.app.ActivityThread"))
                    .call("currentActivityThread", new Object[0]);
            if (null == currentActivityThreadReflect) {
                return;
            }

            Handler mHH = (Handler) currentActivityThreadReflect.get("mH",
                    new Class[]{Class.forName("android.app.ActivityThread$H")});
            if (null == mHH) {
                return;
            }

            // 反射访问mH
            ReflectPlugin phReflect = ReflectPlugin.forObject(mHH);

            // The existing callback, which may be null, is kept and chained so installing the
            // wrapper does not drop it.
            Handler.Callback callback = (Handler.Callback) phReflect.get("mCallback",
                    new Class[]{Handler.Callback.class});
            // mH处理消息前，对Service、Activity相关消息先调用SpBlockHelper
            phReflect.set("mCallback", new ActivityThreadHCallBack(callback));
        } catch (Throwable throwable) {
            // Any failure is logged at debug level under its own tag and otherwise ignored.
            if (SLog.isLogEnabled()) {
                SLog.debug("hackActivityThreadH", throwable.getMessage());
            }
            // crash ignored!
        }
    }

    /**
     * Handler.Callback that runs SpBlockHelper.preventSpBlock for a fixed set of message codes,
     * then delegates to the callback it wraps.
     */
    public static class ActivityThreadHCallBack implements Handler.Callback
    {
        private final Handler.Callback originalCallback;

        ActivityThreadHCallBack(Handler.Callback originalCallback)
        {
            this.originalCallback = originalCallback;
        }

        @Override
        public boolean handleMessage(Message msg)
        {
            // Codes 103, 104, 115, 116 and 137 each trigger preventSpBlock once; 137 falls through
            // to default, which only breaks, so its effect matches the grouped cases.
            switch (msg.what)
            {
                case 103:
                case 104:
                case 115:
                case 116:
                {
                    SpBlockHelper.preventSpBlock();
                    break;
                }
                case 137:
                    SpBlockHelper.preventSpBlock();
                default:
                    break;
            }
            // Returning false lets Handler go on to its own handleMessage, so the message is still
            // processed normally after the hook.
            if (originalCallback == null) return false;
            // 防止重复调用带来的死循环。
            if (originalCallback == this) return false;
            // Otherwise the wrapped callback's result decides whether Handler skips its own
            // handleMessage.
            return originalCallback.handleMessage(msg);
        }
    }
}
