package au.com.welvenor.indigo;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.Menu;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;

/**
 * A static page about the trail: every view is filled once in onCreate from hard-coded strings and
 * drawables, and then a sliding menu is attached.
 */
public class About extends FragmentActivity implements View.OnClickListener{
	protected String appName;
	protected ImageView imageView;
	// The TextView for displaying the page text
	protected TextView textView;
	// The String for holding the page text
	protected String pageText;
	// The database handler
	protected DatabaseHandler db;
	// The current advertiser ID of the page
	protected int advertiser_id;
	// Object to hold all advertiser content data
	protected Advertiser advertiser;
	// The home button to take the user back to home screen
	protected Button homeButton;

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Set the layout view
		setContentView(R.layout.about);
		// This cast holds only while Globals is the application class. The header title comes from
		// it.
		Globals app = (Globals) getApplication();
		appName = app.getData();
		// Set the title of the app in the header
		setTitle(appName);
		// setContentView must run before any findViewById, otherwise the lookups return null and
		// setText throws.
		textView = (TextView) findViewById(R.id.textView1);
		textView.setText("Indigo Gold Trail");
		// Set homescreen button
		homeButton = (Button) findViewById(R.id.button3);
		homeButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Return to home screen activity
				startActivity(new Intent(About.this, Home.class));
			}
		});
		// Set first image on page
		imageView = (ImageView) findViewById(R.id.imageView1);
		// imageView and textView are reused for every slot, and only the ID passed to findViewById
		// decides which view gets filled.
		imageView.setImageResource(R.drawable.aboutindigoone);
		// Set second image on page
		imageView = (ImageView) findViewById(R.id.imageView2);
		imageView.setImageResource(R.drawable.aboutindigotwo);
		// Set third image on page
		imageView = (ImageView) findViewById(R.id.imageView3);
		imageView.setImageResource(R.drawable.aboutindigothree);
		// Set the first panel text
		pageText = "About The Indigo Gold Trail";
		textView = (TextView) findViewById(R.id.textView3);
		textView.setText(pageText);
		// Specify the page text under the first panel
		pageText = "The Indigo Gold Trail takes in some of the most picturesque countryside in Australia " +
				"and includes scores of easily accessible sites. \n\n";
		// pageText restarts with "=" for each section and then grows with "+=". Only pieces ending
		// in "\n\n" start a new paragraph; the others run on mid-sentence into the next piece.
		pageText += "Each of the sites is marked on the large map in this brochure and a brief description " +
				"of each is listed by map reference in specific ";
		pageText += "feature panels for Beechworth & district, Rutherglen, Chiltern, Yackandandah & district, " +
				"Stanley, Upper Sandy Creek and El Dorado. \n\n";
		pageText += "Each site's accessibility by car, bicycle or on foot is shown as C, B and F.  Sites suitable for " +
				"picnics are also indicated with a P. \n\n";
		pageText += "A great range of accommodation to suit all pockets is available around the Indigo Gold Trail region " +
				"so it's easy to book a room at a hotel or ";
		pageText += "B & B, a cottage or caravan or tent site and head off for a day - or two or seven - of gold " +
				"discovery. \n\n";
		pageText += "You can start or finish at any point along the way.  You can stop for a picnic in a national park " +
				"or next to a beautiful creek, ";
		pageText += "lunch at a gourmet restaurant, or one of the area's famous bakeries, grab a hand-crafted beer or " +
				"a bottle of fine local wine. \n\n";
		pageText += "Our Visitor Information Centres in Beechworth, Chiltern, Yackandandah and Rutherglen can assist " +
				"with all your accommodation and ";
		pageText += "information needs as you embark on your own self-guided tour of this fascinating historic trail. ";
		textView = (TextView) findViewById(R.id.textView4);
		textView.setText(pageText);
		// Set second panel text
		pageText = "The Gold Legacy";
		textView = (TextView) findViewById(R.id.textView5);
		textView.setText(pageText);
		// Set paragraph text under second subheader
		pageText = "The gold fever that gripped Victoria from the 1850's until the early decades of the 20th " +
				"century left an indelible mark on the historic towns ";
		pageText += "and places linked by the Indigo Gold Trail.\n\n";
		pageText += "Gold worth billions of dollars in today\u2019s currency was extracted from the area once " +
				"known as the Ovens and Indigo Goldfields. Initially lone ";
		pageText += "diggers searching for alluvial gold used primitive tools such as pans, picks and cradles.\n\n " +
				"As the years progressed more sophisticated ";
		pageText += "technologies were developed including high pressure hydraulic sluicing, powerful explosives " +
				"for hard rock mining, and much later the large barge ";
		pageText += "and bucket dredges. The evolution of these gold mining technologies as well as their " +
				"devastating environmental impact are integral to the Indigo ";
		pageText += "Gold Trail story. ";
		textView = (TextView) findViewById(R.id.textView6);
		textView.setText(pageText);
		// Set third paragraph text
		pageText = "Today, in and around Beechworth, Chiltern, Rutherglen and Yackandandah, and the villages " +
				"and countryside in between, the legacy of the rush for gold ";
		pageText += "remains - from the perfectly preserved streetscapes of the towns to the countless mine " +
				"shafts and mullock heaps to astonishing water races carved ";
		pageText += "through solid granite; from Chinese Burning Towers and pioneer graves to historic " +
				"government buildings, schools and museums all dating from those ";
		pageText += "early, heady days of the gold rush.";
		textView = (TextView) findViewById(R.id.textView7);
		textView.setText(pageText);
		
		// Initialize slider menu
		SlidingMenu menu = new SlidingMenu(this);
        // The sliding menu is attached only after setContentView. attachToActivity with
        // SLIDING_CONTENT wraps the content view that is already installed.
        menu.setMode(SlidingMenu.RIGHT);
        menu.setTouchModeAbove(SlidingMenu.TOUCHMODE_FULLSCREEN);
        menu.setShadowWidthRes(R.dimen.shadow_width);
        menu.setShadowDrawable(R.drawable.shadow);
        menu.setBehindOffsetRes(R.dimen.slidingmenu_offset);
        menu.setFadeDegree(0.35f);
        menu.attachToActivity(this, SlidingMenu.SLIDING_CONTENT);
        menu.setMenu(R.layout.menu);
        // Set slider title text
        textView = (TextView) findViewById(R.id.textView2);
        // textView2 is looked up only after setMenu, so a view supplied by the menu layout can be
        // found. If the ID is in neither layout, setText throws.
        textView.setText("Menu");
	}
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.main, menu);
		// Returning true makes the inflated options menu show.
		return true;
	}
	/**
	 * This is required by View.OnClickListener. The home button has its own listener, so its
	 * clicks do not arrive here.
	 */
	@Override
	public void onClick(View v) {
	}

}
