package com.draberia.sun.update;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.MalformedURLException;
import java.net.URL;

import org.apache.http.Header;
import org.apache.http.HttpHost;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.params.ClientPNames;
import org.apache.http.client.params.CookiePolicy;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.ProxySelectorRoutePlanner;

/** <p><b>说明</b></p>
  * <p> 模拟HttpConnection实现的简单Http通信类,实现getResponseProperties,setRequestProperty等必须要的接口</p>
  * 
  */
public class DTHttpConnect {
    
    // http连接
    private HttpClient mClient;    
    // http请求
    private HttpPost mHttpPost;
    // http服务端
    private HttpHost mHttpHost;
    // http请求的响应
    private HttpResponse mHttpResponse;
    
    /**
     * 用于保存post数据内容的buffer
     */
    private ByteArrayOutputStream mBos;
    
    /** <p> 构造函数</p>
     * @param url
     */
    public DTHttpConnect(String url) {
        // mClient is always null in a new instance, so every connection gets its own client.
        if (mClient == null) {
            mClient = new DefaultHttpClient();
            // 按系统的代理设置连接, 与Android自带的DefaultHttpClient相同
            ((DefaultHttpClient) mClient).setRoutePlanner(new ProxySelectorRoutePlanner(
                    mClient.getConnectionManager().getSchemeRegistry(), null));
            
            // Turns off Expect: 100-continue, so the POST body is sent together with the headers
            // without waiting for an interim reply.
            mClient.getParams().setBooleanParameter("http.protocol.expect-continue", false);
            mClient.getParams().setParameter(ClientPNames.COOKIE_POLICY, CookiePolicy.BROWSER_COMPATIBILITY);
        }
        
		URL myUrl = null;
		try {
			myUrl = new URL(url);
		} catch (MalformedURLException e) {
			e.printStackTrace();
			// A bad URL is rethrown unchecked, so construction fails instead of leaving the fields
			// null.
			throw new IllegalArgumentException(e);
		}
		
		// 创建服务器host
		mHttpHost = new HttpHost(myUrl.getHost(), myUrl.getPort(),
			              myUrl.getProtocol());
		
        // execute() targets mHttpHost. When the URL has no port, getPort() returns -1, which
        // HttpHost treats as the scheme's default port.
        mHttpPost = new HttpPost(url);

        // 创建待发送的数据空间
        mBos = new ByteArrayOutputStream();
    }

    /** <p>进行连接</p>
     * @throws IOException
     */
    public void connect() throws IOException {   
        // 把要发送的数据写进去
        ByteArrayEntity mEntity = new ByteArrayEntity(mBos.toByteArray());
        // The body is whatever was written since the last openOutputStream(); later writes are not
        // sent.
        mHttpPost.setEntity(mEntity);
        
        // 获取服务器响应
        mHttpResponse = mClient.execute(mHttpHost, mHttpPost);
    }

    /** <p>断开连接</p>
     * @throws IOException
     */
    public void disconnect() throws IOException {
            // After this the instance cannot be reused, because mClient, mHttpPost and mBos are
            // null.
            mHttpPost.abort();
            mBos.close();
            
            mBos = null;
            mHttpPost = null;
            mClient.getConnectionManager().shutdown();
            mClient = null;
    }

    /** <p>Get the headers of the response</p>
     * @return
     */
    public Header[] getResponseProperties() {
        // Valid only after connect() has succeeded; before that mHttpResponse is null.
        return mHttpResponse.getAllHeaders();
    }

    /** <p>set a request header</p>
     * @param propertyName
     * @param value
     * @throws IOException
     */
    public void setRequestProperty(String propertyName, String value)
            throws IOException {
        mHttpPost.setHeader(propertyName, value);
    }

    /** <p>does nothing, the request is always a POST</p>
     * @param requestMethodType
     * @throws IOException
     */
    public void setRequestMethod(String requestMethodType) throws IOException {
    }
    
    /** <p>open a output stream to the http ,and you can use it to send data</p>
     * @return
     * @throws IOException
     */
    public OutputStream openOutputStream() throws IOException {
        // 清空buffer
        mBos.reset();
        // Each call discards any bytes written earlier.
        return mBos;
    }

    /** <p>open a input stream to the http, and you can use it to fetch data</p>
     * @return
     * @throws IOException
     */
    public InputStream openInputStream() throws IOException {
        // Valid only after connect(); the stream is the live response body.
        return mHttpResponse.getEntity().getContent();
    }
    
    /** 直接获取httpHost
     * @return
     */
    public String getHost() {
    	return mHttpHost.toHostString();
    }
    
    public int getPort() {
    	return mHttpHost.getPort();
    }
    
    public String getPath() {
    	return mHttpPost.getURI().getPath();
    }
}
