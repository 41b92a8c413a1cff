/*
 * Reads language definitions from an XML pull parser; builtIn marks the bundled resource.
 */
package com.soldelio.multilingual;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

interface Multilingual$IXmlParser
{

    void parse(XmlPullParser parser, boolean builtIn) throws IOException, XmlPullParserException;
}
