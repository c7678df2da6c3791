/*
 * A process-wide singleton of mutable plugin state. getInstance creates it lazily, and newSession
 * replaces it, so references taken earlier keep the old data. Only those two methods are
 * synchronized; reads and writes of the fields are not. The StringBuffer fields start empty rather
 * than null, so calling toString on them never throws.
 */
package unnamed;

/**
 * 插件本次运行的状态: 商户订单, 初始化结果, 登录用户, 卡数据
 */
public class UserSession {
	private static UserSession instance;

	public StringBuffer loginName = new StringBuffer();
	public StringBuffer mobileNumber = new StringBuffer();
	// 加密后的银行卡密码
	public StringBuffer pinData = new StringBuffer();
	public StringBuffer smsSessionId = new StringBuffer();
	// 初始化成功, 取得会话
	public boolean initialized;
	// 切到银行卡页时不查询列表 (随后显示绑卡界面)
	public boolean skipBankList;
	public boolean cardListChanged;
	public PluginConfig config = new PluginConfig();

	// 商户订单
	public String merchantId;
	public String merchantOrderId;
	public String merchantOrderTime;
	public String merchantOrderAmt;

	/** 商户每次启动插件时重新开始 */
	public static synchronized void newSession() {
		instance = new UserSession();
	}

	public static synchronized UserSession getInstance() {
		if (instance == null) {
			instance = new UserSession();
		}
		return instance;
	}
}
