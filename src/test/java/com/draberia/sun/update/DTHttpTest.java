/*
 * Exercises DTHttpConnect and DTHttpRequest against the backend that AppTestSupport starts, with
 * requests going through the proxy setting. One test posts form data and reads the JSON reply,
 * headers and path, then sends a GET and reads its status and text; StubServer's request log
 * confirms both calls arrived. The other test checks that an error status and a refused connection
 * both give -1.
 */
package com.draberia.sun.update;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.draberia.sun.AppTestSupport;

import stub.StubServer;

/** DTHttpConnect POSTs and DTHttpRequest GETs through the proxy setting to the stand-in backend. */
@RunWith(RobolectricTestRunner.class)
public class DTHttpTest {

	private static final String LOGIN = "http://app.insurer.example/cpmap/Login";

	@Before
	public void setUp() throws Exception {
		AppTestSupport.startServers();
	}

	@Test
	public void postAndGetReachTheBackend() throws Exception {
		DTHttpConnect post = new DTHttpConnect(LOGIN);
		post.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
		// The form body is written before connect, which then sends the POST.
		post.openOutputStream().write("accountName=13800000001&accountPwd=123456".getBytes("UTF-8"));
		post.connect();
		JSONObject reply = new JSONObject(new String(post.openInputStream().readAllBytes(), "UTF-8"));
		assertEquals("/cpmap/Login", post.getPath());
		assertEquals("application/json; charset=utf-8", Arrays.stream(post.getResponseProperties())
				.filter(h -> h.getName().equalsIgnoreCase("Content-Type")).findFirst().get().getValue());
		post.disconnect();
		assertEquals("C0001", reply.getJSONObject("ret").getJSONObject("body").getString("CUSTID"));

		DTHttpRequest get = new DTHttpRequest();
		DTHttpRequest.RequestResult result = new DTHttpRequest.RequestResult();
		// execute returns the status and also fills result; a wrong password still gets 200, with
		// the error in the JSON header.
		assertEquals(200, get.execute(LOGIN + "?accountName=13800000002&accountPwd=wrong", result));
		get.disconnect();
		assertEquals(200, result.mCode);
		assertEquals("用户名或密码错误", new JSONObject(result.mText).getJSONObject("ret").getJSONObject("header")
				.getString("retText"));
		// StubServer logs each request as the method, then the path with its query.
		assertTrue(StubServer.requests().containsAll(Arrays.asList("POST /cpmap/Login",
				"GET /cpmap/Login?accountName=13800000002&accountPwd=wrong")));
	}

	/** An error status or a refused connection is -1, as the result's comment says, also without a result. */
	@Test
	public void failedRequestIsMinusOne() throws Exception {
		DTHttpRequest.RequestResult result = new DTHttpRequest.RequestResult();
		// An unknown path gives -1 both as the return value and in result.mCode.
		assertEquals(-1, new DTHttpRequest().execute("http://app.insurer.example/cpmap/NoSuchPage", result));
		assertEquals(-1, result.mCode);
		// Port 1 refuses the connection, and a null result is accepted.
		assertEquals(-1, new DTHttpRequest().execute("http://127.0.0.1:1/cpmap/Login", null));
	}
}
