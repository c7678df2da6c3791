/*
 * Application object that keeps one reference to itself in mDemoApp, plus the product-list cache
 * and its paging state, so that screens can share them.
 */
package com.draberia.sun.baiduMap;

import com.draberia.exception.ExceptionApplication;
import com.draberia.sun.bean.ProductListBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 应用程序类: 保存产品列表等全局数据
 */
public class BMapApiDemoApp extends ExceptionApplication {
	public static BMapApiDemoApp mDemoApp;
	/** 新版本的下载路径 */
	public static String path;

	/** 产品列表缓存 */
	public List<ProductListBean> productList = new ArrayList<ProductListBean>();
	/** 产品列表当前页 */
	public int pageNum;
	/** 产品列表总页数 */
	public int totalPage;

	@Override
	public void onCreate() {
		super.onCreate();
		// mDemoApp is set only here, so it is null before the application's onCreate runs.
		mDemoApp = this;
	}
}
