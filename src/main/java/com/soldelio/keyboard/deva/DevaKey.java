/*
 * Key that reports its deva code and the combined text in place of its normal code and text, but
 * only while that code is nonzero and the union rule holds pending output; both getters recheck
 * this on each call.
 */
package com.soldelio.keyboard.deva;

import com.soldelio.keyboard.LatinKey;

public class DevaKey extends LatinKey {
    private int devaCode;
    private StringBuilder buffer = new StringBuilder();
    public boolean active;
    public DevaList list;
    public DevaUnionRule unionRule;

    public final void setDevaCode(int i) {//设置代码
        this.devaCode = i;
        this.active = i != 0;
    }

    @Override
    public final int getCode() {//得到代码
        return (this.active && this.unionRule.isBuffering()) ? this.devaCode : super.getCode();
    }

    @Override
    public final String getText() {//得到文本
        if (!this.active || !this.unionRule.isBuffering()) {
            return super.getText();
        }
        DevaUnionRule devaUnionRule = this.unionRule;
        int i = this.devaCode;
        // tempBuffer is shared through the rule, so it is cleared before use; toString hands the
        // caller its own string.
        devaUnionRule.tempBuffer.setLength(0);
        devaUnionRule.tempBuffer.append(devaUnionRule.outputBuffer);
        devaUnionRule.tempBuffer.append(Character.toChars(i));
        return devaUnionRule.tempBuffer.toString();
    }
}
