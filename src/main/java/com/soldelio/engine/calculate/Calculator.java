/*
 * Evaluates arithmetic expressions with the arity library's Symbols, whose construction is started
 * on a background thread kept in a static field shared by all instances. The constructor starts
 * that thread only when none is alive. calculate waits up to one second for it, then builds
 * Symbols itself if this instance still has none. It then formats the double result as text.
 */
package com.soldelio.engine.calculate;

import java.lang.reflect.Field;

import org.javia.arity.Symbols;
import org.javia.arity.SyntaxException;

public class Calculator
{
    private final static String TAG = "Calculator";
    private Symbols symbols;
    private String expression = "";
    private static Thread calculateThread;  // 用于初始化 org.javia.arity.Symbols


    /**
     * Returned for syntax errors, arithmetic exceptions and non-finite results alike.
     */
    private final String errorMessage = "error";

    public Calculator()
    {
        synchronized (Calculator.class) {
            // A thread starts only when none exists or the last one has ended, so an instance
            // created while one runs gets no Symbols from it and builds its own in calculate.
            if (null == calculateThread || !calculateThread.isAlive()) {
                calculateThread = new Thread() {
                    @Override
                    public void run() {
                        try {
                            // clear Symbols.defines before creating the Symbols instance
                            Class<?> clazz = Class.forName("org.javia.arity.Symbols");
                            Field f = clazz.getDeclaredField("defines");
                            f.setAccessible(true);
                            // The null target works because the field is static; the array is
                            // replaced before the constructor below reads the class.
                            f.set(null,new String[0]);
                            Symbols created = new Symbols();
                            // Same lock as calculate, so a Symbols built here never replaces one
                            // calculate has already set.
                            synchronized (Calculator.this) {
                                if (symbols == null) {
                                    symbols = created;
                                }
                            }
                        } catch (Error e) {
                            // Any failure leaves symbols null, and calculate then constructs
                            // Symbols on the caller's thread.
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

    /**
     * Evaluates an arithmetic expression ("1+2*3", "×" and "÷" allowed) and returns its value as
     * text: a whole number without a decimal point, otherwise at most ten decimals. Returns "error"
     * when the expression cannot be evaluated.
     */
    public String calculate(String expression) {
        this.expression = expression;
        Thread setup = calculateThread;
        if (setup != null && setup.isAlive()) {
            try {
                // Bounded wait: after one second calculate goes on while setup may still run, and
                // the null check below then builds a separate Symbols.
                setup.join(1000);
            } catch (InterruptedException e) {
                // join clears the interrupt flag when it throws; setting it again lets callers
                // still see the interrupt.
                Thread.currentThread().interrupt();
            }
        }
        // Only the instance that started the setup thread gets symbols from it.
        Symbols current;
        synchronized (this) {
            if (symbols == null) {
                symbols = new Symbols();
            }
            current = symbols;
        }
        try {
            // × and ÷ become * and / first; malformed input surfaces as SyntaxException, caught
            // below.
            double value = current.eval(expression.replace('\u00d7', '*').replace('\u00f7', '/'));
            if (Double.isNaN(value) || Double.isInfinite(value)) {
                return errorMessage;
            }
            // Whole values below 1e15 in magnitude fit a long exactly and print with no decimal
            // point: 12*3+4 gives 40.0, printed as 40.
            if (value == Math.rint(value) && Math.abs(value) < 1e15) {
                return Long.toString((long) value);
            }
            // Other values keep ten decimals, rounded half up, with trailing zeros dropped: 10/4
            // gives 2.5, 1/3 gives 0.3333333333, and 1e15 prints as 1000000000000000 with no
            // exponent.
            return new java.math.BigDecimal(value).setScale(10, java.math.RoundingMode.HALF_UP)
                    .stripTrailingZeros().toPlainString();
        } catch (SyntaxException | ArithmeticException e) {
            return errorMessage;
        }
    }
}
