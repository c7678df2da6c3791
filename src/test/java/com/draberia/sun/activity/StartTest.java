/*
 * Tests the splash LogActivity, which posts CheckUpdate to the server and then starts the tutorial
 * TeachActivity on a first run or MainActivity afterwards, even when the version check fails. A
 * second LogActivity in the same test sees the first run already recorded, which is what makes it
 * go home. The tutorial test taps the page view three times: the first two taps turn pages and the
 * third opens the home screen and finishes the tutorial.
 */
package com.draberia.sun.activity;

import static com.draberia.sun.AppTestSupport.nextStarted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import android.view.View;

import com.draberia.sun.AppTestSupport;
import com.draberia.sun.R;

import stub.StubServer;

/**
 * The splash asks CheckUpdate; with no newer version (or a server error) it opens the tutorial on a first run, the
 * home screen after. The tutorial's pages lead to the home screen.
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@Before
	public void setUp() throws Exception {
		AppTestSupport.startServers();
	}

	@Test
	public void noUpdateLeadsToTutorialOnFirstRunThenHome() throws Exception {
		LogActivity first = Robolectric.buildActivity(LogActivity.class).setup().get();
		// On a first run the splash opens the tutorial.
		assertEquals(TeachActivity.class.getName(), nextStarted(first).getComponent().getClassName());
		// The splash did post CheckUpdate before moving on.
		assertTrue(StubServer.requests().contains("POST /cpmap/CheckUpdate"));

		// The first run was recorded by the previous LogActivity in this test, so this one goes
		// straight home.
		LogActivity second = Robolectric.buildActivity(LogActivity.class).setup().get();
		assertEquals(MainActivity.class.getName(), nextStarted(second).getComponent().getClassName());
	}

	@Test
	public void failedCheckUpdateGoesOn() throws Exception {
		// An empty version record gives an answer the splash cannot use; it must still go on to
		// the tutorial.
		StubServer.store().add("versions", new JSONObject());
		LogActivity log = Robolectric.buildActivity(LogActivity.class).setup().get();
		assertEquals(TeachActivity.class.getName(), nextStarted(log).getComponent().getClassName());
	}

	@Test
	public void tutorialPagesLeadHome() throws Exception {
		TeachActivity teach = Robolectric.buildActivity(TeachActivity.class).setup().get();
		View pages = teach.findViewById(R.id.scr_teach);
		pages.performClick();
		pages.performClick();
		// After two taps the tutorial is on its third page and has started nothing yet.
		assertNull(shadowOf(teach).getNextStartedActivity());
		assertTrue(teach.findViewById(R.id.sun_jiaoyi3).isShown());
		pages.performClick();
		// The third tap starts MainActivity and finishes the tutorial, so Back does not return to
		// it.
		assertEquals(MainActivity.class.getName(), nextStarted(teach).getComponent().getClassName());
		assertTrue(teach.isFinishing());
	}
}
