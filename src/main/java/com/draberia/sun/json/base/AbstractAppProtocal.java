/*
 * Base for request protocols: subclasses write requests into pack and read replies through parse,
 * which exists only after super.parseData has run.
 */
package com.draberia.sun.json.base;

/**
 * 协议基类: 打包请求参数, 解析服务器返回的json
 */
public abstract class AbstractAppProtocal {
	protected Parse parse;
	protected Pack pack = new Pack();

	/**
	 * 打包请求数据
	 */
	public abstract String packData(Object obj);

	/**
	 * 协议号
	 */
	public abstract int getPID();

	/**
	 * 解析返回数据, 子类先调用super.parseData()再用parse取值
	 */
	public Object parseData(String respData) {
		parse = new Parse(respData);
		return null;
	}
}
