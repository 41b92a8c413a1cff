/*
 * Holds a sorted set of strings. add inserts a word, and contains returns false for null without
 * querying the set.
 */
package com.soldelio.utilities;

import java.util.TreeSet;

public final class SetTrie {
	public TreeSet<String> words;
	/** The same set as words. */
	public TreeSet<String> children;

    public SetTrie() {
    	this.words = new TreeSet<String>();
    	this.children = this.words;
    }
	
	public final void add(String word) {		
		words.add(word);
	}

	public final boolean contains(String word) {
		return word != null && words.contains(word);
	}
}
