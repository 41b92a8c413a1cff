/*
 * Base for word lists loaded from app assets. The constructor keeps the application context and
 * calls load, which a subclass overrides to reset the state and fill the SetTrie from
 * readAssetLines; hasEntries then reports whether any word was added. Because load runs inside
 * this constructor, an override executes before the subclass's own field initializers and
 * constructor body.
 */
package com.soldelio.engine.assist;

import android.content.Context;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.soldelio.engine.IAssistance;
import com.soldelio.utilities.SetTrie;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

public abstract class AbsAssistance implements IAssistance {

    protected List<Integer> values;
    protected SetTrie trie;
    protected int minValue = Integer.MIN_VALUE;
    protected int maxValue = Integer.MAX_VALUE;
    protected final Context context;

    public AbsAssistance(Context context, String assetPath) {
        this.context = context.getApplicationContext();
        load(assetPath);
    }

    /**
     * Relies on reset having created trie; until then trie is null.
     */
    public final boolean hasEntries() {
        return !trie.words.isEmpty();
    }

    /**
     * Restores an empty trie and value list with the widest integer bounds, so a reload starts
     * from nothing.
     */
    protected final void reset() {
        this.trie = new SetTrie();
        this.values = new ArrayList<>(0);
        this.minValue = Integer.MIN_VALUE;
        this.maxValue = Integer.MAX_VALUE;
    }

    /**
     * Returns every line decoded as UTF-8, with a byte order mark stripped from the first line
     * only. On an IOException it returns the lines read so far, possibly none.
     */
    protected final List<String> readAssetLines(String assetPath) {
        List<String> result = new ArrayList<>();
        InputStream is = null;
        try {
            is = context.getAssets().open(assetPath);
            BufferedReader br = new BufferedReader(new InputStreamReader(is, "UTF-8"), 8192);
            String line;
            // ignore BOM
            boolean isFirstLine = true;
            while ((line = br.readLine()) != null) {
                if (isFirstLine) {
                    if (line.startsWith("\ufeff")) {
                        line = line.substring(1);
                    }
                    isFirstLine = false;
                }
                result.add(line);
            }
        } catch (IOException e) {
            ThrowableExtension.printStackTrace(e);
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (Exception ignored) {
                    ThrowableExtension.printStackTrace(ignored);
                }
            }
        }
        return result;
    }

    /**
     * The base version loads nothing and reports failure; subclasses replace it.
     */
    public boolean load(String assetPath) {
        return false;
    }

}
