package com.soldelio.ui.skinui.custom;

/**
 * Builds the names of custom skins.
 */
public class CustomSkinNames {

    public static String diyThemeName( String selfSkinName ) {
        return "DIYTheme_" + selfSkinName;
    }

    public static String tapkDiyThemeName( String selfSkinName ) {
        // "abc" gives "DIYTheme_tapk_099abc"; no separator follows the prefix.
        return "DIYTheme_tapk_099" + selfSkinName;
    }

    public static String tapkThemeName( String selfSkinName ) {
        return "tapk_099" + selfSkinName;
    }

}
