/*
 * Marks messages as read. packData builds a request from the fixed protocol id and a Vector of
 * message ids. parseData turns the reply's msgList into MessageBean objects that carry only the
 * id.
 */
package com.draberia.sun.protocal;

import com.draberia.sun.bean.MessageBean;
import com.draberia.sun.json.base.AbstractAppProtocal;
import com.draberia.sun.json.base.IPackObject;
import com.draberia.sun.json.base.IParseObject;
import com.draberia.sun.json.base.Pack;
import com.draberia.sun.json.base.Parse;

import java.util.List;
import java.util.Vector;

public class MessageReadProtocol extends AbstractAppProtocal {

	@Override
	public String packData(Object obj) {
		// The argument must be a Vector of String ids. Each id is packed as an object with a
		// single msgId entry.
		final Vector<String> retList=(Vector<String>)obj;
		pack.pushInt("protocolID", getPID());
		pack.packList("msgList", retList, new IPackObject(){

			@Override
			public void packObject(Object srcObj, Pack pack) {
				pack.pushStr("msgId", (String)srcObj);
			}
			
		});
		return pack.getData();
	}

	@Override
	public int getPID() {
		return 0x0001;
	}

	@Override
	public Object parseData(String netDataStr) {
		super.parseData(netDataStr);
		List<MessageBean> messageBeans=parse.parseList("msgList", new IParseObject(){

			@Override
			public Object parseObject(Parse parse) {
				MessageBean popObj=new MessageBean();
				popObj.fdId=parse.popString("msgId");
				return popObj;
			}
			
		});
		return messageBeans;
	}

}
