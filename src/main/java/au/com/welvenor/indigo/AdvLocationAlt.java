/*
 * Shows a single advertiser on a map. The launching intent carries the row's _id as ADVERTISER_ID,
 * and onCreate loads that row through DatabaseHandler, turns its stored lat and lng text into a
 * LatLng, drops a titled marker there and sets the camera. The application object, cast to
 * Globals, supplies the text used as the window title.
 */
package au.com.welvenor.indigo;

import android.app.Activity;
import android.os.Bundle;
import android.view.Menu;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

public class AdvLocationAlt extends Activity {
	
	protected DatabaseHandler db;
	protected Advertiser advertiser;
	
	protected String appName;
	protected String adv_id;
	protected int advertiser_id;
	
	private GoogleMap map;
	protected Marker advMarker;
	protected LatLng advLoc;

    /**
     * The camera first jumps to zoom 15 on the marker and only then animates to zoom 10 over 2000
     * ms, so the zoom-out starts from the close view; swapping the two calls would lose the
     * effect.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) 
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.advlocation);
		final Globals app = (Globals) getApplication();
		appName = app.getData();
        setTitle(appName);
        
        // retrieve ID of advertiser from previous activity
        advertiser_id = getIntent().getIntExtra("ADVERTISER_ID", 0);
        // AUTOINCREMENT _id values start at 1, so the default 0 matches no row and callers must
        // put ADVERTISER_ID in the intent.
        adv_id = String.valueOf(advertiser_id);
        
        // use ID to retrieve all details of advertiser
        db = new DatabaseHandler(this);	
		// lat and lng must hold numeric text, since Double.valueOf throws NumberFormatException
		// otherwise.
		advertiser = db.getAdvertiser(adv_id);

        // set location details using advertiser location
        advLoc = new LatLng(Double.valueOf(advertiser.getLat()), Double.valueOf(advertiser.getLng()));
        
        // create map object
		map = ((MapFragment) getFragmentManager().findFragmentById(R.id.map)).getMap();
		
        // add advertiser marker
		advMarker = map.addMarker(new MarkerOptions()
			.position(advLoc)
			.title(advertiser.getAdvertiser())
			.icon(BitmapDescriptorFactory
			.fromResource(R.drawable.ic_launcher)));		
		
		// move the map and zoom to advertiser position
		map.moveCamera(CameraUpdateFactory.newLatLngZoom(advLoc, 15));
		
		// animate movement with zoom out for effect
		map.animateCamera(CameraUpdateFactory.zoomTo(10), 2000, null);
	
    }
    
    @Override
    public boolean onCreateOptionsMenu(Menu menu) 
    {     
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }
}
