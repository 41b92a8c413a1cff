package com.soldelio.engine.assist;

import android.content.Context;

public class DomainPartAssist extends AbsAssistance {

    public DomainPartAssist(Context context) {
        super(context, "raw/domain_part.txt");
    }

    @Override
    public final boolean load(String assetPath) {
        reset();
        for (String word : readAssetLines(assetPath)) {
            trie.add(word);
        }
        return hasEntries();
    }

}
