package au.com.welvenor.indigo;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

	@Test
	public void homeShowsTitle() {
		Home home = Robolectric.buildActivity(Home.class).setup().get();
		assertEquals("Indigo Gold Trail", ((TextView) home.findViewById(R.id.textView1)).getText().toString());
		assertEquals("Menu", ((TextView) home.findViewById(R.id.textView2)).getText().toString());
	}
}
