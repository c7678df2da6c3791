/*
 * Reads an XML document and records, for every element named file in any letter case, its filename
 * attribute mapped to the element's text. Entries accumulate across calls because the map is
 * created once in the constructor. On any parse error the whole map is emptied, including entries
 * from earlier calls.
 */
package unnamed;

import android.util.Xml;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;

public class FileMapConfig {

    private Map fileMap;

    public FileMapConfig() {
        fileMap = new HashMap();
    }

    public Map getFileMap() {
        return fileMap;
    }

    public void parseFileMap(byte[] xml) {
        InputStream is = null;
        try {
            is = new ByteArrayInputStream(xml);
            XmlPullParser parser = Xml.newPullParser();
            parser.setInput(is, "UTF-8");

            int eventCode = parser.getEventType();
            String tagName;

            while (eventCode != XmlPullParser.END_DOCUMENT) {
                switch (eventCode) {
                case XmlPullParser.START_DOCUMENT:
                    break;
                case XmlPullParser.START_TAG:
                    tagName = parser.getName();
                    if (tagName.equalsIgnoreCase("file")) {
                        String filename = parser.getAttributeValue(null, "filename");
                        // nextText leaves the parser on the matching end tag, so the next() below
                        // moves past the element; a repeated filename overwrites the earlier
                        // value.
                        String md5 = parser.nextText();
                        fileMap.put(filename, md5);
                    }
                    break;
                case XmlPullParser.END_TAG:
                    break;
                default:
                    break;
                }
                eventCode = parser.next();
            }
        } catch (Exception e) {
            e.printStackTrace();
            fileMap.clear();
        } finally {
            try {
                if (is != null) {
                    is.close();
                }
            } catch (Exception e) {
            }
        }
    }
}
