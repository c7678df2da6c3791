/*
 * Turns the ret.body.INSULIST array of a response into one AssBillBean per entry, after making
 * sure an inSoapData folder exists on external storage; requests pass through unchanged.
 */
package com.draberia.sun.protocal;

import android.os.Environment;

import com.draberia.sun.bean.AssBillBean;
import com.draberia.sun.data.ProtocalCommon;
import com.draberia.sun.json.base.AbstractAppProtocal;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AssBillProtocol extends AbstractAppProtocal {
	
	@Override
	public String packData(Object ajo) {
		return (String) ajo;
	}

	@Override
	public List<AssBillBean> parseData(String respData) {
		super.parseData(respData);
		
		//获取外部存储路径 inSoapData 判断文件夹是否存在，不存在则新建
		File mFile = new File(Environment.getExternalStorageDirectory() , "inSoapData");
		// The folder is created only when absent, and the mkdirs result is not checked, so parsing
		// goes on even if creation fails.
		if (!mFile.exists()) {
			mFile.mkdirs();
		}
		
		try {
			JSONObject jsonObj = parse.popJSONObject("ret").getJSONObject("body");
			//解析返回的body里面所有的内容
			JSONArray insuliArr = jsonObj.getJSONArray("INSULIST");
			List <AssBillBean> assBillBeanList = new ArrayList<AssBillBean>();
			int i = 0;
			while (i < insuliArr.length()) {
				AssBillBean mBean = new AssBillBean();
				JSONObject jsObj = (JSONObject)insuliArr.get(i);
				
				mBean.productname = jsObj.getString("PRODUCTNAME");
				mBean.insuredpremium = jsObj.getString("INSUREDPREMIUM");
				mBean.insustartdate = jsObj.getString("INSUSTARTDATE");
				mBean.insuenddate = jsObj.getString("INSUENDDATE");
				
				JSONArray arr = jsObj.getJSONArray("INSUREDLIST");
				if (arr!=null&&arr.length()>0) {
					// Only the first insured entry is read: with three entries, MULT and POLICYNO
					// come from index 0 and the other two are ignored.
					JSONObject jObj = (JSONObject)arr.get(0);
					mBean.mult = jObj.getString("MULT");
					mBean.policyno = jObj.getString("POLICYNO");
				}
				assBillBeanList.add(mBean);
				i++;
			}
			return assBillBeanList;
		} catch (JSONException e) {
			// Any missing key or wrong type drops the whole list, so callers get null rather than
			// a partial set of bills.
			e.printStackTrace();
		}
		return null;
	}

	@Override
	public int getPID() {
		return ProtocalCommon.SYS_ASSBILL_ID;
	}
}
