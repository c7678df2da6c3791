/*
 * Drives the weather service through its SOAP stack against the stub server and checks what
 * reaches the screen. Screen's handleMessage records the message's what code and the ReturningBean
 * from the message's data bundle, and await idles the main looper until that bean is set. One test
 * checks that a successful reply is parsed into ReturningWeather, that a progress dialog is shown
 * during the request and closed afterwards, and that the endpoint was posted to. The other checks
 * that a SOAP fault yields code -1 with an error description and also closes the dialog.
 */
package com.draberia.baseImpl;

import static com.draberia.sun.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import android.os.Message;

import com.draberia.sun.AppTestSupport;
import com.draberia.sun.activity.base.BaseActivity;
import com.draberia.sun.activity.base.ReturningBean;
import com.draberia.sun.extendsfunction.request.bean.RequestWeatherParam;
import com.draberia.sun.extendsfunction.retruning.bean.ReturningWeather;
import com.draberia.sun.extendsfunction.service.ExtendsFunctionService;
import com.draberia.sun.extendsfunction.service.impl.ExtendsFunctionServiceImpl;

import stub.StubServer;

/** The SOAP request stack (service → DefaultRequestTask → DefaultRequestMethod → parser) against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class SoapRequestTest {

	/** A screen of the app: receives the request's result on its handler. */
	public static class Screen extends BaseActivity {
		int what;
		ReturningBean returning;

		@Override
		public boolean handleMessage(Message msg) {
			what = msg.what;
			returning = msg.getData().getParcelable(ReturningBean.RET_RETURNING);
			return true;
		}
	}

	private Screen screen;

	@Before
	public void setUp() throws Exception {
		AppTestSupport.startServers();
		screen = Robolectric.buildActivity(Screen.class).setup().get();
	}

	private ReturningBean await() throws Exception {
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return screen.returning != null;
			}
		});
		return screen.returning;
	}

	@Test
	public void weatherRequestIsParsedIntoTheBean() throws Exception {
		RequestWeatherParam param = new RequestWeatherParam();
		param.cityId = "801";
		new ExtendsFunctionServiceImpl(screen).requestWeather(param);
		// This is checked right after the call returns and before the looper is idled, so
		// requestWeather must show the dialog synchronously.
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		ReturningWeather weather = (ReturningWeather) await();
		assertEquals(ExtendsFunctionService.REQ_CODE_WEATHER, screen.what);
		assertEquals(0, weather.getCode());
		assertEquals("小雨", weather.currentCondition.condition);
		assertEquals(3, weather.forecastList.size());
		assertEquals("17~24℃", weather.forecastList.get(1).lowandhigh);
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		// The stub server's request log shows that the call went by POST to the weather service
		// endpoint.
		assertTrue(StubServer.requests().contains("POST /cpwebxmlweather/services/CPWEATHERWSServerInterface"));
	}

	@Test
	public void soapFaultBecomesAnErrorResult() throws Exception {
		new ExtendsFunctionServiceImpl(screen).requestWeatherCounty();
		ReturningBean result = await();
		assertEquals(ExtendsFunctionService.REQ_CODE_WEATHER_COUNTRY, screen.what);
		assertEquals(-1, result.getCode());
		assertEquals("发送数据发生异常，请重新尝试！", result.RspDesc);
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}
}
