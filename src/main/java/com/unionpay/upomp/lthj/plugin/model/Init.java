/*
 * Initialization request and reply fields, mapped to XML through Data.
 */
package com.unionpay.upomp.lthj.plugin.model;

/**
 * 插件初始化 (Init.Req): 配置文件版本不同时应答新配置文件, 否则应答会话号
 */
public class Init extends Data {
	public String merchantId;
	public String configVersion;
	public String configFile;
	public String configFileHash;
	public String sessionID;
	/**
	 * Primitive, so toXml always writes it, as 0 when unset; a reply value for it must be numeric
	 * text.
	 */
	public int pluginSerialNo;
}
