package com.soldelio.keyboard.interaction.draw;

import java.io.File;

/**
 * Shared static state for the SkinAccessor$ classes that read skin values.
 */
public class SkinAccessor {
    // Sorted animation frames, cached by SkinAccessor$Animation
    static File[] skinFiles;
    private static int cachedState = -1;
}
