/*
 * Parses the plugin configuration XML into fields. These are a version, two public keys, each with
 * a version, one-line text and base-64 decoded n and e values, a card count, a balance flag, lists
 * of payment methods and secure questions, and a server timeout. Tag names match in any letter
 * case. The local parseTag remembers the last section element seen, so the shared child tags
 * oneline, n, e and item are stored under the section they follow. Parsing stops at the first
 * exception, which is printed, and every field already set keeps its value.
 */
package unnamed;

import android.util.Base64;
import android.util.Xml;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.Vector;

import org.xmlpull.v1.XmlPullParser;

public class PluginConfig {

    private String configVersion;
    private String frontPubKeyVersion;
    private String frontPubKeyText;
    private byte[] frontPubKeyModulus;
    private byte[] frontPubKeyExponent;
    private String upopPubKeyVersion;
    private String upopPubKeyText;
    private byte[] upopPubKeyModulus;
    private byte[] upopPubKeyExponent;
    private byte bindCardCount;
    private String allowBalance;
    private Vector paymentMethods;
    private Vector secureQuestions;
    private long serverTimeout;

    public String getConfigVersion() {
        return configVersion;
    }

    public void parseConfig(byte[] xml) {
        // \u89E3\u6790\u914D\u7F6E\u6587\u4EF6xml
        InputStream is = null;
        try {
            is = new ByteArrayInputStream(xml);
            XmlPullParser parser = Xml.newPullParser();
            parser.setInput(is, "UTF-8");

            int eventCode = parser.getEventType();
            // Starts empty, so oneline, n, e and item met before any section tag are ignored.
            String parseTag = "";
            String tagName;

            while (eventCode != XmlPullParser.END_DOCUMENT) {
                switch (eventCode) {
                case XmlPullParser.START_DOCUMENT:
                    break;
                case XmlPullParser.START_TAG:
                    tagName = parser.getName();
                    if (tagName.equalsIgnoreCase("config")) {
                        configVersion = parser.getAttributeValue(null, "version");
                    } else if (tagName.equalsIgnoreCase("frontPubKey")) {
                        parseTag = "frontPubKey";
                        frontPubKeyVersion = parser.getAttributeValue(null, "version");
                    } else if (tagName.equalsIgnoreCase("upopPubkey")) {
                        parseTag = "upopPubkey";
                        upopPubKeyVersion = parser.getAttributeValue(null, "version");
                    } else if (tagName.equalsIgnoreCase("oneline")) {
                        if ("frontPubKey".equals(parseTag)) {
                            frontPubKeyText = parser.nextText();
                        } else if ("upopPubkey".equals(parseTag)) {
                            upopPubKeyText = parser.nextText();
                        }
                    } else if (tagName.equalsIgnoreCase("n")) {
                        if ("frontPubKey".equals(parseTag)) {
                            // Base64Util throws IllegalArgumentException on bad base-64; the catch
                            // below ends parsing, so later tags are skipped.
                            frontPubKeyModulus = Base64Util.decode(parser.nextText().getBytes(), Base64.DEFAULT);
                        } else if ("upopPubkey".equals(parseTag)) {
                            upopPubKeyModulus = Base64Util.decode(parser.nextText().getBytes(), Base64.DEFAULT);
                        }
                    } else if (tagName.equalsIgnoreCase("e")) {
                        if ("frontPubKey".equals(parseTag)) {
                            frontPubKeyExponent = Base64Util.decode(parser.nextText().getBytes(), Base64.DEFAULT);
                        } else if ("upopPubkey".equals(parseTag)) {
                            upopPubKeyExponent = Base64Util.decode(parser.nextText().getBytes(), Base64.DEFAULT);
                        }
                    } else if (tagName.equalsIgnoreCase("bindCardCount")) {
                        // The text must fit a signed byte: 5 gives 5, while 200 throws
                        // NumberFormatException and stops the parse.
                        bindCardCount = new Byte(parser.nextText()).byteValue();
                    } else if (tagName.equalsIgnoreCase("allowBalance")) {
                        allowBalance = parser.nextText();
                    } else if (tagName.equalsIgnoreCase("paymentMethod")) {
                        parseTag = "paymentMethod";
                        // A new Vector is made for each paymentMethod element, so a second such
                        // element discards the items collected from the first.
                        paymentMethods = new Vector();
                    } else if (tagName.equalsIgnoreCase("secureQuestion")) {
                        parseTag = "secureQuestion";
                        secureQuestions = new Vector();
                    } else if (tagName.equalsIgnoreCase("item")) {
                        if ("paymentMethod".equals(parseTag)) {
                            if (paymentMethods != null) {
                                paymentMethods.add(parser.nextText());
                            }
                        } else if ("secureQuestion".equals(parseTag)) {
                            if (secureQuestions != null) {
                                secureQuestions.add(parser.nextText());
                            }
                        }
                    } else if (tagName.equalsIgnoreCase("serverTimeout")) {
                        // Parsed as a decimal long; a blank or non-numeric value throws and ends
                        // the parse.
                        serverTimeout = new Long(parser.nextText()).longValue();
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
            // Nothing is rolled back: fields assigned before the failure keep their new values and
            // the rest keep their previous ones, unlike FileMapConfig, which empties its map.
            e.printStackTrace();
        } finally {
            try {
                if (is != null) {
                    is.close();
                }
            } catch (Exception e) {
            }
        }
    }

    public String getFrontPubKeyVersion() {
        return frontPubKeyVersion;
    }

    public byte getBindCardCount() {
        return bindCardCount;
    }

    /**
     * Getters return the stored arrays and Vectors themselves, so callers see, and can change, the
     * parsed data; each is null until its tag is parsed.
     */
    public byte[] getFrontPubKeyModulus() {
        return frontPubKeyModulus;
    }

    public byte[] getFrontPubKeyExponent() {
        return frontPubKeyExponent;
    }

    public byte[] getUpopPubKeyModulus() {
        return upopPubKeyModulus;
    }

    public byte[] getUpopPubKeyExponent() {
        return upopPubKeyExponent;
    }

    public Vector getPaymentMethods() {
        return paymentMethods;
    }

    public Vector getSecureQuestions() {
        return secureQuestions;
    }
}
