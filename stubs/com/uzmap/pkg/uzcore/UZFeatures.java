package com.uzmap.pkg.uzcore;

import android.content.Context;
import android.util.Xml;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;
import java.io.InputStream;

/**
 * Stand-in for the APICloud engine's reading of the app's config.xml (assets/widget/config.xml):
 * the value of a param of a feature entry, or "" when there is none.
 */
public final class UZFeatures {

    private UZFeatures() {
    }

    public static String value(Context context, String feature, String param) {
        try (InputStream in = context.getAssets().open("widget/config.xml")) {
            XmlPullParser parser = Xml.newPullParser();
            parser.setInput(in, "UTF-8");
            String current = null;
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                if (event != XmlPullParser.START_TAG) {
                    continue;
                }
                if (parser.getName().equals("feature")) {
                    current = parser.getAttributeValue(null, "name");
                } else if (parser.getName().equals("param") && feature.equals(current)
                        && param.equals(parser.getAttributeValue(null, "name"))) {
                    return parser.getAttributeValue(null, "value");
                }
            }
        } catch (IOException | XmlPullParserException e) {
            e.printStackTrace();
        }
        return "";
    }
}
