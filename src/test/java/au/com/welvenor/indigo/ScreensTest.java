/*
 * Drives each screen through Robolectric over the feed that AppHost.seed stores, with media,
 * before every test. start() builds a screen with one int extra and checks the menu and title that
 * all screens share. click() presses a view and returns the next started intent, or null if
 * nothing started. id() turns a feed ad_id into the table key the screens expect. The tests cover
 * Home, the About screens, Summary, Details, AudioPlay, the maps and the audio and search
 * adapters. They include expired listings, null addresses, missing images and a recycled list row.
 */
package au.com.welvenor.indigo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;

import java.io.File;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowBitmapFactory;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/** The screens and lists over rows stored through DatabaseHandler. */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

	private DatabaseHandler db;

	@Before
	public void storeTheFeed() throws Exception {
		db = AppHost.seed(AppHost.feed(), true);
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	private static Intent click(Activity a, int id) {
		a.findViewById(id).performClick();
		return shadowOf(a).getNextStartedActivity();
	}

	/**
	 * Screens that read no extra are started with an empty extra name and 0.
	 */
	private static <T extends Activity> T start(Class<T> screen, String extra, int value) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen).putExtra(extra, value);
		T activity = Robolectric.buildActivity(screen, intent).setup().get();
		// every screen fills the options menu from R.menu.main and takes its title from Globals
		assertTrue(activity.onCreateOptionsMenu(new RoboMenu(activity)));
		assertEquals("Indigo", activity.getTitle().toString());
		return activity;
	}

	/**
	 * Screens take the table's _id, so each feed ad_id is turned into its stored key first.
	 */
	private int id(String adId) {
		return db.getAdvertiserAdId(adId).getID();
	}

	@Test
	public void homeListsTheCategoriesAndOpensAboutOrTheirSummary() {
		Home home = start(Home.class, "", 0);
		assertEquals("Indigo Gold Trail", text(home, R.id.textView1));
		assertEquals("Menu", text(home, R.id.textView2));
		assertEquals("About Indigo Gold Trail", text(home, R.id.button5));
		assertEquals("Other Places", text(home, R.id.button10));
		assertEquals(About.class.getName(), click(home, R.id.button5).getComponent().getClassName());
		// SUMMARY_ID 3 is category[2] in Summary's label table, which is "Chiltern".
		Intent summary = click(home, R.id.button7);
		assertEquals(Summary.class.getName(), summary.getComponent().getClassName());
		assertEquals(3, summary.getIntExtra("SUMMARY_ID", 0));
	}

	@Test
	public void aboutTheTrailShowsItsTextsAndImagesAndGoesHome() {
		About about = start(About.class, "", 0);
		assertEquals("About The Indigo Gold Trail", text(about, R.id.textView3));
		assertEquals("The Gold Legacy", text(about, R.id.textView5));
		assertNotNull(((ImageView) about.findViewById(R.id.imageView3)).getDrawable());
		assertEquals(Home.class.getName(), click(about, R.id.button3).getComponent().getClassName());
	}

	@Test
	public void aboutTheAppShowsItsTextsAndImagesAndGoesHome() {
		AboutApp aboutApp = start(AboutApp.class, "", 0);
		assertTrue(text(aboutApp, R.id.textView20).length() > 0);
		assertNotNull(((ImageView) aboutApp.findViewById(R.id.imageView2)).getDrawable());
		assertEquals("Menu", text(aboutApp, R.id.textView2));
		assertEquals(Home.class.getName(), click(aboutApp, R.id.button3).getComponent().getClassName());
	}

	private static View row(ListView list, int position) {
		// A null convertView makes the adapter build a fresh row view.
		return list.getAdapter().getView(position, null, list);
	}

	@Test
	public void summaryListsTheCurrentListingsOfItsCategoryAndOpensDetails() {
		Summary summary = start(Summary.class, "SUMMARY_ID", 2);
		assertEquals("Beechworth", text(summary, R.id.textView1));
		ListView list = (ListView) summary.findViewById(R.id.listView1);
		// Only the two Beechworth listings that are still current are counted.
		assertEquals(2, list.getAdapter().getCount());
		View first = row(list, 0);
		assertEquals("Gorge Scenic Drive", ((TextView) first.findViewById(R.id.textView1)).getText().toString());
		assertEquals("Gorge Road, Beechworth VIC 3747", ((TextView) first.findViewById(R.id.textView2)).getText().toString());
		// the small image takes half of the width that stands in for an unknown screen (400)
		ImageView image = (ImageView) first.findViewById(R.id.imageView1);
		assertEquals(200, ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth());

		// The id argument is the adapter's item id, which Summary casts to an int and passes on as
		// ADVERTISER_ID.
		list.performItemClick(first, 1, list.getAdapter().getItemId(1));
		Intent details = shadowOf(summary).getNextStartedActivity();
		assertEquals(Details.class.getName(), details.getComponent().getClassName());
		assertEquals(id("102"), details.getIntExtra("ADVERTISER_ID", 0));
	}

	@Test
	public void summaryHidesExpiredListingsAndCollapsesANullAddress() {
		// SUMMARY_ID 6 is "Other Places"; of its listings only 106 is still current.
		ListView others = (ListView) start(Summary.class, "SUMMARY_ID", 6).findViewById(R.id.listView1);
		assertEquals(1, others.getAdapter().getCount());
		assertEquals(id("106"), (int) others.getAdapter().getItemId(0));

		ListView chiltern = (ListView) start(Summary.class, "SUMMARY_ID", 3).findViewById(R.id.listView1);
		View collapsed = row(chiltern, 0);
		// A height of 0 hides the address line for a listing without an address.
		assertEquals(0, collapsed.findViewById(R.id.textView2).getLayoutParams().height);
		// the list hands the collapsed row back for a listing that has an address
		ListView beechworth = (ListView) start(Summary.class, "SUMMARY_ID", 2).findViewById(R.id.listView1);
		// Passing the collapsed row as convertView checks that the adapter restores WRAP_CONTENT;
		// without that reset, a recycled row would keep its address hidden.
		View reused = beechworth.getAdapter().getView(0, collapsed, beechworth);
		assertEquals(ViewGroup.LayoutParams.WRAP_CONTENT, reused.findViewById(R.id.textView2).getLayoutParams().height);
	}

	@Test
	public void aListingWhoseImagesAreMissingStillShowsInItsListAndDetails() {
		// as on a device, a file that is not there decodes to no bitmap
		ShadowBitmapFactory.setAllowInvalidImageData(false);
		new File(AppHost.ovg(), "images/small_101.png").delete();
		new File(AppHost.ovg(), "images/large_101.png").delete();
		// Both image files are gone, but the row and the details screen must still show the name.
		ListView list = (ListView) start(Summary.class, "SUMMARY_ID", 2).findViewById(R.id.listView1);
		assertEquals("Gorge Scenic Drive", ((TextView) row(list, 0).findViewById(R.id.textView1)).getText().toString());
		assertEquals("Gorge Scenic Drive", text(start(Details.class, "ADVERTISER_ID", id("101")), R.id.textView3));
	}

	@Test
	public void detailsShowsTheListingAndItsActions() {
		Details details = start(Details.class, "ADVERTISER_ID", id("101"));
		assertEquals("Gorge Scenic Drive", text(details, R.id.textView3));
		assertTrue(text(details, R.id.textView5).startsWith("A five kilometre loop"));
		assertEquals(370, ((BitmapDrawable) ((ImageView) details.findViewById(R.id.imageView1)).getDrawable()).getBitmap().getWidth());
		assertEquals("Play Audio", text(details, R.id.button4));
		Intent audio = click(details, R.id.button4);
		assertEquals(AudioPlay.class.getName(), audio.getComponent().getClassName());
		assertEquals(id("101"), audio.getIntExtra("ADVERTISER_ID", 0));
		Intent map = click(details, R.id.button5);
		assertEquals(AdvLocation.class.getName(), map.getComponent().getClassName());
		assertEquals(id("101"), map.getIntExtra("ADVERTISER_ID", 0));
		assertEquals(Home.class.getName(), click(details, R.id.button3).getComponent().getClassName());

		// Sharing opens a chooser that wraps the send intent, and the listing's link travels in
		// EXTRA_TEXT.
		Intent share = click(details, R.id.button7);
		assertEquals(Intent.ACTION_CHOOSER, share.getAction());
		Intent sent = share.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("http://www.regionapp.example/listing/101", sent.getStringExtra(Intent.EXTRA_TEXT));
		// The details screen finishes itself after starting the share.
		assertTrue(details.isFinishing());
	}

	@Test
	public void favouriteButtonShowsAndFlipsTheStoredFlagThenOpensSummaryFive() {
		Details details = start(Details.class, "ADVERTISER_ID", id("104"));
		Button fav = (Button) details.findViewById(R.id.button6);
		// A listing that is not a favourite shows the add icon on the left of the button.
		assertEquals(R.drawable.icon_favs_add, shadowOf(fav.getCompoundDrawables()[0]).getCreatedFromResId());
		Intent next = click(details, R.id.button6);
		assertEquals(1, db.checkFav(id("104")));
		assertEquals(Summary.class.getName(), next.getComponent().getClassName());
		// SUMMARY_ID 5 is category[4] in Summary's label table.
		assertEquals(5, next.getIntExtra("SUMMARY_ID", 0));

		// Starting the screen again re-reads the stored flag, so the icon is now the remove icon.
		details = start(Details.class, "ADVERTISER_ID", id("104"));
		fav = (Button) details.findViewById(R.id.button6);
		assertEquals(R.drawable.icon_favs_remove, shadowOf(fav.getCompoundDrawables()[0]).getCreatedFromResId());
		click(details, R.id.button6);
		assertEquals(0, db.checkFav(id("104")));
	}

	@Test
	public void detailsHasNoPlayAudioForAOneLetterNameAndCollapsesANullAddress() {
		Details details = start(Details.class, "ADVERTISER_ID", id("102"));
		assertEquals(0, details.findViewById(R.id.button4).getLayoutParams().height);
		// For listing 102 the Play Audio button is collapsed, and clicking it starts no screen.
		assertNull(click(details, R.id.button4));
		details = start(Details.class, "ADVERTISER_ID", id("103"));
		assertEquals(0, details.findViewById(R.id.textView4).getLayoutParams().height);
	}

	@Test
	public void detailsWithoutAListingShowsOnlyTheFrameAndMenu() {
		// With no ADVERTISER_ID extra the screen reads 0 and fills in only its fixed labels.
		Details details = start(Details.class, "", 0);
		assertEquals("Details", text(details, R.id.textView1));
		assertEquals("", text(details, R.id.textView3));
		assertEquals("Menu", text(details, R.id.textView2));
	}

	@Test
	public void audioPlayPlaysTheDownloadedFileAndReleasesIt() {
		String file = db.getAdvertiserAdId("103").getAudio_loc();
		// Registers the file with the shadow player, giving it a 3000 ms duration, so that
		// preparing and starting it work.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(file), new ShadowMediaPlayer.MediaInfo(3000, 0));
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), AudioPlay.class).putExtra("ADVERTISER_ID", id("103"));
		ActivityController<AudioPlay> screen = Robolectric.buildActivity(AudioPlay.class, intent).setup();
		AudioPlay play = screen.get();
		assertEquals("Chiltern Box-Ironbark Walk", text(play, R.id.textView1));
		// player is protected and this test is in the same package, so it can reach the field
		// directly.
		ShadowMediaPlayer player = shadowOf(play.player);
		assertEquals(DataSource.toDataSource(file), player.getDataSource());
		assertTrue(play.player.isPlaying());
		screen.destroy();
		// END is the state the shadow player enters after release(), which AudioPlay calls in
		// onDestroy.
		assertEquals(ShadowMediaPlayer.State.END, player.getState());
	}

	@Test
	public void advertiserMapMarksTheListing() {
		GoogleMap map = AppHost.map(start(AdvLocationAlt.class, "ADVERTISER_ID", id("104")));
		assertEquals(1, map.getMarkers().size());
		Marker marker = map.getMarkers().get(0);
		assertEquals("Rutherglen Water Tower", marker.getTitle());
		assertEquals(-36.054, marker.getPosition().latitude, 1e-9);
		// The camera is centred on the listing's longitude.
		assertEquals(146.46, map.getCameraTarget().longitude, 1e-9);
	}

	@Test
	public void mapOfAllPlacesMarksEveryCurrentListing() {
		GoogleMap map = AppHost.map(start(NearLocationAlt.class, "", 0));
		// One marker for each of the six current listings.
		assertEquals(6, map.getMarkers().size());
		assertEquals(-36.358463, map.getCameraTarget().latitude, 1e-9);

		// With every row deleted, a newly started map has no markers at all.
		db.getWritableDatabase().delete("Indigo", null, null);
		assertTrue(AppHost.map(start(NearLocationAlt.class, "", 0)).getMarkers().isEmpty());
	}

	@Test
	public void audioListShowsCurrentListingsWithAudio() {
		// A bare Activity is enough to act as the adapters' Context.
		Activity host = Robolectric.buildActivity(Activity.class).setup().get();
		Cursor audio = db.getAdvertisersAudio();
		CursorAdapterAudio audioRows = new CursorAdapterAudio(host, audio, 0);
		// 102's one-letter name and the listings without audio are left out
		assertEquals(4, audioRows.getCount());
		TextView first = (TextView) audioRows.getView(0, null, null).findViewById(R.id.textView1);
		assertEquals("Chiltern Box-Ironbark Walk", first.getText().toString());
	}

	@Test
	public void searchListShowsCurrentListingsWhoseNameHoldsTheText() {
		Activity host = Robolectric.buildActivity(Activity.class).setup().get();
		// Lowercase "walk" also finds names spelled with "Walk", and the second result is the
		// Yackandandah listing.
		CursorAdapterSearch found = new CursorAdapterSearch(host, db.getSearchResults("walk"), 0);
		assertEquals(2, found.getCount());
		assertEquals("Yackandandah Creek Walk", ((TextView) found.getView(1, null, null).findViewById(R.id.textView1)).getText().toString());
		// the expired festival is not found
		assertEquals(0, db.getSearchResults("Festival").getCount());
	}
}
