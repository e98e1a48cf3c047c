/*
 * Builds MainActivity, prints the message of the dialog it shows and presses that dialog's
 * positive button, then builds Home from what AppHost.nextStarted gives for main and prints Home's
 * title, the text of textView1 and the labels of six buttons.
 */
package au.com.welvenor.indigo;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * Starts the app as a first-time user does, in its host (Robolectric, fresh storage) against the
 * stub server: not part of the tests; the README's start command runs it with -Dtest=StartApp.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

	@Test
	public void firstStart() throws Exception {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// getLatestDialog gives the last dialog shown, so this cast holds only while
		// MainActivity's setup opens an AlertDialog.
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		System.out.println("Dialog: " + shadowOf(dialog).getMessage());
		System.out.println("Answer: Yes");
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();

		Home home = Robolectric.buildActivity(Home.class, AppHost.nextStarted(main)).setup().get();
		System.out.println("Home: " + home.getTitle() + " - " + ((TextView) home.findViewById(R.id.textView1)).getText());
		for (int id : new int[] {R.id.button5, R.id.button6, R.id.button7, R.id.button8, R.id.button9, R.id.button10}) {
			System.out.println("  [" + ((TextView) home.findViewById(id)).getText() + "]");
		}
	}
}
