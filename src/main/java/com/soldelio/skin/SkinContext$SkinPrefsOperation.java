/*
 * Static helpers that read and write the "skin_config" shared preferences. These hold the current
 * skin id under "current" (default "White"), its pack type under "skintype" (default 0, PHONE) and
 * the deleted theme-apk list under "delete_theme" (default empty). Each call opens the preferences
 * through the application context, and the saves use commit, so they are written synchronously
 * before returning.
 */
package com.soldelio.skin;

import android.content.Context;
import android.content.SharedPreferences;

class SkinContext$SkinPrefsOperation {
	private SkinContext$SkinPrefsOperation() {
	}

	public static String getCurrentSkin(Context context) {
		SharedPreferences skinPrefs = context.getApplicationContext()
				.getSharedPreferences("skin_config", Context.MODE_PRIVATE);
		return skinPrefs.getString("current", "White");
	}

	public static SkinConstants.SkinPackType getSkinPackType(Context context) {
		SharedPreferences skinPrefs = context.getApplicationContext()
				.getSharedPreferences("skin_config", Context.MODE_PRIVATE);
		int skinType = skinPrefs.getInt("skintype", 0);
		// 0 means PHONE and 1 means PC; the wallpaper types are stored by their ordinal, 2 and 3.
		return (skinType == 0) ? SkinConstants.SkinPackType.PHONE
				: (skinType == 1) ? SkinConstants.SkinPackType.PC : SkinConstants.SkinPackType.values()[skinType];
	}

	public static String getDeleteThemes(Context context) {
		SharedPreferences skinPrefs = context.getApplicationContext()
				.getSharedPreferences("skin_config", Context.MODE_PRIVATE);
		return skinPrefs.getString("delete_theme", "");
	}

	/**
	 * Overwrites the whole list, so callers pass the complete ";"-joined string.
	 */
	public static void saveDeleteThemes(Context context, String deleteThemes) {
		SharedPreferences skinPrefs = context.getApplicationContext()
				.getSharedPreferences("skin_config", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = skinPrefs.edit();
		editor.putString("delete_theme", deleteThemes);
		editor.commit();
	}

	/**
	 * The pack type stored is the global SkinConstants.skinPackType at call time, not a parameter,
	 * so the pack type must be set before the skin id is saved.
	 */
	public static void saveCurrentSkin(Context context, String pid) {
		SharedPreferences skinPrefs = context.getApplicationContext()
				.getSharedPreferences("skin_config", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = skinPrefs.edit();
		editor.putString("current", pid);
		editor.putInt("skintype",
				SkinConstants.skinPackType == SkinConstants.SkinPackType.PHONE ? 0
						: SkinConstants.skinPackType == SkinConstants.SkinPackType.PC ? 1 : SkinConstants.skinPackType.ordinal());
		editor.commit();
	}
}
