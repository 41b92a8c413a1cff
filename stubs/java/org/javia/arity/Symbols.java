// Stand-in for org.javia.arity (the Arity expression library, which no registry serves):
// org.javia.arity.Symbols with eval(String), a small evaluator for calculator input: numbers,
// + - * / % ^, parentheses, unary signs, the constants pi and e, and the functions sqrt, sin, cos,
// tan, ln, log, abs. The private static "defines" field holds the definitions the library loads
// when a Symbols is built (the calculator clears it by reflection first).
package org.javia.arity;

public class Symbols {
    private static String[] defines = {"pi=3.141592653589793", "e=2.718281828459045"};

    private final String[] definitions;

    public Symbols() {
        definitions = defines == null ? new String[0] : defines.clone();
    }

    public double eval(String expression) throws SyntaxException {
        Parser p = new Parser(expression);
        double v = p.parseExpression();
        p.skipSpaces();
        if (p.pos != p.s.length()) {
            throw new SyntaxException("unexpected character", expression, p.pos);
        }
        return v;
    }

    private static final class Parser {
        final String s;
        int pos;

        Parser(String s) {
            this.s = s == null ? "" : s.replace('\u00d7', '*').replace('\u00f7', '/').replace('\u2212', '-');
        }

        void skipSpaces() {
            while (pos < s.length() && Character.isWhitespace(s.charAt(pos))) {
                pos++;
            }
        }

        boolean eat(char c) {
            skipSpaces();
            if (pos < s.length() && s.charAt(pos) == c) {
                pos++;
                return true;
            }
            return false;
        }

        double parseExpression() throws SyntaxException {
            double v = parseTerm();
            while (true) {
                if (eat('+')) {
                    v += parseTerm();
                } else if (eat('-')) {
                    v -= parseTerm();
                } else {
                    return v;
                }
            }
        }

        double parseTerm() throws SyntaxException {
            double v = parseFactor();
            while (true) {
                if (eat('*')) {
                    v *= parseFactor();
                } else if (eat('/')) {
                    v /= parseFactor();
                } else if (eat('%')) {
                    v %= parseFactor();
                } else {
                    return v;
                }
            }
        }

        double parseFactor() throws SyntaxException {
            if (eat('+')) {
                return parseFactor();
            }
            if (eat('-')) {
                return -parseFactor();
            }
            double base = parsePrimary();
            if (eat('^')) {
                return Math.pow(base, parseFactor());
            }
            return base;
        }

        double parsePrimary() throws SyntaxException {
            skipSpaces();
            int start = pos;
            if (eat('(')) {
                double v = parseExpression();
                if (!eat(')')) {
                    throw new SyntaxException("expected ')'", s, pos);
                }
                return v;
            }
            if (pos < s.length() && (Character.isDigit(s.charAt(pos)) || s.charAt(pos) == '.')) {
                while (pos < s.length() && (Character.isDigit(s.charAt(pos)) || s.charAt(pos) == '.')) {
                    pos++;
                }
                if (pos < s.length() && (s.charAt(pos) == 'E')) {
                    int save = pos++;
                    if (pos < s.length() && (s.charAt(pos) == '+' || s.charAt(pos) == '-')) {
                        pos++;
                    }
                    if (pos < s.length() && Character.isDigit(s.charAt(pos))) {
                        while (pos < s.length() && Character.isDigit(s.charAt(pos))) {
                            pos++;
                        }
                    } else {
                        pos = save;
                    }
                }
                try {
                    return Double.parseDouble(s.substring(start, pos));
                } catch (NumberFormatException e) {
                    throw new SyntaxException("bad number", s, start);
                }
            }
            if (pos < s.length() && Character.isLetter(s.charAt(pos))) {
                while (pos < s.length() && Character.isLetter(s.charAt(pos))) {
                    pos++;
                }
                String name = s.substring(start, pos);
                if (name.equals("pi")) {
                    return Math.PI;
                }
                if (name.equals("e")) {
                    return Math.E;
                }
                if (!eat('(')) {
                    throw new SyntaxException("unknown name " + name, s, start);
                }
                double arg = parseExpression();
                if (!eat(')')) {
                    throw new SyntaxException("expected ')'", s, pos);
                }
                switch (name) {
                    case "sqrt":
                        return Math.sqrt(arg);
                    case "sin":
                        return Math.sin(arg);
                    case "cos":
                        return Math.cos(arg);
                    case "tan":
                        return Math.tan(arg);
                    case "ln":
                        return Math.log(arg);
                    case "log":
                        return Math.log10(arg);
                    case "abs":
                        return Math.abs(arg);
                    default:
                        throw new SyntaxException("unknown function " + name, s, start);
                }
            }
            throw new SyntaxException("unexpected end or character", s, pos);
        }
    }
}
