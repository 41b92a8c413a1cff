// Stand-in for org.javia.arity (the Arity expression library, which no registry serves):
// org.javia.arity.SyntaxException, thrown for an expression that cannot be evaluated.
package org.javia.arity;

public class SyntaxException extends Exception {
    public final String expression;
    public final int position;

    public SyntaxException(String message, String expression, int position) {
        super(message + " at " + position + " in \"" + expression + "\"");
        this.expression = expression;
        this.position = position;
    }
}
