/*
 * Receives SkinContext's skin-reload and resource-release notifications.
 */
package com.soldelio.skin;

public abstract interface SkinContext$SkinEventListener {
	public abstract void onSkinReload();

	public abstract void onResourceRelease();
}
