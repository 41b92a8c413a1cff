package com.soldelio.utilities;

/**
 * Mutable pair of untyped values, used by its "$" name (as LatinKey does), so it is a top-level
 * class rather than a class nested in CommonUtils.
 */
public class CommonUtils$Tuple {
    public Object a;
    public Object b;

    public CommonUtils$Tuple() {
    }

    public CommonUtils$Tuple(Object a, Object b) {
        this.a = a;
        this.b = b;
    }
}
