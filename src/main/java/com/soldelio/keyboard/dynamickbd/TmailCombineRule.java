package com.soldelio.keyboard.dynamickbd;

import java.util.List;

public class TmailCombineRule extends CombineRule {
    /**
     * Construct combine rule for keyboard.
     *
     * @param maxChar   - max length of combined string.
     * @param returnKey - key joining two modifiers.
     * @param modifiers - keys that start or continue a combination.
     */
    public TmailCombineRule(int maxChar, int returnKey, List<Integer> modifiers) {
        super(maxChar, returnKey, modifiers);
    }

    @Override
    protected final boolean buildResult(CombineList list, StringBuilder builder) {
        // This three-code-point sequence takes precedence over the modifier rule. Any other input
        // falls back to the base rule.
        if (list.size() >= 3) {
            int n1 = list.get(0);
            int n2 = list.get(1);
            int n3 = list.get(2);

            // Tamil KA + VIRAMA + SSA, newest code point first.
            if (2999 == n1 && 3021 == n2 && 2965 == n3) {
                // Inserting newest first at the front leaves the builder in typing order: n3, n2,
                // n1.
                builder.insert(0, Character.toChars(n1));
                builder.insert(0, Character.toChars(n2));
                builder.insert(0, Character.toChars(n3));
                return true;
            }

        }
        return super.buildResult(list, builder);
    }
}
