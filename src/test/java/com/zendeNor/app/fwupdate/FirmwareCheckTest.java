/*
 * Tests the firmware-version check the app runs at start-up, against a local version list. Each
 * test has a FwVersionServer serve versions per analyzer family and writes its URL into the app's
 * preferences before the app starts. It then reads the minimum versions the check stored and the
 * notices it posted. Minimums are stored under the family name followed by minFWCompatible, as
 * text with two decimals. Notices are looked up by id: 0 for K0, 1 for K2 and 2 for K6 here. open
 * replays a tap on a notice, and the tap starts that family's notifier service, which stores the
 * new minimum.
 */
package com.zendeNor.app.fwupdate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.SE.smartflue_mobile.R;
import com.zendeNor.AppHost;
import com.zendeNor.app.K0.notifications.FWUpdaterK0NotifierService;
import com.zendeNor.app.K2.notifications.FWUpdaterK2NotifierService;
import com.zendeNor.app.K6.notifications.FWUpdaterK6NotifierService;
import com.zendeNor.model.AnalyzerModel;

import fwserver.FwVersionServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;

@RunWith(RobolectricTestRunner.class)
public class FirmwareCheckTest {

	private FwVersionServer server;
	private SharedPreferences preferences;

	@Before
	public void pointTheAppAtTheList() throws IOException {
		server = new FwVersionServer(0);
		preferences = RuntimeEnvironment.getApplication().getSharedPreferences(AnalyzerModel.preferencesName, Context.MODE_PRIVATE);
		// commit writes at once, so the URL is in place before AppHost.start runs the check.
		preferences.edit().putString("fwVersionUrl", server.url()).commit();
	}

	@After
	public void stop() {
		// The app stops before the server, so the server is still up while the app shuts down.
		AppHost.stop();
		server.stop();
	}

	/** At start a lower remote minimum is stored, a higher one notifies, and the notice stores it. */
	@Test
	public void startStoresALowerMinimumAndNotifiesOfAHigherOne() throws Exception {
		// K6 has no entry on the list, so its stored minimum stays at 1.00.
		server.version("K0", "0.9").version("K2", "1.20");
		AppHost.start();
		// Id 1 is K2's notice; K2 keeps 1.00 until the notice is opened.
		Notification notice = awaitNotification(1);
		assertEquals("0.90", stored("K0"));
		assertEquals("1.00", stored("K6"));
		assertEquals(RuntimeEnvironment.getApplication().getString(R.string.notificationUpdateTitle),
				notice.extras.getString(Notification.EXTRA_TITLE));
		assertTrue(notice.extras.getString(Notification.EXTRA_TEXT).contains("1.20"));
		assertEquals("1.00", stored("K2"));
		open(notice, FWUpdaterK2NotifierService.class);
		assertEquals("1.20", stored("K2"));
	}

	@Test
	public void eachFamilysNoticeStartsItsOwnServiceAndEqualVersionsChangeNothing() throws Exception {
		// K2's 1.00 equals its stored value, so only notices 0 and 2 are posted, which the count
		// of 2 at the end confirms.
		server.version("K0", "1.10").version("K2", "1.00").version("K6", "2.5");
		AppHost.start();
		open(awaitNotification(0), FWUpdaterK0NotifierService.class);
		open(awaitNotification(2), FWUpdaterK6NotifierService.class);
		assertEquals("1.10", stored("K0"));
		assertEquals("1.00", stored("K2"));
		assertEquals("2.50", stored("K6"));
		assertEquals(2, notifications().size());
	}

	@Test
	public void nothingIsCheckedWhenFirmwareChecksAreOff() {
		// Committed before start, so the start-up check sees it off and posts nothing.
		preferences.edit().putBoolean("chkFWUpdates", false).commit();
		server.version("K0", "0.5").version("K2", "3.00");
		AppHost.start();
		assertEquals("1.00", stored("K0"));
		assertEquals(0, notifications().size());
	}

	private String stored(String family) {
		return preferences.getString(family + "minFWCompatible", null);
	}

	private static java.util.List<Notification> notifications() {
		NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
		return shadowOf(manager).getAllNotifications();
	}

	/** The check runs on the app's start-up thread: waits for its notice with the given id. */
	private static Notification awaitNotification(int id) {
		NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
		// Polls at most 100 times with 20 ms settles, about 2 seconds, before the null check fails
		// the test.
		for (int i = 0; i < 100 && shadowOf(manager).getNotification(id) == null; i++) {
			AppHost.settle(20);
		}
		Notification notice = shadowOf(manager).getNotification(id);
		assertNotNull("notification " + id, notice);
		return notice;
	}

	/** A tap on the notice: sends its intent and runs the service it starts, as Android does. */
	private static void open(Notification notice, Class<? extends Service> service) throws PendingIntent.CanceledException {
		notice.contentIntent.send();
		// Sending the intent only records the service start; building the service and calling
		// startCommand with flags 0 and start id 1 runs it.
		Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		assertEquals(service.getName(), started.getComponent().getClassName());
		Robolectric.buildService(service, started).create().startCommand(0, 1);
	}
}
