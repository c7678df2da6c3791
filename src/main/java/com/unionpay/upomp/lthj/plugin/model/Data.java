/*
 * Maps a message object to the gateway's flat XML and back, using reflection. Every public field
 * becomes one child element of the upomp root, including the header and response fields declared
 * here and those a subclass adds. Parsing sets each child element back into the field of the same
 * name. Subclasses only declare fields. NetMediator serializes the request with toXml and parses
 * the reply into a fresh instance of the same class with fromXml.
 */
package com.unionpay.upomp.lthj.plugin.model;

import android.util.Xml;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.lang.reflect.Field;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlSerializer;

/**
 * 与支付网关交换的报文: 每个公共字段是根元素upomp下的一个同名元素
 */
public class Data {
	// 报文头
	public String application;
	public String version;
	public String session;
	// 应答码及描述
	public String respCode;
	public String respDesc;

	/**
	 * 非空的公共字段写成 <upomp><字段名>值</字段名>...</upomp>
	 */
	public byte[] toXml() throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		XmlSerializer serializer = Xml.newSerializer();
		serializer.setOutput(out, "UTF-8");
		serializer.startDocument("UTF-8", null);
		serializer.startTag(null, "upomp");
		// getFields returns the public fields of this class and its superclasses, so subclass
		// fields and the header both appear; the language fixes no order for them. A primitive int
		// field is never null, so it is always written: an unset Init.pluginSerialNo goes out as
		// 0.
		Field[] fields = getClass().getFields();
		for (int i = 0; i < fields.length; i++) {
			Object value = fields[i].get(this);
			if (value != null) {
				serializer.startTag(null, fields[i].getName());
				serializer.text(value.toString());
				serializer.endTag(null, fields[i].getName());
			}
		}
		serializer.endTag(null, "upomp");
		serializer.endDocument();
		return out.toByteArray();
	}

	/**
	 * 应答报文的元素写入同名的公共字段, 编码按报文声明
	 */
	public void fromXml(byte[] xml) throws Exception {
		XmlPullParser parser = Xml.newPullParser();
		// A null encoding lets the parser take the encoding from the XML declaration.
		parser.setInput(new ByteArrayInputStream(xml), null);
		int eventCode = parser.getEventType();
		while (eventCode != XmlPullParser.END_DOCUMENT) {
			// Depth 2 means direct children of the root. The root itself is not mapped, and
			// neither is anything nested deeper.
			if (eventCode == XmlPullParser.START_TAG && parser.getDepth() == 2) {
				String name = parser.getName();
				// nextText needs a text-only element; a child that has its own elements makes it
				// throw, and parsing ends with that exception.
				String text = parser.nextText();
				try {
					Field field = getClass().getField(name);
					// Only int and String targets are handled. An int field gets Integer.valueOf
					// of the text, so non-digit text throws NumberFormatException out of fromXml.
					field.set(this, field.getType() == int.class ? (Object) Integer.valueOf(text) : text);
				} catch (NoSuchFieldException e) {
					// 本报文没有的字段
				}
			}
			eventCode = parser.next();
		}
	}
}
