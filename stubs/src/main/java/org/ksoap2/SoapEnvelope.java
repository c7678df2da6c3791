/*
 * Stand-in for the ksoap2 SOAP client library (org.ksoap2), which no package registry serves. Written from what
 * the app's callers use (com.draberia.baseImpl.DefaultRequestMethod, com.draberia.parser.PaserSoapObjectUtil,
 * the weather service classes): a SOAP 1.1 envelope whose body is written and read by SoapSerializationEnvelope.
 */
package org.ksoap2;

import java.io.IOException;
import java.io.Writer;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public abstract class SoapEnvelope {

    public static final int VER11 = 110;

    public static final String ENV = "http://schemas.xmlsoap.org/soap/envelope/";
    public static final String XSI = "http://www.w3.org/2001/XMLSchema-instance";

    public int version;
    /** The body element of the last reply (a SoapObject or a SoapFault). */
    public Object bodyIn;
    /** The body element of the request. */
    public Object bodyOut;

    public SoapEnvelope(int version) {
        this.version = version;
    }

    /** Writes the whole request document. */
    public void write(Writer out) throws IOException {
        out.write("<?xml version=\"1.0\" encoding=\"utf-8\"?>");
        out.write("<soap:Envelope xmlns:soap=\"" + ENV + "\" xmlns:xsi=\"" + XSI + "\">");
        out.write("<soap:Body>");
        writeBody(out);
        out.write("</soap:Body></soap:Envelope>");
    }

    /** Writes bodyOut inside soap:Body. */
    protected abstract void writeBody(Writer out) throws IOException;

    /** Reads a reply document, leaving its body element in bodyIn. */
    public void parse(XmlPullParser parser) throws IOException, XmlPullParserException {
        parser.nextTag();
        parser.require(XmlPullParser.START_TAG, ENV, "Envelope");
        bodyIn = null;
        while (parser.nextTag() == XmlPullParser.START_TAG) {
            if ("Body".equals(parser.getName())) {
                if (parser.nextTag() == XmlPullParser.START_TAG) {
                    bodyIn = readBody(parser);
                    while (parser.getEventType() != XmlPullParser.END_TAG || !"Body".equals(parser.getName())) {
                        if (parser.next() == XmlPullParser.END_DOCUMENT) { // skip anything after the first element
                            throw new XmlPullParserException("unexpected end of document", parser, null);
                        }
                    }
                }
            } else {
                skip(parser); // soap:Header
            }
        }
    }

    /** Reads the body element the parser stands on, up to its end tag. */
    protected abstract Object readBody(XmlPullParser parser) throws IOException, XmlPullParserException;

    protected static void skip(XmlPullParser parser) throws IOException, XmlPullParserException {
        int depth = 1;
        while (depth > 0) {
            int type = parser.next();
            if (type == XmlPullParser.START_TAG) {
                depth++;
            } else if (type == XmlPullParser.END_TAG) {
                depth--;
            } else if (type == XmlPullParser.END_DOCUMENT) {
                throw new XmlPullParserException("unexpected end of document", parser, null);
            }
        }
    }

    protected static String escape(String s) {
        StringBuilder b = new StringBuilder(s.length());
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            switch (c) {
                case '<': b.append("&lt;"); break;
                case '>': b.append("&gt;"); break;
                case '&': b.append("&amp;"); break;
                case '"': b.append("&quot;"); break;
                default: b.append(c);
            }
        }
        return b.toString();
    }
}
