/*
 * Keyboard that owns one DevaList and one DevaUnionRule and rebuilds the rule's output buffer from
 * the list. uniteDevaCodes reads the newest entries and matches their char types against fixed
 * patterns. On a match it appends the code points oldest first. When nothing matches the buffer
 * stays empty, so isBuffering returns false and DevaKey falls back to its normal code and text.
 */
package com.soldelio.keyboard.deva;

import com.soldelio.debug.SLog;
import com.soldelio.keyboard.KeyboardData;

public class DevaKeyboard extends KeyboardData {
    public DevaUnionRule unionRule;//组合规则
    public DevaList devaList;

    public DevaKeyboard() {
        this.devaList = new DevaList();
        this.unionRule = new DevaUnionRule();
    }

    /**
     * 合并DEVA编码。
     */
    public final void uniteDevaCodes() {
        boolean flag = false;
        DevaUnionRule devaUnionRule = this.unionRule;
        DevaList devaList = this.devaList;

        // Output is rebuilt from scratch on each call, or text from the previous call would leak
        // into DevaKey.getText.
        devaUnionRule.outputBuffer.setLength(0);
        StringBuilder stringBuilder = devaUnionRule.outputBuffer;


        int size = devaList.size();
        String str = "";

        for (int index = 0; index < size; index++) {
            // The type string is built only for the log line below.
            str += " " + devaUnionRule.getCharType(devaList.getAt(index));
        }

        SLog.log("nova", "unite >> size : " + size + " str:" + str);

        if (size == 0) {
          flag = false;
            //size  == 0
        } else {
            //size >= 1;

            int dc1 = devaList.getAt(0);
            // dc1 is getAt(0), the newest entry; a type-2 newest code either completes a
            // three-code pattern or is written alone.
            if (devaUnionRule.getCharType(dc1) == 2) {
                if (size == 3) {//CCC 右中左交换
                    int dc2 = devaList.getAt(1);
                    int dc3 = devaList.getAt(2);
                    if (devaUnionRule.getCharType(dc2) == 4 && devaUnionRule.getCharType(dc3) == 2) {
                        // Example: a list holding, oldest to newest, A (type 2), B (type 4), C
                        // (type 2) gives dc1 C, dc2 B and dc3 A, so the buffer becomes A B C.
                        stringBuilder.append(Character.toChars(dc3)).append(Character.toChars(dc2)).append(Character.toChars(dc1));
                        flag = true;
                    }
                }

                if (!flag) {//单字符
                    stringBuilder.append(Character.toChars(dc1));
                    flag = true;
                }
            } else if (devaUnionRule.getCharType(dc1) == 3) {//CCCC 右中左1左2交换
                // A type-3 newest code preceded by codes of types 2, 4 and 2 is written oldest
                // first.
                if (size == 4) {
                    int dc2 = devaList.getAt(1);
                    int dc3 = devaList.getAt(2);
                    int dc4 = devaList.getAt(3);

                    if (devaUnionRule.getCharType(dc2) == 2
                            && devaUnionRule.getCharType(dc3) == 4
                            && devaUnionRule.getCharType(dc4) == 2) {
                        stringBuilder.append(Character.toChars(dc4)).append(Character.toChars(dc3))
                                .append(Character.toChars(dc2)).append(Character.toChars(dc1));
                        flag = true;
                    }
                }

                // Otherwise a type-2 code just before the newest one gives the pair dc2 then dc1;
                // with no match nothing is appended.
                if (!flag && size >= 2) {//CC 交换
                    int dc2 = devaList.getAt(1);
                    if (devaUnionRule.getCharType(dc2) == 2) {
                        stringBuilder.append(Character.toChars(dc2)).append(Character.toChars(dc1));
                        flag = true;
                    }
                }
            }
        }


        if (!flag) {
            devaUnionRule.outputBuffer.setLength(0);
        }

    }
}
