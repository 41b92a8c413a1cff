package com.soldelio.engine;

/**
 * The constants carry no explicit codes, so any mapping by ordinal depends on this order.
 */
public enum ElementType {
  /**
   * the null value
   */
  RRT_NONE,

  /**
   * general texts
   */
  RRT_TEXT,

  RRT_YWZ,

  /**
   * emoji
   */
  RRT_EMOJI,

  /**
   * a group of emoji
   */
  RRT_EMOJI_GROUP,

  /**
   * number
   */
  RRT_NUMBER,

  /**
   * date
   */
  RRT_DATE,

  RRT_IGNORE,

}
