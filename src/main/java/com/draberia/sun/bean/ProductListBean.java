package com.draberia.sun.bean;

import java.util.List;
import java.util.Map;

/**
 * One product group of the product list (product/get): the group's own values and its sub-products. The key
 * constants are the JSON keys of ret.body.productLists[] and the keys of the maps.
 */
public class ProductListBean {
	public static final String IMAGE_URL = "imageURL";
	public static final String PRODUCT_TITLE = "productTitle";
	public static final String PRODUCT_DESCRIBE = "productDescribe";
	public static final String PRODUCT_PRICE = "productPrice";
	public static final String PRICE_UNIT = "priceUnit";
	public static final String PRODUCT_CODE = "productCode";
	public static final String PRODUCT_DETAIL_URL = "productDetailURL";
	public static final String SUB_PRODUCT_LISTS = "subProductLists";
	public static final String PRODUCT_FAST_PARAMS = "fastParams";

	/** Title and price of the product being bought, set before InsureActivity is opened. */
	public static String Title;
	public static String Price;
	/** Plan name and premium total of the order being confirmed (InsureInfoEnsureProtocol). */
	public static String prdctName;
	public static String priceSum;

	/**
	 * Keyed by the constants above. sonMessageList holds one map per sub-product.
	 */
	public Map<String, String> parentMessage;
	public List<Map<String, String>> sonMessageList;
}
