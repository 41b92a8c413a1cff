/*
 * Builds one language entry from a "language" XML element and resolves its keyboard layout. parse
 * collects the code, country, def (layout name) and characters attributes, hands a nested
 * "keyboards" element to KeyboardInfo.parse, and calls the constructor when the language END_TAG
 * arrives. The constructor splits the code into language and variant at the first upper-case code
 * point, derives tag and locale from them, and picks keyboardLayout from the def name or from the
 * keyboard's default. tag is the token other code uses as a key for per-language settings.
 * getScriptType depends on keyboardLayout being non-null, and getDictionaryVersions reads
 * descriptor.
 */
package com.soldelio.multilingual;

import android.text.TextUtils;

import com.soldelio.engine.StringTools;
import com.soldelio.engine.shared.LanguageDescriptor;
import com.soldelio.unicode.ScriptType;

import java.io.IOException;
import java.util.Locale;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class LanguageInfo
{
    /**
     * Kept as written in XML; the lookup in the constructor upper-cases it.
     */
    private final String layoutName;

    /**
     * Always empty, so the locale's script can come only from the variant.
     */
    private final String scriptCode = ""; //$NON-NLS-1$
    private final String variant;

    public final String language;
    public final String country;
    public final Locale locale;
    public final String tag;
    public final String characters;
    public       KeyboardInfo keyboardInfo;
    public LanguageDescriptor descriptor;
    public KeyboardLayout keyboardLayout;
    public boolean active = true;
    boolean pending = false;

    private LanguageInfo( final String language, final String country, final String layoutName, final KeyboardInfo keyboardInfo, final String characters )
    {
        // split parameter language to language and variant
        int index = 0;
        String language2 = ""; //$NON-NLS-1$
        String variant2 = ""; //$NON-NLS-1$

        // Steps by code point rather than by char, so a supplementary character is never split.
        for( ; index < language.length(); index = Character.offsetByCodePoints( language, index, 1 ) )
        {
            if ( Character.isUpperCase( Character.codePointAt( language, index ) ) )
            {
                // Example: "srLatn" stops at index 2, giving language2 "sr" and variant2 "Latn".
                // An upper-case first character stops at index 0 and leaves language2 empty.
                language2 = language.substring( 0, index );
                variant2 = language.substring( index );

                break;
            }
        }

        // Covers a code with no upper-case letter, such as "en", and a code starting with one,
        // such as "Xy", which is kept whole as the language.
        if ( TextUtils.isEmpty( language2 ) )
        {
            this.language = language;
            this.variant = ""; //$NON-NLS-1$
        }
        else
        {
            this.language = language2;
            // The variant is dropped when variant2's last code point is
            // upper case. For example, "srLA" gives variant "" and "srLatn" gives "Latn".
            this.variant = Character.isUpperCase( variant2.codePointBefore( variant2.length() ) ) ? "" : variant2; //$NON-NLS-1$
        }

        this.country = country;
        this.keyboardInfo = keyboardInfo;
        this.layoutName = layoutName;
        this.characters = characters;
        // Lower-case language, upper-case country, then the variant title-cased by StringTools.
        // Example: "sr", "rs", "Latn" gives "srRSLatn"; "en", "US" with no variant gives "enUS".
        this.tag =  new StringBuilder().append( this.language.toLowerCase( Locale.ROOT ) ).append(
                TextUtils.isEmpty( this.country ) ? "" : this.country.toUpperCase( Locale.ROOT ) ).append(
                        TextUtils.isEmpty( this.variant ) ? "" : StringTools.toTitleCase( this.variant, Locale.ROOT ) ).toString(); //$NON-NLS-1$
        this.locale = LocaleHelper.createLocale( this.language, this.country, this.scriptCode, this.variant );

        // keyboard layout
        if ( layoutName != null && layoutName.length() != 0 )
        {
            // keyboardInfo must be non-null here; parse only calls the constructor once one was
            // read. Upper-casing lets def "qwerty" find a layout named "QWERTY".
            this.keyboardLayout = keyboardInfo.getLayout( layoutName.toUpperCase( Locale.ROOT ) );

            if ( this.keyboardLayout != null )
            {
                return;
            }
        }

        // Used when def is empty or names no known layout; can still be null if the keyboard has
        // no layouts.
        this.keyboardLayout = keyboardInfo.getDefaultLayout();
    }

    /**
     * Joins dictionary versions as "C=<n>&P=<m>". Example: correction version 5 and prediction
     * version 7 give "C=5&P=7"; a null info or descriptor gives "".
     */
    public static String getDictionaryVersions( final LanguageInfo info )
    {
        String versions = ""; //$NON-NLS-1$

        if ( info != null && info.descriptor != null )
        {
            if ( info != null && info.descriptor != null && info.descriptor.mCorrectionDictionary != null )
            {
                versions = "C=" + Integer.toString( info.descriptor.mCorrectionDictionary.mVersion ); //$NON-NLS-1$
            }

            if ( info != null && info.descriptor != null && info.descriptor.mPredictionDictionary != null )
            {
                versions += "&" + "P=" + Integer.toString( info.descriptor.mPredictionDictionary.mVersion ); //$NON-NLS-1$ //$NON-NLS-2$
            }
        }

        return versions;
    }

    private static final String[] directionalityNames = new String[] {
        "DIRECTIONALITY_LEFT_TO_RIGHT",  // 0
        "DIRECTIONALITY_RIGHT_TO_LEFT",  // 1
        "DIRECTIONALITY_RIGHT_TO_LEFT_ARABIC",  // 2
        "DIRECTIONALITY_EUROPEAN_NUMBER",  // 3
        "DIRECTIONALITY_EUROPEAN_NUMBER_SEPARATOR",  // 4
        "DIRECTIONALITY_EUROPEAN_NUMBER_TERMINATOR",  // 5
        "DIRECTIONALITY_ARABIC_NUMBER",  // 6
        "DIRECTIONALITY_COMMON_NUMBER_SEPARATOR",  // 7
        "DIRECTIONALITY_NONSPACING_MARK",  // 8
        "DIRECTIONALITY_BOUNDARY_NEUTRAL",  // 9
        "DIRECTIONALITY_PARAGRAPH_SEPARATOR",  // 10
        "DIRECTIONALITY_SEGMENT_SEPARATOR",  // 11
        "DIRECTIONALITY_WHITESPACE",  // 12
        "DIRECTIONALITY_OTHER_NEUTRALS",  // 13
        "DIRECTIONALITY_LEFT_TO_RIGHT_EMBEDDING",  // 14
        "DIRECTIONALITY_LEFT_TO_RIGHT_OVERRIDE",  // 15
        "DIRECTIONALITY_RIGHT_TO_LEFT_EMBEDDING",  // 16
        "DIRECTIONALITY_RIGHT_TO_LEFT_OVERRIDE",  // 17
        "DIRECTIONALITY_POP_DIRECTIONAL_FORMAT"  // 18
    };

    /**
     * Throws if no layout was resolved, since keyboardLayout is dereferenced directly.
     */
    final public ScriptType getScriptType()
    {
        return ScriptType.fromCode( keyboardLayout.script );
    }

    /**
     * The parser must sit on the START_TAG of "language", whose "code" attribute is required. A
     * later "keyboards" child replaces an earlier one. A "language" END_TAG reached before any
     * keyboards child ends the loop and returns null. Returns null when the
     * constructor throws; the failure is only printed.
     */
    static LanguageInfo parse( final XmlPullParser p ) throws IOException, XmlPullParserException
    {
        final int eventType = p.getEventType();
        final String name = p.getName();

        if ( ! ( eventType == p.START_TAG && name.equals( "language" ) ) ) //$NON-NLS-1$
        {
            throw new XmlPullParserException( "Invalid State, need \"language\" tag." ); //$NON-NLS-1$
        }

        // default values for attributes
        String code = ""; // lower case language code, i.e. en     $NON-NLS-1$
        String country2 = ""; // upper case country code, i.e. US  $NON-NLS-1$
        String layoutName = ""; //$NON-NLS-1$
        String characters = ""; //$NON-NLS-1$

        // attributes
        for( int i = 0, count = p.getAttributeCount(); i < count; ++ i )
        {
            if ( "code".equals( p.getAttributeName( i ) ) ) { //$NON-NLS-1$

                code = p.getAttributeValue( i );
            }
            else if ( "country".equals( p.getAttributeName( i ) ) ) { //$NON-NLS-1$

                country2 = p.getAttributeValue( i );
            }
            else if ( "def".equals( p.getAttributeName( i ) ) ) { //$NON-NLS-1$

                layoutName = p.getAttributeValue( i );
            }
            else if ( "characters".equals( p.getAttributeName( i ) ) ) { //$NON-NLS-1$

                characters = p.getAttributeValue( i );
            }
        }

        // language tag
        if ( TextUtils.isEmpty( code ) )
        {
            throw new XmlPullParserException( "Bad tag \"language\"." ); //$NON-NLS-1$
        }

        KeyboardInfo keyboardInfo = null;

        // keyboards tag
        for ( ;; )
        {
            // Any child other than "keyboards" is skipped; nested tags need no special handling
            // because only a "language" END_TAG ends the loop.
            final int tag = p.next();

            if ( tag == XmlPullParser.END_DOCUMENT )
            {
                throw new XmlPullParserException( "Not found end tag of \"language\"." ); //$NON-NLS-1$
            }
            else if ( tag == p.START_TAG )
            {
                final String name2 = p.getName();

                if ( name2.equals( "keyboards" ) ) //$NON-NLS-1$
                {
                    // Returns with the parser on the keyboards END_TAG, which the END_TAG branch
                    // below ignores because its name differs.
                    keyboardInfo = KeyboardInfo.parse( p );
                }
            }
            else if ( tag == p.END_TAG )
            {
                if ( p.getName().equals( "language" ) ) //$NON-NLS-1$
                {
                    if ( keyboardInfo == null )
                    {
                        return null;
                    }

                    LanguageInfo info = null;

                    try
                    {
                        // All four attribute values are passed through unchanged; the constructor
                        // does the splitting and case folding.
                        info = new LanguageInfo( code, country2, layoutName, keyboardInfo, characters );
                    }
                    catch ( final Exception e )
                    {
                        ( new Exception( "Parse language tag failed. [" + code + ", " + country2 + ", " + layoutName + "]", e ) ).printStackTrace(); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
                    }

                    return info;
                }
            }
        }
    }
}
