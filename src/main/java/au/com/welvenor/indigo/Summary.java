/*
 * Turns the SUMMARY_ID extra into a category label and shows it as the heading. It then lists that
 * category's rows from DatabaseHandler.getSummary through CursorAdapterList. Tapping a row starts
 * Details with that row's id as the ADVERTISER_ID extra.
 */
package au.com.welvenor.indigo;

import android.app.Activity;
import android.content.Intent;
import android.database.DatabaseUtils;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

/**
 * Lists the current advertisers of one category, chosen by the SUMMARY_ID extra (the number of
 * the Home button that opened it, 2 to 6). A tap opens Details for that row.
 */
public class Summary extends Activity {

	protected int summary_id;
	protected String appName;
	protected DatabaseHandler db;
	protected ListView myList;
	protected TextView t;

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.summary);
		
		Globals app = ((Globals)this.getApplication());
		appName = app.getData();
		setTitle(appName);
		
		// Same labels and numbering as Home's buttons: number n is category[n-1].
		String [] category = {"About Indigo Gold Trail", "Beechworth", 
				"Chiltern", "Rutherglen", "Yackandandah", "Other Places"};
		
		summary_id = getIntent().getIntExtra("SUMMARY_ID", 0);
		// For example, SUMMARY_ID 2 gives category[1], "Beechworth"; a missing extra (0) or any
		// value outside 1 to 6 throws ArrayIndexOutOfBoundsException at this line.
		String label = category[summary_id - 1];
		
		t = (TextView) findViewById(R.id.textView1);
		t.setText(label);
		
		// getSummary puts this condition before its finishdate test, so it ends in AND:
		db = new DatabaseHandler(this);
		// sqlEscapeString quotes the label and doubles any single quote inside it, so "Beechworth"
		// becomes category = 'Beechworth' AND.
		String cat = "category = " + DatabaseUtils.sqlEscapeString(label) + " AND";
		
		myList = (ListView) findViewById(R.id.listView1);
		myList.setAdapter(new CursorAdapterList(this, db.getSummary(cat), 0));
		myList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				Intent intent = new Intent(Summary.this, Details.class); 
				// The adapter's row id, which ScreensTest shows equals the advertiser's _id; the
				// cast narrows the long to an int.
				intent.putExtra("ADVERTISER_ID", (int) id);
				startActivity(intent);
			}
		});
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}
}
