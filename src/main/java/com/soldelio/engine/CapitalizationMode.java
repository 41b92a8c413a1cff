package com.soldelio.engine;

import android.text.TextUtils;

/**
 * One mode for IME input field's capitalization option.
 */
public enum CapitalizationMode {
  /* Capitalization option not defined or none set, no capitalization */
  CAP_MODE_OFF(0x0),
  /* capitalize all the characters */
  CAP_MODE_CHARACTERS(TextUtils.CAP_MODE_CHARACTERS),
  /* capitalize the first letter for each word */
  CAP_MODE_WORDS(TextUtils.CAP_MODE_WORDS),
  /* capitalize the first word in a sentence */
  CAP_MODE_SENTENCES(TextUtils.CAP_MODE_SENTENCES)
  ;

  /**
   * consider by order
   */
  public static CapitalizationMode fromFlags(int inputType) {
    // Words beats sentences, and sentences beat characters, when more than one flag is set; the
    // TextUtils cap modes share bit values with the InputType cap flags.
    if ((inputType & TextUtils.CAP_MODE_WORDS) != 0) {
      return CAP_MODE_WORDS;
    }
    if ((inputType & TextUtils.CAP_MODE_SENTENCES) != 0) {
      return CAP_MODE_SENTENCES;
    }
    if ((inputType & TextUtils.CAP_MODE_CHARACTERS) != 0) {
      return CAP_MODE_CHARACTERS;
    }
    return CAP_MODE_OFF;
  }

  /**
   * The TextUtils bit for this mode, or 0 for CAP_MODE_OFF.
   */
  public final int flagValue;

  CapitalizationMode(int flagValue) {
    this.flagValue = flagValue;
  }
}
