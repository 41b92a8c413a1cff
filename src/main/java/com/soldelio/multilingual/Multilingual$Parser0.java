/*
 * Reads the language list XML straight into the owning Multilingual. Each language element becomes
 * a LanguageInfo stored in languages under its tag, and a default attribute on languages sets
 * currentToken to the configured default. Parsing stops at the closing languages tag.
 */
package com.soldelio.multilingual;

import com.soldelio.ime.GlobalConfiguration;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

class Multilingual$Parser0
    implements Multilingual$IXmlParser
{

    /**
     * Target of the parse; entries are added to its map, so callers reset its state before
     * parsing.
     */
    final Multilingual multilingual;

    @Override
    public final void parse(XmlPullParser parser, boolean builtIn)
        throws IOException, XmlPullParserException
    {
        do
        {
            int type = parser.next();
            // Reaching the end before the closing languages tag throws, which lets callers restore
            // their snapshot.
            if(type == XmlPullParser.END_DOCUMENT)
                throw new XmlPullParserException("Bad end of root.");
            if(type == XmlPullParser.START_TAG)
            {
                String name = parser.getName();
                if(name.equals("languages"))
                {
                    int count = parser.getAttributeCount();
                    // Only the presence of the default attribute counts; its value is never read.
                    for(int i = 0; i < count; i++)
                        if("default".equals(parser.getAttributeName(i)))
                            multilingual.currentToken = GlobalConfiguration.getDefaultLanguage();

                    continue;
                }
                if(!name.equals("language"))
                    continue;
                LanguageInfo languageInfo = LanguageInfo.parse(parser);
                // Built-in languages start pending, with their keyboard marked checked.
                if(builtIn)
                {
                    languageInfo.pending = builtIn;
                    languageInfo.keyboardInfo.checked = builtIn;
                }
                if(null != languageInfo)
                    multilingual.languages.put(languageInfo.tag, languageInfo);
                continue;
            }
            if(type == XmlPullParser.END_TAG && parser.getName().equals("languages"))
                break;
        } while(true);
    }

    Multilingual$Parser0(Multilingual multilingual)
    {
        this.multilingual = multilingual;
    }

}
