/*
 * Holds only an empty nested static Builder class with no members.
 */
package com.soldelio.ads.viewbuilder;

public class LayoutParamBuilder {

  public static final class Builder {
  }
}
