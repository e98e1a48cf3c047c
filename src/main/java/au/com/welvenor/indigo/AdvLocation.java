package au.com.welvenor.indigo;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolylineOptions;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Shows one advertiser on a map, tracks the device with a marker, and draws a route line from the
 * last known device position, fetched from the Google Directions web service. If no location is
 * known, it offers AdvLocationAlt instead.
 */
public class AdvLocation extends Activity implements LocationListener{

	// Map and primary location manager objects
	private GoogleMap map;
	private LocationManager locationManager;
	// The database handler
	protected DatabaseHandler db;
	// The current advertiser ID of the page
	protected int advertiser_id;
	// The String equivalent of the advertiser ID
	protected String adv_id;
	// Object to hold all advertiser content data
	protected Advertiser advertiser;
	// Latitude and longitude positions
	protected double userLat, userLng, advLat, advLng;
	// LatLng coordinate objects
	protected LatLng lastLatLng, advLoc;
	// Location marker objects
	private Marker userMarker;
	protected Marker advMarker;
	// Location provider and the user marker icon
	private String provider;
	private int userIcon;
	// JSON array to hold json strings
	protected JSONArray array;
	// The progress dialog
	protected ProgressDialog pDialog;
	// Holder for route points
	protected List<LatLng> polyz;
	// The start and end locations
	protected static String startLocation, endLocation;
	// Holder for the application name to display in header
	protected String appName;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.advlocation);
		Globals app = (Globals) getApplication();
		appName = app.getData();
		// Set the title of the app in the header
		setTitle(appName);
		// Set user marker icon to yellow
		userIcon = R.drawable.yellow_point;
		// Get the map from the MapFragment
		map = ((MapFragment) getFragmentManager().findFragmentById(R.id.map)).getMap();
		// Display a Roadmap map
		map.setMapType(GoogleMap.MAP_TYPE_NORMAL);
		// Get the selected advertiser ID
		advertiser_id = getIntent().getIntExtra("ADVERTISER_ID", 0);
		// Convert the advertiser integer to a string
		adv_id = String.valueOf(advertiser_id);
		// Get advertiser record from database
		db = new DatabaseHandler(this);
		// The lookup key is the String form of ADVERTISER_ID. getIntExtra returns 0 when the extra
		// is missing, so the lookup then uses "0".
		advertiser = db.getAdvertiser(adv_id);
		// Change latitude and longitude to double values
		advLat = Double.valueOf(advertiser.getLat());
		advLng = Double.valueOf(advertiser.getLng());
		// Assign latitude and longitude values for advertiser
		advLoc = new LatLng(advLat, advLng);
		// Convert latitude/longitude to string value and assign as end location
		endLocation = String.valueOf(advLat) + "," + String.valueOf(advLng);
		// Set the marker of the advertiser business on the map
		advMarker = map.addMarker(new MarkerOptions()
				.position(advLoc)
				// Set the advertiser's business name for marker
				.title(advertiser.getAdvertiser())
				// Set marker to app default icon
				.icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_launcher)));
		// Move camera to the advertiser position
		map.moveCamera(CameraUpdateFactory.newLatLngZoom(advLoc, 10));
		// Controlled zoom for a smoother animation effect
		map.animateCamera(CameraUpdateFactory.zoomTo(15), 2000, null);
		// Use Android location manager to track user coordinates
		locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
		// Pick the best location provider
		Criteria criteria = new Criteria();
		// Passing false lets getBestProvider return a provider that is currently disabled, so
		// getLastKnownLocation may return null, which the else branch handles. An empty Criteria
		// sets no requirement.
		provider = locationManager.getBestProvider(criteria, false);
		Location location = locationManager.getLastKnownLocation(provider);
		if (location != null) {
			// This is called directly so that startLocation is set before GetDirection is
			// constructed below and captures it.
			onLocationChanged(location);
		} else {
		    // If no last location is known, alert the user that location services are needed
		    AlertDialog.Builder builder = new AlertDialog.Builder(this);
		    // With setCancelable(false), only Close dismisses the dialog, and it opens
		    // AdvLocationAlt with the same advertiser ID. No route is requested without a location.
		    builder.setTitle("Location Services")
		            .setMessage("All location services need to be functional and aware " +
		            		"of your current location to use this feature!")
		            .setCancelable(false)
		            .setPositiveButton("Close", new DialogInterface.OnClickListener() {
		                public void onClick(final DialogInterface dialog, final int id) {
		                	dialog.cancel();
		                	// Return user to alternative map
		                	Intent intent = new Intent(AdvLocation.this, AdvLocationAlt.class);
		                    intent.putExtra("ADVERTISER_ID", advertiser_id);
		                    startActivity(intent);
		                }
		            });
		    AlertDialog alert = builder.create();
		    alert.show();
		}
		// Execute the class for creating the line to the advertiser, from the known location
		if (location != null) {
			new GetDirection().execute();
		}
	}
	// Start listening for location updates when the activity resumes
	@Override
	protected void onResume() {
	    super.onResume();
	    // Updates arrive at most every 400 ms and only after 1 metre of movement. onPause removes
	    // this listener, so updates flow only while the activity is in front.
	    locationManager.requestLocationUpdates(provider, 400, 1, this);
	}
	// Tells the listener to stop listening if we use another application
	@Override
	protected void onPause() {
	    super.onPause();
	    locationManager.removeUpdates(this);
	}
	// Tracks user location coordinates and updates if values have changed
	@Override
	public void onLocationChanged(Location location) {
	    // Record location coordinates
	    userLat = location.getLatitude();
	    userLng = location.getLongitude();
		// Record last coordinates of user location
		lastLatLng = new LatLng(userLat, userLng);
		// Convert user coordinates to string value and assign as start location
		startLocation = String.valueOf(userLat) + "," + String.valueOf(userLng);
	    // Only one user marker exists at a time: the old one is removed before the new one is
	    // added.
	    if (userMarker != null) {
	    	// Remove old user marker if available
	    	userMarker.remove();
	    }
	    userMarker = map.addMarker(new MarkerOptions()
	            .position(lastLatLng)
	            .title("You are here")
	            .icon(BitmapDescriptorFactory.fromResource(userIcon))
	            .snippet("Your last recorded location"));
	}
	@Override
	public void onProviderDisabled(String provider) {
	}
	@Override
	public void onProviderEnabled(String provider) {
	}
	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {
	}
	// Get URL of google maps direction API
	public static String locationURL(){
		// origin and destination use the "lat,lng" strings built in onLocationChanged and
		// onCreate. Both fields are static, so this reads whatever the latest instance assigned.
		String stringUrl = "http://maps.googleapis.com/maps/api/directions/json" +
				"?origin="+startLocation+"&destination="+endLocation+"&sensor=false";
		Log.d("URL", stringUrl);
		return stringUrl;
	}
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}
	// The below class creates the direction route line between the user
	// and the specified advertiser marker
	class GetDirection extends AsyncTask<String, String, String>{
		/**
		 * The URL is built once, when the task object is created, so later location updates never
		 * change the route that is requested.
		 */
		protected String stringUrl = locationURL();
		@Override
		protected void onPreExecute() {
			// Show progress dialog while loading
			super.onPreExecute();
			// The dialog cannot be cancelled, and onPostExecute dismisses it whether or not a
			// route was decoded.
			pDialog = new ProgressDialog(AdvLocation.this);
			pDialog.setMessage("Loading route. Please wait...");
			pDialog.setIndeterminate(false);
			pDialog.setCancelable(false);
			pDialog.show();
		}
		@Override
		protected String doInBackground(String... arg){
			// Initialize buffered reader character stream
			BufferedReader input = null;
			HttpURLConnection httpconn = null;
			// Initialize string builder
			StringBuilder response = new StringBuilder();
				try {
					URL url = new URL(stringUrl);
					// Open connection to host
					httpconn = (HttpURLConnection)url.openConnection();
					// The body is read only on HTTP 200. For any other code the response stays
					// empty, parsing below throws into the catch, and polyz is left as it was.
					if(httpconn.getResponseCode() == HttpURLConnection.HTTP_OK){	
						// Read stream
						input= new BufferedReader(new InputStreamReader(httpconn.getInputStream()),8192);
						String strLine = null;
						while ((strLine = input.readLine()) != null)
						{
							// Append response to string builder
							response.append(strLine);
						}
						input.close();
					}
					String jsonOutput = response.toString();
					// Initialize JSON from server response
					JSONObject jsonObject = new JSONObject(jsonOutput); 
					JSONArray routeArray = jsonObject.getJSONArray("routes");
					// Only the first route is used, and its overview_polyline holds one encoded
					// string for the whole route. An empty routes array throws here, and no line
					// is drawn.
					JSONObject routes = routeArray.getJSONObject(0);
					JSONObject overviewPolylines = routes.getJSONObject("overview_polyline");
					// Get string from points object of JSON
					String encodedString = overviewPolylines.getString("points");
					// Decode string to LatLng points
					polyz = decodePoly(encodedString);
				} catch (Exception e) {
					Log.e("GetDirection", "no route", e);
				} finally {
					if (httpconn != null) {
						httpconn.disconnect();
					}
				}
			return null;
		}
		@Override
		protected void onPostExecute(String file_url){
			// This runs on the UI thread, so map calls are allowed. Consecutive points become
			// 2-pixel red segments, so N points give N-1 segments and 0 or 1 points give none.
			if(polyz != null){	
					for(int i=0;i<polyz.size()-1;i++){
						LatLng src= polyz.get(i);
						LatLng dest= polyz.get(i+1);
						// Draw the directional line for the route
						map.addPolyline(new PolylineOptions()
						.add(new LatLng(src.latitude, src.longitude), 
								new LatLng(dest.latitude,dest.longitude))
								.width(2)
								.color(Color.RED)
								.geodesic(true));
				}
			}
	        pDialog.dismiss();
		}
	}
	// Method to decode polyline points
    private List<LatLng> decodePoly(String encoded) {

    	// Decodes the encoded polyline format. Each character minus 63 gives 5 data bits plus a
    	// continuation bit (0x20). The chunks are joined low bits first, and each finished value
    	// is a delta from the previous point in units of 0.00001 degrees.
    	List<LatLng> poly = new ArrayList<LatLng>();
    	int index = 0, len = encoded.length();
    	int lat = 0, lng = 0;

    	while (index < len) {
	        int b, shift = 0, result = 0;
	        do {
		        // The input must be well formed. A string that ends in the middle of a value makes
		        // charAt run past the end and throw StringIndexOutOfBoundsException.
		        b = encoded.charAt(index++) - 63;
		        result |= (b & 0x1f) << shift;
		        shift += 5;
	        } while (b >= 0x20);
	        // The low bit carries the sign. An odd result of 3 becomes ~(3 >> 1) = -2, and an even
	        // 4 becomes 2, giving steps of -0.00002 and +0.00002 degrees.
	        int dlat = (((result & 1) != 0) ? ~(result >> 1) : (result >> 1));
	        lat += dlat;
	        shift = 0;
	        result = 0;
	        do {
		        b = encoded.charAt(index++) - 63;
		        result |= (b & 0x1f) << shift;
		        shift += 5;
	        } while (b >= 0x20);
	        int dlng = (((result & 1) != 0) ? ~(result >> 1) : (result >> 1));
	        lng += dlng;
	        // lat and lng are running sums of the deltas, so each point is absolute: a lat sum of
	        // 3712345 gives 37.12345 degrees.
	        LatLng p = new LatLng((double)lat/100000, (double)lng/100000);
	        poly.add(p);
    	}
    	return poly;
    }
}
