/*
 * Class loader that defines classes from the bytes of matching .class resources on the system
 * class path and caches each defined class by name.
 */
package com.soldelio.shell;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class CustomClassLoader extends ClassLoader {
    private Map<String, Class<?>> classCache;

    public CustomClassLoader() {
        classCache = new HashMap<String, Class<?>>();
    }

    @Override
    public String toString() {
        return CustomClassLoader.class.getName();
    }

    @Override
    protected Class<?> findClass(String className) throws ClassNotFoundException {
        Class<?> loadedClass = null;

        // Repeated requests return the cached class, since defining the same name twice in one
        // loader throws a LinkageError.
        if (classCache.containsKey(className)) {
            loadedClass = classCache.get(className);
        } else {
            byte[] byb;
            try {
                // A name like a.b.C becomes the resource path a/b/C.class; read failures become
                // ClassNotFoundException with the cause kept.
                BufferedInputStream bis = new BufferedInputStream(ClassLoader.getSystemResourceAsStream(className.replace(".", "/") + ".class"));
                ByteArrayOutputStream bos = new ByteArrayOutputStream();
                int i;
                while ((i = bis.read()) != -1) {
                    bos.write(i);
                }
                bis.close();

                byb = bos.toByteArray();
                bos.close();
            } catch (IOException e) {
                throw new ClassNotFoundException("Class [" + className + "] could not be found", e);
            }

            // The class is defined, linked and cached in one step, so a later lookup of the same
            // name gets the same Class object.
            loadedClass = defineClass(className, byb, 0, byb.length);
            resolveClass(loadedClass);
            classCache.put(className, loadedClass);
        }

        return loadedClass;
    }

}
