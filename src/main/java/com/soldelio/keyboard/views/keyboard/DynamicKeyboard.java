/*
 * A keyboard whose in-place composite keys share a single CombineRule. Builder.setCombineRule
 * creates the rule from the composite rule model. createKey passes that same rule instance to
 * every DynamicKey, so setCombineRule must be called before any keys are created. computeBounds
 * clears the combine list and has the rule fill it again.
 */
package com.soldelio.keyboard.views.keyboard;

import com.soldelio.keyboard.dynamickbd.CombineList;
import com.soldelio.keyboard.dynamickbd.CombineRule;
import com.soldelio.keyboard.dynamickbd.TmailCombineRule;
import com.soldelio.keyboard.views.keyboard.parsing.KeyboardParams;
import com.soldelio.keyboard.views.keyboard.parsing.KeyboardRow;
import com.soldelio.keyboard.views.keyboard.utils.StringUtils;

import java.util.Map;

import soldelio.common.Define;
import soldelio.keyboard.KeyboardOuterClass;

public class DynamicKeyboard extends Keyboard {

    CombineRule combineRule;

    CombineList combineList = new CombineList();

    private DynamicKeyboard(DynamicKeyboardParams params) {
        super(params);
        combineRule = params.combineRule;
    }

    public final void computeBounds() {
        combineList.clear();
        combineRule.combine(combineList);
    }

    static class DynamicKeyboardParams extends KeyboardParams {
        private CombineRule combineRule;

        public DynamicKeyboardParams() {}
    }

    public static class Builder extends Keyboard.Builder<DynamicKeyboardParams> {

        public Builder() {
            super(new DynamicKeyboardParams());
        }

        public final DynamicKeyboard.Builder setCombineRule(String templateCode, KeyboardOuterClass.CompositeRule rule) {
            // The template code "ta" selects TmailCombineRule; any other code, null included as
            // far as contentEquals allows, gets the plain CombineRule built from the same
            // priority, type and values.
            params.combineRule = StringUtils.contentEquals(templateCode, "ta") ? new TmailCombineRule(rule.priority,
                    rule.ruleType, rule.values) : new CombineRule(rule.priority, rule.ruleType, rule.values);
            return this;

        }

        public final DynamicKeyboard buildDynamicKeyboard() {
            return new DynamicKeyboard(params);
        }

        @Override
        protected final Key createKey(KeyboardOuterClass.Key keyModel, Map<Integer, KeyboardOuterClass.Key> composites,
                                KeyboardParams params, KeyboardRow keyboardRow) {
            // Only COMPOSITE_INPLACE keys that have secondary keys become DynamicKeys, which
            // guarantees the last secondary key that the DynamicKey constructor reads.
            if ((keyModel.getKeyType() == Define.KeyType.COMPOSITE_INPLACE) && keyModel.getSecondaryKeyCount() > 0) {
                Key key = new DynamicKey(keyModel, params, keyboardRow,
                        this.params.combineRule);
                // Dynamic keys with zero width are not added to the repeatable key list.
                if (key.getWidth() != 0) {
                    params.repeatableKeys.add(key);
                }
                return key;
            } else {
                return super.createKey(keyModel, composites, params, keyboardRow);
            }
        }

        /**
         * Delegates to buildDynamicKeyboard so the result is always a DynamicKeyboard.
         */
        @Override
        public final Keyboard build() {
            return buildDynamicKeyboard();
        }
    }

}
