package com.soldelio.engine.calculate;

import java.lang.reflect.Field;

import org.javia.arity.Symbols;

public class Calculator
{
    private final static String TAG = "Calculator";
    private Symbols symbols;
    private String expression = "";
    private static Thread calculateThread;  // 用于初始化 org.javia.arity.Symbols


    private final String errorMessage = "error";

    public Calculator()
    {
        // Locking on the class means concurrent constructors start at most one setup thread. A new
        // thread starts only when none exists or the last one has finished.
        synchronized (Calculator.class) {
            if (null == calculateThread || !calculateThread.isAlive()) {
                calculateThread = new Thread() {
                    @Override
                    public void run() {
                        try {
                            // clear Symbols.defines before creating the Symbols instance
                            Class<?> clazz = Class.forName("org.javia.arity.Symbols");
                            Field f = clazz.getDeclaredField("defines");
                            f.setAccessible(true);
                            // Puts an empty array into the private static defines field before
                            // Symbols is built. The null target works because the field is static.
                            f.set(null,new String[0]);
                            symbols = new Symbols();
                        } catch (Error e) {
                            symbols = null;
                            return;
                        } catch (Exception e) {
                            symbols = null;
                            return;
                        }
                    }
                };
                calculateThread.setName("calculate");
                calculateThread.start();
            }
        }

    }

}
