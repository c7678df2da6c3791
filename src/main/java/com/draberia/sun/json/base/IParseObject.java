/*
 * Callback that turns one array element's Parse into an object; Parse.parseList calls it once per
 * element.
 */
package com.draberia.sun.json.base;

/**
 * 解析列表中的一项
 */
public interface IParseObject {
	Object parseObject(Parse parse);
}
