package com.draberia.sun.activity;

import static com.draberia.sun.AppTestSupport.nextStarted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import com.draberia.sun.AppTestSupport;

import stub.StubServer;

/** A1: the splash asks CheckUpdate; with no newer version it opens the tutorial on a first run, the home screen after. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@Before
	public void setUp() throws Exception {
		AppTestSupport.startServers();
	}

	@Test
	public void noUpdateLeadsToTutorialOnFirstRunThenHome() throws Exception {
		LogActivity first = Robolectric.buildActivity(LogActivity.class).setup().get();
		assertEquals(TeachActivity.class.getName(), nextStarted(first).getComponent().getClassName());
		assertTrue(StubServer.requests().contains("POST /cpmap/CheckUpdate"));

		LogActivity second = Robolectric.buildActivity(LogActivity.class).setup().get();
		assertEquals(MainActivity.class.getName(), nextStarted(second).getComponent().getClassName());
	}
}
