/*
 * Turns the server's theme-info XML reply into a flat string map. The pull parser walks every
 * event: an info tag contributes baseResUrl, and a theme tag contributes its download URL,
 * preview, name, id, type, size and apk attributes. load_success starts false and becomes true
 * once a theme tag is seen, so callers can test it before reading the other keys. Missing
 * attributes are stored as null.
 */
package com.soldelio.skin.skinshare;

import java.io.IOException;
import java.io.StringReader;
import java.util.HashMap;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class SkinXmlParser {
    // answer like this.
    //
    //<info baseResUrl="...">
    //  <theme show_name="19GartenBG" apk_url="" theme_type="0" filesize="149064" preview_square_pic_url="t/t_19GartenBG_2.jpg" preview_small_pic_url="t/t_19GartenBG_1.jpg" skin_id="5321a44cdbc86795ccc4ffda" ssf_download_url="t/l_19GartenBG_D.ssf" />
    //</info>


    public static Map<String, String> parseSkinInfo(final String xmlText){
        Map<String, String> result = new HashMap<>();
        // This is set first so that every return, including the one after a parser setup failure,
        // reports failure unless a theme tag is read.
        result.put("load_success", Boolean.FALSE.toString());
        XmlPullParser parser;
        try {
            XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
            parser = factory.newPullParser();
            parser.setInput( new StringReader(xmlText));
        } catch (XmlPullParserException e) {
            e.printStackTrace();
            // A factory or input failure leaves only load_success, set to false.
            return result;
        }
        try {
            int eventType = parser.getEventType();
            // If several theme tags appear, each one overwrites the previous values, so the map
            // describes the last.
            while (eventType != XmlPullParser.END_DOCUMENT) {
                switch (eventType){
                    case XmlPullParser.START_DOCUMENT:
                        break;
                    case XmlPullParser.START_TAG:
                        String xmlTag = parser.getName();
                        if("info".equals(xmlTag)){
                            result.put("baseResUrl", parser.getAttributeValue(null,"baseResUrl"));
                        }
                        else if("theme".equals(xmlTag)){
                            result.put("ssf_download_url", parser.getAttributeValue(null,"ssf_download_url"));
                            result.put("theme_type", parser.getAttributeValue(null,"theme_type"));
                            result.put("filesize", parser.getAttributeValue(null,"filesize"));
                            result.put("preview_square_pic_url", parser.getAttributeValue(null,"preview_square_pic_url"));
                            result.put("show_name", parser.getAttributeValue(null,"show_name"));
                            result.put("skin_id", parser.getAttributeValue(null,"skin_id"));
                            result.put("load_success", Boolean.TRUE.toString());
                            result.put("apk_url", parser.getAttributeValue(null,"apk_url"));
                        }
                    // START_TAG has no break of its own and runs on into this case, whose break
                    // ends the switch.
                    case XmlPullParser.END_TAG:
                        break;
                    default:
                        break;
                }

                // A parse or I/O error stops the walk but keeps what was already collected,
                // including a true load_success if a theme tag came before the error.
                parser.next();
                eventType = parser.getEventType();

            }
        } catch (XmlPullParserException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return result;
    }


}
