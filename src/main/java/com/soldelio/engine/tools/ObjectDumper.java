/*
 * Builds readable diagnostic text for Android text input: two helpers shorten a CharSequence to a
 * bounded head or tail, and dumpEditorInfo turns an EditorInfo into a multi-line report. The
 * report has three sections separated by dashed lines. The first is the output of ReflectionDumper
 * for the EditorInfo. The second decodes imeOptions into an action name and flag lines. The third
 * splits inputType into class, variation and flag bits and names them. Every method is static and
 * no state is kept, so calls need no particular order.
 */
package com.soldelio.engine.tools;

import android.text.InputType;
import android.view.inputmethod.EditorInfo;

import com.soldelio.utilities.BitOpHelper;
import com.soldelio.utilities.ReflectionDumper;

/**
 * Final, with a private constructor, so the class only groups static helpers and is never
 * instantiated.
 */
public final class ObjectDumper {

    private ObjectDumper() {
    }

    /**
     * Returns the input unchanged unless it is longer than 128 characters, and throws
     * RuntimeException on null.
     */
    public static CharSequence clipHead( CharSequence target ) {
        if( target == null ) {
            throw new RuntimeException( "target = null." );
        }
        // Only inputs above 128 characters are cut, and they are cut to the first 32. A
        // 200-character input returns 32 characters, while a 128-character input comes back whole.
        if( target.length() > 128 ) {
            target = target.subSequence( 0, 32 );
        }
        return target;
    }

    /**
     * Keeps at most the last 128 characters, and throws RuntimeException on null.
     */
    public static CharSequence clipTail( CharSequence target ) {
        if( target == null ) {
            throw new RuntimeException( "target = null." );
        }
        int length = target.length();
        if( length > 128 ) {
            // For length 200 this takes subSequence(72, 200), which is the final 128 characters. A
            // length of exactly 128 is left alone.
            target = target.subSequence( length - 128, length );
        }
        return target;
    }

    /**
     * info must be non-null because its imeOptions and inputType fields are read directly. The
     * result is the concatenation of the three sections, in the order they are appended.
     */
    public static String dumpEditorInfo( EditorInfo info ) {
        StringBuilder builder = new StringBuilder();

        builder.append( ReflectionDumper.dump( EditorInfo.class, info, "" ) );
        builder.append( "-------------------------------------\n" );

        int imeOptions = info.imeOptions;
        String actionText = "UNKNOWN";
        // Only the action bits are compared, so set flag bits do not prevent a match. A low byte
        // matching none of the eight listed actions leaves actionText as "UNKNOWN".
        switch( imeOptions & EditorInfo.IME_MASK_ACTION ) {
            case EditorInfo.IME_ACTION_UNSPECIFIED: {
                actionText = "IME_ACTION_UNSPECIFIED";
                break;
            }
            case EditorInfo.IME_ACTION_NONE: {
                actionText = "IME_ACTION_NONE";
                break;
            }
            case EditorInfo.IME_ACTION_GO: {
                actionText = "IME_ACTION_GO";
                break;
            }
            case EditorInfo.IME_ACTION_SEARCH: {
                actionText = "IME_ACTION_SEARCH";
                break;
            }
            case EditorInfo.IME_ACTION_SEND: {
                actionText = "IME_ACTION_SEND";
                break;
            }
            case EditorInfo.IME_ACTION_NEXT: {
                actionText = "IME_ACTION_NEXT";
                break;
            }
            case EditorInfo.IME_ACTION_DONE: {
                actionText = "IME_ACTION_DONE";
                break;
            }
            case EditorInfo.IME_ACTION_PREVIOUS: {
                actionText = "IME_ACTION_PREVIOUS";
                break;
            }
        }

        // Hex value, action name and then one line per recognised flag, in the fixed order tested
        // below. Several flag lines can appear together.
        StringBuilder imeOptionsBuilder = new StringBuilder();
        imeOptionsBuilder.append( "imeOptions = 0x" );
        // Upper-casing makes the hex read like the constants, for example 0x6 rather than
        // lowercase digits. A negative value prints as its 8-digit two's-complement form.
        imeOptionsBuilder.append( Integer.toHexString( imeOptions ).toUpperCase() );
        imeOptionsBuilder.append( "\n" );
        imeOptionsBuilder.append( "action text = " );
        imeOptionsBuilder.append( actionText );
        imeOptionsBuilder.append( "\n" );

        // Each flag is tested independently rather than in an else chain, so every matching flag
        // produces its own line.
        if( BitOpHelper.hasFlags( imeOptions, EditorInfo.IME_FLAG_FORCE_ASCII ) ) {
            imeOptionsBuilder.append( "found flag = IME_FLAG_FORCE_ASCII\n" );
        }
        if( BitOpHelper.hasFlags( imeOptions, EditorInfo.IME_FLAG_NAVIGATE_NEXT ) ) {
            imeOptionsBuilder.append( "found flag = IME_FLAG_NAVIGATE_NEXT\n" );
        }
        if( BitOpHelper.hasFlags( imeOptions, EditorInfo.IME_FLAG_NAVIGATE_PREVIOUS ) ) {
            imeOptionsBuilder.append( "found flag = IME_FLAG_NAVIGATE_PREVIOUS\n" );
        }
        if( BitOpHelper.hasFlags( imeOptions, EditorInfo.IME_FLAG_NO_ACCESSORY_ACTION ) ) {
            imeOptionsBuilder.append( "found flag = IME_FLAG_NO_ACCESSORY_ACTION\n" );
        }
        if( BitOpHelper.hasFlags( imeOptions, EditorInfo.IME_FLAG_NO_ENTER_ACTION ) ) {
            imeOptionsBuilder.append( "found flag = IME_FLAG_NO_ENTER_ACTION\n" );
        }
        if( BitOpHelper.hasFlags( imeOptions, EditorInfo.IME_FLAG_NO_EXTRACT_UI ) ) {
            imeOptionsBuilder.append( "found flag = IME_FLAG_NO_EXTRACT_UI\n" );
        }
        if( BitOpHelper.hasFlags( imeOptions, EditorInfo.IME_FLAG_NO_FULLSCREEN ) ) {
            imeOptionsBuilder.append( "found flag = IME_FLAG_NO_FULLSCREEN\n" );
        }

        builder.append( imeOptionsBuilder );
        builder.append( "-------------------------------------\n" );

        int inputType = info.inputType;
        StringBuilder inputTypeBuilder = new StringBuilder();
        // Each field is isolated by its own mask. For inputType 0x20021, class is 0x1, variation
        // is 0x20 and flags are 0x20000, and those hex values are printed before any naming.
        int inputClass = inputType & InputType.TYPE_MASK_CLASS;
        int inputVariation = inputType & InputType.TYPE_MASK_VARIATION;
        // The literal mask keeps bits 12 through 23, which is where the class-specific flag
        // constants tested below lie. Bits outside the class, variation and this range are only
        // visible in the full input type line.
        int inputFlags = inputType & 0xFFF000;
        inputTypeBuilder.append( "input type = 0x" + Integer.toHexString( inputType ).toUpperCase() );
        inputTypeBuilder.append( "\n" );
        // The raw class is printed before the zero-to-text substitution below, so an unset class
        // shows as 0x0 here but is still named TYPE_CLASS_TEXT afterwards.
        inputTypeBuilder.append( "class = 0x" + Integer.toHexString( inputClass ).toUpperCase() );
        inputTypeBuilder.append( "\n" );
        inputTypeBuilder.append( "variation = 0x" + Integer.toHexString( inputVariation ).toUpperCase() );
        inputTypeBuilder.append( "\n" );
        inputTypeBuilder.append( "flags = 0x" + Integer.toHexString( inputFlags ).toUpperCase() );
        inputTypeBuilder.append( "\n" );

        // An unset class is described as text.
        if( inputClass == 0 ) {
            inputClass = InputType.TYPE_CLASS_TEXT;
        }

        // The class decides which set of variation and flag names applies, because the same
        // numeric variation or flag value can carry different meanings in different classes. A
        // class other than these four adds no naming lines.
        switch( inputClass ) {
            case InputType.TYPE_CLASS_TEXT: {
                inputTypeBuilder.append( "input class = TYPE_CLASS_TEXT\n" );
                // Variations are compared by equality because the variation field holds one value
                // rather than independent bits. At most one variation line is emitted per class.
                if( inputVariation == InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS ) {
                    inputTypeBuilder.append( "variation = TYPE_TEXT_VARIATION_EMAIL_ADDRESS\n" );
                }
                if( inputVariation == InputType.TYPE_TEXT_VARIATION_EMAIL_SUBJECT ) {
                    inputTypeBuilder.append( "variation = TYPE_TEXT_VARIATION_EMAIL_SUBJECT\n" );
                }
                if( inputVariation == InputType.TYPE_TEXT_VARIATION_FILTER ) {
                    inputTypeBuilder.append( "variation = TYPE_TEXT_VARIATION_FILTER\n" );
                }
                if( inputVariation == InputType.TYPE_TEXT_VARIATION_LONG_MESSAGE ) {
                    inputTypeBuilder.append( "variation = TYPE_TEXT_VARIATION_LONG_MESSAGE\n" );
                }
                if( inputVariation == InputType.TYPE_TEXT_VARIATION_NORMAL ) {
                    inputTypeBuilder.append( "variation = TYPE_TEXT_VARIATION_NORMAL\n" );
                }
                if( inputVariation == InputType.TYPE_TEXT_VARIATION_PASSWORD ) {
                    inputTypeBuilder.append( "variation = TYPE_TEXT_VARIATION_PASSWORD\n" );
                }
                if( inputVariation == InputType.TYPE_TEXT_VARIATION_PERSON_NAME ) {
                    inputTypeBuilder.append( "variation = TYPE_TEXT_VARIATION_PERSON_NAME\n" );
                }
                if( inputVariation == InputType.TYPE_TEXT_VARIATION_PHONETIC ) {
                    inputTypeBuilder.append( "variation = TYPE_TEXT_VARIATION_PHONETIC\n" );
                }
                if( inputVariation == InputType.TYPE_TEXT_VARIATION_POSTAL_ADDRESS ) {
                    inputTypeBuilder.append( "variation = TYPE_TEXT_VARIATION_POSTAL_ADDRESS\n" );
                }
                if( inputVariation == InputType.TYPE_TEXT_VARIATION_SHORT_MESSAGE ) {
                    inputTypeBuilder.append( "variation = TYPE_TEXT_VARIATION_SHORT_MESSAGE\n" );
                }
                if( inputVariation == InputType.TYPE_TEXT_VARIATION_URI ) {
                    inputTypeBuilder.append( "variation = TYPE_TEXT_VARIATION_URI\n" );
                }
                if( inputVariation == InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD ) {
                    inputTypeBuilder.append( "variation = TYPE_TEXT_VARIATION_VISIBLE_PASSWORD\n" );
                }
                if( inputVariation == InputType.TYPE_TEXT_VARIATION_WEB_EDIT_TEXT ) {
                    inputTypeBuilder.append( "variation = TYPE_TEXT_VARIATION_WEB_EDIT_TEXT\n" );
                }
                if( inputVariation == InputType.TYPE_TEXT_VARIATION_WEB_EMAIL_ADDRESS ) {
                    inputTypeBuilder.append( "variation = TYPE_TEXT_VARIATION_WEB_EMAIL_ADDRESS\n" );
                }
                if( inputVariation == InputType.TYPE_TEXT_VARIATION_WEB_PASSWORD ) {
                    inputTypeBuilder.append( "variation = TYPE_TEXT_VARIATION_WEB_PASSWORD\n" );
                }
                // Flags are bit tests on the masked flag field, so any combination, such as
                // multi-line together with a capitalisation flag, yields one line each.
                if( ( inputFlags & InputType.TYPE_TEXT_FLAG_AUTO_COMPLETE ) != 0 ) {
                    inputTypeBuilder.append( "flags = TYPE_TEXT_FLAG_AUTO_COMPLETE\n" );
                }
                if( ( inputFlags & InputType.TYPE_TEXT_FLAG_AUTO_CORRECT ) != 0 ) {
                    inputTypeBuilder.append( "flags = TYPE_TEXT_FLAG_AUTO_CORRECT\n" );
                }
                if( ( inputFlags & InputType.TYPE_TEXT_FLAG_IME_MULTI_LINE ) != 0 ) {
                    inputTypeBuilder.append( "flags = TYPE_TEXT_FLAG_IME_MULTI_LINE\n" );
                }
                if( ( inputFlags & InputType.TYPE_TEXT_FLAG_MULTI_LINE ) != 0 ) {
                    inputTypeBuilder.append( "flags = TYPE_TEXT_FLAG_MULTI_LINE\n" );
                }
                if( ( inputFlags & InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS ) != 0 ) {
                    inputTypeBuilder.append( "flags = TYPE_TEXT_FLAG_NO_SUGGESTIONS\n" );
                }
                if( ( inputFlags & InputType.TYPE_TEXT_FLAG_CAP_CHARACTERS ) != 0 ) {
                    inputTypeBuilder.append( "flags = TYPE_TEXT_FLAG_CAP_CHARACTERS\n" );
                }
                if( ( inputFlags & InputType.TYPE_TEXT_FLAG_CAP_SENTENCES ) != 0 ) {
                    inputTypeBuilder.append( "flags = TYPE_TEXT_FLAG_CAP_SENTENCES\n" );
                }
                if( ( inputFlags & InputType.TYPE_TEXT_FLAG_CAP_WORDS ) != 0 ) {
                    inputTypeBuilder.append( "flags = TYPE_TEXT_FLAG_CAP_WORDS\n" );
                }
                break;
            }
            case InputType.TYPE_CLASS_NUMBER: {
                inputTypeBuilder.append( "input class = TYPE_CLASS_NUMBER\n" );
                // Number variations are named only under the number class. A value that matches no
                // listed variation adds only the class line and any flag lines.
                if( inputVariation == InputType.TYPE_NUMBER_VARIATION_NORMAL ) {
                    inputTypeBuilder.append( "variation = TYPE_NUMBER_VARIATION_NORMAL\n" );
                }
                if( inputVariation == InputType.TYPE_NUMBER_VARIATION_PASSWORD ) {
                    inputTypeBuilder.append( "variation = TYPE_NUMBER_VARIATION_PASSWORD\n" );
                }
                if( ( inputFlags & InputType.TYPE_NUMBER_FLAG_DECIMAL ) != 0 ) {
                    inputTypeBuilder.append( "flags = TYPE_NUMBER_FLAG_DECIMAL\n" );
                }
                if( ( inputFlags & InputType.TYPE_NUMBER_FLAG_SIGNED ) != 0 ) {
                    inputTypeBuilder.append( "flags = TYPE_NUMBER_FLAG_SIGNED\n" );
                }
                break;
            }
            case InputType.TYPE_CLASS_PHONE: {
                // No variations or flags are named for this class, so only the raw hex lines above
                // describe them.
                inputTypeBuilder.append( "input class = TYPE_CLASS_PHONE\n" );
                break;
            }
            case InputType.TYPE_CLASS_DATETIME: {
                inputTypeBuilder.append( "input class = TYPE_CLASS_DATETIME\n" );
                if( inputVariation == InputType.TYPE_DATETIME_VARIATION_DATE ) {
                    inputTypeBuilder.append( "variation = TYPE_DATETIME_VARIATION_DATE\n" );
                }
                if( inputVariation == InputType.TYPE_DATETIME_VARIATION_NORMAL ) {
                    inputTypeBuilder.append( "variation = TYPE_DATETIME_VARIATION_NORMAL\n" );
                }
                if( inputVariation == InputType.TYPE_DATETIME_VARIATION_TIME ) {
                    inputTypeBuilder.append( "variation = TYPE_DATETIME_VARIATION_TIME\n" );
                }
                break;
            }
        }

        // Both sub-builders are appended only after they are complete, which keeps each section
        // contiguous in the final string.
        builder.append( inputTypeBuilder );

        return builder.toString();
    }
}
