/*
 * Receives gateway results: a parsed response or an error message.
 */
package com.unionpay.upomp.lthj.plugin.ui;

import unnamed.BaseDataModel;

/**
 * 网关应答的接收者, 在UI线程调用
 */
public interface UIResponseListener {
	void responseCallBack(BaseDataModel response);

	void errorCallBack(String message);
}
