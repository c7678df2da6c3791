/*
 * Performs one HTTP GET through a preconfigured Apache client and reports the body text and a
 * simplified status code. disconnect aborts the last request and shuts the client down, after
 * which the instance cannot be reused.
 */
package com.draberia.sun.update;

import java.io.IOException;
import java.io.UnsupportedEncodingException;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.params.ClientPNames;
import org.apache.http.client.params.CookiePolicy;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.ProxySelectorRoutePlanner;
import org.apache.http.util.EntityUtils;

/** <p><b>说明</b></p>
  * <p> 模拟HttpConnection实现的简单Http通信类</p>
  * 
  */
public class DTHttpRequest {
    
    private HttpClient mClient;
    private HttpGet mHttpGet;
    
    /** <p> 构造函数</p>
     */
    public DTHttpRequest() {
        // Routes requests through the system proxy settings, turns off Expect: 100-continue and
        // uses browser-compatible cookie handling.
        mClient = new DefaultHttpClient();    
        // 按系统的代理设置连接, 与Android自带的DefaultHttpClient相同
        ((DefaultHttpClient) mClient).setRoutePlanner(new ProxySelectorRoutePlanner(
                mClient.getConnectionManager().getSchemeRegistry(), null));
        
        mClient.getParams().setBooleanParameter("http.protocol.expect-continue", false);
        mClient.getParams().setParameter(ClientPNames.COOKIE_POLICY, CookiePolicy.BROWSER_COMPATIBILITY);
    }
    
    /**
     * mCode is 200 only for an HTTP 200 reply, and -1 for any other status or a failed request.
     */
    public static class RequestResult {
    	// 这次请求之后的错误码,当请求成功时，CODE=200,否则统统都是-1
    	public int mCode;
    	// 这次请求返回的XML字符串
    	public String mText;
    }
    
    /**
     * Returns the same code it stores. If result is null, a throwaway result is created, so only
     * the return value reaches the caller.
     */
    public int execute(String url, RequestResult result) {
        if (result == null) result = new RequestResult();
        try {
        	mHttpGet = new HttpGet(url);
			
		    HttpResponse mHttpResponse = mClient.execute(mHttpGet);
			
			String strXml = null;
			byte[] bResultXml = EntityUtils.toByteArray(mHttpResponse.getEntity());
			
			if (bResultXml != null) {
				strXml = new String(bResultXml, "utf-8");
			}
			
			if (result != null) {
				result.mText = strXml;
				// Any other status still keeps the body; a 404 page, for example, gives mText set
				// and mCode -1.
				result.mCode = mHttpResponse.getStatusLine().getStatusCode() == 200 ? 200 : -1;
			}
		} catch (UnsupportedEncodingException e) {
			// On an exception mText is left as it was, which is null for a fresh result.
			result.mCode = -1;
			e.printStackTrace();
		} catch (ClientProtocolException e) {
			e.printStackTrace();
			result.mCode = -1;
		} catch (IOException e) {
			e.printStackTrace();
			result.mCode = -1;
		}
        
        return result.mCode;
    }

    /** <p>断开连接</p>
     * @throws IOException
     */
    public void disconnect() throws IOException {
    	// Expects execute to have run, since it aborts the last GET.
    	mHttpGet.abort();
 
    	mHttpGet = null;
    	mClient.getConnectionManager().shutdown();
    	mClient = null;
    }
}
