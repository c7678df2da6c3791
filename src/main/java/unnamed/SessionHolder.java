/*
 * A single static field shared by all callers; it starts as null.
 */
package unnamed;

/**
 * 初始化取得的网关会话号, 每个请求的报文头带上它
 */
public class SessionHolder {
	public static String sessionId;
}
