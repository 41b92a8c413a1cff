/*
 * Classifies code points into small type numbers and holds the output buffer that DevaKeyboard
 * fills and DevaKey reads. The constructor builds a fixed table, and getCharType returns 0 for any
 * code not in it. isBuffering reports whether combined output is pending.
 */
package com.soldelio.keyboard.deva;

import android.util.SparseArray;

public class DevaUnionRule {//组合规则
    /**
     * Package-private, so DevaKeyboard and DevaKey share it; DevaKeyboard rewrites it on each
     * uniteDevaCodes call.
     */
    StringBuilder outputBuffer = new StringBuilder();
    /**
     * Scratch space for DevaKey.getText, cleared on each use.
     */
    StringBuilder tempBuffer = new StringBuilder();

    /**
     * Public, so entries can change after construction; getCharType reads the current table on
     * every call.
     */
    public SparseArray<Integer> rules;

    public DevaUnionRule() {
        SparseArray<Integer> rules = new SparseArray<Integer>();
        rules.put(0x094D, 4);
        rules.put(0x093E, 1);
        rules.put(0x093F, 1);
        rules.put(0x0940, 1);
        rules.put(0x0941, 1);
        rules.put(0x0942, 1);
        rules.put(0x0947, 1);
        rules.put(0x0948, 1);
        rules.put(0x094B, 1);
        rules.put(0x094C, 1);
        rules.put(0x0902, 1);
        rules.put(0x0903, 1);
        rules.put(0x0901, 1);
        rules.put(0x0943, 1);
        rules.put(0x0945, 1);
        rules.put(0x0949, 1);
        rules.put(0x093C, 3);
        rules.put(0x0905, 5);
        rules.put(0x0906, 5);
        rules.put(0x0907, 5);
        rules.put(0x0908, 5);
        rules.put(0x0909, 5);
        rules.put(0x090A, 5);
        rules.put(0x090F, 5);
        rules.put(0x0910, 5);
        rules.put(0x0913, 5);
        rules.put(0x0914, 5);
        rules.put(0x20B9, 6);
        rules.put(0x0966, 7);
        rules.put(0x0967, 7);
        rules.put(0x0968, 7);
        rules.put(0x0969, 7);
        rules.put(0x096A, 7);
        rules.put(0x096B, 7);
        rules.put(0x096C, 7);
        rules.put(0x096D, 7);
        rules.put(0x096E, 7);
        rules.put(0x096F, 7);

        this.rules = rules;
    }

    /**
     * 获取字符类型。
     *
     * @param i 字符Code表示。
     * @return 字符类型值。
     */
    public final int getCharType(int i) {
        return this.rules.get(i, 0);
    }

    public final boolean isBuffering() {
        return this.outputBuffer.length() > 0;
    }
}
