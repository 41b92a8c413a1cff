package com.soldelio.base.reflect;

import java.lang.reflect.AccessibleObject;
import java.lang.reflect.Field;
import java.lang.reflect.Member;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.Arrays;

/**
 * A simple reflection API to access fields and methods reflectively.
 *
 * <p>This class wraps an object or a class and provides access to its fields
 * and methods. Reflection exceptions are wrapped in a {@link ReflectException}.
 *
 * @see ReflectException
 */
public class ReflectPlugin {
    public static class Dummy {};
    /**
     * The wrapped object
     */
    private final Object object;

    /**
     * Whether the wrapped object is a class.
     */
    private final boolean isClass;

    /**
     * Wrap a class
     */
    private ReflectPlugin(Class<?> type) {
        this.object = type;
        this.isClass = true;
    }

    /**
     * Wrap an object
     */
    private ReflectPlugin(Object object) {
        this.object = object;
        this.isClass = false;
    }

    public static ReflectPlugin forClass(Class<?> clazz) {
        return new ReflectPlugin(clazz);
    }

    public static ReflectPlugin forObject(Object object) {
        return new ReflectPlugin(object);
    }

    /**
     * Make the {@link AccessibleObject} accessible, unless it and its declaring class are public
     */
    private static <T extends AccessibleObject> T makeAccessible(T accessible) {
        // Null passes through unchanged.
        if (accessible == null) {
            return null;
        } else if (accessible instanceof Member) {
            Member member = (Member) accessible;
            // A public member of a public class is returned untouched. Anything else is forced
            // accessible, and a SecurityException from that propagates.
            if (Modifier.isPublic(member.getModifiers()) && Modifier.isPublic(member.getDeclaringClass().getModifiers())) {
                return accessible;
            }
        }
        if (!accessible.isAccessible()) {
            accessible.setAccessible(true);
        }
        return accessible;
    }

    private static ReflectPlugin invoke(Method method, Object object, Object[] args) throws ReflectException {
        try {
            makeAccessible(method);
            ReflectPlugin reflectBase;
            // For void methods the wrapped target is returned, so calls can be chained.
            if (method.getReturnType() == void.class) {
                method.invoke(object, args);
                reflectBase = forObject(object);
            } else {
                reflectBase = forObject(method.invoke(object, args));
            }
            return reflectBase;
        } catch (Exception e) {
            throw new ReflectException(e);
        }
    }

    // Accepts only a method with the given name and at least one parameter.
    private static boolean isCandidate(Method method, String name) {
        if (method.getName().equals(name)) {
            Class<?>[] params = method.getParameterTypes();
            return !(params == null || params.length == 0);
        }
        return false;
    }

    /**
     * Set a field value on the wrapped object or class.
     *
     * @see #get(String, Class...)
     */
    public final ReflectPlugin set(String name, Object value) throws ReflectException {
        try {
            Field field = findField(name);
            field.set(object, value);
            return this;
        } catch (Exception e) {
            throw new ReflectException(e);
        }
    }

    /**
     * Call a method by its name.
     * <p>
     * A method with the given name and no parameters is looked up first. If none
     * exists, the first candidate among the public methods, then among the declared
     * methods of the type and its superclasses, is invoked.
     *
     * @param name The method name
     * @param args The method arguments
     * @return The wrapped return value, or the wrapped object for void methods
     * @throws ReflectException If any reflection exception occurred.
     */
    public final ReflectPlugin call(String name, Object[] args) throws ReflectException {
        try {
            // The no-parameter lookup comes first, and args are passed to it as given. If args are
            // not empty, the invoke fails and the fallback is not tried.
            Method accessible = findMethod(name);
            return invoke(accessible, object, args);
        } catch (NoSuchMethodException e) {
            try {
                Class<?> type = type();
                // Class.getMethods returns methods in no fixed order, so which candidate comes
                // first is not guaranteed.
                for (Method method : type.getMethods()) {
                    if (!isCandidate(method, name)) {
                        continue;
                    }
                    return invoke(method, object, args);
                }

                // Declared methods include non-public ones. Only superclasses are walked, not
                // interfaces.
                while (type != null) {
                    for (Method method2 : type.getDeclaredMethods()) {
                        if (!isCandidate(method2, name)) {
                            continue;
                        }
                        return invoke(method2, object, args);
                    }
                    type = type.getSuperclass();
                }
                // The message always ends in "with params null", because a null array is printed.
                throw new NoSuchMethodException("No similar method " + name + " with params "
                        + Arrays.toString((Object[]) null));
            } catch (NoSuchMethodException e2) {
                throw new ReflectException(e2);
            }
        }
    }

    /**
     * Get a field value. If a type is given, the field is matched by name and type.
     *
     * @see #set(String, Object)
     */
    public final Object get(String fieldName, Class<?>... parameterTypes) throws ReflectException {
        // Returns the raw field value, not a wrapper.
        return field(fieldName, parameterTypes).object;
    }

    private Method findMethod(String name) throws NoSuchMethodException {
        Class<?> type = type();
        try {
            // getMethod finds public methods, including inherited ones. The loop then finds
            // private or protected ones up the superclass chain. Only methods with no parameters
            // match.
            return type.getMethod(name);
        } catch (NoSuchMethodException e) {
            while (type != null) {
                try {
                    return type.getDeclaredMethod(name);
                } catch (NoSuchMethodException e2) {
                    type = type.getSuperclass();
                }
            }
            throw new NoSuchMethodException();
        }
    }

    /**
     * Get a field value wrapped in another {@link ReflectPlugin}.
     */
    private ReflectPlugin field(String name, Class<?>... parameterTypes) throws ReflectException {
        try {
            Field field = findField(name, parameterTypes);
            return forObject(field.get(object));
        } catch (Exception e) {
            throw new ReflectException(e);
        }
    }

    private Field findField(String name, Class<?>... parameterTypes) throws ReflectException {
        Class<?> type = type();
        // With types given, only parameterTypes[0] is used, and it is compared by class name;
        // further entries are ignored. The first field matching both name and type, searching from
        // the subclass upward, wins.
        if (parameterTypes != null && parameterTypes.length > 0) {
            while (type != null) {
                try {
                    Field[] fields = type.getDeclaredFields();
                    for (int index = 0; index < fields.length; index++) {
                        Field field = fields[index];
                        Class<?> fieldType = field.getType();
                        if (fieldType == null) {
                            continue;
                        }
                        String typeName = parameterTypes[0].getName();
                        if (fieldType.getName().equals(typeName) && field.getName().equals(name)) {
                            return makeAccessible(field);
                        }
                    }
                } catch (Exception e) {
                    // continue with the superclass
                }
                // A class whose fields cannot be read is skipped, and the search goes on in its
                // superclass.
                type = type.getSuperclass();
            }
            throw new ReflectException("NoSuchFieldException");
        }

        try {
            // Try getting a public field
            Field field = type.getField(name);

            return field;
        } catch (NoSuchFieldException e) {
            while (true) {
                try {
                    // Search the declared fields up the class hierarchy
                    Field field = type.getDeclaredField(name);
                    return makeAccessible(field);
                } catch (NoSuchFieldException e2) {
                    type = type.getSuperclass();
                    // The search ends at Object; after that the last NoSuchFieldException is
                    // wrapped and thrown.
                    if (type == null) {
                        throw new ReflectException(e2);
                    }
                }
            }
        }
    }

    /**
     * Get the wrapped object's type
     *
     * @return The wrapped object's type
     */
    private Class<?> type() {
        if (isClass) {
            return (Class<?>) object;
        } else {
            // A wrapped null object throws NullPointerException here, so every lookup on it fails.
            return object.getClass();
        }
    }

    @Override
    public boolean equals(Object other) {
        // Equality and hash code delegate to the wrapped object; a null wrapped object throws
        // NullPointerException.
        return other instanceof ReflectPlugin && object.equals(((ReflectPlugin) other).object);
    }

    @Override
    public int hashCode() {
        return object.hashCode();
    }

    @Override
    public String toString() {
        return object.toString();
    }

}
