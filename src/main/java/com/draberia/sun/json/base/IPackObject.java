/*
 * Callback that writes one list element into its own Pack; Pack.packList calls it once per
 * element.
 */
package com.draberia.sun.json.base;

/**
 * 打包列表中的一项
 */
public interface IPackObject {
	void packObject(Object srcObj, Pack pack);
}
