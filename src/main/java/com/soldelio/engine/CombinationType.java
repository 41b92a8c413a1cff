package com.soldelio.engine;

/**
 * The type of a combination
 */
public enum CombinationType {
  /**
   * Codes start at 1, one above each constant's ordinal.
   */
  Emoji(1),
  Emoticon(2),
  Puzzle(3),
  EmojiArt(4),
  AsciiArt(5),
  ;

  /**
   * The numeric value of the type
   */
  public final int code;

  CombinationType(int code) {
    this.code = code;
  }
}
