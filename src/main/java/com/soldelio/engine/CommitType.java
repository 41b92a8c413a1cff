package com.soldelio.engine;

/**
 * Grouping various type of commit type
 */
public enum CommitType {
  /**
   * auto-append a space
   */
  CT_AUTO_APPEND_SPACE,

  /**
   * commit a space
   */
  CT_SPACE,

  /**
   * commit text
   */
  CT_TEXT,

  /**
   * commit a candidate
   */
  CT_CANDIDATE,

  /**
   * commit a composing
   */
  CT_COMPOSING,

  /**
   * commit a single element
   */
  CT_SINGLE,

  /**
   * commit a digit
   */
  CT_DIGIT,

  /**
   * commit a punctuation
   */
  CT_PUNCTUATION,

  /**
   * commit a symbol
   */
  CT_SYMBOL,

  /**
   * commit a combination element
   */
  CT_COMBINATION,

  /**
   * Dummy commit
   */
  CT_DUMMY,
}
