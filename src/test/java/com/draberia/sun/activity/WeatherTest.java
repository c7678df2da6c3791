/*
 * Drives the main screen and the city picker under Robolectric against the servers AppTestSupport
 * starts, and checks the shown forecast, a city with no forecast, the choice of a new city and the
 * step back from cities to provinces. The weather arrives asynchronously, so tests poll the views
 * with waitFor instead of reading them right after setup. The picker hands its choice back in a
 * result intent that the test passes to MainActivity by hand. The choice is kept in shared
 * preferences, so a later MainActivity shows the same city.
 */
package com.draberia.sun.activity;

import static com.draberia.sun.AppTestSupport.text;
import static com.draberia.sun.AppTestSupport.nextStarted;
import static com.draberia.sun.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.ImageView;
import android.widget.ListView;

import com.draberia.sun.AppTestSupport;
import com.draberia.sun.R;

import stub.WeatherService;

/** The home screen's weather, choosing its city. */
@RunWith(RobolectricTestRunner.class)
public class WeatherTest {

	@Before
	public void setUp() throws Exception {
		// Runs before every test, so the backend is up before any activity asks for weather.
		AppTestSupport.startServers();
	}

	@Test
	public void homeShowsTheWeather() throws Exception {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// Polls until the fetched forecast reaches the view, since setup returns before the reply
		// arrives.
		waitFor(() -> "-3~8℃".equals(text(main, R.id.cur_temperature)));
		assertEquals("北京", text(main, R.id.city_name));
		// The expected day text comes from stub.WeatherService, so the test does not fix a date.
		assertEquals(WeatherService.day(0), text(main, R.id.cur_today));
		assertEquals("-1~10℃", text(main, R.id.tv_tomorrow_temperature));
		assertEquals("0~7℃", text(main, R.id.tv_tomorrow_aftertemperature));
		assertEquals("适宜", text(main, R.id.xichezhishu));
		assertNotNull(((ImageView) main.findViewById(R.id.im_aftertomorrow_weather)).getDrawable());
	}

	@Test
	public void cityWithoutWeatherSaysSo() throws Exception {
		// Built but not set up: the activity only serves as a Context for writing the preferences
		// before any screen reads them.
		MainActivity main = Robolectric.buildActivity(MainActivity.class).get();
		main.getSharedPreferences(MainActivity.WEATHER_CITY_SELECTED, Context.MODE_PRIVATE).edit()
				.putString(MainActivity.CITY_ID, "999").putString(MainActivity.CITY_NAME, "拉萨").commit();
		// A second MainActivity, set up after the commit, reads city id 999 and reports by toast
		// that it has no forecast.
		Robolectric.buildActivity(MainActivity.class).setup();
		waitFor(() -> "天气预报信息未取得！".equals(ShadowToast.getTextOfLatestToast()));
	}

	/**
	 * Waiting for lastItem at the end of the list tells which level has loaded, provinces or
	 * cities, not just that some rows exist.
	 */
	private static ListView awaitList(Activity select, String lastItem) throws Exception {
		ListView list = select.findViewById(R.id.listview_tasklist);
		waitFor(() -> list.getCount() > 0 && lastItem.equals(list.getItemAtPosition(list.getCount() - 1)));
		return list;
	}

	@Test
	public void chosenCityIsKeptAndItsWeatherShown() throws Exception {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// The tap starts the picker for a result, and nextStarted returns that intent so it can
		// both build the picker and address receiveResult.
		main.findViewById(R.id.city_weather).performClick();
		Intent pick = nextStarted(main);
		WeatherCitySelectActivity select = Robolectric.buildActivity(WeatherCitySelectActivity.class, pick).setup().get();
		// Position 2 in the province list, then position 1 in its city list, picks 深圳.
		awaitList(select, "江苏").performItemClick(null, 2, 2);
		awaitList(select, "深圳").performItemClick(null, 1, 1);
		// Robolectric does not carry results between activities, so the picker's result intent is
		// delivered to MainActivity by hand under the original request.
		shadowOf(main).receiveResult(pick, Activity.RESULT_OK, shadowOf(select).getResultIntent());
		waitFor(() -> "18~24℃".equals(text(main, R.id.cur_temperature)));
		assertEquals("深圳", text(main, R.id.city_name));
		// A fresh MainActivity shows the chosen city's weather, which proves the choice was saved
		// and not only held in memory.
		MainActivity later = Robolectric.buildActivity(MainActivity.class).setup().get();
		waitFor(() -> "18~24℃".equals(text(later, R.id.cur_temperature)));
	}

	@Test
	public void backFromCitiesOffersTheProvincesAgain() throws Exception {
		WeatherCitySelectActivity select = Robolectric.buildActivity(WeatherCitySelectActivity.class).setup().get();
		awaitList(select, "江苏").performItemClick(null, 3, 3);
		awaitList(select, "苏州");
		// onBuck is the picker's back handler; from the city level it returns to the province
		// prompt.
		select.onBuck(null);
		assertEquals("选择省份", text(select, R.id.tv_title));
		// 江苏 again, then another province before its cities arrive: that province is chosen
		ListView provinces = awaitList(select, "江苏");
		provinces.performItemClick(null, 3, 3);
		provinces.performItemClick(null, 1, 1);
		// The result carries the city_id of the province tapped last, not of 江苏.
		assertEquals("793", shadowOf(select).getResultIntent().getStringExtra("city_id"));
	}
}
