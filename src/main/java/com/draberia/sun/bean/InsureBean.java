package com.draberia.sun.bean;

import android.view.View;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * One field of an insurance form (label, name, tag, placeHolder from userInputInfo[].textField[]), and the shared
 * state of the forms: the views built for them, the option lists and the text/code maps the protocols fill.
 */
public class InsureBean {
	/**
	 * Per-field values. The static members below are shared by every instance.
	 */
	public String label;
	public String name;
	public String tag;
	public String placeHolder;

	/**
	 * Static, so these lists and maps live for the whole process, across activities. They keep old
	 * entries until some code clears them.
	 */
	public static List<View> holderViewList = new ArrayList<View>();
	public static List<String> holderTagList = new ArrayList<String>();
	public static List<String> holderNameList = new ArrayList<String>();
	public static List<View> insuredViewList = new ArrayList<View>();
	public static List<String> insuredTagList = new ArrayList<String>();
	public static List<String> insuredNameList = new ArrayList<String>();

	/** option text -> id (gender, identity type, relationship, mult type) */
	public static Map<String, String> text_id_Map = new HashMap<String, String>();
	public static Map<String, String> province_id_Map = new HashMap<String, String>();
	public static Map<String, String> id_province_Map = new HashMap<String, String>();
	public static Map<String, String> city_id_Map = new HashMap<String, String>();
	public static Map<String, String> id_city_Map = new HashMap<String, String>();
	public static Map<String, String> workType1_id_Map = new HashMap<String, String>();
	public static Map<String, String> workType2_id_Map = new HashMap<String, String>();
	public static Map<String, String> workType3_id_Map = new HashMap<String, String>();
	public static Map<String, String> workType4_id_Map = new HashMap<String, String>();

	/** the city names of each province, in the order of provinceStr */
	public static List<String[]> city_arr_List = new ArrayList<String[]>();
	/**
	 * Null until some code assigns it.
	 */
	public static String[] provinceStr;
	public static String[] genderTypeStr;
	public static String[] identifyTypeStr;
	public static String[] relationShipTypeStr;
	public static String[] multiTypeStr;
	/** option of the INSUSTARTDATE field */
	public static String dateRange;

	/** the order being insured (InsureInfoEnsureProtocol); ORDER_STR is "ORDERNO=<no>&" */
	public static String ORDER_NO;
	public static String TOTAL_PREMIUM;
	/**
	 * Example: order number 123 gives "ORDERNO=123&". The trailing & lets further parameters be
	 * appended directly.
	 */
	public static String ORDER_STR;
}
