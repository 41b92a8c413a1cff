/*
 * One position's ad strategy: three ad queues keyed by placement order, an active time window, a
 * coverage threshold and a switch flag.
 */
package com.soldelio.ads.strategy;

import android.util.SparseArray;

import com.soldelio.ads.material.AdModel;

public class Strategy {
    public SparseArray<AdModel> orders = new SparseArray<>();
    public SparseArray<AdModel> paraAds = new SparseArray<>();
    public SparseArray<AdModel> secondaryParaAds = new SparseArray<>();

    String position;
    long start;
    long end;
    int coverage;
    String switchFlag;

    public Strategy(String position, long start, long end, int coverage) {
        this.position = position;
        this.start = start;
        this.end = end;
        this.coverage = coverage;
    }

    public final boolean isEnabled() {
        // A null flag counts as enabled; otherwise only "1" (case ignored) enables it, so "0" or
        // "true" disable.
        return switchFlag == null || switchFlag.equalsIgnoreCase("1");
    }
}
