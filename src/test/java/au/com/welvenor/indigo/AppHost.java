/*
 * Recreates for tests the state a finished setup leaves behind. ovg() gives the app's
 * external-storage folder, feed() reads the feed JSON from stubs/data, and seed() stores rows
 * through DatabaseHandler, optionally copies images and audio, and sets the title Globals returns.
 * Seeding has to happen before a screen is built, because screens read the table and their title
 * while starting. map() and nextStarted() read results back from a running screen.
 */
package au.com.welvenor.indigo;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import org.json.JSONArray;
import org.robolectric.RuntimeEnvironment;

/**
 * Test helper: the stub server's data (stubs/data) put where setup leaves it, and a wait for the
 * screen that an activity starts once its background task is done.
 */
final class AppHost {

	/**
	 * A relative path, so it resolves against the directory the tests run from.
	 */
	static final File DATA = new File("stubs/data");

	/** The app's folder in external storage, as MainActivity builds it. */
	static String ovg() {
		return Environment.getExternalStorageDirectory().getAbsolutePath() + "/OVG/Indigo";
	}

	/** The feed's advertisers, as json_getadv.php serves them. */
	static JSONArray feed() throws Exception {
		return new JSONArray(new String(Files.readAllBytes(new File(DATA, "Indigo.json").toPath()), StandardCharsets.UTF_8));
	}

	/** Stores the advertisers through DatabaseHandler and, with media, copies their files into the folders. */
	static DatabaseHandler seed(JSONArray ads, boolean media) throws Exception {
		for (String folder : new String[] {"images", "audio"}) {
			File to = new File(ovg(), folder);
			to.mkdirs();
			// Without media the loop runs over an empty array, so both folders are still created
			// but stay empty.
			for (File f : media ? new File(DATA, folder).listFiles() : new File[0]) {
				Files.copy(f.toPath(), new File(to, f.getName()).toPath(), StandardCopyOption.REPLACE_EXISTING);
			}
		}
		DatabaseHandler db = new DatabaseHandler(RuntimeEnvironment.getApplication());
		// Rows are given paths under ovg(), which matches the file locations SetupTest checks
		// after a real setup.
		db.addAdvertisers(ads, ovg());
		((Globals) RuntimeEnvironment.getApplication()).setData("Indigo");
		return db;
	}

	/** The map that a map screen's MapFragment holds. */
	static GoogleMap map(Activity screen) {
		return ((MapFragment) screen.getFragmentManager().findFragmentById(R.id.map)).getMap();
	}

	/** Runs the main looper while background tasks work, until the activity starts another one. */
	static Intent nextStarted(Activity activity) throws InterruptedException {
		// 600 rounds with a 25 ms sleep give roughly 15 seconds before the test fails.
		for (int i = 0; i < 600; i++) {
			// Idling runs work that background tasks have posted to the main thread, and the sleep
			// gives their threads time to finish.
			shadowOf(Looper.getMainLooper()).idle();
			Intent next = shadowOf(activity).getNextStartedActivity();
			if (next != null) {
				return next;
			}
			Thread.sleep(25);
		}
		throw new AssertionError("no screen was started");
	}
}
