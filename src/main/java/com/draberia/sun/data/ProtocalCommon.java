/*
 * Maps numeric protocol IDs to new protocol objects and names the JSON fields of a server reply.
 * Each SYS constant identifies one request type; getProtocalByPID switches on it and returns a
 * freshly built AbstractAppProtocal subclass, so no protocol object is shared between requests.
 * The field-name strings pick out the body, header, return block, session ID, return code and
 * return text of a response. The constants at the end all equal 0 and match no case in the switch,
 * so passing any of them yields null.
 */
package com.draberia.sun.data;

import com.draberia.sun.json.base.AbstractAppProtocal;
import com.draberia.sun.protocal.AmendPswProtocol;
import com.draberia.sun.protocal.AssBillProtocol;
import com.draberia.sun.protocal.CarSimpleTrialProtocol;
import com.draberia.sun.protocal.ChanxianClaimProtocol;
import com.draberia.sun.protocal.ChanxianProtocol;
import com.draberia.sun.protocal.CitiesForCarSimpleTrialProtocol;
import com.draberia.sun.protocal.CustomerInfoProtocol;
import com.draberia.sun.protocal.CustomerWorkTpyeProtocol;
import com.draberia.sun.protocal.FindProtocol;
import com.draberia.sun.protocal.GetCustomInfoProtocol;
import com.draberia.sun.protocal.InsureCityProtocol;
import com.draberia.sun.protocal.InsureInfoEnsureProtocol;
import com.draberia.sun.protocal.InsurePayProtocol;
import com.draberia.sun.protocal.InsurePolicyInventoryProtocol;
import com.draberia.sun.protocal.InsureProtocol;
import com.draberia.sun.protocal.LoginProtocol;
import com.draberia.sun.protocal.NotCarProtocol;
import com.draberia.sun.protocal.OfficialInfoProtocol;
import com.draberia.sun.protocal.PayOrderInfoProtocol;
import com.draberia.sun.protocal.PreferentialProtocol;
import com.draberia.sun.protocal.ProductListProtocol;
import com.draberia.sun.protocal.ReferProtocol;
import com.draberia.sun.protocal.ShouxianProtocol;
import com.draberia.sun.protocal.StationInfoProtocol;
import com.draberia.sun.protocal.UserInfoModifyProtocol;

public class ProtocalCommon {
	/**
	 * 返回体字段。
	 * 以及响应处理页面状态定义
	 */
	public static final String RETUREN_BODY = "body";
	public static final String RETUREN_HEADER = "header";
	public static final String RETUREN_RET = "ret";
	public static final String RETUREN_SESSION_KEY = "sessionID";
	public static final String RETUREN_CODE_KEY = "retCode";
	public static final String RETUREN_MSG_KEY = "retText";
	
	
	/**
	 * IDs are written in hexadecimal: 0x1001 is 4097, and this first block runs up to 0x1018,
	 * which is 4120.
	 */
	public static final int SYS_REFER_PID = 0x1001;						// 引导页
	public static final int SYS_LOGIN_PID = 0x1002;						// 登录
	public static final int SYS_AMENDPSW_PID = 0x1003;					// 修改密码
	public static final int SYS_FIND_PID = 0x1004;						// 查询
	public static final int SYS_STATIONINFO_ID = 0X1005;
	public static final int SYS_PRODUCTLIST_ID = 0X1006;				// 产品列表
	public static final int SYS_INSURE_ID = 0X1007;						// 车险订单提交
	public static final int SYS_NOTCAR_ID = 0x1008;						// 非车险
	public static final int SYS_INSURE_CITY_ID = 0x1009;
	/**
	 * 0x1010 is 4112, not 1010, so it follows 0x1009 (4105) with the six values 0x100A to 0x100F
	 * taken by no constant here.
	 */
	public static final int SYS_INSURE_INFO_ENSURE_ID = 0x1010;			// 车险信息确认
	public static final int SYS_CITY_FOR_CAR_SIMPLE_TRIAL_ID = 0x1011;
	public static final int SYS_INSURE_POLICY_INVENTORY_ID = 0x1012;
	public static final int SYS_CAR_SIMPLE_TRIAL_ID = 0x1013;
	public static final int SYS_INSURE_PAY_ID = 0x1014;
	public static final int SYS_IS_REFER_PID = 0x1015;
	public static final int SYS_CUSTOMERINFOPROTOCOL_ID = 0x1017;		// 得到客户信息包括电话等
	public static final int SYS_CUSTOMERWORKTYPE_ID = 0x1018;
	// 	8192
	public static final int SYS_CHANXIAN_ID = 0x2001;					// 产险业务(查询保险)
	public static final int SYS_CHANXIANCLAIM_ID = 0x2002;				// 产险报案
	public static final int SYS_SHOUXIAN_ID = 0x2003;					// 寿险(查询保险)
	public static final int SYS_ASSBILL_ID = 0x2004;
	public static final int SYS_OFFICIAL_ID = 0x2005;					// 获取官网地址
	public static final int SYS_PREFERENTIAL_ID = 0x2006;				// 获取优惠信息
	// 	65536
	public static final int SYS_GET_USERINFO_ID = 0x10020;
	public static final int SYS_USERINFO_MODIFY_ID = 0x10021;
	public static final int SYS_PAY_ORDER_INFO_ID = 0x10019;
	
	
	
	
	public static final int BASE_DOWNLOAD_BASEINFO_PID = 0;  			//下载基础信息
	
	public static final int FRIEND_RELATION_SHIP_PID = 0;				//关系列表
	
	
	//卡片
	public static final int CARD_MY_CARD_LIST_PID = 0;
	
	
	//消息
	public static final int MESSAGE_LIST_ID = 0;
	public static final int MESSAGE_READ_ID = 0;
	
	/**
	 * Builds a new instance on every call, or returns null when pid matches no case, so callers
	 * must check for null before sending anything.
	 */
	public static AbstractAppProtocal getProtocalByPID(int pid) {
		
		AbstractAppProtocal protocal = null;
		
		switch (pid) {
		case ProtocalCommon.SYS_LOGIN_PID:
			protocal = new LoginProtocol();
			break;
		case ProtocalCommon.SYS_AMENDPSW_PID:
			protocal = new AmendPswProtocol();
			break;
		case ProtocalCommon.SYS_CHANXIANCLAIM_ID:
			protocal = new ChanxianClaimProtocol();
			break;
		case ProtocalCommon.SYS_ASSBILL_ID:
			protocal = new AssBillProtocol();
			break;
		case ProtocalCommon.SYS_PRODUCTLIST_ID:
			protocal = new ProductListProtocol();
			break;
		case ProtocalCommon.SYS_NOTCAR_ID:
			protocal = new NotCarProtocol();
			break;
		case ProtocalCommon.SYS_CUSTOMERINFOPROTOCOL_ID:
			protocal = new CustomerInfoProtocol();
			break;
		case ProtocalCommon.SYS_INSURE_ID:
			protocal = new InsureProtocol();
			break;
		case ProtocalCommon.SYS_INSURE_CITY_ID:
			protocal = new InsureCityProtocol();
			break;
		case ProtocalCommon.SYS_CHANXIAN_ID:
			protocal = new ChanxianProtocol();
			break;
		case ProtocalCommon.SYS_SHOUXIAN_ID:
			protocal = new ShouxianProtocol();
			break;
		// SYS_REFER_PID and SYS_IS_REFER_PID both produce a ReferProtocol, so these two IDs lead
		// to the same protocol type.
		case ProtocalCommon.SYS_REFER_PID:
			protocal = new ReferProtocol();
			break;
		case ProtocalCommon.SYS_FIND_PID:
			protocal = new FindProtocol();
			break;
		case ProtocalCommon.SYS_STATIONINFO_ID:
			protocal = new StationInfoProtocol();
			break;
		case ProtocalCommon.SYS_CAR_SIMPLE_TRIAL_ID:
			protocal = new CarSimpleTrialProtocol();
			break;
		case ProtocalCommon.SYS_OFFICIAL_ID:
			protocal =new OfficialInfoProtocol();
			break;
		case ProtocalCommon.SYS_GET_USERINFO_ID:
			protocal = new GetCustomInfoProtocol();
			break;
		case ProtocalCommon.SYS_INSURE_POLICY_INVENTORY_ID:
			protocal = new InsurePolicyInventoryProtocol();
			break;
		case ProtocalCommon.SYS_INSURE_PAY_ID:
			protocal = new InsurePayProtocol();
			break;
		case ProtocalCommon.SYS_IS_REFER_PID:
			protocal = new ReferProtocol();
			break;
		case ProtocalCommon.SYS_CUSTOMERWORKTYPE_ID:
			protocal = new CustomerWorkTpyeProtocol();
			break;
		case ProtocalCommon.SYS_PAY_ORDER_INFO_ID:
			protocal = new PayOrderInfoProtocol();
			break;
		case ProtocalCommon.SYS_INSURE_INFO_ENSURE_ID:
			protocal = new InsureInfoEnsureProtocol();
			break;
		case ProtocalCommon.SYS_CITY_FOR_CAR_SIMPLE_TRIAL_ID:
			protocal = new CitiesForCarSimpleTrialProtocol();
			break;
		case ProtocalCommon.SYS_USERINFO_MODIFY_ID:
			protocal = new UserInfoModifyProtocol();
			break;
		case ProtocalCommon.SYS_PREFERENTIAL_ID:
			protocal = new PreferentialProtocol();
			break;
		// Any ID without a case, including 0, ends here and leaves protocal null.
		default:
			break;
		}
		
		return protocal;
	}

}
