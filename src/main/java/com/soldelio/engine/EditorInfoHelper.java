/*
 * Static predicates that classify the focused field from its EditorInfo by masking inputType into
 * class, variation and flag bits and by reading imeOptions. Capitalization is handed on to
 * CapitalizationMode.fromFlags. Only the three class checks and shouldDeleteAllForward accept
 * null; every other method reads fields of its argument directly.
 */
package com.soldelio.engine;

import android.text.InputType;
import android.view.inputmethod.EditorInfo;

public final class EditorInfoHelper {

  private EditorInfoHelper() { }

  /**
   * Decides from the variation bits; the class bits are read only for the number password.
   */
  public static boolean isTextInput(EditorInfo attribute) {
    // TYPE_NUMBER_VARIATION_PASSWORD has the same bits as TYPE_TEXT_VARIATION_URI. The class check
    // is what keeps URI text fields counted as text input while number passwords are excluded.
    final int variation = (attribute.inputType & InputType.TYPE_MASK_VARIATION);
    return !(isNumberClass(attribute) && variation == InputType.TYPE_NUMBER_VARIATION_PASSWORD) &&
        variation != InputType.TYPE_TEXT_VARIATION_PASSWORD &&
        variation != InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD &&
        variation != InputType.TYPE_TEXT_VARIATION_WEB_PASSWORD;
  }

  /** The field's input class is TYPE_CLASS_TEXT. */
  public static boolean isTextClass(EditorInfo attribute) {
    return attribute != null
        && (attribute.inputType & InputType.TYPE_MASK_CLASS) == InputType.TYPE_CLASS_TEXT;
  }

  /** The field's input class is TYPE_CLASS_NUMBER. */
  public static boolean isNumberClass(EditorInfo attribute) {
    return attribute != null
        && (attribute.inputType & InputType.TYPE_MASK_CLASS) == InputType.TYPE_CLASS_NUMBER;
  }

  /** The field's input class is TYPE_CLASS_DATETIME. */
  public static boolean isDateTimeClass(EditorInfo attribute) {
    return attribute != null
        && (attribute.inputType & InputType.TYPE_MASK_CLASS) == InputType.TYPE_CLASS_DATETIME;
  }

  /**
   * Tests only IME_FLAG_NO_PERSONALIZED_LEARNING.
   */
  public static boolean isNoPersonalizedLearning(EditorInfo attribute) {
    // Reads only imeOptions. The inputType bits play no part.
    return (attribute.imeOptions & EditorInfo.IME_FLAG_NO_PERSONALIZED_LEARNING) != 0;
  }

  public static boolean isTerminalApp(EditorInfo attribute) {
    // Exact match against two fixed package names. Any other package, including a subpackage,
    // gives false.
    if ("jackpal.androidterm".contentEquals(attribute.packageName)) {
      return true;
    }
    return "com.spartacusrex.spartacuside".contentEquals(attribute.packageName);
  }

  public static boolean needsSpellCheck(EditorInfo attribute) {
    final int inputClass = attribute.inputType & InputType.TYPE_MASK_CLASS;
    final int variation = (attribute.inputType & InputType.TYPE_MASK_VARIATION);
    final int flags = (attribute.inputType & InputType.TYPE_MASK_FLAGS);
    // The phone class never qualifies and the text class always does. A field with no class
    // qualifies when flags>>>12 is above 2 (flags 0x4000 give 4, 0x2000 give only 2) or when
    // variation>>>4 is above 2 (0x30 gives 3). Any non-phone field whose initial selection start
    // and end are both -1 also qualifies.
    return inputClass != InputType.TYPE_CLASS_PHONE &&
        (inputClass == InputType.TYPE_CLASS_TEXT ||
            // no class, but higher flags or variation set
            (inputClass == InputType.TYPE_NULL &&
                ((flags >>> 12) > 2 ||
                    (variation >>> 4) > 2)) ||
            // EditText without an initial selection
            (attribute.initialSelEnd == -1 &&
                attribute.initialSelEnd == attribute.initialSelStart));
  }

  public static boolean isUriInput(EditorInfo attribute) {
    final int clazz = attribute.inputType & InputType.TYPE_MASK_CLASS;
    final int variation = (attribute.inputType & InputType.TYPE_MASK_VARIATION);
    if (clazz == InputType.TYPE_CLASS_TEXT) {
      if (variation == InputType.TYPE_TEXT_VARIATION_URI) {
        return true;
      }
      // Besides the URI variation, a plain-variation text field counts as URI input when its
      // action is Go and the no-enter-action flag is clear.
      if (variation == 0x00000000 &&
          (attribute.imeOptions & EditorInfo.IME_FLAG_NO_ENTER_ACTION) == 0x00000000 &&
          (attribute.imeOptions & EditorInfo.IME_MASK_ACTION) ==
              EditorInfo.IME_ACTION_GO) {
        return true;
      }
    }
    return false;
  }

  public static boolean isPasswordInput(EditorInfo editorInfo) {
    final int inputClass = (editorInfo.inputType & InputType.TYPE_MASK_CLASS);
    final int variation = (editorInfo.inputType & InputType.TYPE_MASK_VARIATION);
    // Text class only, so a number-password field returns false here, unlike in isTextInput.
    return inputClass == InputType.TYPE_CLASS_TEXT &&
        (variation == InputType.TYPE_TEXT_VARIATION_PASSWORD ||
            variation == InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD ||
            variation == InputType.TYPE_TEXT_VARIATION_WEB_PASSWORD);
  }

  public static boolean isEmailInput(EditorInfo editorInfo) {
    final int inputClass = (editorInfo.inputType & InputType.TYPE_MASK_CLASS);
    final int variation = (editorInfo.inputType & InputType.TYPE_MASK_VARIATION);
    // Both the normal and the web e-mail variations count.
    return inputClass == InputType.TYPE_CLASS_TEXT &&
        (variation == InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS ||
            variation == InputType.TYPE_TEXT_VARIATION_WEB_EMAIL_ADDRESS);
  }

  public static boolean shouldShowSuggestions(EditorInfo attribute) {
    final int inputClass = (attribute.inputType & InputType.TYPE_MASK_CLASS);
    final int variation = (attribute.inputType & InputType.TYPE_MASK_VARIATION);
    final int inputFlags = attribute.inputType;

    // plain text fields with the Go action get no suggestions, except in the sogou browser
    if (inputClass == InputType.TYPE_CLASS_TEXT &&
        variation == InputType.TYPE_NULL &&
        (attribute.imeOptions & EditorInfo.IME_FLAG_NO_ENTER_ACTION) == 0 &&
        (attribute.imeOptions &  EditorInfo.IME_MASK_ACTION) == EditorInfo.IME_ACTION_GO &&
        !"sogou.mobile.explorer".equals(attribute.packageName)) {
      return false;
    }

    // A text field that passed the Go check returns true whatever its variation.
    if (inputClass == InputType.TYPE_CLASS_TEXT) {
      return isTextOrPlainVariation(inputClass, variation) ;
    }

    // A field with no class gets suggestions only when its variation is nonzero. A field whose
    // inputType is 0 gets none.
    if(InputType.TYPE_NULL == inputClass){
      return isTextOrPlainVariation(inputClass,variation);
    }

    return false;
  }

  /**
   * True for the text class. For the null class it is true only with a nonzero variation, and
   * every other class gives false.
   */
  private static boolean isTextOrPlainVariation(int inputClass, int variation){

    return inputClass == InputType.TYPE_CLASS_TEXT ||
            inputClass == InputType.TYPE_NULL && variation!=InputType.TYPE_NULL;
  }

  public static int getActionId(EditorInfo editorInfo) {
    // The no-enter-action flag takes priority: the result is IME_ACTION_UNSPECIFIED even if an
    // action is also set. Otherwise the masked action bits are returned.
    if ((editorInfo.imeOptions & EditorInfo.IME_FLAG_NO_ENTER_ACTION) != 0) {
      return EditorInfo.IME_ACTION_UNSPECIFIED;
    }
    else if ((editorInfo.imeOptions & EditorInfo.IME_MASK_ACTION) == EditorInfo.IME_ACTION_NONE) {
      return EditorInfo.IME_ACTION_NONE;
    }
    else {
      return editorInfo.imeOptions & EditorInfo.IME_MASK_ACTION;
    }
  }

  public static int getImeAction(EditorInfo editorInfo) {
    // Same value as getActionId.
    return getActionId(editorInfo);
  }

  /** Delete-word removes everything after the cursor in password fields (no words to step over). */
  public static boolean shouldDeleteAllForward(EditorInfo editorInfo) {
    // Returns false for null instead of throwing.
    return editorInfo != null && isPasswordInput(editorInfo);
  }

  /**
   * no capitalization for URI, e-mail, filter and password fields
   */
  public static CapitalizationMode getCapitalizationMode(EditorInfo editorInfo) {

    // Only the variation bits are compared and the class is ignored. A number-password field,
    // whose variation equals URI's, therefore also gets CAP_MODE_OFF.
    int scopedVariation = editorInfo.inputType & InputType.TYPE_MASK_VARIATION;

    boolean disabled = scopedVariation == InputType.TYPE_TEXT_VARIATION_URI ||
            scopedVariation == InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS ||
            scopedVariation == InputType.TYPE_TEXT_VARIATION_FILTER ||
            scopedVariation == InputType.TYPE_TEXT_VARIATION_PASSWORD ||
            scopedVariation == InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD ||
            scopedVariation == InputType.TYPE_TEXT_VARIATION_WEB_EMAIL_ADDRESS ||
            scopedVariation == InputType.TYPE_TEXT_VARIATION_WEB_PASSWORD;

    if (disabled) {
      return CapitalizationMode.CAP_MODE_OFF;
    }
    else {
      // fromFlags prefers words, then sentences, then characters. A field setting both the word
      // and sentence cap flags gets CAP_MODE_WORDS.
      return CapitalizationMode.fromFlags(editorInfo.inputType);
    }
  }

  public static boolean isWebEmailInput(EditorInfo attribute) {
    final int inputClass = (attribute.inputType & InputType.TYPE_MASK_CLASS);
    final int variation = (attribute.inputType & InputType.TYPE_MASK_VARIATION);
    // Unlike isEmailInput, the plain e-mail variation gives false.
    return inputClass == InputType.TYPE_CLASS_TEXT &&
            variation == InputType.TYPE_TEXT_VARIATION_WEB_EMAIL_ADDRESS;
  }

  public static boolean hasNoSuggestionsFlag(EditorInfo attribute) {
    final int inputFlags = attribute.inputType & InputType.TYPE_MASK_FLAGS;
    return (inputFlags & InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS) != 0;
  }
}
