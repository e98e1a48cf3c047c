/*
 * Shows one advertiser record, chosen by the "ADVERTISER_ID" extra and loaded through
 * DatabaseHandler. It scales the record's large image to the screen width, fills the name, address
 * and description views, and wires buttons that pass the same id to the audio and map screens,
 * toggle the favourite flag and share the website. The title and screen width are read from the
 * Globals application object. When the id is absent or not positive, only the back button, the
 * titles and the sliding menu are set up.
 */
package au.com.welvenor.indigo;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.Html;
import android.view.Menu;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;

public class Details extends FragmentActivity implements OnClickListener {

	/**
	 * Comes from the intent extra and defaults to 0 when the extra is missing, which skips loading
	 * a record.
	 */
	protected int advertiser_id;
	protected String appName;
	/**
	 * Read from Globals, then replaced with 400 before image scaling if it is below 300.
	 */
	protected int screenWidth;
	protected DatabaseHandler db;
	protected Advertiser advertiser;
	protected ImageView i;
	protected String audio_name;
	protected String website;
	protected String adname;
	
	protected TextView t;
	protected Button b;
	
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.details);
		
		Globals app = ((Globals)this.getApplication());
		appName = app.getData();
		screenWidth=app.getScreenWidth();
		
        setTitle(appName);
        
        // Create Back button:

		b = (Button) findViewById(R.id.button3);
		// Starts Home as a new activity instead of calling finish, so this Details screen stays on
		// the back stack.
		b.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// go back to:
				Intent intent = new Intent(Details.this, Home.class); 
				startActivity(intent);
			}
		});
		
		// Set Title bar:
		
		t = (TextView) findViewById(R.id.textView1);
		t.setText("Details");
		
		// Get selected advertiser:
		
		advertiser_id = getIntent().getIntExtra("ADVERTISER_ID",0);
		
		// initate DB handler:
		
		db = new DatabaseHandler(this);
		
		// Update screen:
	
		if (advertiser_id > 0){
			
		// Get advertiser from db:
		advertiser = db.getAdvertiser(String.valueOf(advertiser_id));	
			
		// set image:
				
		i=(ImageView)findViewById(R.id.imageView1);
		
		// decodeFile returns null when the stored path holds no decodable image, which the check
		// below relies on.
		Bitmap imageOriginal=BitmapFactory.decodeFile(advertiser.getLarge_image_loc());
		
		// no image file (not downloaded): the image stays empty
		if (imageOriginal != null) {
		// Width over height as a float, so an 800x600 image gives about 1.333.
		float imageOriginalWidthHeightRatio = (float)imageOriginal.getWidth()/imageOriginal.getHeight();
				
		screenWidth = app.getScreenWidth();
		
		// Any width under 300, including the 0 that Globals holds before its setter is called, is
		// treated as 400.
		if (screenWidth < 300) {screenWidth=400;}
		
		int imageToShowWidth = screenWidth - 30;
		// Height keeps the original aspect ratio: with screenWidth 480 the width is 450, and 450 /
		// 1.333 truncates to a height of 337.
		int imageToShowHeight = (int)(imageToShowWidth/imageOriginalWidthHeightRatio);
		
		Bitmap imageToShow = Bitmap.createScaledBitmap(imageOriginal,imageToShowWidth, imageToShowHeight, true);
		
		i.setImageBitmap(imageToShow);
		}
	
		// set advertiser/category details:
		
		t = (TextView) findViewById(R.id.textView3);
		t.setText(advertiser.getAdvertiser());
		
		t = (TextView) findViewById(R.id.textView4);
		// An address stored as the text "null" collapses this view to zero height instead of
		// showing that word.
		if (advertiser.getAddress().equalsIgnoreCase("null")) {
			LinearLayout.LayoutParams params = (LinearLayout.LayoutParams)t.getLayoutParams();
			params.height = 0;
			t.setLayoutParams(params);
		} else {
			t.setText(advertiser.getAddress());
		}
		
		t = (TextView) findViewById(R.id.textView5);
		// The description is parsed as HTML, so markup in the stored text formats it instead of
		// showing as raw tags.
		t.setText(Html.fromHtml(advertiser.getDescription()));
		
		// set audio file name:
		
		audio_name = advertiser.getAudio_name();
		
		// set website name:
		
		website = advertiser.getWebsite();
		
		adname = advertiser.getAdvertiser();
		
		// set text for buttons:
		b = (Button) findViewById(R.id.button4);
		
		// The audio button appears only for a name longer than one character. Otherwise it gets
		// zero height but stays in the layout.
		if (audio_name.length() > 1) {
			b.setText("Play Audio");
			b.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					Intent intent = new Intent(Details.this, AudioPlay.class); 
					intent.putExtra("ADVERTISER_ID", advertiser_id);
					startActivity(intent);
				}
			});
		} else {
			LinearLayout.LayoutParams params = (LinearLayout.LayoutParams)b.getLayoutParams();
			params.height = 0;
			b.setLayoutParams(params);
		}
		
		b = (Button) findViewById(R.id.button5);
		b.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_map, 0, 0, 0);
		b.setText("  View Map");
		b.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent(Details.this, AdvLocation.class); 
				intent.putExtra("ADVERTISER_ID", advertiser_id);
				startActivity(intent);
			}
		});
		
		
		b = (Button) findViewById(R.id.button6);
		// The icon is chosen from db.checkFav, and only a result of 1 shows the remove icon.
		if (db.checkFav(advertiser_id) == 1) {
			b.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_favs_remove, 0, 0, 0);
		} else {
			b.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_favs_add, 0, 0, 0);
		}
		
		b.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// Flips the loaded record's isFav string between "1" and "0" and writes the whole
				// record back. It then opens Summary instead of updating this button's icon.
				if (Integer.parseInt(advertiser.getIsFav()) == 1) {
					advertiser.setIsFav("0");
					db.updateAdvertiser(advertiser);
				} else {
					advertiser.setIsFav("1");
					db.updateAdvertiser(advertiser);		
				}
				Intent intent = new Intent(Details.this, Summary.class); 
				intent.putExtra("SUMMARY_ID", 5);
				startActivity(intent);
			}
		});
		
		t = (TextView) findViewById(R.id.textView6);
		t.setText("SHARE THIS LISTING");
		
		b = (Button) findViewById(R.id.button7);
		b.setText("  Share");
		b.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {   				
				
				Intent shareIntent = new Intent();
				shareIntent.setAction(Intent.ACTION_SEND);
				shareIntent.setType("text/plain");
				// The website string is the only text shared, and the system chooser lets the user
				// pick the receiving app.
				shareIntent.putExtra(Intent.EXTRA_TEXT, website);
				startActivity(Intent.createChooser(shareIntent, "Share your thoughts"));
				// Finishing right after starting the chooser removes Details from the back stack.
				finish();
			}
		});
		
		}

		// Set Menu details:
		
		SlidingMenu menu = new SlidingMenu(this);
        menu.setMode(SlidingMenu.RIGHT);
        menu.setTouchModeAbove(SlidingMenu.TOUCHMODE_FULLSCREEN);
        menu.setShadowWidthRes(R.dimen.shadow_width);
        menu.setShadowDrawable(R.drawable.shadow);
        menu.setBehindOffsetRes(R.dimen.slidingmenu_offset);
        menu.setFadeDegree(0.35f);
        menu.attachToActivity(this, SlidingMenu.SLIDING_CONTENT);
        menu.setMenu(R.layout.menu);
		
		// Set title bar details:
        
        t = (TextView) findViewById(R.id.textView2);
		t.setText("Menu");
		
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}

	/**
	 * Left empty because every button on this screen has its own anonymous listener.
	 */
	public void onClick(View v) {
		
	}

}
