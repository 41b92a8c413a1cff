package com.soldelio.utilities;

import java.util.TreeSet;

/**
 * Keeps words sorted in a TreeSet. Adding a duplicate leaves the set unchanged.
 */
public final class SetTrie {
	public TreeSet<String> words;

    public SetTrie() {
    	this.words = new TreeSet<String>();
    }
	
	public final void add(String word) {		
		words.add(word);
	}
}
