/*
 * Builds the home screen from six labels paired by index with six button ids, then attaches a
 * right-side sliding menu. The first button opens About. The others open Summary with SUMMARY_ID
 * equal to their position counted from one, so values 2 to 6. The window title comes from the
 * Globals app name.
 */
package au.com.welvenor.indigo;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.Menu;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;

public class Home extends FragmentActivity implements View.OnClickListener{
	
	protected int i;

	protected String appName;
	protected TextView t;
	protected Button btn;

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.home);
		
		Globals app = ((Globals)this.getApplication());
		appName = app.getData();

		// Set Title bar details:
		
		setTitle(appName);
		
		// Set default variables:
		
		String [] category = {"About Indigo Gold Trail", "Beechworth", 
				"Chiltern", "Rutherglen", "Yackandandah", "Other Places"};
		
		// Must keep the same length and order as category, because the loop indexes both by i up
		// to category.length.
		int[] button = {R.id.button5, R.id.button6,R.id.button7, R.id.button8, R.id.button9, R.id.button10};
		
		// Main title:
		
		t = (TextView) findViewById(R.id.textView1);
		t.setText("Indigo Gold Trail");
		
		// display buttons:
		
		for(i=0; i< category.length; i++) {
			btn = (Button) findViewById(button[i]);
			btn.setText(category[i]);
			// A per-iteration final copy is needed because the field i would read 6 at click time.
			// The third button (i = 2, "Chiltern"), for example, keeps j = 3 and sends SUMMARY_ID
			// 3.
			final int j = i + 1;
			btn.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					// open About for the first button, otherwise the category summary:
					if (j == 1) {
						Intent intent = new Intent(Home.this, About.class); 
						startActivity(intent);
					} else {
						Intent intent = new Intent(Home.this, Summary.class); 
						intent.putExtra("SUMMARY_ID", j);
						startActivity(intent);
					}
				}
			});
		}

		// Set Menu details:
		
		SlidingMenu menu = new SlidingMenu(this);
        // Same menu setup as Details: it slides in from the right, drags from anywhere on the
        // screen, and uses the shared R.layout.menu.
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
	 * Empty because each category button gets its own listener in the loop above.
	 */
	public void onClick(View v) {
		
	}

}
