/*
 * Robolectric tests of the async response handlers. send runs a real request to the stub server on
 * a worker thread, and each handler callback stores its value through deliver, which must run on
 * the main looper. await idles that looper until result[0] is set. The tests cover JSON, stream,
 * string and file-download replies, a 404 and a lost body as failures, and multipart upload with
 * progress and cancellation. setUp reseeds the stub server and reads the clause text from its
 * store, so every test compares against the same seeded file.
 */
package com.draberia.async;

import static com.draberia.sun.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.apache.http.HttpVersion;
import org.apache.http.client.HttpResponseException;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.entity.StringEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.ProxySelectorRoutePlanner;
import org.apache.http.message.BasicHttpResponse;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import android.os.Looper;

import com.draberia.implRespHandler.FileDownloadMessageHandler;
import com.draberia.implRespHandler.FileUploadMessageHandler;
import com.draberia.implRespHandler.JSONMessageHandler;
import com.draberia.implRespHandler.StreamMessageHandler;
import com.draberia.implRespHandler.StringMessageHandler;
import com.draberia.sun.AppTestSupport;

import stub.StubServer;

/** The response handlers turn the stand-in's replies into results on the main looper; upload with progress. */
@RunWith(RobolectricTestRunner.class)
public class ResponseHandlerTest {

	private static final String BASE = "http://app.insurer.example/cpmap/";

	/**
	 * Slot 0 is set by deliver and polled by await, so it must be null before each wait. Slot 1
	 * carries the failure content in the missing-file test.
	 */
	private final Object[] result = new Object[2];
	/**
	 * Each entry is {done, total} from one onProgress call, kept in call order.
	 */
	private final List<long[]> progress = new ArrayList<long[]>();
	private String clause;
	private File dir;

	@Before
	public void setUp() throws Exception {
		AppTestSupport.startServers();
		clause = StubServer.store().find("files", "filename", "clause.txt").getString("content");
		dir = RuntimeEnvironment.getApplication().getCacheDir();
	}

	/** What the async client does: runs the request on a worker thread and hands the response to the handler. */
	private void send(final HttpUriRequest request, final AsyncAbsHttpResponseHandler handler) {
		new Thread() {
			public void run() {
				try {
					DefaultHttpClient client = new DefaultHttpClient();
					// Routing through the JVM's ProxySelector lets the proxy settings send the
					// base host's requests to the stub server.
					client.setRoutePlanner(new ProxySelectorRoutePlanner(client.getConnectionManager().getSchemeRegistry(), null));
					// An IOException goes to sendFailureMessage with null content. Any other
					// exception ends the thread unreported, and await then times out.
					handler.sendResponseMessage(client.execute(request));
				} catch (IOException e) {
					handler.sendFailureMessage(e, null);
				}
			}
		}.start();
	}

	private void deliver(Object value) {
		// The assertion fails the test if a callback runs anywhere other than the main looper,
		// which proves the handler posts its results there.
		assertSame(Looper.getMainLooper(), Looper.myLooper());
		result[0] = value;
	}

	private Object await() throws Exception {
		// waitFor throws after 10 s if no callback ever sets result[0].
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return result[0] != null;
			}
		});
		return result[0];
	}

	@Test
	public void jsonHandlerParsesTheReply() throws Exception {
		HttpPost post = new HttpPost(BASE + "Login");
		post.setEntity(new StringEntity("accountName=13800000001&accountPwd=123456"));
		send(post, new JSONMessageHandler() {
			public void onSuccess(JSONObject json) {
				deliver(json);
			}
		});
		JSONObject ret = ((JSONObject) await()).getJSONObject("ret");
		assertEquals("0", ret.getJSONObject("header").getString("retCode"));
		assertEquals("C0001", ret.getJSONObject("body").getString("CUSTID"));
	}

	@Test
	public void streamHandlerHandsOverTheContent() throws Exception {
		send(new HttpGet(BASE + "DownloadFile?filename=clause.txt"), new StreamMessageHandler() {
			public void onSuccess(InputStream in) {
				try {
					// The stream is read inside onSuccess. If reading throws, the IOException
					// itself is delivered, so await still returns and the equality check then
					// fails.
					deliver(new String(in.readAllBytes(), "UTF-8"));
				} catch (IOException e) {
					deliver(e);
				}
			}
		});
		assertEquals(clause, await());
	}

	@Test
	public void fileDownloadReportsProgressAndSavesTheFile() throws Exception {
		File target = new File(dir, "clause.txt");
		send(new HttpGet(BASE + "DownloadFile?filename=clause.txt"), new FileDownloadMessageHandler(null, target) {
			public void onProgress(long done, long total) {
				progress.add(new long[] {done, total});
			}

			public void onSuccess(String path) {
				deliver(path);
			}
		});
		assertEquals(target.getAbsolutePath(), await());
		byte[] saved = Files.readAllBytes(target.toPath());
		assertEquals(clause, new String(saved, "UTF-8"));
		// Only the last progress call is checked, and it must report done and total both equal to
		// the saved byte count; a 2048-byte file, for example, must end with {2048, 2048}.
		long[] last = progress.get(progress.size() - 1);
		assertEquals(saved.length, last[0]);
		assertEquals(saved.length, last[1]);
	}

	@Test
	public void missingFileIsAFailureAndNothingIsSaved() throws Exception {
		File target = new File(dir, "missing.txt");
		send(new HttpGet(BASE + "DownloadFile?filename=missing.txt"), new FileDownloadMessageHandler(null, target) {
			public void onFailure(Throwable error, String content) {
				deliver(error);
				result[1] = content;
			}
		});
		// A 404 reaches onFailure as an HttpResponseException with the server's error body as its
		// content, and the target file must not exist afterwards.
		assertEquals(404, ((HttpResponseException) await()).getStatusCode());
		assertEquals("无此文件: missing.txt", result[1]);
		assertFalse(target.exists());
	}

	/** A connection lost while the body is read is reported as a failure. */
	@Test
	public void lostBodyIsAFailure() throws Exception {
		// A 200 response whose entity throws from getContent simulates a connection that drops
		// while the body is read. No network is used, because sendResponseMessage is called
		// directly on the test thread.
		BasicHttpResponse response = new BasicHttpResponse(HttpVersion.HTTP_1_1, 200, "OK");
		response.setEntity(new StringEntity("") {
			public InputStream getContent() throws IOException {
				throw new IOException("connection reset");
			}
		});
		AsyncAbsHttpResponseHandler[] handlers = {new StringMessageHandler() {
			public void onFailure(Throwable error, String content) {
				deliver(error);
			}
		}, new FileUploadMessageHandler() {
			public void onFailure(Throwable error, String content) {
				deliver(error);
			}
		}, new StreamMessageHandler() {
			public void onFailure(Throwable error, String content) {
				deliver(error);
			}
		}};
		for (AsyncAbsHttpResponseHandler handler : handlers) {
			// Clearing result[0] before each handler makes await wait for that handler's own
			// failure instead of returning the previous one.
			result[0] = null;
			handler.sendResponseMessage(response);
			assertEquals("connection reset", ((IOException) await()).getMessage());
		}
	}

	private CommonMultiPartEntity uploadEntity(FileUploadMessageHandler handler) throws Exception {
		// Writes the clause text to photo.txt in the cache directory, then builds a two-part body,
		// a text field plus the file, whose write progress goes to the handler.
		File photo = new File(dir, "photo.txt");
		FileOutputStream out = new FileOutputStream(photo);
		out.write(clause.getBytes("UTF-8"));
		out.close();
		CommonMultiPartEntity entity = new CommonMultiPartEntity(handler);
		entity.addPart("policyNo", new StringBody("P0001"));
		entity.addPart("photo", new FileBody(photo));
		return entity;
	}

	@Test
	public void uploadReportsProgressAndTheServerGetsTheFile() throws Exception {
		FileUploadMessageHandler handler = new FileUploadMessageHandler() {
			public void onProgress(long done, long total) {
				progress.add(new long[] {done, total});
			}

			public void onSuccess(String reply) {
				deliver(reply);
			}
		};
		HttpPost post = new HttpPost(BASE + "UploadFile");
		CommonMultiPartEntity entity = uploadEntity(handler);
		post.setEntity(entity);
		send(post, handler);
		// The stub server echoes the fields and files it received under ret.body. The stored copy
		// is also compared, to show that the bytes arrived intact.
		JSONObject body = new JSONObject((String) await()).getJSONObject("ret").getJSONObject("body");
		assertEquals("P0001", body.getJSONObject("fields").getString("policyNo"));
		JSONObject file = body.getJSONArray("files").getJSONObject(0);
		assertEquals("photo.txt", file.getString("filename"));
		assertEquals(clause.getBytes("UTF-8").length, file.getInt("size"));
		assertEquals(clause, StubServer.store().find("files", "filename", "photo.txt").getString("content"));
		// Every progress call must report total as the entity's full content length and done no
		// larger than that, and the last call must reach the full length.
		for (long[] p : progress) {
			assertEquals(entity.getContentLength(), p[1]);
			assertTrue(p[0] <= p[1]);
		}
		assertEquals(entity.getContentLength(), progress.get(progress.size() - 1)[0]);
	}

	@Test
	public void cancelledUploadStopsWriting() throws Exception {
		final FileUploadMessageHandler handler = new FileUploadMessageHandler() {
			public void onProgress(long done, long total) {
				progress.add(new long[] {done, total});
				// Setting isCanced during the first progress call must stop the entity from
				// writing after that chunk.
				isCanced = true;
			}
		};
		CommonMultiPartEntity entity = uploadEntity(handler);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// writeTo writes into memory, so the test sees exactly what was emitted: one progress
		// call, its done count equal to the bytes written, and fewer bytes than the full body.
		entity.writeTo(out);
		assertEquals(1, progress.size());
		assertEquals(progress.get(0)[0], out.size());
		assertTrue(out.size() < entity.getContentLength());
	}
}
