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
 * A static page about the app: the description, information centres, feedback, support, credits
 * and disclaimer are all hard-coded and set once in onCreate.
 */
public class AboutApp extends FragmentActivity implements View.OnClickListener{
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
		setContentView(R.layout.aboutapp);
		// This cast holds only while Globals is the application class. The header title comes from
		// it.
		Globals app = (Globals) getApplication();
		appName = app.getData();
		// Set the title of the app in the header
		setTitle(appName);
		// setContentView(R.layout.aboutapp) must come first. Every ID used below, textView1 to
		// textView20 and imageView1 to imageView3, has to exist in that layout, or setText throws.
		textView = (TextView) findViewById(R.id.textView1);
		textView.setText("About This App");
		// Set homescreen button
		homeButton = (Button) findViewById(R.id.button3);
		homeButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Return to home screen activity
				startActivity(new Intent(AboutApp.this, Home.class));
			}
		});
		// Set app header image
		imageView = (ImageView) findViewById(R.id.imageView1);
		imageView.setImageResource(R.drawable.header);
		// Set the app title panel text
		pageText = "The Indigo Gold Trail App";
		// textView and imageView are reused for every slot, and only the ID passed to findViewById
		// picks the slot.
		textView = (TextView) findViewById(R.id.textView3);
		textView.setText(pageText);
		// Specify the app paragraph text under the first panel
		pageText = "Start your Indigo Gold Trail experience with the Indigo Gold Trail Application and browse " +
				"through the many points of interest throughout the ";
		pageText += "Gold Trail locations. Once you have arrived in your selected town, use the GPS " +
				"mapping feature to pin-point each interest point location ";
		pageText += "or to locate your current position.";
		textView = (TextView) findViewById(R.id.textView4);
		textView.setText(pageText);
		// Set about information image
		imageView = (ImageView) findViewById(R.id.imageView2);
		imageView.setImageResource(R.drawable.about_info);
		// Specify Indigo Gold Trail contact details label
		pageText = "Information Centres:";
		textView = (TextView) findViewById(R.id.textView5);
		textView.setText(pageText);
		// Set Yackandandah Visitor
		pageText = "www.centre-one.example\n";
		pageText += "Phone 02 5550 0101\n";
		pageText += "admin.centre-one.example\n\n";
		// Set Chiltern Visitor
		pageText += "www.centre-two.example\n";
		pageText += "Phone 03 5550 0102\n";
		pageText += "info@centre-two.example\n\n";
		// Set Beechworth Visitor
		pageText += "www.centre-three.example\n";
		pageText += "Phone 1300 555 003\n";
		pageText += "visit@centre-three.example\n\n";
		// Set Rutherglen Visitor
		pageText += "www.centre-four.example\n";
		pageText += "Phone 1800 555 004\n";
		pageText += "info@centre-four.example";
		// All four centres share textView6. Each entry is three lines, with a blank line between
		// entries, and the last entry has no trailing newline.
		textView = (TextView) findViewById(R.id.textView6);
		textView.setText(pageText);
		// Set the feedback label text
		pageText = "Feedback Welcome";
		textView = (TextView) findViewById(R.id.textView7);
		textView.setText(pageText);
		// Set the feedback details
		pageText = "If you wish to supply any feedback regarding this application, please email us at \n";
		pageText += "feedback@trailapp.example";
		textView = (TextView) findViewById(R.id.textView8);
		textView.setText(pageText);
		// Set the support label text
		pageText = "Support";
		textView = (TextView) findViewById(R.id.textView9);
		textView.setText(pageText);
		// Set the support details
		pageText = "If you wish to report any errors or have problems using this application, " +
				"please email us your contact details along with a description of your problem ";
		// The support text is one sentence split across two pieces, and the "\n" puts the address
		// on its own line.
		pageText += "and we will follow up as soon as possible.  Email us at: \n" +
				"support@trailapp.example";
		textView = (TextView) findViewById(R.id.textView10);
		textView.setText(pageText);
		// Set behind the app label text
		pageText = "Behind the App";
		textView = (TextView) findViewById(R.id.textView11);
		textView.setText(pageText);
		// Set subheading text in behind the app panel
		pageText = "The Indigo Gold Trail App has been developed by:";
		textView = (TextView) findViewById(R.id.textView12);
		textView.setText(pageText);
		// Behind the app details
		pageText = "Example Developers Pty/Ltd";
		textView = (TextView) findViewById(R.id.textView13);
		textView.setText(pageText);
		// The name and the address go into separate views, textView13 and textView14. The address
		// ends in "\n", so its view shows an empty last line.
		pageText = "1 Example Street\n";
		pageText += "Sampletown, Victoria, Australia 3000\n";
		pageText += "Ph: 03 5550 0100\n";
		pageText += "www.exampledevelopers.example\n";
		textView = (TextView) findViewById(R.id.textView14);
		textView.setText(pageText);
		pageText = "Sample Studio Pty/Ltd";
		textView = (TextView) findViewById(R.id.textView15);
		textView.setText(pageText);
		pageText = "Sampleton\n";
		pageText += "Ph: 03 5550 0200\n";
		pageText += "www.samplestudio.example\n";
		// The second credit uses the same split as the first, textView15 for the name and
		// textView16 for the details, also ending in "\n".
		textView = (TextView) findViewById(R.id.textView16);
		textView.setText(pageText);
		// Set disclaimer paragraph text
		pageText = "All content used throughout this app has been sourced from the printed Indigo Gold Trail Brochure. ";
		pageText += "No part of this application may be reproduced in any form without written permission. ";
		pageText += "Every effort has been made to ensure that all content is true and correct although " +
				"some information may change without notice.";
		textView = (TextView) findViewById(R.id.textView17);
		textView.setText(pageText);
		// Set disclaimer
		pageText = "WE ADVISE YOU TO USE THIS APP\n" +
				"AS A GUIDE ONLY!";
		// The "\n" breaks the warning over two lines.
		textView = (TextView) findViewById(R.id.textView18);
		textView.setText(pageText);
		// Set logo image
		imageView = (ImageView) findViewById(R.id.imageView3);
		imageView.setImageResource(R.drawable.ovgicon);
		// Set website link
		pageText = "www.trailapp.example";
		textView = (TextView) findViewById(R.id.textView19);
		textView.setText(pageText);
		// Set twitter link
		pageText = "Twitter.com/TrailAppNews";
		textView = (TextView) findViewById(R.id.textView20);
		textView.setText(pageText);
		
		// Initialize slider menu
		SlidingMenu menu = new SlidingMenu(this);
        // The sliding menu is attached only after setContentView and all page content, because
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
