package com.soldelio.utilities;

/**
 * class for public function about objects
 */
public final class ObjectUtil
{
    private ObjectUtil(){}

    /**
     * check 2 object for equal
     * @param oLeft first object
     * @param oRight second object
     * @return true when equal
     */
    public static boolean safeEquals(Object oLeft, Object oRight)
    {
        // Null-safe: two nulls are equal, and a null left side never equals a non-null right side.
        return oLeft == oRight || (oLeft != null && oLeft.equals(oRight));
    }
}
