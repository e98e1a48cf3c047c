/*
 * Tests AdvLocation for listing 105, first with a last-known device location and then without one.
 * Before each test the feed is stored without media, the intent is built with the listing's table
 * key, and the LocationManager whose shadow feeds locations is fetched. The first test checks the
 * listing marker, the camera, the red route between device and listing, and that a location update
 * leaves a single "You are here" marker. The second answers the Location Services dialog and
 * expects AdvLocationAlt to start for the same listing, with no device marker drawn.
 */
package au.com.welvenor.indigo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.PolylineOptions;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The advertiser's map with the device's place and the route line from the directions stub. */
@RunWith(RobolectricTestRunner.class)
public class MapTest {

	private Intent intent;
	private LocationManager locations;

	@Before
	public void storeTheFeed() throws Exception {
		DatabaseHandler db = AppHost.seed(AppHost.feed(), false);
		// The screen is keyed by _id, not by the feed's ad_id, so the key is looked up through
		// getAdvertiserAdId.
		intent = new Intent(RuntimeEnvironment.getApplication(), AdvLocation.class)
				.putExtra("ADVERTISER_ID", db.getAdvertiserAdId("105").getID());
		locations = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
	}

	private static Location at(double lat, double lng) {
		Location location = new Location(LocationManager.GPS_PROVIDER);
		location.setLatitude(lat);
		location.setLongitude(lng);
		// Gives the fix the current time instead of leaving it at 0.
		location.setTime(System.currentTimeMillis());
		return location;
	}

	/**
	 * Selects markers by title, because the listing's own marker is on the same map.
	 */
	private static List<Marker> youAreHere(GoogleMap map) {
		List<Marker> found = new ArrayList<Marker>();
		for (Marker m : map.getMarkers()) {
			if (m.getTitle().equals("You are here")) {
				found.add(m);
			}
		}
		return found;
	}

	@Test
	public void knownLocationIsMarkedFollowedAndJoinedToTheListingByARedRoute() throws Exception {
		// Sets the location under the provider that an empty Criteria selects, so it is found
		// whichever provider name that turns out to be.
		shadowOf(locations).setLastKnownLocation(locations.getBestProvider(new Criteria(), false), at(-36.1, 146.5));
		AdvLocation screen = Robolectric.buildActivity(AdvLocation.class, intent).setup().get();
		GoogleMap map = AppHost.map(screen);
		// The listing's marker is the first one added, and the camera is centred on the listing's
		// longitude.
		assertEquals("Yackandandah Creek Walk", map.getMarkers().get(0).getTitle());
		assertEquals(146.839, map.getCameraTarget().longitude, 1e-9);

		// The route arrives from a background task, so the loop polls for up to 400 × 25 ms, about
		// 10 seconds, until a polyline exists.
		for (int i = 0; i < 400 && map.getPolylines().isEmpty(); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(25);
		}
		PolylineOptions route = map.getPolylines().get(0);
		assertEquals(1, map.getPolylines().size());
		assertEquals(Color.RED, route.getColor());
		// Point 0 is the device position and point 1 is the listing, so the route runs from the
		// device to the listing.
		LatLng from = route.getPoints().get(0), to = route.getPoints().get(1);
		assertEquals(-36.1, from.latitude, 1e-5);
		assertEquals(146.5, from.longitude, 1e-5);
		assertEquals(-36.313, to.latitude, 1e-5);
		assertEquals(146.839, to.longitude, 1e-5);

		shadowOf(locations).simulateLocation(at(-36.2, 146.6));
		shadowOf(Looper.getMainLooper()).idle();
		// Exactly one marker after the move means the earlier device marker was replaced rather
		// than joined by a second one.
		assertEquals(1, youAreHere(map).size());
		assertEquals(-36.2, youAreHere(map).get(0).getPosition().latitude, 1e-9);
	}

	@Test
	public void withoutALocationTheDialogsCloseOpensTheListingOnlyMap() {
		AdvLocation screen = Robolectric.buildActivity(AdvLocation.class, intent).setup().get();
		// The first dialog shown is the one that reports missing location services.
		AlertDialog dialog = (AlertDialog) ShadowDialog.getShownDialogs().get(0);
		assertEquals("Location Services", shadowOf(dialog).getTitle().toString());
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		Intent next = shadowOf(screen).getNextStartedActivity();
		assertEquals(AdvLocationAlt.class.getName(), next.getComponent().getClassName());
		assertEquals(intent.getIntExtra("ADVERTISER_ID", 0), next.getIntExtra("ADVERTISER_ID", -1));
		// Without a location no device marker is ever drawn.
		assertTrue(youAreHere(AppHost.map(screen)).isEmpty());
	}
}
