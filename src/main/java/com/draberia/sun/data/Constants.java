/*
 * Holds process-wide values shared across the app: mutable static session fields, screen codes,
 * service endpoint strings, action strings and a lazily created key-value store. Callers share
 * objects by string key through put, get, remove and clearAll instead of passing them around. Only
 * the constants are final, so any class can overwrite the session fields at any time, and each
 * read sees whatever was last assigned.
 */
package com.draberia.sun.data;

import java.util.HashMap;
import java.util.Map;

public class Constants {
	/**
	 * The session values start as empty strings rather than null, so string operations on them
	 * before they are assigned do not throw.
	 */
	public static String ACCOUNDNAME = "";
	public static String ACCOUNTPWD = "";
	public static String ACCOUNDID = "";
	public static String SESSION = "";
	public static String CUSTID = "";
	/**
	 * Starts null, unlike the string fields above, so readers must check for null before using it.
	 */
	public static Map kuaitouMap = null;
	
	public static final String SELECTED_INSURED = "SELECTED_INSURED";
	
	public static final int AMENDPSW = 7;
	/**
	 * The screen codes run from 1 to 7; AMENDPSW takes 7 even though it is declared first, so
	 * every code stays unique.
	 */
	public static final int HOME = 1;
	public static final int JIAOFEI = 2;
	public static final int YUNJI = 3;
	public static final int ASSISTANT = 4;
	public static final int MORE = 5;
	public static final int TOAST = 6;
	
	
	public static final String ADURL = "http://app.insurer.example/cpmap/QueryProduct";
	/**
	 * Ends with an open parameter name, so callers append the image path directly to it.
	 */
	public static final String ADPATHURL = "http://app.insurer.example/cpmap/ToLoadImg?imgPath=";
	/**
	 * These endpoints share one query path and differ only in their transType and transCode
	 * parameters; the transCode values are grouped by leading digit, with the 2000x codes covering
	 * claim queries according to their notes.
	 */
	public static final String XIANBIEURL = "http://app.insurer.example/cpmap/PolicyInfoQuery?transType=ItemKindsInfo&transCode=10003";
	public static final String TEBIEURL = "http://app.insurer.example/cpmap/PolicyInfoQuery?transType=EngagesInfo&transCode=10002";
	public static final String GUANXIRENURL = "http://app.insurer.example/cpmap/PolicyInfoQuery?transType=InsuredsInfo&transCode=10004";
	public static final String BIAODIURL = "http://app.insurer.example/cpmap/PolicyInfoQuery?transType=ItemCarInfo&transCode=10005";
	public static final String CARURL = "http://app.insurer.example/cpmap/PolicyInfoQuery?transType=CarProfitsInfo&transCode=10006";//车辆及利益信息
	public static final String CARBOATURL = "http://app.insurer.example/cpmap/PolicyInfoQuery?transType=CarTaxInfo&transCode=10007";//车船税信息
	public static final String NOCARURL = "http://app.insurer.example/cpmap/PolicyInfoQuery?transType=AddressesInfo&transCode=10008";//非车险信息及利益信息
	public static final String CHUXIANURL = "http://app.insurer.example/cpmap/PolicyInfoQuery?transType=ClaimsInfo&transCode=20001";//出险车辆信息查看
	public static final String HEDINGURL = "http://app.insurer.example/cpmap/PolicyInfoQuery?transType=ClaimDamagesInfo&transCode=20002";//出险车辆损失列表信息查看
	public static final String LIUCHENGURL = "http://app.insurer.example/cpmap/PolicyInfoQuery?transType=ClaimProcessInfo&transCode=20003";//案件处理流程信息查看
	public static final String CAILIAOURL = "http://app.insurer.example/cpmap/PolicyInfoQuery?transType=ClaimBillsInfo&transCode=20004";//案件单证信息查看
	public static final String MONEYURL = "http://app.insurer.example/cpmap/PolicyInfoQuery?transType=CompensatesInfo&transCode=20005";//理赔赔付情况查看
	public static final String PEIKUANURL = "http://app.insurer.example/cpmap/PolicyInfoQuery?transType=DefrayDatasInfo&transCode=20006";//赔款信息查看
	public static final String QUDAOURL = "http://app.insurer.example/cpmap/PolicyInfoQuery?transType=ChannelInfo&transCode=30001";//渠道信息
	public static final String JIAOFEIURL = "http://app.insurer.example/cpmap/PolicyInfoQuery?transType=PaysInfo&transCode=50001";//缴费账户信息
	public static final String PIDANJIBENURL = "http://app.insurer.example/cpmap/PolicyInfoQuery?transType=EndorsesInfo&transCode=40001";//批单基本信息
	public static final String PIDANZHIFUURL = "http://app.insurer.example/cpmap/PolicyInfoQuery?transType=EndorseDefrayInfo&transCode=40002";//批单支付信息
	/**
	 * These three end with a question mark, so callers append their own query string.
	 */
	public static final String SHOUXIANURL = "http://app.insurer.example/cpmap/LifeInsurance?";//寿险接口
	public static final String SHOUXIANLIPEIURL = "http://app.insurer.example/cpmap/LifeClaim?";//寿险报案理赔
	public static final String ASSBILLURL = "http://app.insurer.example/cpmap/QueryInsurance?";//常用单证
	
	/** stub action **/
	public static final String ACTION_KEEPALIVE = "com.draberia.action.msgServKeepAlive";
	public static final String ACTION_START = "com.draberia.action.msgServStart";
	public static final String ACTION_STOP = "com.draberia.action.msgServStop";
	
	
	/**
	 * Stays null until the first put, which is why the readers below treat a null map as empty.
	 */
	private static HashMap<String, Object> gHashmap;
	/**
	 * Creates the map on first use; putting an existing key replaces the earlier object, and null
	 * keys or values are accepted as HashMap allows.
	 */
	public static void put(String key,Object object) {
		if(gHashmap==null) {
			gHashmap = new HashMap<String, Object>();
		}
		gHashmap.put(key, object);
	}
	
	/**
	 * Returns null both when the key is absent and when nothing has been stored yet, so the two
	 * cases look the same to callers.
	 */
	public static Object get(String key) {
		if(gHashmap!=null) {
			return gHashmap.get(key);
		}else {
			return null;
		}
	}
	
	public static void remove(String key) {
		if(gHashmap!=null) {
			gHashmap.remove(key);
		}
	}
	
	/**
	 * Empties the map but keeps the instance, so later puts reuse it rather than allocating a new
	 * one.
	 */
	public static void clearAll() {
		if(gHashmap!=null) {
			gHashmap.clear();
		}
	}
}
