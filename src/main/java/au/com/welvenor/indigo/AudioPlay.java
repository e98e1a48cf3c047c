/*
 * Loads the advertiser named by the ADVERTISER_ID extra through DatabaseHandler, shows its name
 * and plays the file at its audio_loc path with a MediaPlayer. The player is prepared
 * synchronously in onCreate and released in onDestroy. An IOException while loading the file is
 * only printed, so the screen stays open with no sound.
 */
package au.com.welvenor.indigo;

import android.app.Activity;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.Menu;
import android.widget.TextView;

import java.io.IOException;

/**
 * Plays the downloaded audio file of the advertiser chosen by the ADVERTISER_ID extra.
 */
public class AudioPlay extends Activity {

	protected int advertiser_id;
	protected String appName;
	protected DatabaseHandler db;
	protected Advertiser advertiser;
	protected MediaPlayer player;
	protected TextView t;

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.audioplay);
		
		Globals app = ((Globals)this.getApplication());
		appName = app.getData();
		setTitle(appName);
		
		// A missing extra gives 0, which is passed on to getAdvertiser as the string "0".
		advertiser_id = getIntent().getIntExtra("ADVERTISER_ID", 0);
		db = new DatabaseHandler(this);
		advertiser = db.getAdvertiser(String.valueOf(advertiser_id));
		
		t = (TextView) findViewById(R.id.textView1);
		t.setText(advertiser.getAdvertiser());
		
		// play the file that setup downloaded into the audio folder:
		player = new MediaPlayer();
		try {
			player.setDataSource(advertiser.getAudio_loc());
			// prepare() blocks until the file is ready, which is why start() can follow it
			// directly.
			player.prepare();
			player.start();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Releasing ends the player; ScreensTest expects it to be in the END state once the screen
		// is destroyed.
		player.release();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}
}
