package com.soldelio.utilities;

public class DensityUtil {
    /**
     * Never assigned in this class, so toString reports 0.0.
     */
    private float dmDensityDpi;

    @Override
    public String toString() {
        return  " dmDensityDpi:" + dmDensityDpi;
    }
}
