package com.soldelio.ui.skinui.custom.fixcrash;

/**
 * The filled part of a {@link FixCrashSeekBar}: drawn over the strip from its start to the thumb
 * (the bar sets the bounds).
 */
public class SeekBarProgress extends SeekBarBackground {
}
