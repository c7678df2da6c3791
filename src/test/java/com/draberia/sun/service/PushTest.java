/*
 * Runs an in-process Moquette MQTT broker on a free local port and points NetTask.MQTT_HOST at it,
 * then checks MqttService. A pushed message must give notifications and one stored row, the device
 * must keep a single connection under its device id, and a payload that is not JSON must be
 * dropped. The broker is shared by all tests in the class, and AppTestSupport.startServers
 * supplies the HTTP backend for the station message list. Delivery runs on MQTT client threads, so
 * tests wait with waitFor on notifications or on the broker's client list instead of asserting at
 * once.
 */
package com.draberia.sun.service;

import static com.draberia.sun.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import java.net.ServerSocket;
import java.util.List;
import java.util.Properties;
import java.util.concurrent.CopyOnWriteArrayList;

import org.eclipse.paho.client.mqttv3.MqttClient;
import org.eclipse.paho.client.mqttv3.MqttMessage;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.telephony.TelephonyManager;
import android.widget.ListView;
import android.widget.TextView;

import com.draberia.sun.AppTestSupport;
import com.draberia.sun.R;
import com.draberia.sun.activity.LogActivity;
import com.draberia.sun.activity.StationInfoActivity;
import com.draberia.sun.data.Constants;
import com.draberia.sun.db.DBManager;
import com.draberia.sun.network.jsonnet.NetTask;

import io.moquette.broker.ClientDescriptor;
import io.moquette.broker.Server;
import io.moquette.broker.config.MemoryConfig;
import io.moquette.interception.AbstractInterceptHandler;
import io.moquette.interception.messages.InterceptConnectionLostMessage;
import io.moquette.interception.messages.InterceptDisconnectMessage;

/** Push messages through an in-process MQTT broker, the station message list. */
@RunWith(RobolectricTestRunner.class)
public class PushTest {

	/**
	 * Shared by all tests: created in startBroker, stopped in stopBroker.
	 */
	private static Server broker;

	@BeforeClass
	public static void startBroker() throws Exception {
		// Port 0 lets the system pick a free port; the socket is closed so the broker can bind
		// that port.
		ServerSocket free = new ServerSocket(0);
		int port = free.getLocalPort();
		free.close();
		Properties config = new Properties();
		config.setProperty("host", "127.0.0.1");
		config.setProperty("port", String.valueOf(port));
		// Kept in memory only, so no retained message is carried into a later run.
		config.setProperty("persistence_enabled", "false");
		broker = new Server();
		broker.startServer(new MemoryConfig(config));
		// Set before any test starts MqttService, which connects to this host.
		NetTask.MQTT_HOST = "tcp://127.0.0.1:" + port;
	}

	@AfterClass
	public static void stopBroker() {
		broker.stopServer();
	}

	/** Publishes a push message; a retained one reaches the app also when it subscribes later. */
	private static void publish(MqttClient client, String title, String message, boolean retained) throws Exception {
		// Builds the JSON the app reads, with title and message under ret.body, and sends it at
		// QoS 1; the values are inserted unescaped, so they must not contain quote characters.
		client.publish("PushMessage", ("{\"ret\":{\"body\":{\"title\":\"" + title + "\",\"message\":\"" + message
				+ "\"}}}").getBytes("UTF-8"), 1, retained);
	}

	private static List<Notification> notifications() {
		// Every notification posted so far through the shadow NotificationManager.
		return shadowOf(RuntimeEnvironment.getApplication().getSystemService(NotificationManager.class)).getAllNotifications();
	}

	@Test
	public void pushedMessageIsStoredOnceAndOpensStationMessages() throws Exception {
		AppTestSupport.startServers();
		LogActivity log = Robolectric.buildActivity(LogActivity.class).setup().get();
		// A second client, acting as the sender, connects to the same broker.
		MqttClient insurer = new MqttClient(NetTask.MQTT_HOST, "insurer", new MemoryPersistence());
		insurer.connect();
		// Retained, so the service receives it although it subscribes only afterwards.
		publish(insurer, "保单生效", "您的保单已生效", true);
		// LogActivity started the service during setup, and its recorded intent is used here to
		// build and start it.
		Robolectric.buildService(MqttService.class, shadowOf(log).getNextStartedService()).create().startCommand(0, 1);
		waitFor(() -> notifications().size() == 1);
		// The same title and message again, then a new one; the database check below requires the
		// repeated message to stay one row.
		publish(insurer, "保单生效", "您的保单已生效", false);
		publish(insurer, "理赔到账", "赔款已到账", false);
		waitFor(() -> notifications().size() == 2);
		insurer.disconnect();
		assertEquals(1, new DBManager(log).findMessage("保单生效", "您的保单已生效").size());
		assertEquals(StationInfoActivity.class.getName(),
				shadowOf(notifications().get(0).contentIntent).getSavedIntent().getComponent().getClassName());
	}

	private static boolean connected(String clientId) {
		for (ClientDescriptor client : broker.listConnectedClients()) {
			if (client.getClientID().equals(clientId)) {
				return true;
			}
		}
		return false;
	}

	/** The device connects as itself; a second start replaces its client, a stop disconnects it. */
	@Test
	public void oneConnectionPerDeviceUntilStopped() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		// The service connects under this device id, which connected() looks for below.
		shadowOf(app.getSystemService(TelephonyManager.class)).setDeviceId("860000000000001");
		final List<String> disconnected = new CopyOnWriteArrayList<String>();
		final List<String> closed = new CopyOnWriteArrayList<String>();
		// Collects client ids from both broker hooks into copy-on-write lists, since the broker
		// calls them from its own thread.
		broker.addInterceptHandler(new AbstractInterceptHandler() {
			public String getID() {
				return "PushTest";
			}

			public void onSessionLoopError(Throwable error) {
			}

			public void onDisconnect(InterceptDisconnectMessage message) {
				disconnected.add(message.getClientID());
			}

			/* Moquette reports here every connection that closes, after a DISCONNECT too (reported first: one thread, in
			   order). A client replaced by a new connection with its id is reported only here: under load the broker may
			   read the new CONNECT before the old client's DISCONNECT, which it then drops. */
			public void onConnectionLost(InterceptConnectionLostMessage message) {
				closed.add(message.getClientID());
			}
		});
		// actionStart only sends the start intent; the service is built from that recorded intent
		// below.
		MqttService.actionStart(app);
		ServiceController<MqttService> push = Robolectric.buildService(MqttService.class,
				shadowOf(app).getNextStartedService()).create().startCommand(0, 1);
		try {
			waitFor(() -> connected("860000000000001"));
			// A second start while running replaces the client: one closed connection, then the
			// same id connected again.
			push.startCommand(0, 2);
			waitFor(() -> closed.size() == 1 && connected("860000000000001"));
			int before = disconnected.size(); // the old client's DISCONNECT, unless the new CONNECT came first
			MqttService.actionStop(app);
			// The stop intent reaches the same running service as a third start command.
			push.withIntent(shadowOf(app).getNextStartedService()).startCommand(0, 3);
			waitFor(() -> closed.size() == 2 && !connected("860000000000001"));
			// The stop adds exactly one DISCONNECT to those seen before it.
			assertEquals(before + 1, disconnected.size());
		} finally {
			push.destroy();
		}
	}

	@Test
	public void unreadablePushIsIgnored() throws Exception {
		// The payload is not JSON, so messageArrived must return without posting anything.
		Robolectric.buildService(MqttService.class).get().messageArrived("PushMessage", new MqttMessage("保单".getBytes()));
		assertEquals(0, notifications().size());
	}

	@Test
	public void stationMessagesListTheCustomersMessages() throws Exception {
		AppTestSupport.startServers();
		// The station list is fetched for this account; the backend holds two messages for C0001
		// and none for C0002.
		Constants.ACCOUNDID = "C0001";
		StationInfoActivity station = Robolectric.buildActivity(StationInfoActivity.class).setup().get();
		ListView list = station.findViewById(R.id.lv_station);
		// The adapter is set only when the reply has arrived.
		waitFor(() -> list.getAdapter() != null);
		assertEquals(2, list.getAdapter().getCount());
		TextView title = list.getAdapter().getView(1, null, list).findViewById(R.id.tv_title);
		// Row 1 shows the message type in brackets, then spaces, then the text.
		assertEquals("【理赔进度】    您的理赔申请已受理。", title.getText().toString());
	}

	@Test
	public void noMessagesSaysSo() throws Exception {
		AppTestSupport.startServers();
		Constants.ACCOUNDID = "C0002";
		StationInfoActivity station = Robolectric.buildActivity(StationInfoActivity.class).setup().get();
		waitFor(() -> station.findViewById(R.id.tv_noinfo).isShown());
	}
}
