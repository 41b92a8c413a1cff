/*
 * Turns skin data into the drawing data for a keyboard: key rows, attributes per key type, popup
 * attributes, backgrounds, gap values and a typeface. The main skin constructor fills this
 * instance and a second instance in alternate, whose rows and keys come from the alphabet skin.
 * The sudoku constructor sets alternate to null. The drawable-based constructor makes alternate a
 * copy that shares keyRows but has its own key map with three entries replaced. resources must be
 * set before createKeyRows and putKeyAttributes run, because both read the field. The popup and
 * gesture variants start from the plain-color defaults and swap in a popup background and a single
 * popup row.
 */
package com.soldelio.keyboard.views.keyboard.drawing;

import android.content.res.Resources;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import com.soldelio.fonts.FontStorage;
import com.soldelio.keyboard.views.keyboard.utils.SkinUtils;
import com.soldelio.skin2.SoldelioSkin;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import soldelio.common.Define.KeyType;
import soldelio.keyboard.Skin.Font;
import soldelio.keyboard.Skin.KeyRowSkin;
import soldelio.keyboard.Skin.KeySkin;
import soldelio.keyboard.Skin.KeyboardSkin;
import soldelio.keyboard.Skin.SudokuAlphabetSkin;
import soldelio.keyboard.Skin.SudokuSkin;

/**
 * This class represents the drawing data for a keyboard.
 */
public class KeyboardVisualAttributes {
  private static final String logTag = KeyboardVisualAttributes.class
      .getSimpleName();
  /**
   * The resource the keyboard data resides in, or null if no resource is
   * associated.
   */
  public Resources resources;

  /**
   * Returned by getBackground for the original definition, or when shiftedBackground is null; the
   * skin constructors build it from the alt-package background and shiftedBackground.
   */
  public Drawable background;
  /**
   * Loaded from the primary package's skin image; null when the package name is empty or no skin
   * is given.
   */
  protected Drawable shiftedBackground;

  /**
   * The skin constructors resolve it from the skin's Font; the drawable-based constructor uses
   * sans serif.
   */
  public Typeface typeface;

  /**
   * Parameters that control the drawing and handling of rows of keys.
   */
  public List<KeyRowVisualAttributes> keyRows = new ArrayList<KeyRowVisualAttributes>();

  /**
   * Set only by the sudoku constructor, and only when that skin has a key row; null otherwise.
   */
  public KeyRowVisualAttributes sudokuRow;

  /**
   * Key drawing attributes, keyed by key type.
   */
  public HashMap<KeyType, KeyVisualAttributes> keyAttributes = new HashMap<KeyType, KeyVisualAttributes>();

  /**
   * Attributes of the popup boxes.
   */
  public PopupVisualAttributes popupLeft;
  /**
   * Both createPopupVariant and createGestureVariant take their keys from this; when it is null,
   * both return null.
   */
  public PopupVisualAttributes popupRight;

  /**
   * All zero by default; the popup variants replace this reference with the popup's own object
   * instead of copying its values.
   */
  public ShaderAttributes shaderAttributes = new ShaderAttributes();

  /**
   * The skin constructors read it from the skin's style_ field; the drawable-based constructor
   * reads it from the space key's normalColor.
   */
  public int gap;
  /**
   * Falls back to gap when alt_skin is null, so without an alternate skin altGap == gap.
   */
  public int altGap;

  /**
   * True only on the alternate built by the drawable-based constructor; the copy constructor does
   * not carry it over.
   */
  private boolean isSecondary = false;

  /**
   * The alternate keyboard attributes.
   */
  public KeyboardVisualAttributes alternate;

  /**
   * Empty instance used as the alternate by the main skin constructor, which then sets its fields
   * one by one.
   */
  private KeyboardVisualAttributes() {
  }

  /**
   * skin and alphaSkin are dereferenced without checks, so both must be non-null; alt_skin may be
   * null, and each call then passes null for the alt-package part.
   */
  public KeyboardVisualAttributes(final Resources resources,
                                  String package_name, final KeyboardSkin skin,
                                  String alt_package_name,
                                  final KeyboardSkin alt_skin,
                                  final SudokuAlphabetSkin alphaSkin) {

    // Created first so that the resources assignment and the row building below can reach it.
    alternate = new KeyboardVisualAttributes();

    // Both instances get resources before any row or key is built, because createKeyRow and
    // putKeyAttributes read the field.
    this.alternate.resources = resources;
    this.resources = resources;
    this.createKeyRows(package_name, skin.row_, alt_package_name,
            alt_skin == null ? null : alt_skin.row_);

    // The alternate's rows come from the alphabet skin, and they are paired by index with
    // alt_skin's rows.
    this.alternate.createKeyRows(package_name, alphaSkin.keyRows,
            alt_package_name, alt_skin == null ? null : alt_skin.row_);

    // Each call is skipped when the skin key is null, which leaves that type missing from the map.
    this.putKeyAttributes(KeyType.STICKER, package_name, skin.getSpaceKey(),
            alt_package_name, alt_skin == null ? null : alt_skin.getSpaceKey());
    this.putKeyAttributes(KeyType.SHIFT, package_name, skin.getShiftKey(),
            alt_package_name, alt_skin == null ? null : alt_skin.getShiftKey());

    this.putKeyAttributes(KeyType.SYMBOL, package_name, skin.getDeleteKey(),
            alt_package_name, alt_skin == null ? null : alt_skin.getDeleteKey());
    this.putKeyAttributes(KeyType.ENTER, package_name, skin.getEnterKey(),
            alt_package_name, alt_skin == null ? null : alt_skin.getEnterKey());
    this.putKeyAttributes(KeyType.BACKSPACE, package_name,
            skin.getSymbolKey(), alt_package_name,
            alt_skin == null ? null : alt_skin.getSymbolKey());
    this.putKeyAttributes(KeyType.SPACE, package_name, skin.getLanguageKey(),
            alt_package_name,
            alt_skin == null ? null : alt_skin.getLanguageKey());
    // The delete-key skin feeds five types here, and each call builds a separate
    // KeyVisualAttributes object.
    this.putKeyAttributes(KeyType.REVERSE_ORDER, package_name,
            skin.getDeleteKey(), alt_package_name,
            alt_skin == null ? null : alt_skin.getDeleteKey());
    this.putKeyAttributes(KeyType.CURSOR_LEFT, package_name,
            skin.getDeleteKey(), alt_package_name,
            alt_skin == null ? null : alt_skin.getDeleteKey());
    this.putKeyAttributes(KeyType.CURSOR_RIGHT, package_name,
            skin.getDeleteKey(), alt_package_name,
            alt_skin == null ? null : alt_skin.getDeleteKey());
    this.putKeyAttributes(KeyType.SWITCH_SVH, package_name,
            skin.getDeleteKey(), alt_package_name,
            alt_skin == null ? null : alt_skin.getDeleteKey());
    this.putKeyAttributes(KeyType.COMPOSITE_INPLACE, package_name,
            skin.getEmojiKey(), alt_package_name,
            alt_skin == null ? null : alt_skin.getEmojiKey());
    this.putKeyAttributes(KeyType.DYNAMIC, package_name, skin.getEmojiKey(),
            alt_package_name, alt_skin == null ? null : alt_skin.getEmojiKey());

    // Must come after the SYMBOL put: FULL, NEXT and SODUKU get the same object as SYMBOL, or null
    // if SYMBOL was never put.
    this.aliasKey(KeyType.FULL, KeyType.SYMBOL);
    this.aliasKey(KeyType.NEXT, KeyType.SYMBOL);
    this.aliasKey(KeyType.SODUKU, KeyType.SYMBOL);

    // alternate keyboard
    this.alternate.putKeyAttributes(KeyType.STICKER, package_name,
            alphaSkin.getAlphaKey1(), alt_package_name, null);
    // The alternate's keys get no alt-package key skin; null is passed in its place.
    this.alternate.putKeyAttributes(KeyType.SHIFT, package_name,
            alphaSkin.getAlphaKey2(), alt_package_name, null);

    this.alternate.putKeyAttributes(KeyType.SYMBOL, package_name,
            alphaSkin.getAlphaKey3(), alt_package_name, null);
    this.alternate.putKeyAttributes(KeyType.ENTER, package_name,
            alphaSkin.getAlphaKey4(), alt_package_name, null);
    this.alternate.putKeyAttributes(KeyType.BACKSPACE, package_name,
            alphaSkin.getAlphaKey5(), alt_package_name, null);
    this.alternate.putKeyAttributes(KeyType.SPACE, package_name,
            alphaSkin.getAlphaKey6(), alt_package_name, null);
    this.alternate.putKeyAttributes(KeyType.REVERSE_ORDER, package_name,
            alphaSkin.getAlphaKey8(), alt_package_name, null);
    this.alternate.putKeyAttributes(KeyType.CURSOR_LEFT, package_name,
            alphaSkin.getAlphaKey9(), alt_package_name, null);
    this.alternate.putKeyAttributes(KeyType.CURSOR_RIGHT, package_name,
            alphaSkin.getAlphaKey10(), alt_package_name, null);
    this.alternate.putKeyAttributes(KeyType.SWITCH_SVH, package_name,
            alphaSkin.getAlphaKey11(), alt_package_name, null);
    this.alternate.putKeyAttributes(KeyType.SWITCH_KANA, package_name,
            alphaSkin.getAlphaKey12(), alt_package_name, null);
    // COMPOSITE_INPLACE and DYNAMIC are both built from alpha key 7, as two separate objects.
    this.alternate.putKeyAttributes(KeyType.COMPOSITE_INPLACE, package_name,
            alphaSkin.getAlphaKey7(), alt_package_name, null);
    this.alternate.putKeyAttributes(KeyType.DYNAMIC, package_name,
            alphaSkin.getAlphaKey7(), alt_package_name, null);
    this.alternate.aliasKey(KeyType.FULL, KeyType.SYMBOL);
    this.alternate.aliasKey(KeyType.NEXT, KeyType.SYMBOL);
    this.alternate.aliasKey(KeyType.SODUKU, KeyType.SYMBOL);

    // common bg
    this.shiftedBackground = loadBackground(package_name, skin);
    // Comes from the alphabet skin image in the primary package; null when the package name is
    // empty.
    this.alternate.shiftedBackground = (alphaSkin != null && !TextUtils
            .isEmpty(package_name)) ? SkinUtils.getImageDrawable(
            this.resources, package_name, alphaSkin.getImg(), null) : null;

    // Must run after shiftedBackground is set, since that value goes to the init helper along with
    // the alt-package background, which is null when alt_skin is null or alt_package_name is
    // empty.
    background = SoldelioSkin.init(
            loadBackground(alt_package_name, alt_skin), shiftedBackground);
    // Loads the alt-package background a second time, so the alternate gets its own drawable
    // object, paired with its own shifted background.
    this.alternate.background = SoldelioSkin.init(
            loadBackground(alt_package_name, alt_skin),
            this.alternate.shiftedBackground);

    // popup key
    this.popupLeft = new PopupVisualAttributes(this.resources, package_name,
            skin.getPopup());
    // popupRight takes the highlight popup skin and popupLeft the plain one; the alternate takes
    // both of its popups from alphaSkin.
    this.popupRight = new PopupVisualAttributes(this.resources, package_name,
            skin.getPopupHighlight());

    this.alternate.popupLeft = new PopupVisualAttributes(this.resources,
            package_name, alphaSkin.getPopup());
    this.alternate.popupRight = new PopupVisualAttributes(this.resources,
            package_name, alphaSkin.getPopupAlt());

    this.gap = skin.style_;
    this.altGap = alt_skin == null ? gap : alt_skin.style_;
    // The alternate's gap comes from alphaSkin.bitField, but its altGap falls back to this
    // instance's gap, not to alternate.gap.
    this.alternate.gap = alphaSkin.bitField;
    this.alternate.altGap = alt_skin == null ? gap : alt_skin.style_;
    // loadTypeface dereferences the font, so both skins must supply one.
    this.typeface = loadTypeface(skin.getFont());
    this.alternate.typeface = loadTypeface(alphaSkin.getFont());
  }

  /**
   * Builds a single keyboard from a sudoku skin; alternate is set to null at the end.
   */
  public KeyboardVisualAttributes(final Resources resources,
                                  String package_name, final SudokuSkin skin,
                                  String alt_package_name, final SudokuSkin alt_skin) {

    this.resources = resources;
    this.createKeyRows(package_name, skin.keyRow_, alt_package_name,
            alt_skin == null ? null : alt_skin.keyRow_);

    // The alt-package row is used only when alt_skin is non-null and has a key row itself.
    if (skin.hasKeyRow()) {
      this.sudokuRow = this.createKeyRow(
              package_name,
              skin.getKeyRow(),
              alt_package_name,
              alt_skin != null && alt_skin.hasKeyRow() ? alt_skin
                      .getKeyRow() : null);
    }

    this.putKeyAttributes(KeyType.SYMBOL, package_name, skin.getKeyNormal(),
            alt_package_name, alt_skin == null ? null : alt_skin.getKeyNormal());
    this.putKeyAttributes(KeyType.ENTER, package_name, skin.getKeyPressed(),
            alt_package_name, alt_skin == null ? null
                    : alt_skin.getKeyPressed());
    this.putKeyAttributes(KeyType.BACKSPACE, package_name, skin.getKeyLong(),
            alt_package_name,
            alt_skin == null ? null : alt_skin.getKeyLong());
    this.putKeyAttributes(KeyType.SPACE, package_name, skin.getKeyFlick(),
            alt_package_name,
            alt_skin == null ? null : alt_skin.getKeyFlick());
    // Only FULL is aliased here; NEXT and SODUKU get no entry.
    this.aliasKey(KeyType.FULL, KeyType.SYMBOL);

    // common bg
    this.shiftedBackground = loadBackground(package_name, skin);

    background = SoldelioSkin.init(
            loadBackground(alt_package_name, alt_skin), shiftedBackground);

    // popup key
    this.popupLeft = new PopupVisualAttributes(this.resources, package_name,
            skin.getPopup());
    this.popupRight = new PopupVisualAttributes(this.resources, package_name,
            skin.getPopupAlt());

    this.typeface = loadTypeface(skin.getFont());
    // Callers that read alternate get null for sudoku keyboards.
    alternate = null;
  }

  /**
   * Fills the map directly from the given attributes under one row built from key; resources is
   * never assigned, so it stays null here and in the alternate.
   */
  public KeyboardVisualAttributes(Drawable defDraw, KeyVisualAttributes key,
                                  KeyVisualAttributes next, KeyVisualAttributes shift,
                                  KeyVisualAttributes reverse, KeyVisualAttributes del,
                                  KeyVisualAttributes enter, KeyVisualAttributes space,
                                  KeyVisualAttributes nextLan, KeyVisualAttributes composite,
                                  PopupVisualAttributes popLeft, PopupVisualAttributes popRight,
                                  KeyVisualAttributes reverseOrder, KeyVisualAttributes cursor_left,
                                  KeyVisualAttributes cursor_right, KeyVisualAttributes switchSvh,
                                  KeyVisualAttributes switchKana) {
    background = defDraw;

    KeyRowVisualAttributes kRow = new KeyRowVisualAttributes(key);
    keyRows.add(kRow);

    this.keyAttributes.put(KeyType.STICKER, next);
    this.keyAttributes.put(KeyType.SHIFT, shift);
    this.keyAttributes.put(KeyType.SYMBOL, reverse);

    this.keyAttributes.put(KeyType.ENTER, del);
    this.keyAttributes.put(KeyType.BACKSPACE, enter);
    this.keyAttributes.put(KeyType.SPACE, space);
    this.keyAttributes.put(KeyType.NEXT, nextLan);
    this.keyAttributes.put(KeyType.COMPOSITE_INPLACE, composite);

    // FULL and SODUKU reuse the same object as SYMBOL.
    this.keyAttributes.put(KeyType.FULL, reverse);
    this.keyAttributes.put(KeyType.SODUKU, reverse);

    this.keyAttributes.put(KeyType.CURSOR_LEFT, cursor_left);
    this.keyAttributes.put(KeyType.CURSOR_RIGHT, cursor_right);
    this.keyAttributes.put(KeyType.REVERSE_ORDER, reverseOrder);
    this.keyAttributes.put(KeyType.SWITCH_SVH, switchSvh);
    this.keyAttributes.put(KeyType.SWITCH_KANA, switchKana);

    this.popupLeft = popLeft;
    this.popupRight = popRight;

    // space must be non-null, since gap and altGap are read from its normalColor and activeColor.
    this.gap = space.normalColor;
    this.altGap = space.activeColor;

    this.typeface = Typeface.SANS_SERIF;

    // the copy shares keyRows with this instance, but has its own keyAttributes map
    alternate = new KeyboardVisualAttributes(this);
    // resources is still null at this point, so the alternate's field stays null too.
    alternate.resources = resources;
    // The alternate's own alternate is null, because this instance's alternate was still null when
    // it was copied.
    alternate.isSecondary = true;

    // These puts change only the alternate's map; this instance's entries for SWITCH_SVH, SPACE
    // and BACKSPACE stay as set above.
    alternate.keyAttributes.put(KeyType.SWITCH_SVH, key);
    alternate.keyAttributes.put(KeyType.SPACE, cursor_right);
    alternate.keyAttributes.put(KeyType.BACKSPACE, cursor_right);
  }

  /**
   * Shallow copy: rows, drawables, popups and shaderAttributes are shared references. Only
   * keyAttributes gets a new HashMap, so puts on the copy do not reach the original, while changes
   * to the shared rows do.
   */
  private KeyboardVisualAttributes(KeyboardVisualAttributes other) {
    resources = other.resources;
    background = other.background;
    shiftedBackground = other.shiftedBackground;
    keyRows = other.keyRows;
    sudokuRow = other.sudokuRow;
    keyAttributes = new HashMap<KeyType, KeyVisualAttributes>(other.keyAttributes);
    popupLeft = other.popupLeft;
    popupRight = other.popupRight;
    typeface = other.typeface;
    gap = other.gap;
    altGap = other.altGap;
    shaderAttributes = other.shaderAttributes;
    alternate = other.alternate;

  }

  /**
   * Default attributes with plain color backgrounds.
   */
  public KeyboardVisualAttributes(byte x) {
    // The byte argument only selects this overload and is never read. DEFAULT_KEY fills the row,
    // both popups and the SWITCH_SVH slot; DEFAULT_FUNCTION_KEY fills the other slots.
    // popupRight's background uses the same color value as the keyboard background.
    this(new ColorDrawable(0xffdddfe2), KeyVisualAttributes.DEFAULT_KEY,
            KeyVisualAttributes.DEFAULT_FUNCTION_KEY, KeyVisualAttributes.DEFAULT_FUNCTION_KEY,
            KeyVisualAttributes.DEFAULT_FUNCTION_KEY, KeyVisualAttributes.DEFAULT_FUNCTION_KEY,
            KeyVisualAttributes.DEFAULT_FUNCTION_KEY, KeyVisualAttributes.DEFAULT_FUNCTION_KEY,
            KeyVisualAttributes.DEFAULT_FUNCTION_KEY, KeyVisualAttributes.DEFAULT_FUNCTION_KEY,
            new PopupVisualAttributes(new ColorDrawable(0xffffffff),
                    KeyVisualAttributes.DEFAULT_KEY), new PopupVisualAttributes(
            new ColorDrawable(0xffdddfe2), KeyVisualAttributes.DEFAULT_KEY),
            KeyVisualAttributes.DEFAULT_FUNCTION_KEY, KeyVisualAttributes.DEFAULT_FUNCTION_KEY,
            KeyVisualAttributes.DEFAULT_FUNCTION_KEY, KeyVisualAttributes.DEFAULT_KEY,
            KeyVisualAttributes.DEFAULT_FUNCTION_KEY);
  }

  /**
   * Returns the equivalent of this keyboard for popup keys.
   */
  public final KeyboardVisualAttributes createPopupVariant() {
    if (popupRight == null) {
      return null;
    }
    // Starts from the defaults so every key type has attributes. Clearing keyRows also empties
    // result.alternate's rows, because that copy shares the list.
    KeyboardVisualAttributes result = new KeyboardVisualAttributes((byte) 0);
    result.background = popupRight.background;
    // Shares the popup's shader object, so later changes to it also show in the popup.
    result.shaderAttributes = this.popupRight.shaderAttributes;
    result.keyRows.clear();
    KeyRowVisualAttributes popupRow = new KeyRowVisualAttributes(this.popupRight.keyAttributes);
    result.keyRows.add(popupRow);
    return result;
  }

  /**
   * Takes its background and shader from popupLeft but its keys from popupRight, so both must be
   * non-null.
   */
  public final KeyboardVisualAttributes createGestureVariant() {

    if (popupRight == null || popupLeft == null) {
      return null;
    }
    KeyboardVisualAttributes result = new KeyboardVisualAttributes((byte) 0);
    result.background = popupLeft.background;
    result.shaderAttributes = this.popupLeft.shaderAttributes;
    result.keyRows.clear();
    KeyRowVisualAttributes k = new KeyRowVisualAttributes(this.popupRight.keyAttributes);
    result.keyRows.add(k);
    return result;
  }

  /**
   * Returns null when skin is null or the package name is empty; SkinUtils is given null as its
   * fallback.
   */
  private Drawable loadBackground(String package_name, KeyboardSkin skin) {

    return (skin != null && !TextUtils.isEmpty(package_name)) ? SkinUtils
            .getImageDrawable(resources, package_name, skin.getBackground(), null)
            : null;
  }

  private Drawable loadBackground(String package_name, SudokuSkin skin) {

    return (skin != null && !TextUtils.isEmpty(package_name)) ? SkinUtils
            .getImageDrawable(resources, package_name, skin.getImg(), null) : null;
  }

  /**
   * Looks up the typeface by the font's family and bold flag; font must be non-null.
   */
  private static Typeface loadTypeface(Font font) {
    return FontStorage.getInstance()
            .getTypefaceForPath(font.family_, font.bold_);
  }

  /**
   * Effectively copies other to self (with the caveat that not all values are
   * copied). Simpler than implementing clone.
   */
  public final void copyFrom(KeyboardVisualAttributes other) {
    // Null other leaves this instance unchanged.
    if (other == null) {
      return;
    }
    // All fields are shared references, including keyRows and the keyAttributes map; resources,
    // sudokuRow, shaderAttributes and isSecondary are not taken from other.
    this.background = other.background;
    this.shiftedBackground = other.shiftedBackground;
    this.keyRows = other.keyRows;
    this.keyAttributes = other.keyAttributes;
    this.popupLeft = other.popupLeft;
    this.popupRight = other.popupRight;
    this.gap = other.gap;
    this.altGap = other.altGap;
    this.typeface = other.typeface;
    this.alternate = other.alternate;

  }

  /**
   * Reads the resources field, so it must be set first.
   */
  private KeyRowVisualAttributes createKeyRow(String package_name,
                                              KeyRowSkin skin, String alt_package_name,
                                              KeyRowSkin alt_skin) {
    return new KeyRowVisualAttributes(resources, package_name, skin,
            alt_package_name, alt_skin);

  }

  /**
   * Replaces keyRows with a new list, one row per primary skin, each paired with the alt-package
   * row at the same position if one exists. For example, 3 skins and 2 alt skins give the pairs
   * (0,0), (1,1) and (2,null).
   */
  private void createKeyRows(String package_name, List<KeyRowSkin> skins,
                             String alt_package_name, List<KeyRowSkin> alt_skins) {
    keyRows = new ArrayList<KeyRowVisualAttributes>(skins.size());
    int index = 0;
    for (KeyRowSkin ks : skins) {
      KeyRowSkin as = null;

      // index moves only when an alt row is taken; once the alt rows run out, every remaining row
      // gets null.
      if (alt_skins != null && index < alt_skins.size()) {
        as = alt_skins.get(index++);
      }

      KeyRowVisualAttributes kr = createKeyRow(package_name, ks,
              alt_package_name, as);
      keyRows.add(kr);
    }
  }

  private void putKeyAttributes(KeyType type, String package_name,
                                KeySkin skin, String alt_package_name, KeySkin alt_skin) {
    // A null skin leaves the map unchanged, so any entry already there stays.
    if (skin == null) return;

    KeyVisualAttributes kv = new KeyVisualAttributes(resources, package_name,
            skin, alt_package_name, alt_skin);
    this.keyAttributes.put(type, kv);

  }

  /**
   * Stores the original's current reference, so a later put on the original does not update the
   * alias; a missing original stores null.
   */
  private void aliasKey(KeyType alias, KeyType original) {
    keyAttributes.put(alias, keyAttributes.get(original));
  }

  /**
   * For example, getBackground(false) with shiftedBackground null returns background.
   */
  public final Drawable getBackground(boolean isOriginalDefinition) {
    if (!isOriginalDefinition && shiftedBackground != null) {
      return shiftedBackground;
    }
    return background;
  }
}
