/*
 * Switches the platform spell checker on or off and reads whether it is on, by calling
 * TextServicesManager methods through reflection. A static initializer looks up the methods once
 * by name and stores them in static fields. Each public call then fetches a manager instance from
 * a static getInstance method and invokes the stored method on it. Any failure is swallowed,
 * logged only when SLog is enabled, and turns into a no-op or a false result.
 */
package com.soldelio.spellchecker;

import android.view.textservice.TextServicesManager;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.soldelio.debug.SLog;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

public final class ReflectTextServicesManager {

    /**
     * Each field holds the public TextServicesManager method of that name, or stays null when the
     * running platform has none.
     */
    private static Method getInstanceMethod = null;
    private static Method getEnabledSpellCheckersMethod = null;
    private static Method getCurrentSpellCheckerMethod = null;
    private static Method setCurrentSpellCheckerMethod = null;
    private static Method getCurrentSpellCheckerSubtypeMethod = null;
    private static Method setSpellCheckerSubtypeMethod = null;
    private static Method setSpellCheckerEnabledMethod = null;
    private static Method isSpellCheckerEnabledMethod = null;

    static {
        // getMethods returns public methods, inherited ones included. Keying them by name keeps
        // only one overload per name, whichever getMethods lists last.
        final Method[] methods = TextServicesManager.class.getMethods();
        final Map<String, Method> methodsMap = new HashMap<>(methods.length);
        for (final Method method : methods) {
            methodsMap.put(method.getName(), method);
        }
        // The else branches assign null, which the fields already hold, so a missing name simply
        // leaves its field null.
        if (methodsMap.containsKey("getInstance")) {
            getInstanceMethod = methodsMap.get("getInstance");
        }
        else {
            getInstanceMethod = null;
        }
        if (methodsMap.containsKey("getEnabledSpellCheckers")) {
            getEnabledSpellCheckersMethod = methodsMap.get("getEnabledSpellCheckers");
        }
        else {
            getEnabledSpellCheckersMethod = null;
        }
        if (methodsMap.containsKey("getCurrentSpellChecker")) {
            getCurrentSpellCheckerMethod = methodsMap.get("getCurrentSpellChecker");
        }
        else {
            getCurrentSpellCheckerMethod = null;
        }
        if (methodsMap.containsKey("setCurrentSpellChecker")) {
            setCurrentSpellCheckerMethod = methodsMap.get("setCurrentSpellChecker");
        }
        else {
            setCurrentSpellCheckerMethod = null;
        }
        if (methodsMap.containsKey("getCurrentSpellCheckerSubtype")) {
            getCurrentSpellCheckerSubtypeMethod = methodsMap.get("getCurrentSpellCheckerSubtype");
        }
        else {
            getCurrentSpellCheckerSubtypeMethod = null;
        }
        if (methodsMap.containsKey("setSpellCheckerSubtype")) {
            setSpellCheckerSubtypeMethod = methodsMap.get("setSpellCheckerSubtype");
        }
        else {
            setSpellCheckerSubtypeMethod = null;
        }
        if (methodsMap.containsKey("setSpellCheckerEnabled")) {
            setSpellCheckerEnabledMethod = methodsMap.get("setSpellCheckerEnabled");
        }
        else {
            setSpellCheckerEnabledMethod = null;
        }
        if (methodsMap.containsKey("isSpellCheckerEnabled")) {
            isSpellCheckerEnabledMethod = methodsMap.get("isSpellCheckerEnabled");
        }
        else {
            isSpellCheckerEnabledMethod = null;
        }
    }

    /**
     * Renders the exception's stack trace as text for the log. The PrintWriter is closed in
     * finally so the writer is released even if printing throws.
     */
    private static String stackTraceToString(Exception ex) {
        String stackInfo = null;
        StringWriter writer = new StringWriter();
        PrintWriter printWriter = new PrintWriter(writer);
        try {
            ThrowableExtension.printStackTrace(ex, printWriter);
            stackInfo = writer.toString();
        }
        finally {
            printWriter.close();
        }
        return stackInfo;
    }

    /**
     * Returns null when getInstance was not found or its call threw, and callers treat null as "do
     * nothing".
     */
    private static Object invokeGetInstance() {
        if (getInstanceMethod != null) {
            try {
                // The null receiver only works for a static method. If the method found is not
                // static, invoke throws, and the catch below turns that into a null result.
                return getInstanceMethod.invoke(null);
            }
            catch (Exception e) {
                if (SLog.isEnabled()) {
                    final String stackInfo = stackTraceToString(e);
                    SLog.error("ContentValues", "Call \"getInstance\" by reflection failed.\n" + stackInfo);
                }
            }
        }
        return null;
    }

    /**
     * Does nothing when the setter or the instance is unavailable. The boolean is autoboxed to a
     * Boolean for invoke.
     */
    public static void setSpellCheckerEnabled(boolean spellCheckerEnabled) {
        final Object thisInstance = invokeGetInstance();
        if (setSpellCheckerEnabledMethod != null && thisInstance != null) {
            try {
                setSpellCheckerEnabledMethod.invoke(thisInstance, spellCheckerEnabled);
            }
            catch (Exception e) {
                if (SLog.isEnabled()) {
                    final String stackInfo = stackTraceToString(e);
                    SLog.error("ContentValues", "Call \"setSpellCheckerEnabled\" by reflection failed.\n" + stackInfo);
                }
            }
        }
    }

    /**
     * Returns false whenever the lookup, the instance, the call or the result type fails, so false
     * does not tell "disabled" apart from "could not ask".
     */
    public static boolean isSpellCheckerEnabled() {
        final Object thisInstance = invokeGetInstance();
        if (isSpellCheckerEnabledMethod != null && thisInstance != null) {
            try {
                final Object returnObject = isSpellCheckerEnabledMethod.invoke(thisInstance);
                if (returnObject instanceof Boolean) {
                    return (Boolean)returnObject;
                }
                else {
                    // This throw is caught by the catch just below, so a non-Boolean result is
                    // logged like a failed call and ends in false.
                    throw new ClassCastException("return value is not an object about SpellCheckerSubtype.");
                }
            }
            catch (Exception ex) {
                if (SLog.isEnabled()) {
                    final String stackInfo = stackTraceToString(ex);
                    SLog.error("ContentValues", "Call \"isSpellCheckerEnabled\" by reflection failed.\n" + stackInfo);
                }

            }
        }
        return false;
    }
}
