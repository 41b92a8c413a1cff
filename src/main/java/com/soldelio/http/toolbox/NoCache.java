/*
 * Cache that stores nothing: every lookup returns null, and initialize, put and clear do nothing.
 */
package com.soldelio.http.toolbox;

import com.soldelio.http.Cache;

/**
 * A cache that never caches 
 */
public class NoCache implements Cache {

	@Override
	public final void initialize() {
	}

	@Override
	public final Entry get(String key) {
		return null;
	}

	@Override
	public final void put(String key, Entry entry) {
		// Do nothing.
	}

	@Override
	public final void clear() {

	}
}
