/*
 * Parses a "keyboards" XML element into a titled set of keyboard layouts keyed by layout name, and
 * picks a default layout from that set. parse must start on the keyboards START_TAG: it reads the
 * required title, then walks events, building a KeyboardLayout for each child "keyboard" tag until
 * the matching END_TAG. getDefaultLayout chooses once and caches the name in selectedLayoutName:
 * "QWERTY" if such a layout exists, otherwise the first layout the map's iterator yields.
 * LanguageInfo looks up its named layout with getLayout and falls back to getDefaultLayout.
 */
package com.soldelio.multilingual;

import android.text.TextUtils;

import com.soldelio.unicode.ScriptType;

import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class KeyboardInfo
{
    /**
     * Cache for getDefaultLayout: empty means not chosen yet. With no layouts it stays empty, so
     * every call repeats the search and returns null.
     */
    private String selectedLayoutName;

    public final String title;
    /**
     * Keys are the XML "name" attributes exactly as written; LanguageInfo looks them up
     * upper-cased, so only upper-case names can match its "def" value.
     */
    public final Map layouts = new HashMap( 1 );

    boolean checked;

	private KeyboardInfo( final String title )
	{
		this.title = title;
	}

    /**
     * get keyboard layout by name
     */
	final public KeyboardLayout getLayout( final String name )
    {
		// Unknown names give null.
		final KeyboardLayout layout = ( KeyboardLayout )layouts.get( name );
		
		return layout == null ? null : layout;
    }
	
	final public KeyboardLayout getDefaultLayout()
	{
		// selected
		if ( TextUtils.isEmpty( selectedLayoutName ) )
		{
			// Turns a null cache into "" so the emptiness checks below behave alike.
			selectedLayoutName = "";

			// default
			for ( final Iterator it = layouts.values().iterator(); it.hasNext(); )
			{
				final KeyboardLayout keyboardLayout = ( KeyboardLayout )it.next();

				if ( keyboardLayout.name.equals( "QWERTY" ) ) //$NON-NLS-1$
				{
					selectedLayoutName = "QWERTY"; //$NON-NLS-1$
					break;
				}
			}

			// first available
			if ( TextUtils.isEmpty( selectedLayoutName ) )
			{
				// HashMap order is unspecified, so "first" is whichever entry the iterator yields,
				// not the first keyboard tag in the XML.
				for ( final Iterator it = layouts.values().iterator(); it.hasNext(); )
				{
					final KeyboardLayout keyboardLayout = ( KeyboardLayout )it.next();
					selectedLayoutName = keyboardLayout.name;
					break;
				}
			}
		}

		return !TextUtils.isEmpty( selectedLayoutName ) ? getLayout( selectedLayoutName ) : null;
	}

    static KeyboardInfo parse( final XmlPullParser p ) throws IOException, XmlPullParserException
    {
    	final int eventType = p.getEventType();
    	final String name = p.getName();
    	
    	// Precondition: the caller has already advanced the parser to the opening keyboards tag.
    	if ( ! ( eventType == p.START_TAG && name.equals( "keyboards" ) ) ) //$NON-NLS-1$
    	{
    		throw new XmlPullParserException( "Invalid State, need \"keyboards\" tag." ); //$NON-NLS-1$
    	}
    	
    	// default values for attributes
    	String title = ""; //$NON-NLS-1$
        
    	// attributes
        for( int i = 0, count = p.getAttributeCount(); i < count; ++ i )
        {
        	if ( "icon".equals( p.getAttributeName( i ) ) ) { //$NON-NLS-1$
        		
        		p.getAttributeValue( i );
        	}
        	else if ( "title".equals( p.getAttributeName( i ) ) ) { //$NON-NLS-1$
        		
        		title = p.getAttributeValue( i );
        	}
        }

        // title tag
        if ( TextUtils.isEmpty( title ) )
        {
    		// A missing or empty title rejects the whole element.
    		throw new XmlPullParserException( "Bad tag \"keyboards\"." ); //$NON-NLS-1$
        }
        
        final KeyboardInfo info = new KeyboardInfo( title );
        
        // keyboard tags
        for ( ;; )
        {
        	// Other child tags and keyboard END_TAGs are skipped; only the keyboards END_TAG stops
        	// the loop, and end of document before it is an error.
        	final int tag = p.next();
        	
        	if ( tag == XmlPullParser.END_DOCUMENT )
        	{
        		throw new XmlPullParserException( "Not found end tag of \"keyboards\"." ); //$NON-NLS-1$
        	}
        	else if ( tag == p.START_TAG )
        	{
            	if ( p.getName().equals( "keyboard" ) )
            	{
            		// default values for attributes
            		String rid = ""; //$NON-NLS-1$
                    String name2 = ""; //$NON-NLS-1$
                    // Without a "script" attribute the layout is treated as Latin script.
                    String script = ScriptType.T_SCRIPT_LATN.code;

                    // attributes
                    for( int i = 0, count = p.getAttributeCount(); i < count; ++ i )
                    {
                    	if ( "rid".equals( p.getAttributeName( i ) ) ) { //$NON-NLS-1$
                    		
                    		rid = p.getAttributeValue( i );
                    	}
                    	else if ( "name".equals( p.getAttributeName( i ) ) ) { //$NON-NLS-1$
                    		
                    		name2 = p.getAttributeValue( i );
                    	}
                    	else if ( "script".equals( p.getAttributeName( i ) ) ) { //$NON-NLS-1$
                    		
                            script = p.getAttributeValue( i );
                    	}
                    }

                    // keyboard tag
                    if ( TextUtils.isEmpty( rid ) || TextUtils.isEmpty( name2 ) )
                    {
                		// Both rid and name are required; script may be absent.
                		throw new XmlPullParserException( "Bad tag \"keyboard\"." ); //$NON-NLS-1$
                    }
                    
                    final KeyboardLayout layout = new KeyboardLayout( name2, rid, script );
    		        
                    // With duplicate names the first keyboard tag wins and later ones are dropped.
                    if ( ! info.layouts.containsKey( layout.name ) )
                    {
            			info.layouts.put( layout.name, layout );
                    }
                }
        	}
        	else if ( tag == p.END_TAG )
        	{
            	if ( p.getName().equals( "keyboards" ) )
            	{
            		// The parser is left on the keyboards END_TAG, so the caller's own event loop
            		// resumes right after it.
            		break;
            	}
        	}
        }

        return info;
    }

}
