package com.soldelio.engine.calculate;

/**
 * 提供计算功能
 */
public class CalculateManager {
	
	private  static final String TAG = "CalculateManager";
	
    /**
     * Building a Calculator here may start the shared background thread that creates Symbols.
     */
    private Calculator calculator = new Calculator();
    boolean enabled = false;

    /** The value of the last calculate, or "error". */
    private String result = "";

    /** Keys that make or finish an arithmetic expression. */
    public static boolean isOperator(int codePoint) {
        return codePoint == '+' || codePoint == '-' || codePoint == '*' || codePoint == '/'
                || codePoint == '=' || codePoint == '%' || codePoint == '^'
                || codePoint == '\u00d7' || codePoint == '\u00f7';
    }

    /**
     * Evaluates the arithmetic expression at the end of text (e.g. "total: 12*3+4", trailing
     * operators and '=' ignored). Returns false when text does not end with one (at least two
     * numbers joined by an operator); otherwise true, with the value or "error" in getResult().
     */
    public boolean calculate(String text) {
        result = "";
        if (text == null) {
            return false;
        }
        int start = text.length();
        while (start > 0 && isExpressionChar(text.charAt(start - 1))) {
            start--;
        }
        String expression = text.substring(start).trim();
        while (!expression.isEmpty() && isOperator(expression.charAt(expression.length() - 1))) {
            expression = expression.substring(0, expression.length() - 1).trim();
        }
        // A leading '-' is a sign; an operator after the first number is needed.
        boolean operand = false;
        boolean joined = false;
        for (int i = 0; i < expression.length(); i++) {
            char c = expression.charAt(i);
            if (Character.isDigit(c)) {
                operand = true;
            } else if (operand && isOperator(c) && c != '=') {
                joined = true;
            }
        }
        if (!joined || expression.indexOf('=') >= 0) {
            return false;
        }
        result = calculator.calculate(expression);
        return true;
    }

    public String getResult() {
        return result;
    }

    private static boolean isExpressionChar(char c) {
        return (c >= '0' && c <= '9') || c == '.' || c == '(' || c == ')' || c == ' ' || isOperator(c);
    }
}
