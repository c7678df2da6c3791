/*
 * Builds the product catalogue from the reply's ret.body.productLists. Each parent product becomes
 * a ProductListBean holding a map of its fields and a list of maps, one per sub-product. The
 * ProductListBean key constants serve both as map keys and as the JSON key names read. Fast params
 * are copied only where present, and for a parent only when it has no sub-products.
 */
package com.draberia.sun.protocal;

import android.util.Log;

import com.draberia.sun.activity.ProductActivity;
import com.draberia.sun.bean.ProductListBean;
import com.draberia.sun.data.ProtocalCommon;
import com.draberia.sun.json.base.AbstractAppProtocal;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class ProductListProtocol extends AbstractAppProtocal {
	ProductActivity proContext;

	@Override
	public String packData(Object obj) {
        return (String)obj;
	}

	@Override
	public int getPID() {
		return ProtocalCommon.SYS_PRODUCTLIST_ID;
	}

	@Override
	public List<ProductListBean> parseData(String netDataStr) {
		super.parseData(netDataStr);
		// Created before the try, so a failure midway returns the products already added instead
		// of null. A failure on the first product gives an empty list.
		List<ProductListBean> product_list_bean_list = new ArrayList<>();
		try {
			JSONObject ret = parse.popJSONObject("ret");
			JSONObject bodyObject = ret.getJSONObject("body");
			JSONArray productListsObject = (JSONArray) bodyObject.get("productLists");
			int parentNum = productListsObject.length();
			for (int i = 0; i < parentNum; i++) {
				Map<String, String> parentMessage = new HashMap<>();
				List<Map<String, String>> sonMessageList = new ArrayList<>();
				JSONObject parentPro = (JSONObject) productListsObject.get(i);
				Log.d("parentPro", parentPro.toString());
				parentMessage.put(ProductListBean.IMAGE_URL, parentPro.getString(ProductListBean.IMAGE_URL));
				parentMessage.put(ProductListBean.PRODUCT_TITLE, parentPro.getString(ProductListBean.PRODUCT_TITLE));
				parentMessage.put(ProductListBean.PRODUCT_DESCRIBE,
						parentPro.getString(ProductListBean.PRODUCT_DESCRIBE));
				parentMessage.put(ProductListBean.PRODUCT_PRICE, parentPro.getString(ProductListBean.PRODUCT_PRICE));
				parentMessage.put(ProductListBean.PRICE_UNIT, parentPro.getString(ProductListBean.PRICE_UNIT));
				parentMessage.put(ProductListBean.PRODUCT_CODE, parentPro.getString(ProductListBean.PRODUCT_CODE));
				parentMessage.put(ProductListBean.PRODUCT_DETAIL_URL,
						parentPro.getString(ProductListBean.PRODUCT_DETAIL_URL));
				JSONArray sonProArray = parentPro.getJSONArray(ProductListBean.SUB_PRODUCT_LISTS);
				Log.d("sonProArray", sonProArray.toString());
				int length = sonProArray.length();

				// The key test searches the parent's whole JSON text, nested sub-products
				// included. Requiring an empty sub-product array means a match can only come from
				// the parent's own text.
				if (parentPro.toString().contains(ProductListBean.PRODUCT_FAST_PARAMS) && length <= 0) {
					parentMessage.put(ProductListBean.PRODUCT_FAST_PARAMS,
							parentPro.getString(ProductListBean.PRODUCT_FAST_PARAMS));
				}

				for (int j = 0; j < length; j++) {
					Map<String, String> sonMessage = new HashMap<>();
					JSONObject son_product = (JSONObject) sonProArray.get(j);
					sonMessage.put(ProductListBean.PRODUCT_TITLE,
							son_product.getString(ProductListBean.PRODUCT_TITLE));
					sonMessage.put(ProductListBean.PRODUCT_PRICE,
							son_product.getString(ProductListBean.PRODUCT_PRICE));
					sonMessage.put(ProductListBean.PRODUCT_CODE, son_product.getString(ProductListBean.PRODUCT_CODE));
					sonMessage.put(ProductListBean.PRODUCT_DETAIL_URL,
							son_product.getString(ProductListBean.PRODUCT_DETAIL_URL));
					// Uses the same text search on the sub-product's JSON. Sub-products without
					// fast params get a map with no such key, so readers must handle its absence.
					if (son_product.toString().contains(ProductListBean.PRODUCT_FAST_PARAMS)) {
						sonMessage.put(ProductListBean.PRODUCT_FAST_PARAMS,
								son_product.getString(ProductListBean.PRODUCT_FAST_PARAMS));
					}
					sonMessageList.add(sonMessage);
				}
				// The bean is added only after all of its sub-products parse. An exception inside
				// one product drops that product and every later one.
				ProductListBean plb = new ProductListBean();
				plb.parentMessage = parentMessage;
				plb.sonMessageList = sonMessageList;
				product_list_bean_list.add(plb);
			}
			return product_list_bean_list;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return product_list_bean_list;
	}

}
