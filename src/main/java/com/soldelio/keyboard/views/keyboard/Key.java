/*
 * Models one key of a soft keyboard. The public constructor turns a protobuf key plus keyboard and
 * row parameters into final fields: merged flags, output code, label, icon, secondary keys, corner
 * hints, tap-cycle labels and draw attributes. It then caches a hash of the layout-relevant ones.
 * Getters resolve through two kinds of indirection: a key with delegatesToParent set forwards to
 * the key built from its swipe-up data, and a DYNAMIC key with a target reports the target's code,
 * label, hint and secondary keys. The hidden flag makes most getters answer -1 or null, and
 * drawing helpers pick skin attributes, backgrounds, typeface and offset-scaled bounds.
 */
package com.soldelio.keyboard.views.keyboard;

import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.soldelio.keyboard.views.keyboard.drawing.KeyDrawAttributes;
import com.soldelio.keyboard.views.keyboard.drawing.KeyDrawParams;
import com.soldelio.keyboard.views.keyboard.drawing.KeyRowVisualAttributes;
import com.soldelio.keyboard.views.keyboard.drawing.KeyVisualAttributes;
import com.soldelio.keyboard.views.keyboard.drawing.KeyboardIconsSet;
import com.soldelio.keyboard.views.keyboard.drawing.KeyboardIconsSet.KeyboardIcon;
import com.soldelio.keyboard.views.keyboard.drawing.KeyboardVisualAttributes;
import com.soldelio.keyboard.views.keyboard.parsing.KeyboardParams;
import com.soldelio.keyboard.views.keyboard.parsing.KeyboardRow;
import com.soldelio.keyboard.views.keyboard.secondary.CrossSecondaryKeyInfo;
import com.soldelio.keyboard.views.keyboard.secondary.SecondaryKeyInfo;
import com.soldelio.keyboard.views.keyboard.state.KeyState;
import com.soldelio.keyboard.views.keyboard.utils.StringUtils;
import com.soldelio.skin2.SkinCrashUtils;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import soldelio.common.Define;
import soldelio.keyboard.KeyboardOuterClass;

import static com.soldelio.keyboard.views.keyboard.drawing.KeyboardIconsSet.KeyboardIcon.*;
import static soldelio.common.Define.KeyType.COMPOSITE_INPLACE;
import static soldelio.common.Define.KeyType.DOWN_ARRAY;
import static soldelio.common.Define.KeyType.DYNAMIC;
import static soldelio.common.Define.KeyType.NORMAL;

/**
 * key object on the keyboard
 */
public class Key extends KeyLayout implements Comparable {
    /**
     * whether the missing skin row attributes were already reported
     */
    private static boolean crashReported;

    public boolean enabled = true;

    /**
     * Marks int direction parameters; with source retention it only documents call sites.
     * getHintText and getHintOffset accept 0 to 3, and getCrossSecondary also accepts 4, the
     * double-tap slot.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface HintDirection {
    }

    /**
     * parent is swipe-up key
     */
    final Key parentKey;

    /**
     * when press the key, the primary label of the key
     */
    private final String label;

    /**
     * icon shown on the key
     */
    final KeyboardIcon icon;

    /**
     * use as hint
     */
    private final String text;

    /**
     * icon for the key's output type
     */
    private final KeyboardIcon drawIcon;

    /**
     * When pressed, send this code(correspond to {@link #label})
     */
    final int code;

    /**
     * type of the key
     */
    final Define.KeyType type;

    /**
     * Flags of this key.
     */
    public final int flags;

    /**
     * secondary key list
     */
    protected final SecondaryKeyInfo[] secondaryKeys;

    /**
     * It uses secondary size if {@code visibleOnRow} is true
     */
    private final boolean useSecondarySize;

    /**
     * cache the key's attributes
     */
    private KeyDrawAttributes drawAttributes;

    /**
     * Hash cache of key
     */
    private final int hashValue;

    /**
     * Public press flag read by getDrawable, getStateDrawable and getLabelSize; it is separate
     * from the pressed state held in state, which the constructors set from whether tap-cycle
     * labels exist.
     */
    public boolean pressed;

    /**
     * forward queries to {@link #parentKey}
     */
    boolean delegatesToParent;

    /**
     * target of a DYNAMIC key
     */
    DynamicTarget dynamicTarget;

    /**
     * hide the key
     */
    private boolean hidden;

    /**
     * hint list
     */
    private String[] hintTexts;

    /**
     * labels cycled through on repeated taps
     */
    private String[] alternateLabels;

    /**
     * State of a key, it will change the appearance and the function of a key
     */
    protected KeyState state = new KeyState();

    /**
     * Orders keys by the cached hash and returns 0 only for keys that equalsStrict accepts. The
     * argument is cast without a check, so a non-Key argument throws ClassCastException, and null
     * reaches k.hashValue and throws NullPointerException.
     */
    @Override
    public int compareTo(Object key) {
        final Key k = ((Key) key);
        if (equalsStrict(k)) {
            return 0;
        }
        return this.hashValue > k.hashValue ? 1 : -1;
    }

    /**
     * Constructs a keyboard key from the given parameters.
     */
    protected Key(final String label, final KeyboardIcon labelDrawable, final KeyboardIcon iconDrawable,
                  final int code, final int flags, final Define.KeyType type, final int x, final int y,
                  final int width, final int height, final int layoutOffsetX, final int layoutOffsetY,
                  final int parentHeight, final int typeCode) {
        // Geometry goes straight to KeyLayout. None of the protobuf-derived data exists here, so
        // secondaryKeys, text, hintTexts, alternateLabels, parentKey and drawAttributes stay null,
        // and the getScaled methods fall back to the plain bounds.
        super(x, y, width, height, layoutOffsetX, layoutOffsetY, parentHeight, typeCode, false);
        this.type = type;
        // 构造获取的key未设置hint
        this.secondaryKeys = null;
        this.code = code;
        this.label = label;
        this.icon = labelDrawable;
        this.text = null;
        this.drawIcon = iconDrawable;
        this.flags = flags;
        this.useSecondarySize = false;
        this.drawAttributes = null;
        // The hash must be taken after every field it reads is assigned, and it is never
        // recomputed.
        this.hashValue = computeHash(this);
        // alternateLabels is never assigned in this constructor, so getAlternateCount returns 0
        // and the state starts unpressed.
        this.state.setPressed(this.getAlternateCount() > 0);
        this.parentKey = null;
    }

    /**
     * 构建键盘时，用于创建Key对象，内部使用<br/>
     * Constructs a keyboard key to layout the keyboard.
     *
     * @param key          the key data parsed from keyboard proto buffer
     * @param column       the keyboard params
     * @param usableWidth  the row the key belongs to
     * @param usableHeight the icon to use, or KEYBOARD_ICON_NONE to derive it from the key type
     */
    public Key(final KeyboardOuterClass.Key key, final KeyboardParams column, final KeyboardRow usableWidth,
               final KeyboardIcon usableHeight, final boolean visibleOnRow) {
        super(key, column, usableWidth, key.getKeyType(), visibleOnRow);  // 计算key的标准位置和实际绘制各属性
        this.type = key.getKeyType(); // key类型
        int keyFlags = column.isLandscape ? key.flags : key.keyCode;    // 获取配置flags
        // Bit 0x40 opts out of inheriting the row flags; otherwise the row's flags are ORed in.
        // Example: a key with 0x001 in a row with 0x100 becomes 0x101 and gets corner hints, while
        // a key with 0x041 stays 0x041.
        keyFlags = (keyFlags & 0x40) == 0 ? keyFlags | usableWidth.rowFlags : keyFlags;  // 是否继承行flag
        this.flags = keyFlags;    // 设置flags
        // Takes the row's visibleOnRow value, not this constructor's visibleOnRow argument, which
        // only goes to the layout base.
        this.useSecondarySize = usableWidth.visibleOnRow;

        // swipe up key
        final boolean swipeUpKey = key.swipeUpKey != null;  // 是否存在上滑动作对应key
        // The swipe-up key is built recursively with the same keyboard params, row and icon but
        // with visibleOnRow false, so nested swipe-up data becomes a chain of parentKey links. It
        // is only consulted once delegatesToParent is set on this key.
        this.parentKey = swipeUpKey ? new Key(key.getSwipeUpKey(),
                column, usableWidth, usableHeight, false) : null;
        // 是否键盘为shift和shift-lock类型
        final boolean isModifier = supportsShift(flags, column.keyboardId.type);
        final boolean isShifted = (column.keyboardId.type.isShifted() ||
                column.keyboardId.type.isShiftLocked());

        final Locale lastKeyboardLocale = column.keyboardId.locale;
        final KeyDrawAttributes lastDrawAttribute = usableWidth.drawAttributes;
        // init key draw param
        if (!column.isLandscape && key.drawParam != null) {
            this.drawAttributes = KeyDrawAttributes.merge(key.getDrawParam(), isShifted,
                    lastDrawAttribute == null ?
                            column.drawAttributes.normalAttributes : lastDrawAttribute);
        } else if (column.isLandscape && key.labelDrawParam != null) {
            this.drawAttributes = KeyDrawAttributes.merge(key.getLabelDrawParam(), isShifted,
                    lastDrawAttribute == null ?
                            column.drawAttributes.normalAttributes : lastDrawAttribute);
        } else {
            this.drawAttributes = lastDrawAttribute;
        }

        // After optional case normalization, the name yields both the output code (through
        // labelToCode) and the label. A zero-width joiner or non-joiner code, or an empty name,
        // leaves label null. When the passed icon is KEYBOARD_ICON_NONE, iconForType derives one
        // from the type and code, which for those two codes on an unlisted type is the ZWJ or ZWNJ
        // icon.
        final String key_name =
                isModifier ? StringUtils.normalizeCase(key.name, lastKeyboardLocale) : key.name;
        // key's output code
        this.code = labelToCode(key_name, type);
        // key's entity shown
        this.label = (isZeroWidthJoiner(code) || StringUtils.isEmpty(key_name)) ? null : key_name;
        // key's icon
        this.icon = usableHeight == KEYBOARD_ICON_NONE ?
                iconForType(key.getKeyType(), code, column.keyboardId, false) : usableHeight;

        // key's secondary value
        String key_property = key.value;
        // secondary value is used when flag 0x1 is set or the row uses secondary size
        boolean showsSecondaryValue = (flags & 0x1) != 0
                || useSecondarySize;
        // there is a property of this key
        final boolean hasSecondaryValue = showsSecondaryValue && !StringUtils.isEmpty(key_property);
        // need to parse and show the key property
        this.text = !hasSecondaryValue ? null :
                (!isModifier ? key_property : StringUtils.normalizeCase(key_property, lastKeyboardLocale));
        // secondary key count including the value
        final int numberOfSecondaryKeysAfterConnect = hasSecondaryValue ? key.getSecondaryKeyCount() + 1 : key.getSecondaryKeyCount();

        // The size depends on the mode, and hasCrossKeys and hasHintTexts read this.flags, so
        // flags must be assigned first; they resolve to this key because delegatesToParent is
        // still false. Flag 0x400 reserves five gesture slots, otherwise 0x100 reserves four hint
        // slots. Otherwise the list holds the shown value plus each protobuf secondary key, for
        // example three secondary keys and a shown value give four slots, and neither gives null.
        this.secondaryKeys = hasCrossKeys() ? new SecondaryKeyInfo[5]
                : hasHintTexts() ? new SecondaryKeyInfo[4]
                : (key.getSecondaryKeyCount() == 0 && !hasSecondaryValue) ? null
                : new SecondaryKeyInfo[numberOfSecondaryKeysAfterConnect];

        // cross (swipe direction) keys
        if ((this.flags & 0x400) != 0) {
            // Gesture slots are fixed by direction: 0 swipe down, 1 swipe left, 2 swipe right, 3
            // long press, 4 double tap. Each slot's code comes from labelToCode on that gesture
            // key's own name and type, and a missing gesture leaves its slot null.
            if (key.swipeDownKey != null) {
                final KeyboardOuterClass.Key subSubKey = key.getSwipeDownKey();
                secondaryKeys[0] = new CrossSecondaryKeyInfo(subSubKey.name,
                        labelToCode(subSubKey.name, subSubKey.getKeyType()), subSubKey.getKeyType());
            }
            if (key.swipeLeftKey != null) {
                final KeyboardOuterClass.Key subSubKey = key.getSwipeLeftKey();
                secondaryKeys[1] = new CrossSecondaryKeyInfo(subSubKey.name,
                        labelToCode(subSubKey.name, subSubKey.getKeyType()), subSubKey.getKeyType());
            }
            if (key.swipeRightKey != null) {
                final KeyboardOuterClass.Key subSubKey = key.getSwipeRightKey();
                secondaryKeys[2] = new CrossSecondaryKeyInfo(subSubKey.name,
                        labelToCode(subSubKey.name, subSubKey.getKeyType()), subSubKey.getKeyType());
            }
            if (key.longPressKey != null) {
                final KeyboardOuterClass.Key subSubKey = key.getLongPressKey();
                secondaryKeys[3] = new CrossSecondaryKeyInfo(subSubKey.name,
                        labelToCode(subSubKey.name, subSubKey.getKeyType()), subSubKey.getKeyType());
            }
            if (key.doubleTapKey != null) {
                final KeyboardOuterClass.Key subSubKey = key.getDoubleTapKey();
                secondaryKeys[4] = new CrossSecondaryKeyInfo(subSubKey.name,
                        labelToCode(subSubKey.name, subSubKey.getKeyType()), subSubKey.getKeyType());
            }
        }
        // hint texts in the four corners of the key
        boolean isPadding = (flags & 0x100) != 0;
        // Corner hints fill index 0 from label, 1 from hint, 2 from iconName and 3 from longLabel,
        // skipping empty strings. With cross keys present the hints are kept only as text and
        // never overwrite the gesture slots. Otherwise each hint also gets a same-index secondary
        // entry built from the raw string with code 0.
        if (isPadding) {
            hintTexts = new String[4];
            String protoLabel;
            if (!TextUtils.isEmpty(protoLabel = key.label)) {
                hintTexts[0] = (isModifier ? StringUtils.normalizeCase(protoLabel, lastKeyboardLocale) : protoLabel);
                if (!hasCrossKeys()) {
                    secondaryKeys[0] = new CrossSecondaryKeyInfo(protoLabel, 0, lastKeyboardLocale);
                }
            }
            if (!TextUtils.isEmpty(protoLabel = key.iconName)) {
                hintTexts[2] = (isModifier ? StringUtils.normalizeCase(protoLabel, lastKeyboardLocale) : protoLabel);
                if (!hasCrossKeys()) {
                    secondaryKeys[2] = new CrossSecondaryKeyInfo(protoLabel, 0, lastKeyboardLocale);
                }
            }
            if (!TextUtils.isEmpty(protoLabel = key.hint)) {
                hintTexts[1] = (isModifier ? StringUtils.normalizeCase(protoLabel, lastKeyboardLocale) : protoLabel);
                if (!hasCrossKeys()) {
                    secondaryKeys[1] = new CrossSecondaryKeyInfo(protoLabel, 0, lastKeyboardLocale);
                }
            }
            if (!TextUtils.isEmpty(protoLabel = key.longLabel)) {
                hintTexts[3] = (isModifier ? StringUtils.normalizeCase(protoLabel, lastKeyboardLocale) : protoLabel);
                if (!hasCrossKeys()) {
                    secondaryKeys[3] = new CrossSecondaryKeyInfo(protoLabel, 0, lastKeyboardLocale);
                }
            }
        }
        // labels for repeated taps
        if (key.getTagCount() > 0) {
            // Tags become the labels that getCodeAt cycles through after the key's own code; with
            // zero tags the field stays null and getAlternateCount reports 0.
            this.alternateLabels = new String[key.getTagCount()];
            // toArray fills the pre-sized array in list order, and that order is the tap order.
            key.tags.toArray(this.alternateLabels);
        } else {
            this.alternateLabels = null;
        }
        // fill the secondary keys
        if (!hasHintTexts() && !hasCrossKeys() && (key.getSecondaryKeyCount() != 0 || hasSecondaryValue)) {
            // This fill runs only in the plain list mode, matching the sizing above, so index
            // stays within numberOfSecondaryKeysAfterConnect. The shown value takes slot 0 and the
            // protobuf secondary keys follow in their order.
            @SuppressWarnings("unchecked") final List<KeyboardOuterClass.SecondaryKey> protoSecondaryKeys = key.secondaryKeys;
            int index = 0;
            // the first key of secondary is the key's property
            if (hasSecondaryValue) {
                secondaryKeys[index++] = new SecondaryKeyInfo(this.text, this.flags,
                        isModifier, lastKeyboardLocale, numberOfSecondaryKeysAfterConnect);
            }
            // init other secondary keys
            for (final KeyboardOuterClass.SecondaryKey secondaryKey : protoSecondaryKeys) {
                // Portrait uses each secondary key's row number and landscape its column number.
                int rowOrColumn = !column.isLandscape ? secondaryKey.row : secondaryKey.column;
                Define.KeyType keyType = Define.KeyType.forNumber(secondaryKey.keyType);
                // forNumber returns null for a number the enum does not define; mapping that to
                // UNRECOGNIZED keeps keyType non-null.
                keyType = keyType == null ? Define.KeyType.UNRECOGNIZED : keyType;
                secondaryKeys[index++] = new SecondaryKeyInfo(secondaryKey.name,
                        rowOrColumn, keyType, supportsShift(rowOrColumn, column.keyboardId.type),
                        lastKeyboardLocale, numberOfSecondaryKeysAfterConnect);
            }
        }

        // icon for the output type
        final Define.KeyType keyOutputType = key.getOutputType();
        // Fixed false, so the main key gets the non-popup ZWJ and ZWNJ icons.
        final boolean isPopupKey = false;
        // The output-type icon is derived from the output type and from the code of the raw value
        // string, not the name. So a ZWJ or ZWNJ value on an unlisted output type gives the
        // matching icon.
        this.drawIcon = iconForType(key.getOutputType(), labelToCode(key_property, keyOutputType),
                column.keyboardId, isPopupKey);
        // Computed last because it covers secondaryKeys, whose elements are filled just above.
        // Later changes to hidden, dynamicTarget or delegatesToParent are not part of the hash.
        this.hashValue = computeHash(this);
        this.dynamicTarget = null;
        // The state starts pressed exactly when the protobuf key has tags, that is tap-cycle
        // labels.
        this.state.setPressed(this.getAlternateCount() > 0);
    }

    public Key(final KeyboardOuterClass.Key key, final KeyboardParams column,
               final KeyboardRow usableWidth, final KeyboardIcon usableHeight) {
        // Convenience overload that passes visibleOnRow true to the layout base.
        this(key, column, usableWidth, usableHeight, true);
    }

    /**
     * Bit 0x8 opts a key out of case conversion; otherwise conversion applies whenever the
     * keyboard is shifted or shift-locked. Example: flags 0x0 on a shift-locked keyboard give
     * true, flags 0x8 give false.
     */
    private static boolean supportsShift(final int flags, final KeyboardId.KeyboardType keyboardType) {
        // flag 0x8 disables case conversion
        return (flags & 0x8) == 0 &&
                (keyboardType.isShifted() || keyboardType.isShiftLocked());
    }

    /**
     * Function types map to fixed negative codes, or to the line feed (10) and space (32)
     * characters. SHIFT and every unlisted type use the label itself when it is exactly one code
     * point. A longer label gives -1 for SHIFT and -10004 otherwise, for example "a" gives 97
     * while "ab" gives -10004.
     */
    public static int labelToCode(final String label, final Define.KeyType keyOutputType) {
        switch (keyOutputType) {
            case SHIFT:
                return StringUtils.codePointLength(label) != 1 ?
                        -1 : label.codePointAt(0);
            case SYMBOL:
                return -10003;
            case BACKSPACE:
                return -5;
            case ENTER:
                return 10;
            case SPACE:
                return 32;
            case STICKER:
                return -10011;
            case NEXT:
                return -10012;
            case SODUKU:
                return -10013;
            case FULL:
                return -10002;
            case CURSOR_LEFT:
                return -10022;
            case CURSOR_RIGHT:
                return -10023;
            case REVERSE_ORDER:
                return -10021;
            case SWITCH_SVH:
                return -10024;
            case SWITCH_KANA:
                return -10025;
            case SWITCH_SMALL:
                return -10026;
            case SWITCH_VOICED:
                return -10027;
            case SWITCH_HALF_VOICED:
                return -10028;
            default:
                // a single code point is sent as is, anything else as text
                return StringUtils.codePointLength(label) == 1 ?
                        label.codePointAt(0) : -10004;
        }
    }

    /**
     * return iconForType, iconName, default NONE
     *
     * @param keyType    the key's type
     * @param code       key's code
     * @param keyboardId id of current keyboard
     * @param popUpKey   is popup key or not
     * @return icon name
     */
    public static KeyboardIcon iconForType(final Define.KeyType keyType, final int code,
                                           final KeyboardId keyboardId, final boolean
                                                   popUpKey) {
        // Shift icons follow the keyboard state, with locked taking precedence over shifted. NEXT
        // uses the shifted icon when the keyboard type reports isNext, and SPACE switches to the
        // number-space icon on sudoku keyboards. Unlisted types return NONE unless the code is a
        // zero-width joiner or non-joiner, where popUpKey picks the popup variant.
        switch (keyType) {
            case SHIFT:
                if (keyboardId.type.isShiftLocked()) {
                    return KEYBOARD_ICON_SHIFT_SHIFT_LOCKED;
                } else if (keyboardId.type.isShifted()) {
                    return KEYBOARD_ICON_SHIFT_SHIFTED;
                } else {
                    return KEYBOARD_ICON_SHIFT;
                }
            case BACKSPACE:
                return KEYBOARD_ICON_DELETE;
            case ENTER:
                return KEYBOARD_ICON_ENTER;
            case SPACE:
                if (keyboardId.type.isSudoku()) {
                    return KEYBOARD_ICON_NUMBER_SPACE;
                }
                return KEYBOARD_ICON_SPACE;
            case STICKER:
                return KEYBOARD_ICON_EMOJI;
            case NEXT:
                if (keyboardId.type.isNext()) {
                    return KEYBOARD_ICON_SHIFT_SHIFTED;
                }
                return KEYBOARD_ICON_SHIFT;
            case SODUKU:
                return KEYBOARD_ICON_SUDOKU;
            case CURSOR_LEFT:
                return KEYBOARD_ICON_CURSOR_LEFT;
            case CURSOR_RIGHT:
                return KEYBOARD_ICON_CURSOR_RIGHT;
            case REVERSE_ORDER:
                return KEYBOARD_ICON_REVERSE_ORDER;
            case SETTING:
                return KEYBOARD_ICON_SETTING;
            case VOICE:
                return KEYBOARD_ICON_VOICE;
            case DOWN_ARRAY:
                return KEYBOARD_ICON_TIBETAN_DOWN_ARRAY;
            case ARABIC_DIACRITICS_UPPER:
                return KEYBOARD_ICON_CURSOR_ARABIC_DIACRITIC_UPPER;
            case ARABIC_DIACRITICS_LOWER:
                return KEYBOARD_ICON_CURSOR_ARABIC_DIACRITIC_LOWER;
            default:
                // 8204: zero width non-joiner, 8205: zero width joiner
                if (code == 8204) {
                    return popUpKey ? KEYBOARD_ICON_ZWNJ_POPUP : KEYBOARD_ICON_ZWNJ;
                } else if (code == 8205) {
                    return popUpKey ? KEYBOARD_ICON_ZWJ_POPUP : KEYBOARD_ICON_ZWJ;
                }
                return KEYBOARD_ICON_NONE;
        }
    }

    /**
     * get Hash Value of the key
     */
    private static int computeHash(final Key value) {
        // Boxes geometry, code, label, text, icon, type, the hash of the secondary-key array and
        // the flags into one array hash. drawIcon, hintTexts, alternateLabels, hidden and
        // dynamicTarget do not contribute, so keys differing only in those share a hash.
        return Arrays.hashCode(new Object[]{value.top, value.height, value.left, value.width, value.code,
                value.label, value.text, value.icon, value.type,
                Arrays.hashCode(value.secondaryKeys), value.flags});
    }

    /**
     * compare two keys' property, ignoring their icon<br/>
     * Clients wanting full compare should always call <code>equalsStrict</code> instead.
     */
    public final boolean sameAs(final Key value) {
        // Same checks as equalsStrict except icon, so keys differing only in icon are sameAs but
        // not equals. Labels compare by content with TextUtils.equals, and secondary keys element
        // by element with Arrays.equals.
        return this == value || !(value == null) && value.top == top && value.height == height
                && value.left == left && value.width == width && value.code == code
                && TextUtils.equals(value.label, this.label)
                && TextUtils.equals(value.text, this.text) && value.type == type
                && Arrays.equals(value.secondaryKeys, secondaryKeys) && value.flags == flags;
    }

    /**
     * compare the two key code and property <br/>
     */
    private boolean equalsStrict(final Key value) {
        // Backs both equals and compareTo, and compares the same fields that computeHash mixes in.
        return this == value || !(value == null) && value.top == top && value.height == height
                && value.left == left && value.width == width && value.code == code
                && TextUtils.equals(value.label, this.label)
                && TextUtils.equals(value.text, this.text) && value.icon == icon
                && value.type == type && Arrays.equals(value.secondaryKeys, secondaryKeys) &&
                value.flags == flags;
    }

    /**
     * Computes the hash code for values.
     */
    @Override
    public int hashCode() {
        // Returns the value cached at construction, so it ignores hidden, dynamicTarget and
        // delegation.
        return hashValue;
    }

    @Override
    public boolean equals(final Object o) {
        // A null or non-Key argument fails the instanceof test and gives false.
        return o instanceof Key && equalsStrict((Key) o);
    }

    /**
     * The key's flags: its own, ORed with its row's unless it sets 0x40.
     */
    public final int getFlags() {
        return this.flags;
    }

    /**
     * return the code for the key
     *
     * @return the code of the key, -1 if the key is hidden
     */
    public int getCode() {
        // Resolution order is delegation to the parent first, then hidden giving -1, then a
        // DYNAMIC target. For the target, its code field is read directly rather than through its
        // getCode.
        if (isDelegating()) {
            return this.parentKey.getCode();
        }
        if (this.hidden) {
            return -1;
        } else {
            return isDynamic() ? this.dynamicTarget.key.code : this.code;
        }
    }

    /**
     * get alternate code
     *
     * @param stepCount number of the tap on the key
     * @return 类似{@link #labelToCode}，现时选择第几个alt输入
     */
    public int getCodeAt(final int stepCount) {
        // Same resolution order as getCode, except a DYNAMIC target is asked for the same tap
        // step, so the target's own tap-cycle labels apply.
        if (isDelegating()) {
            return this.parentKey.getCodeAt(stepCount);
        }
        if (this.hidden) {
            return -1;
        }
        if (this.isDynamic()) {
            return this.dynamicTarget.key.getCodeAt(stepCount);
        }
        if (this.alternateLabels == null || this.alternateLabels.length == 0) {
            return this.code;
        }

        // 第几次输入，去模到那个index
        int remain = stepCount - 1;
        // Negative steps are lifted by whole cycles before the modulo, since Java's % keeps the
        // sign of the dividend.
        while (remain < 0) {
            remain += this.alternateLabels.length + 1;
        }
        // The cycle is the key's own code followed by each alternate label. With two alternates,
        // steps 1, 2, 3 and 4 give code, alternate 0, alternate 1 and code again. Step 0 gives
        // remain -1 + 3 = 2, which is alternate 1.
        remain = remain % (this.alternateLabels.length + 1);

        // Alternates are converted with this key's type, so they follow the same labelToCode rules
        // as the main label.
        return remain == 0 ? this.code :
                labelToCode(this.alternateLabels[remain - 1], this.type);
    }

    /**
     * get Key dynamic state
     *
     * @return true if the key is a visible DYNAMIC key with a target key
     */
    public final boolean isDynamic() {
        // Follows the delegation chain first and tests the resolved key, which must be visible, of
        // DYNAMIC type and hold a target with a key.
        Key self = this;
        while (self.isDelegating()) {
            self = self.parentKey;
        }
        return !self.hidden && self.type == DYNAMIC && self.dynamicTarget != null
                && self.dynamicTarget.key != null;
    }

    /**
     * Tests this key's own type without following delegation.
     */
    public final boolean isCharacterKey() {
        return this.type == NORMAL || this.type == COMPOSITE_INPLACE
                || this.type == DOWN_ARRAY || this.type == DYNAMIC;
    }

    /**
     * Type of the key at the end of the delegation chain, ignoring any DYNAMIC target.
     */
    public final Define.KeyType getBaseType() {
        Key self = this;
        while (self.isDelegating()) {
            self = self.parentKey;
        }
        return self.type;
    }

    /**
     * @return the display label on the key
     */
    public String getLabel() {
        // Delegation comes first. A DYNAMIC key with a target reports the target's label even when
        // this key is hidden; only otherwise does hidden turn the label into null.
        if (isDelegating()) {
            return this.parentKey.getLabel();
        }
        return ((this.type == DYNAMIC) & (this.dynamicTarget != null)) &&
                this.dynamicTarget.key != null ? this.dynamicTarget.key.getLabel() : (this.hidden ? null : this.label);
    }

    /**
     * @return the hint shown beside the key, or the parent's label when delegating
     */
    public final String getHint() {
        // Walks DYNAMIC targets until it reaches a key that is neither delegating nor dynamic,
        // then returns its text unless that key is hidden. If this key or a target on the way
        // delegates, the result is that key's parent label instead of a hint.
        Key self = this;
        while (!self.isDelegating()) {
            if (self.type == DYNAMIC && self.dynamicTarget != null
                    && self.dynamicTarget.key != null) {
                self = self.dynamicTarget.key;
                continue;
            }
            return self.hidden ? null : self.text;
        }
        return self.parentKey.getLabel();
    }

    /**
     * the sub keys of the key
     *
     * @return keyInfo get sub keys info from all sub keys
     */
    public final SecondaryKeyInfo[] getSecondaryKeys() {
        // Alternates between following delegation and DYNAMIC targets until neither applies, so a
        // delegating key whose parent is dynamic ends at the target's secondary keys. The stored
        // array itself is returned, and hidden gives null.
        Key self = this;
        while (true) {
            if (self.isDelegating()) {
                self = self.parentKey;
            } else if (self.type == DYNAMIC && self.dynamicTarget != null
                    && self.dynamicTarget.key != null) {
                self = self.dynamicTarget.key;
            } else {
                break;
            }
        }
        return self.hidden ? null : self.secondaryKeys;
    }

    /**
     * Like the flag tests below, this reads the flags of the key at the end of the delegation
     * chain; 0x100 marks corner hint texts.
     */
    public final boolean hasHintTexts() {
        Key self = this;
        while (self.isDelegating()) {
            self = self.parentKey;
        }
        return (self.flags & 0x100) != 0;
    }

    /**
     * 0x400 marks the five gesture slots in secondaryKeys.
     */
    public final boolean hasCrossKeys() {
        Key self = this;
        while (self.isDelegating()) {
            self = self.parentKey;
        }
        return (self.flags & 0x400) != 0;
    }

    /**
     * 0x200 of the resolved key's flags.
     */
    public final boolean isRepeatable() {
        Key self = this;
        while (self.isDelegating()) {
            self = self.parentKey;
        }
        return (self.flags & 0x200) != 0;
    }

    /**
     * get the icon drawable of the key
     *
     * @return the drawable
     */
    public final Drawable drawIcon(final KeyboardIconsSet iconsSet, final int color) {
        Key self = this;
        while (self.isDelegating()) {
            self = self.parentKey;
        }
        // The resolved key's output-type icon is looked up in the icon set together with the given
        // color.
        return iconsSet.getIcon(self.drawIcon, color);
    }

    public KeyDrawAttributes getDrawAttributes() {
        if (isDelegating()) {
            final Key parent = this.parentKey;
            // Takes a single delegation step, unlike the loops used elsewhere, so a parent that
            // itself delegates is not followed further.
            return parent.drawAttributes;
        }
        return this.drawAttributes;
    }

    @Nullable
    public KeyVisualAttributes getVisualAttributes(
            final KeyboardVisualAttributes keyboardVisualAttributes) {
        if (isDelegating()) {
            return this.parentKey.getVisualAttributes(keyboardVisualAttributes);
        }
        // Per-type attributes apply to every type except those listed. DYNAMIC counts as per-type
        // only once it has a visible target and the skin has DYNAMIC attributes of its own.
        if (this.type != Define.KeyType.NORMAL && this.type != Define.KeyType.DOWN_ARRAY
                && (this.type != Define.KeyType.DYNAMIC || isDynamic()
                        && keyboardVisualAttributes.keyAttributes.containsKey(DYNAMIC))
                && this.type != Define.KeyType.SWITCH_SVH
                && this.type != Define.KeyType.ARABIC_DIACRITICS_LOWER
                && this.type != Define.KeyType.ARABIC_DIACRITICS_UPPER) {
            KeyVisualAttributes keyAttrs = keyboardVisualAttributes.keyAttributes.get(this.type);
            if (keyAttrs == null) {
                // fall back to the enter key's attributes
                keyAttrs = keyboardVisualAttributes.keyAttributes.get(Define.KeyType.ENTER);
            }
            // For a DYNAMIC key the backgrounds are replaced with those of its row slot. The skin
            // row is typeCode modulo the row count (typeCode 4 with three rows picks row 1), and
            // index picks the key within it. The values are written into the object held in
            // keyAttributes.
            if (getBaseType() == DYNAMIC) {
                final List<KeyRowVisualAttributes> keyRows = keyboardVisualAttributes.keyRows;
                final KeyVisualAttributes dynamicAttributes =
                        keyRows.get(this.typeCode % keyRows.size()).getKey(this.index);
                keyAttrs.pressedBackground = dynamicAttributes.pressedBackground;
                keyAttrs.normalBackground = dynamicAttributes.normalBackground;
            }
            return keyAttrs;
        }
        // some key type will change color by row
        if (keyboardVisualAttributes.keyRows != null && !keyboardVisualAttributes.keyRows.isEmpty()) {
            final List<KeyRowVisualAttributes> keyRows = keyboardVisualAttributes.keyRows;
            // Row-styled keys take skin row typeCode modulo the row count and the key at index,
            // with a negative index clamped to 0.
            return keyRows.get(this.typeCode % keyRows.size()).getKey(this.index >= 0 ? this.index : 0);
        }
        // crashReported is static and shared by every Key, so the skin error is reported once
        // however many keys reach here. The method then returns null, which getDrawable and
        // getStateDrawable pass on as a null drawable.
        if (!crashReported) {
            SkinCrashUtils.reportSkinError();
            crashReported = true;
        }
        return null;
    }

    public Drawable getDrawable(final KeyVisualAttributes keyAttributes, final boolean
            shouldShowNormal) {
        if (isDelegating()) {
            return this.parentKey.getDrawable(keyAttributes, shouldShowNormal);
        }
        if (keyAttributes == null) {
            return null;
        }

        // Gives normalBackground when the key is pressed or shouldShowNormal is set and the skin
        // has one; in every other case it gives pressedBackground, which may itself be null.
        return (pressed || shouldShowNormal) && keyAttributes.normalBackground != null
                ? keyAttributes.normalBackground : keyAttributes.pressedBackground;
    }

    /**
     * get the background drawable for the current pressed state
     */
    public Drawable getStateDrawable(final KeyVisualAttributes keyAttributes) {
        if (isDelegating()) {
            return this.parentKey.getStateDrawable(keyAttributes);
        }
        if (keyAttributes == null) {
            return null;
        }
        // Same choice as getDrawable without the shouldShowNormal override.
        return pressed && keyAttributes.normalBackground != null
                ? keyAttributes.normalBackground : keyAttributes.pressedBackground;
    }

    /**
     * get key's label text typeface
     *
     * @param keyboardVisualAttributes keyboard global style
     * @return label text typeface
     */
    public final Typeface getTypeface(final KeyboardVisualAttributes keyboardVisualAttributes) {
        Key self = this;
        while (self.isDelegating()) {
            self = self.parentKey;
        }
        // Only NORMAL, COMPOSITE, COMPOSITE_INPLACE and DOWN_ARRAY keys use the skin typeface.
        // Every other type, DYNAMIC included, and a null attributes object get SANS_SERIF.
        return keyboardVisualAttributes == null || self.type != NORMAL &&
                self.type != Define.KeyType.COMPOSITE &&
                self.type != Define.KeyType.COMPOSITE_INPLACE &&
                self.type != Define.KeyType.DOWN_ARRAY ? Typeface.SANS_SERIF
                : keyboardVisualAttributes.typeface;
    }

    public float measureWidth(final KeyDrawParams keyDrawParams, final Paint paint) {
        if (isDelegating()) {
            return this.parentKey.measureWidth(keyDrawParams, paint);
        }
        // The result is baseY multiplied by primaryTextSize from the draw params alone.
        return keyDrawParams.baseY * keyDrawParams.primaryTextSize;
    }

    /**
     * return the fill color
     */
    public int getLabelSize(final KeyDrawParams keyDrawParams) {
        if (isDelegating()) {
            return this.parentKey.getLabelSize(keyDrawParams);
        }
        // Returns the fill color the draw params give for this key's pressed field.
        return keyDrawParams.getFillColor(this.pressed);
    }

    public final float getKeyHeight(final KeyDrawParams keyDrawParams) {
        Key self = this;
        while (self.isDelegating()) {
            self = self.parentKey;
        }
        // Keys from rows that use secondary size take lineTypeTwoOffset, all others centerLineX.
        return self.useSecondarySize ? keyDrawParams.lineTypeTwoOffset :
                keyDrawParams.centerLineX;
    }

    /**
     * The flag tests from here read bits of the resolved key's flags: 0x2 here, 0x4 sticky, 0x10
     * toggle, 0x20 locked, 0x80 popup-only. This isModifier is unrelated to the constructor's
     * local isModifier, which decides case conversion.
     */
    public final boolean isModifier() {
        Key self = this;
        while (self.isDelegating()) {
            self = self.parentKey;
        }
        return (self.flags & 0x2) != 0;
    }

    public final boolean isSticky() {
        Key self = this;
        while (self.isDelegating()) {
            self = self.parentKey;
        }
        return (self.flags & 0x4) != 0;
    }

    public final boolean isToggle() {
        Key self = this;
        while (self.isDelegating()) {
            self = self.parentKey;
        }
        return (self.flags & 0x10) != 0;
    }

    public final boolean isBackspace() {
        Key self = this;
        while (self.isDelegating()) {
            self = self.parentKey;
        }
        return self.type == Define.KeyType.BACKSPACE;
    }

    public final boolean isLocked() {
        Key self = this;
        while (self.isDelegating()) {
            self = self.parentKey;
        }
        return (self.flags & 0x20) != 0;
    }

    public final boolean isPopupOnly() {
        Key self = this;
        while (self.isDelegating()) {
            self = self.parentKey;
        }
        return (self.flags & 0x80) != 0;
    }

    public final int getScaledWidth() {
        // Scaling reads only this key's drawAttributes, without following delegation. Width
        // shrinks by offsetX plus offsetY, so width 100 with offsetX 0.1 and offsetY 0.1 gives
        // round(100 * 0.8) = 80.
        return this.drawAttributes != null && this.drawAttributes.hasOffset ?
                Math.round(this.getWidth() * (1 - this.drawAttributes.offsetX - this.drawAttributes.offsetY)) : this.getWidth();
    }

    public final int getScaledHeight() {
        // Height shrinks by insetX plus insetY, so height 60 with 0.1 and 0.05 gives round(60 *
        // 0.85) = 51.
        return this.drawAttributes != null && this.drawAttributes.hasOffset ?
                Math.round(this.getHeight() * (1 - this.drawAttributes.insetX - this.drawAttributes.insetY)) :
                this.getHeight();
    }

    public final int getScaledX() {
        // X moves right by offsetX times the width: left 20, width 100 and offsetX 0.1 give 30.
        // With equal offsetX and offsetY, the scaled key stays centered in its slot.
        return this.drawAttributes != null && this.drawAttributes.hasOffset ?
                Math.round(getLeft() + this.drawAttributes.offsetX * this.getWidth()) : getLeft();
    }

    public final int getScaledY() {
        // Y moves down by insetX times the height, pairing with the height reduction in
        // getScaledHeight.
        return this.drawAttributes != null && this.drawAttributes.hasOffset ?
                Math.round(getTop() + this.drawAttributes.insetX * this.getHeight()) : getTop();
    }

    /**
     * set master's dynamicTarget
     */
    public final void setDynamicTarget(final DynamicTarget target) {
        // The target is stored on the resolved key, which is where getCode, getLabel, isDynamic
        // and the other getters read it.
        Key self = this;
        while (self.isDelegating()) {
            self = self.parentKey;
        }
        self.dynamicTarget = target;
    }

    /**
     * Hidden is likewise stored on the resolved key, so hiding a delegating key hides its parent.
     */
    public final void setHidden(final boolean hidden) {
        Key self = this;
        while (self.isDelegating()) {
            self = self.parentKey;
        }
        self.hidden = hidden;
    }

    /**
     * Reads the resolved key's corner hints, which are null unless it had flag 0x100, with single
     * slots null when their source string was empty. The assert runs only with assertions enabled;
     * otherwise a direction outside 0 to 3 on a key with hints throws
     * ArrayIndexOutOfBoundsException.
     */
    public final String getHintText(@HintDirection final int direction) {
        Key self = this;
        while (self.isDelegating()) {
            self = self.parentKey;
        }
        assert (direction >= 0 && direction <= 3);
        return self.hintTexts == null ? null : self.hintTexts[direction];
    }

    public final SecondaryKeyInfo getCrossSecondary(@HintDirection final int
                                                            direction) {
        // Slots follow the order set in the constructor (0 down, 1 left, 2 right, 3 long press, 4
        // double tap); the result is null when the key has no gesture slots.
        Key self = this;
        while (self.isDelegating()) {
            self = self.parentKey;
        }
        assert (direction >= 0 && direction <= 4);
        return self.hasCrossKeys() ? self.secondaryKeys[direction] : null;
    }

    public static float getHintOffset(@HintDirection final int direction,
                                      final KeyDrawParams keyDrawParams) {
        assert (direction >= 0 && direction <= 3);
        // Corners 0 to 3 index cornerOffsets; any other direction, such as slot 4 when assertions
        // are off, falls to lineTypeThreeOffset.
        switch (direction) {
            case 0:
            case 1:
            case 2:
            case 3:
                return keyDrawParams.cornerOffsets[direction];
            default:
                return keyDrawParams.lineTypeThreeOffset;
        }
    }

    /**
     * Number of tap-cycle labels of the resolved key; getCodeAt cycles through one more than this,
     * counting the key's own code.
     */
    public final int getAlternateCount() {
        Key self = this;
        while (self.isDelegating()) {
            self = self.parentKey;
        }
        return self.alternateLabels == null ? 0 : self.alternateLabels.length;
    }

    /**
     * State object of the resolved key, so a delegating key shares its parent's state.
     */
    public final KeyState getState() {
        Key self = this;
        while (self.isDelegating()) {
            self = self.parentKey;
        }
        return self.state;
    }

    /** A spacer: no code, label or text; it is laid out but not a key. */
    public final boolean isSpecial() {
        // Reads only this key's own fields, without delegation or hidden handling.
        return code == 0 && TextUtils.isEmpty(label) && TextUtils.isEmpty(text);
    }

    /** The key hands its input to its parent (swipe-up key). */
    public final boolean hasDelegate() {
        return isDelegating();
    }

    public final boolean hasParent() {
        // True whenever a swipe-up key was parsed, even when delegation is not switched on.
        return this.parentKey != null;
    }

    public final boolean isDelegating() {
        // Both conditions are needed: parentKey comes from the protobuf, while neither constructor
        // sets delegatesToParent, so a key answers for itself until that field is set to true.
        return this.parentKey != null && delegatesToParent;
    }

    @Override
    public String toString() {
        // Concatenates code, label and text, and a null label or text appears as the word null.
        return code + label + text;
    }

    /**
     * The constructor uses this test to leave such keys without a text label.
     */
    public static boolean isZeroWidthJoiner(final int code) {
        return code == 8205 || code == 8204;
    }
}
