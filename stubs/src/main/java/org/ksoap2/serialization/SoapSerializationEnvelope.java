/*
 * Stand-in for the ksoap2 SOAP client library (org.ksoap2), which no package registry serves: the SOAP 1.1 envelope
 * that writes a SoapObject request (element per property, text values XML-escaped, null as xsi:nil) and reads the
 * reply body into SoapObject (elements with child elements) and SoapPrimitive (text-only elements) trees.
 */
package org.ksoap2.serialization;

import java.io.IOException;
import java.io.Writer;
import java.util.LinkedHashMap;
import java.util.Map;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.SoapFault;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class SoapSerializationEnvelope extends SoapEnvelope {

    /** Kept for the callers; .NET-style namespacing is not done. */
    public boolean dotNet;
    /** Types are always implicit here: no xsi:type is written. */
    public boolean implicitTypes;

    public SoapSerializationEnvelope(int version) {
        super(version);
    }

    /** Kept for the callers; no id/root attributes are written either way. */
    public void setAddAdornments(boolean addAdornments) {
    }

    /** The first child of the reply's body element, or null when it has none. */
    public Object getResponse() throws SoapFault {
        if (bodyIn instanceof SoapFault) {
            throw (SoapFault) bodyIn;
        }
        if (!(bodyIn instanceof SoapObject)) {
            return null;
        }
        SoapObject body = (SoapObject) bodyIn;
        // Only the first child is returned. ksoap2 returns a Vector of all children when the body
        // has more than one.
        return body.getPropertyCount() == 0 ? null : body.getProperty(0);
    }

    @Override
    protected void writeBody(Writer out) throws IOException {
        if (bodyOut instanceof SoapObject) {
            SoapObject body = (SoapObject) bodyOut;
            writeElement(out, body.getNamespace(), body.getName(), body, new LinkedHashMap<String, String>());
        }
    }

    /** Writes one element named namespace:name holding value (a SoapObject's properties, a text, or nil). */
    private static void writeElement(Writer out, String namespace, String name, Object value,
            Map<String, String> declared) throws IOException {
        Map<String, String> scope = new LinkedHashMap<String, String>(declared);
        String tag = openTag(out, namespace, name, scope);
        if (value == null) {
            out.write(" xsi:nil=\"true\"/>");
            return;
        }
        out.write('>');
        if (value instanceof SoapObject) {
            for (PropertyInfo p : ((SoapObject) value).properties) {
                writeElement(out, p.getNamespace(), p.name, p.getValue(), scope);
            }
        } else {
            out.write(escape(value.toString()));
        }
        out.write("</" + tag + ">");
    }

    /** Writes "<prefix:name" (declaring the namespace if needed) and returns the qualified name. */
    private static String openTag(Writer out, String namespace, String name, Map<String, String> scope)
            throws IOException {
        if (namespace == null || namespace.length() == 0) {
            out.write("<" + name);
            return name;
        }
        String prefix = scope.get(namespace);
        boolean declare = prefix == null;
        if (declare) {
            prefix = "n" + scope.size();
            scope.put(namespace, prefix);
        }
        String tag = prefix + ":" + name;
        out.write("<" + tag);
        if (declare) {
            out.write(" xmlns:" + prefix + "=\"" + escape(namespace) + "\"");
        }
        return tag;
    }

    @Override
    protected Object readBody(XmlPullParser parser) throws IOException, XmlPullParserException {
        if (ENV.equals(parser.getNamespace()) && "Fault".equals(parser.getName())) {
            return readFault(parser);
        }
        Object element = readElement(parser);
        if (element instanceof SoapPrimitive) { // an empty body element: no properties
            return new SoapObject(parser.getNamespace(), parser.getName());
        }
        return element;
    }

    private static SoapFault readFault(XmlPullParser parser) throws IOException, XmlPullParserException {
        SoapFault fault = new SoapFault();
        while (parser.nextTag() == XmlPullParser.START_TAG) {
            String name = parser.getName();
            if ("faultcode".equals(name)) {
                fault.faultcode = parser.nextText();
            } else if ("faultstring".equals(name)) {
                fault.faultstring = parser.nextText();
            } else if ("faultactor".equals(name)) {
                fault.faultactor = parser.nextText();
            } else {
                skip(parser);
            }
        }
        return fault;
    }

    /**
     * Reads the element the parser stands on, up to its end tag: a SoapObject if it has child elements, else a
     * SoapPrimitive with its text, or null if it is marked xsi:nil.
     */
    private static Object readElement(XmlPullParser parser) throws IOException, XmlPullParserException {
        String namespace = parser.getNamespace();
        String name = parser.getName();
        boolean nil = "true".equals(parser.getAttributeValue(XSI, "nil"));
        SoapObject object = null;
        StringBuilder text = new StringBuilder();
        int type;
        while ((type = parser.next()) != XmlPullParser.END_TAG) {
            if (type == XmlPullParser.START_TAG) {
                if (object == null) {
                    object = new SoapObject(namespace, name);
                }
                PropertyInfo p = new PropertyInfo();
                p.name = parser.getName();
                p.setNamespace(parser.getNamespace());
                Object value = readElement(parser);
                p.type = value == null ? PropertyInfo.OBJECT_CLASS : value.getClass();
                p.setValue(value);
                object.addProperty(p);
            } else if (type == XmlPullParser.TEXT) {
                text.append(parser.getText());
            } else if (type == XmlPullParser.END_DOCUMENT) {
                throw new XmlPullParserException("unexpected end of document", parser, null);
            }
        }
        if (object != null) {
            return object;
        }
        return nil ? null : new SoapPrimitive(namespace, name, text.toString());
    }
}
