/*
 * Groups constant holder classes by keyboard area; the private constructor prevents instances.
 */
package com.soldelio.keyboard.views.keyboard;

public class Constants {

    private Constants() {
    }
    
    /* Fraction */
    public static final class Fraction {
    }

    /* Key */
    public static final class Key {
    }

    public static final class KeyPreview {
    }

    public static final class SecondaryKey {
    }

    public static final class PresetSkin {
    }

    public static final class ImeViewsRatio {
    }
}
