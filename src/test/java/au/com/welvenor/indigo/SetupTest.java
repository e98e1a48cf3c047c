/*
 * Runs MainActivity against the feed server from stubs for several starting states: first-run
 * setup, refusing setup, starting offline, an empty table, and updating a table that already holds
 * rows. It also stores a row with a missing field, and calls MainActivity.downloadFile on a local
 * socket that drops the connection mid-download. Dialogs are found by how their message starts and
 * answered by pressing a button, then idling the main looper so the click's work runs.
 * AppHost.nextStarted waits for the background work to start Home before the table and folders are
 * checked.
 */
package au.com.welvenor.indigo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/** MainActivity's setup and update against the stub feed server. */
@RunWith(RobolectricTestRunner.class)
public class SetupTest {

	private static AlertDialog dialog(String startsWith) {
		// Takes the most recently shown dialog and fails at once if its message does not start as
		// expected.
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		assertTrue(shadowOf(dialog).getMessage().toString().startsWith(startsWith));
		return dialog;
	}

	private static void click(AlertDialog dialog, int which) {
		dialog.getButton(which).performClick();
		// Idling runs whatever the click handler posted to the main thread before the test goes
		// on.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static void offline() {
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		// A null active network is how the shadow reports that the device is offline.
		shadowOf(cm).setActiveNetworkInfo(null);
	}

	@Test
	public void firstRunDownloadsEveryListingAndItsMediaThenOpensHome() throws Exception {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		click(dialog("Data will be downloaded"), AlertDialog.BUTTON_POSITIVE);

		Intent next = AppHost.nextStarted(main);
		assertEquals(Home.class.getName(), next.getComponent().getClassName());
		DatabaseHandler db = new DatabaseHandler(main);
		// One stored row for each entry in the feed.
		assertEquals(AppHost.feed().length(), db.checkForTableEntries());
		assertEquals(AppHost.ovg() + "/images/small_103.png", db.getAdvertiserAdId("103").getSmall_image_loc());
		for (String name : new String[] {"images/small_101.png", "images/large_107.png", "audio/gorge.wav", "audio/creek.wav"}) {
			assertTrue(name, new File(AppHost.ovg(), name).isFile());
		}
		// a one-letter audio name is not on the server: nothing is stored for it
		assertFalse(new File(AppHost.ovg(), "audio/0").exists());
	}

	@Test
	public void answeringNoToSetupCloses() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		click(dialog("Data will be downloaded"), AlertDialog.BUTTON_NEGATIVE);
		// The negative answer closes the activity.
		assertTrue(main.isFinishing());
	}

	@Test
	public void setupOfflineSaysInternetIsNeededAndCloses() {
		offline();
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		click(dialog("Internet Access is required for Setup"), AlertDialog.BUTTON_POSITIVE);
		assertTrue(main.isFinishing());
		// An offline setup never creates the app's folder.
		assertFalse(new File(AppHost.ovg()).exists());
	}

	@Test
	public void emptyTableDeletesBothFoldersThenAsksAsOnFirstRun() throws Exception {
		// Stores no rows but does copy the media, so both folders exist before MainActivity
		// starts; being offline makes the setup dialog the one that reports no internet.
		AppHost.seed(new JSONArray(), true);
		offline();
		Robolectric.buildActivity(MainActivity.class).setup();
		assertFalse(new File(AppHost.ovg(), "images").exists());
		assertFalse(new File(AppHost.ovg(), "audio").exists());
		dialog("Internet Access is required for Setup");
	}

	@Test
	public void laterStartDeletesDroppedInsertsNewAndRewritesChangedListings() throws Exception {
		// Builds the stored table: 101 with an old name, audio file and update time, 105 left out,
		// and a copy of the first entry stored under ad_id 999.
		JSONArray rows = new JSONArray();
		JSONArray feed = AppHost.feed();
		for (int i = 0; i < feed.length(); i++) {
			JSONObject ad = feed.getJSONObject(i);
			if (ad.getString("ad_id").equals("101")) {
				ad.put("advertiser", "Old Name").put("audio_name", "old.wav").put("updated_at", "2025-01-01 00:00:00");
			}
			if (!ad.getString("ad_id").equals("105")) {
				rows.put(ad);
			}
		}
		rows.put(new JSONObject(feed.getJSONObject(0).toString()).put("ad_id", "999"));
		DatabaseHandler db = AppHost.seed(rows, false);

		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// With rows already stored no dialog appears, and Home starts once the update has
		// finished.
		assertEquals(Home.class.getName(), AppHost.nextStarted(main).getComponent().getClassName());

		// The 999 row is not in the feed, so the update deletes it.
		assertEquals(0, db.advertiserExists("999"));
		assertEquals(feed.length(), db.checkForTableEntries());
		assertEquals("Yackandandah Creek Walk", db.getAdvertiserAdId("105").getAdvertiser());
		Advertiser changed = db.getAdvertiserAdId("101");
		assertEquals("Gorge Scenic Drive", changed.getAdvertiser());
		// The update time now comes from the feed, because the row was rewritten.
		assertEquals("2026-11-01 09:30:00", changed.getUpdated_at());
		assertEquals(AppHost.ovg() + "/audio/gorge.wav", changed.getAudio_loc());
		for (String name : new String[] {"images/small_105.png", "images/large_105.png", "audio/creek.wav",
				"images/small_101.png", "images/large_101.png", "audio/gorge.wav"}) {
			assertTrue(name, new File(AppHost.ovg(), name).isFile());
		}
		// unchanged listings are not fetched again
		assertFalse(new File(AppHost.ovg(), "images/small_104.png").exists());
	}

	@Test
	public void aListingWithAMissingFieldIsNotStored() throws Exception {
		JSONArray feed = AppHost.feed();
		// Entry 1 is listing 102, which now has no phone field.
		feed.getJSONObject(1).remove("phone");
		DatabaseHandler db = AppHost.seed(feed, false);
		assertEquals(feed.length() - 1, db.checkForTableEntries());
		assertEquals(0, db.advertiserExists("102"));
	}

	@Test
	public void aDownloadCutShortLeavesNoFile() throws Exception {
		// Port 0 lets the system pick a free port, and the socket listens only on loopback.
		ServerSocket server = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
		new Thread(() -> {
			try (Socket s = server.accept()) {
				BufferedReader request = new BufferedReader(new InputStreamReader(s.getInputStream()));
				// Reads request lines up to the blank line that ends the headers before sending
				// the reply.
				while (!request.readLine().isEmpty()) {
				}
				// a chunk of 1000 bytes of which 10 arrive before the connection drops
				s.getOutputStream().write(("HTTP/1.1 200 OK\r\nContent-Type: application/octet-stream\r\nTransfer-Encoding: chunked\r\n\r\n"
						+ "3e8\r\n0123456789").getBytes(StandardCharsets.US_ASCII));
			} catch (IOException e) {
				throw new UncheckedIOException(e);
			}
		}).start();
		String url = "http://" + server.getInetAddress().getHostAddress() + ":" + server.getLocalPort() + "/cut.wav";
		File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "cut.wav");
		// downloadFile reports the broken transfer by returning null and leaves no partial file on
		// disk.
		assertNull(MainActivity.downloadFile(url, file.getPath()));
		assertFalse(file.exists());
		// Closing the server socket frees the port once the download has been tried.
		server.close();
	}
}
