/*
 * Shows every stored advertiser as a marker on a Google Map. Each marker is placed from the lat
 * and lng columns of the DatabaseHandler cursor and titled with the advertiser name. The screen
 * title is the app name that MainActivity stored in Globals. Once the markers are added, the
 * camera jumps to a fixed centre and then zooms in further.
 */
package au.com.welvenor.indigo;

import android.app.Activity;
import android.database.Cursor;
import android.os.Bundle;
import android.view.Menu;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

public class NearLocationAlt extends Activity {

	protected String appName;
	protected int advertiser_id;
	protected String adv_id;
	protected DatabaseHandler db;
	protected Advertiser advertiser;
	protected LatLng lastLatLng;
	protected LatLng centreLoc;
	protected LatLng advLoc;
	protected Marker advMarker;
	protected double advLat;
	protected double advLng;
	protected double userLat;
	protected double userLng;
	private GoogleMap map;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		 setContentView(R.layout.advlocation);
		 
		 
		 Globals app = ((Globals) this.getApplication());
	     appName = app.getData();
	     
		 setTitle(appName);
		 
		// Invisible Center loc
		 centreLoc = new LatLng(-36.358463, 146.687661);
		 
	        
		 // The map fragment must exist in the advlocation layout set above.
		 map = ((MapFragment) getFragmentManager().findFragmentById(R.id.map)).getMap();
		 map.setMapType(GoogleMap.MAP_TYPE_NORMAL);
		 
		 db = new DatabaseHandler(this);
		 
		 Cursor cursor = db.getAdvertisers();
		 // Guarded do-while: an empty table adds no markers. Coordinates are stored as text, so a
		 // non-numeric value throws NumberFormatException and ends onCreate.
		 if (cursor.moveToFirst()) do {
			 	 
			     advLat = Double.parseDouble(cursor.getString(cursor.getColumnIndex("lat")));
			     advLng = Double.parseDouble(cursor.getString(cursor.getColumnIndex("lng")));
			     advLoc = new LatLng(advLat, advLng);	     
		 
				 advMarker = map.addMarker(new MarkerOptions()
			     .position(advLoc)
			     .title(cursor.getString(cursor.getColumnIndex("advertiser")))
			     .icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_launcher)));
		 } while (cursor.moveToNext());
		 cursor.close();
		 db.close();
		 
		 // moveCamera jumps straight to zoom 10; the animateCamera call after it then zooms to 12
		 // over 2000 ms, with no completion callback.
		 map.moveCamera(CameraUpdateFactory.newLatLngZoom(centreLoc, 10));
		 
		 // Zoom in, animating the camera.
		 map.animateCamera(CameraUpdateFactory.zoomTo(12), 2000, null);
	}
	
	@Override
    	public boolean onCreateOptionsMenu(Menu menu) {
        	// Inflate the menu; this adds items to the action bar if it is present.
        	getMenuInflater().inflate(R.menu.main, menu);
        	// Returning true lets the inflated menu be shown.
        	return true;
    	}
	 
	
}
