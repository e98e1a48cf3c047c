/*
 * Decides at launch whether the app needs a first-time setup or only an update, then fills the
 * local database and external storage with advertiser records and their media before opening the
 * Home screen. onCreate saves the app name and screen size in the shared Globals object. It then
 * checks the image and audio folders and the database, and either asks permission to run
 * RetrieveInsertData or starts RetrieveUpdateData directly. Both background tasks fetch JSON
 * through the read helpers, save rows through DatabaseHandler, and fetch missing files with
 * downloadFile, each call guarded by isInsideFolder. The shared ProgressDialog must be shown by
 * spinner() before any task finishes, because each onPostExecute dismisses it.
 */
package au.com.welvenor.indigo;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Point;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.view.Display;
import android.widget.ListAdapter;
import android.widget.ListView;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.StatusLine;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONObject;

public class MainActivity extends Activity {
	protected String appName;
	/**
	 * Opened here only to read checkForTable and checkForTableEntries; each task opens its own
	 * handler on the application context.
	 */
	protected DatabaseHandler db;	
    protected int screenWidth, screenHeight;
    protected ListView myList;
    protected ListAdapter adapter;
    /**
     * Besides the tasks, the setup alert's No button also dismisses this dialog.
     */
    protected ProgressDialog pd;
       
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        // Also fixes the storage folder and the app parameter of every feed request; both tasks
        // set their own copy to the same value.
        appName = "Indigo";
        
        // setApp Name in Global Variable
        Globals app = ((Globals) this.getApplication());
        // Later screens read this back through getData, as NearLocationAlt does for its title.
        app.setData(appName);
        
        // Get Screen Size
		Display display = getWindowManager().getDefaultDisplay();
		Point size = new Point();
		// getSize fills the Point with the display size in pixels; x and y are stored for other
		// screens to read.
		display.getSize(size);
				
		app.setScreenWidth(size.x);
		app.setScreenHeight(size.y);
		
		db = new DatabaseHandler(this);
		
		// Set File Paths
		String filePath = Environment.getExternalStorageDirectory().getAbsolutePath();
		
		// Media lives under <external storage>/OVG/<appName>/images/ and .../audio/, the same
		// paths the tasks build and store in the database rows.
		String imagePathOVGString = filePath+"/OVG/"+appName+"/images/";
		File imagePathOVG = new File(imagePathOVGString);
		
		String audioPathOVGString = filePath+"/OVG/"+appName+"/audio/";
		File audioPathOVG = new File(audioPathOVGString);
		
		// If either media folder is missing, a full setup is offered; only when both exist does
		// the database decide between setup and update.
		if( !imagePathOVG.isDirectory() || !imagePathOVG.exists() || !audioPathOVG.isDirectory() || !audioPathOVG.exists()){
			// spinner() runs before alertInternetForSetup because the alert's No button and
			// RetrieveInsertData's onPostExecute both dismiss pd; the offline branch needs no
			// spinner since its alert only closes the activity.
			if(isOnline() == true){
    			setContentView(R.layout.activity_main);
    	        setTitle(appName);    	        
    	        spinner();
    	        
    	        alertInternetForSetup();
		      } else {
		    	  setContentView(R.layout.activity_main);
    	          setTitle(appName);
    	          
		    	  alertNoInternetForSetup();
		      }
		} else {
			// A result below 1 from checkForTable, or next from checkForTableEntries, sends the
			// app back through setup; the folders are wiped first because the download loops skip
			// any file that already exists, so old media would otherwise be kept under reused
			// names.
			if(db.checkForTable() < 1){
    			deleteDirectory(imagePathOVG);
    			deleteDirectory(audioPathOVG);
    			
	    	      if(isOnline() == true){
	    	          setContentView(R.layout.activity_main);
	    	          setTitle(appName);
	    	          
	    	          spinner();
	    	          
	    	          alertInternetForSetup();
	    	      } else {
	    	    	  setContentView(R.layout.activity_main);
	    	          setTitle(appName);
	
	    	    	  alertNoInternetForSetup();
	    	      }
	    	  } else if(db.checkForTableEntries() < 1){
    			deleteDirectory(imagePathOVG);
    			deleteDirectory(audioPathOVG);
    			
	    	      if(isOnline() == true){
	    	          setContentView(R.layout.activity_main);
	    	          setTitle(appName);
	    	          
	    	          spinner();
	    	          
	    	          alertInternetForSetup();
	    	      } else {
	    	    	  setContentView(R.layout.activity_main);
	    	          setTitle(appName);
	
	    	    	  alertNoInternetForSetup();
	    	      }
	    	  } else {
	    		  // Folders and data are both present, so the update starts at once with the
	    		  // spinner shown and no prompt.
	    		  setContentView(R.layout.activity_main);
    	          setTitle(appName);    	          
    	          spinner();
    	          
    	          // Runs on a background thread; onCreate returns at once and the task opens Home
    	          // when it finishes.
    	          new RetrieveUpdateData().execute();
    			}	    	      
		}		
    }
    
    // Spinner overlay for while content loads for users
    public void spinner(){
	    // Cancelable, so Back hides the spinner while the task keeps running.
	    pd = new ProgressDialog(this);
	    pd.setProgressStyle(ProgressDialog.STYLE_SPINNER);
	    pd.setMessage("Loading Latest Content... ");
	    pd.setIndeterminate(true);
	    pd.setCancelable(true);
	    pd.show();
	  }
    
    /**
     * Deletes depth-first: files are removed, subfolders recurse, then the folder itself. Returns
     * the result of deleting path, so false when it did not exist. If listFiles returns null, it
     * returns true without deleting anything. Results of the inner deletes are ignored.
     */
    public static boolean deleteDirectory(File path) {
	    if (path.exists()) {
	      File[] files = path.listFiles();
	      if (files == null) {
	        return true;
	      }
	      for (int i = 0; i < files.length; i++) {
	         if (files[i].isDirectory()) {
	           deleteDirectory(files[i]);
	         }
	         else {
	           files[i].delete();
	         }
	      }
	    }
	    return(path.delete());
	  }

	/**
	 * Compares canonical paths, which resolve '..' and symbolic links, with a separator appended
	 * to the base so a sibling folder such as images2 does not match images. Example: base
	 * /s/OVG/Indigo/images with name ../audio/a.mp3 resolves to /s/OVG/Indigo/audio/a.mp3, which
	 * fails the prefix test, so nothing is downloaded for it. Any IOException counts as outside.
	 */
	private static boolean isInsideFolder(File base, File file) {
		try {
			String basePath = base.getCanonicalPath() + File.separator;
			return file.getCanonicalPath().startsWith(basePath);
		} catch (IOException e) {
			return false;
		}
	}

	/**
	 * Streams the URL's content to localPath in 100-byte chunks and returns the file's absolute
	 * path, or null on any failure. The parent folder must already exist, or createNewFile throws
	 * and the outer catch returns null. A failure while opening the URL also returns null, and no
	 * file is created. An existing file is truncated by FileOutputStream and overwritten.
	 */
	public static String downloadFile(String url, String localPath) {
		 try {
			 InputStream is = (InputStream) new URL(url).getContent();
			System.out.println(localPath);
			 File f = new File(localPath);		
			 f.createNewFile();
			 FileOutputStream fos = new FileOutputStream(f);
			 
	          try {
	            byte[] b = new byte[100];
		        int l;
		        while((l = is.read(b)) != -1){
			      fos.write(b, 0, l);
		        } 
		       } catch(Exception ex){
		    	   // a download cut short leaves no partial file behind
		    	   fos.close();
		    	   f.delete();
		    	   return null;
		       } finally {
		    	   is.close();
		    	   fos.close();
		       }
	          String absPath = f.getAbsolutePath();
	          
	          return absPath;
	    } catch (Exception e) {
	         System.out.println("Exc="+e);
	         		 return null;
	    }
	 }
 
	/**
	 * Fetches the full advertiser feed for appName and returns the body with lines joined without
	 * separators, which suits JSON. A non-200 status or an I/O error yields an empty string.
	 * Callers pass it to JSONArray, whose constructor then throws, so the task saves no rows and
	 * downloads no files.
	 */
	public String readOVG(){
		StringBuilder builder = new StringBuilder();    
        	
		HttpClient client = new DefaultHttpClient();
		HttpGet httpGet = new HttpGet("http://api.regionapp.example/Apps/json/json_getadv.php?callback=&app="+appName);
		try{

			HttpResponse response = client.execute(httpGet);
			StatusLine statusLine = response.getStatusLine();
			int statusCode = statusLine.getStatusCode();
			if(statusCode == 200){
				HttpEntity entity = response.getEntity();
				InputStream content = entity.getContent();
			    BufferedReader reader = new BufferedReader(new InputStreamReader(content));
			    String line;
			    while((line = reader.readLine()) != null){
			    	builder.append(line);
			    }
			} 
		} catch (ClientProtocolException e){
			e.printStackTrace();
		} catch (IOException e){
			e.printStackTrace();	
		}
		// Each helper builds and discards its own client, so no connection state is shared between
		// calls.
		client.getConnectionManager().shutdown();
		return builder.toString();
	}
	
	/**
	 * Same request pattern as readOVG, but asks for keys only; RetrieveUpdateData reads just ad_id
	 * and updated_at from each entry.
	 */
	public String readUpdateOVG(){
		StringBuilder builder = new StringBuilder();    
        	
		HttpClient client = new DefaultHttpClient();
		HttpGet httpGet = new HttpGet("http://api.regionapp.example/Apps/json/json_getadv.php?app="+appName+"&justkeys=1");
		try{
			HttpResponse response = client.execute(httpGet);
			StatusLine statusLine = response.getStatusLine();
			int statusCode = statusLine.getStatusCode();
			if(statusCode == 200){
				HttpEntity entity = response.getEntity();
				InputStream content = entity.getContent();
			    BufferedReader reader = new BufferedReader(new InputStreamReader(content));
			    String line;
			    while((line = reader.readLine()) != null){
			    	builder.append(line);
			    }
			} 
		} catch (ClientProtocolException e){
			e.printStackTrace();
		} catch (IOException e){
			e.printStackTrace();	
		}
		client.getConnectionManager().shutdown();
		return builder.toString();
	}
	
	/**
	 * Fetches one advertiser by ad_id. Callers take element 0 of the returned array, so an empty
	 * array makes getJSONObject throw, which ends the update loop.
	 */
	public String readSingleOVG(String ad_id){
		StringBuilder builder = new StringBuilder();    
        	
		HttpClient client = new DefaultHttpClient();
		HttpGet httpGet = new HttpGet("http://api.regionapp.example/Apps/json/json_getsingleadv.php?app="+appName+"&key="+ad_id);
		try{

			HttpResponse response = client.execute(httpGet);
			StatusLine statusLine = response.getStatusLine();
			int statusCode = statusLine.getStatusCode();
			if(statusCode == 200){
				HttpEntity entity = response.getEntity();
				InputStream content = entity.getContent();
			    BufferedReader reader = new BufferedReader(new InputStreamReader(content));
			    String line;
			    while((line = reader.readLine()) != null){
			    	builder.append(line);
			    }
			} 
		} catch (ClientProtocolException e){
			e.printStackTrace();
		} catch (IOException e){
			e.printStackTrace();	
		}
		client.getConnectionManager().shutdown();
		return builder.toString();
	}
	
	/**
	 * Modal prompt before the long first download. Yes starts RetrieveInsertData and leaves the
	 * spinner showing. No dismisses pd, which spinner() must already have created, and closes the
	 * activity.
	 */
	public void alertInternetForSetup(){
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage("Data will be downloaded from the Internet for Initial Setup.  This may take some time as there are a number of images and audio files to download.  Proceed?.")
		       .setCancelable(false)
		       .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
		           public void onClick(DialogInterface dialog, int id) {
		        	   dialog.cancel();
		        	   
		        	   new RetrieveInsertData().execute();
		           }
		       });
		builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
        	   pd.dismiss();
        	   MainActivity.this.finish();
           }
       });
		AlertDialog alert = builder.create();
		alert.show();
	}
	
	/**
	 * Setup cannot proceed offline, so the only button closes the activity; the next launch
	 * repeats all the checks.
	 */
	public void alertNoInternetForSetup(){
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage("Internet Access is required for Setup.  Please try again later.")
		       .setCancelable(false)
		       .setPositiveButton("OK", new DialogInterface.OnClickListener() {
		           public void onClick(DialogInterface dialog, int id) {
		        	   MainActivity.this.finish();
		           }
		       });
		AlertDialog alert = builder.create();
		alert.show();
	}
	
	/**
	 * Counts as online only when an active network exists and reports connected;
	 * getActiveNetworkInfo returns null when there is no active network.
	 */
	public boolean isOnline(){
		ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo netInfo = cm.getActiveNetworkInfo();
		if (netInfo != null && netInfo.isConnected()){
			return true;
		}
		return false;
	}
	
	/**
	 * Runs the first-time setup off the main thread. It creates the media folders and stores every
	 * advertiser from the full feed in one addAdvertisers call. Then it downloads each entry's
	 * small image, large image and audio.
	 */
	private class RetrieveInsertData extends AsyncTask<Void, Boolean, Void> {
	        protected File imagePathOVG;
			protected String filePath, filePathOVGString, imagePathOVGString, audioPathOVGString, small_image, small_image_url, small_image_loc;
			protected String large_image, large_image_url, large_image_loc;
			protected String audio_name, audio_url, audio_loc;
			protected File largeFile, smallFile, audioPathOVG, audioFile;
			protected String appName;
			protected DatabaseHandler db;
			protected JSONArray  jsonArray;
			protected String readOVG;
			protected JSONObject json;
			protected Context mContext;
			
	        /**
	         * Any exception, such as a failed feed or a missing JSON key, stops the loop at that
	         * entry. Rows already added stay, and onPostExecute still opens Home.
	         */
	        protected Void doInBackground(Void... data) {
	        	appName = "Indigo";
	    		
	    		// Get Application Context
	    		mContext = getApplication().getApplicationContext();
	    		
	    		// Set File Paths
	    		filePath = Environment.getExternalStorageDirectory().getAbsolutePath();
	    		filePathOVGString = filePath+"/OVG/"+appName;
	    		imagePathOVGString = filePathOVGString+"/images/";
	    		imagePathOVG = new File(imagePathOVGString);
	        	// mkdirs also creates the missing OVG parent folders; its result is not checked,
	        	// so a failure only shows later as downloadFile returning null.
	        	imagePathOVG.mkdirs();
	        	
	        	audioPathOVGString = filePathOVGString+"/audio/";
	    		audioPathOVG = new File(audioPathOVGString);
	        	audioPathOVG.mkdirs();
	        	
	        	// Read Data from Online Source
        		readOVG = readOVG();
        		
        		try {
        		   // Generate JSON Array
        		   jsonArray = new JSONArray(readOVG);
 
        		   // Insert Advertisers from Data
        		   db = new DatabaseHandler(mContext);
        		   // All rows are written before any download starts, so a row can exist for media
        		   // that never arrived.
        		   db.addAdvertisers(jsonArray, filePathOVGString);
        		   
        		   // Download Images from Data
        		   for (int i = 0; i < jsonArray.length(); i++) {
	   	        	 json = jsonArray.getJSONObject(i);
	   	        	
	         		 small_image = json.getString("small_image");
	   	      		 small_image_loc = imagePathOVGString+small_image;
	   	      		 small_image_url =  "http://portal.regionapp.example/_images/"+small_image;
	   	      		 
	   	      		 large_image = json.getString("large_image");
	   	      		 large_image_loc = imagePathOVGString+large_image;
	   	      		 large_image_url =  "http://portal.regionapp.example/_images/"+large_image;
	   	      		 
	   	      		 audio_name = json.getString("audio_name");
	   	      		 audio_loc = audioPathOVGString+audio_name;
	   	      		 audio_url =  "http://portal.regionapp.example/_audio/"+audio_name;
	   	      		 
	   	      		 // The existence check lets a rerun skip files already saved, and
	   	      		 // isInsideFolder skips names that resolve outside the images folder.
	   	      		 smallFile = new File(imagePathOVG, small_image);
		      			
	         	     if (!smallFile.exists() && isInsideFolder(imagePathOVG, smallFile)) {
		      			 downloadFile(small_image_url, small_image_loc);
		      		}
	         	     
	         	    largeFile = new File(imagePathOVG, large_image);
		      			
	         	     if (!largeFile.exists() && isInsideFolder(imagePathOVG, largeFile)) {
		      			 downloadFile(large_image_url, large_image_loc);
		      		}
	         	     
	         	    audioFile = new File(audioPathOVG, audio_name);
	      			
	         	     if (!audioFile.exists() && isInsideFolder(audioPathOVG, audioFile)) {
		      			 downloadFile(audio_url, audio_loc);
		      		}
	         	     
	         } 
        	  } catch(Exception e){
        		   e.printStackTrace();
        	  }

	        return null;
	        }
	        
	        /**
	         * Runs on the main thread after doInBackground even when it failed, so Home always
	         * opens; MainActivity is not finished and stays on the back stack.
	         */
	        protected void onPostExecute(Void result) {	        	
	              pd.dismiss();
	              startActivity(new Intent(MainActivity.this, Home.class));
	        }
	     }
	
	/**
	 * Brings an existing install in line with the feed. It removes advertisers no longer listed,
	 * inserts new ones, and refreshes ones whose feed timestamp is newer. Missing media is fetched
	 * only for inserted or refreshed entries.
	 */
	private class RetrieveUpdateData extends AsyncTask<Void, Boolean, Void> {
        protected File imagePathOVG;
		protected String filePath, filePathOVGString, imagePathOVGString, ad_id, ad_list, audioPathOVGString, small_image, small_image_url, small_image_loc;
		protected String large_image, large_image_url, large_image_loc, updated_at;
		protected String audio_name, audio_url, audio_loc;
		protected File largeFile, smallFile, audioPathOVG, audioFile;
		protected String appName;
		protected DatabaseHandler db;
		protected JSONArray  jsonArray;
		protected String readUpdateOVG;
		protected JSONObject json;
		protected Context mContext;
		protected JSONArray jsonSingleArray;
		protected JSONObject jsonSingle;
		
        protected Void doInBackground(Void... data) {
        	appName = "Indigo";
    		
    		// Get Application Context
    		mContext = getApplication().getApplicationContext();
    		
    		// Set File Paths
    		filePath = Environment.getExternalStorageDirectory().getAbsolutePath();
    		filePathOVGString = filePath+"/OVG/"+appName;
    		imagePathOVGString = filePathOVGString+"/images/";
    		imagePathOVG = new File(imagePathOVGString);
    		
    		// No mkdirs here: onCreate only starts this task after confirming both folders exist.
    		audioPathOVGString = filePathOVGString+"/audio/";
    		audioPathOVG = new File(audioPathOVGString);
        	
        	// Read Data from Online Source
    		readUpdateOVG = readUpdateOVG();
    		
    		try {
    		   // Generate JSON Array
    		   jsonArray = new JSONArray(readUpdateOVG);
    		   
    		   // Build list of ad ids in the feed
    		   ad_list = "( ";
    		   // With an empty feed last_i is -1, the loop never runs and deleteAdvertiser is
    		   // never called, so no rows are removed.
    		   int last_i = jsonArray.length() -1;
    		   
    		   db = new DatabaseHandler(mContext);
    		   
    		   // Builds a parenthesised list of quoted ids while looping. Example: ids 7, 9 and 12
    		   // give "( '7', '9', '12' )"; a single id gives "( '7' )".
    		   for (int i = 0; i < jsonArray.length(); i++) {
               	 json = jsonArray.getJSONObject(i);
               	
               	     ad_id = json.getString("ad_id");
               	     updated_at = json.getString("updated_at");
               	    
               	     // The delete runs once, on the last entry, after the list is complete and
               	     // before that entry's own existence check. An exception on an earlier entry
               	     // ends the loop first, so that run deletes nothing.
               	     if(i == last_i){
               	    	 ad_list = ad_list+"'"+ad_id+"' )";
               	    	   	 
               	    	 // Delete from Database All Advertisers Not in Feed
               	    	 db = new DatabaseHandler(mContext);
		        		 db.deleteAdvertiser(ad_id, ad_list);
		        		 
               	     } else {
               	    	 ad_list = ad_list+"'"+ad_id+"', ";
               	     }
               	     
               	    // A return of 0 means insert and 1 means compare timestamps; any other value
               	    // leaves the entry alone. Both paths fetch the single record, because the key
               	    // feed carries only ad_id and updated_at.
               	    if(db.advertiserExists(ad_id) == 0){
                    	jsonSingleArray = new JSONArray(readSingleOVG(ad_id));
                    	jsonSingle = jsonSingleArray.getJSONObject(0);
                    	
                    	small_image = jsonSingle.getString("small_image");
                    	small_image_url =  "http://portal.regionapp.example/_images/"+small_image;
      	      			small_image_loc = imagePathOVGString+small_image;
                    	
      	      			large_image = jsonSingle.getString("large_image");
                    	large_image_url =  "http://portal.regionapp.example/_images/"+large_image;
      	      			large_image_loc = imagePathOVGString+large_image;
      	      			
      	      			audio_name = jsonSingle.getString("audio_name");
	   	      		 	audio_loc = audioPathOVGString+audio_name;
	   	      		 	audio_url =  "http://portal.regionapp.example/_audio/"+audio_name;
      	      		 	
      	      		 	// New Advertiser Object
                		Advertiser advertiser = new Advertiser(jsonSingle.getString("ad_id"), jsonSingle.getString("advertiser"), jsonSingle.getString("address"), jsonSingle.getString("category"), jsonSingle.getString("subcategory"), jsonSingle.getString("shortdesc"), jsonSingle.getString("description"), jsonSingle.getString("phone"), jsonSingle.getString("email"), jsonSingle.getString("website"), jsonSingle.getString("lat"), jsonSingle.getString("lng"), jsonSingle.getString("isFav"), jsonSingle.getString("small_image"), small_image_url, small_image_loc, jsonSingle.getString("large_image"), large_image_url, large_image_loc, jsonSingle.getString("audio_name"), audio_url, audio_loc, jsonSingle.getString("startdate"), jsonSingle.getString("finishdate"), jsonSingle.getString("updated_at"));
                		
                		// Insert New Advertiser into Database
                		db.addAdvertiser(advertiser);
                		
                		 // Download Image
                		 smallFile = new File(imagePathOVG, small_image);
	            			
		         	     // As in setup, existing files are kept and names that resolve outside the
		         	     // folder are skipped.
		         	     if (!smallFile.exists() && isInsideFolder(imagePathOVG, smallFile)) {
			      			 downloadFile(small_image_url, small_image_loc);
			      		}
		         	     
		         	    largeFile = new File(imagePathOVG, large_image);
			      			
		         	     if (!largeFile.exists() && isInsideFolder(imagePathOVG, largeFile)) {
			      			 downloadFile(large_image_url, large_image_loc);
			      		}
		         	     
		         	    // Download Audio
		         	    audioFile = new File(audioPathOVG, audio_name);
		         	    
		         	     if (!audioFile.exists() && isInsideFolder(audioPathOVG, audioFile)) {
			      			 downloadFile(audio_url, audio_loc);
			      		}
                		
                    } else {
		    		   if(db.advertiserExists(ad_id) == 1){
		    			// Get Advertiser Object
	                		Advertiser advertiser = db.getAdvertiserAdId(ad_id);
	                    	
	                    	// Check date - if record updated compare to date on file and overwrite with new content
	                    	// first convert update date to a real date
	        		        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
	        		        
	        		        // Both timestamps must match yyyy-MM-dd HH:mm:ss; Locale.US keeps
	        		        // parsing independent of the device locale. Any other shape throws
	        		        // ParseException, which ends the whole update loop through the outer
	        		        // catch.
	        		        Date date1 = sdf.parse(updated_at);
	        		        Date date2 = sdf.parse(advertiser.getUpdated_at());
	        		        
	        		    	// Compare date - If the data is more recent than saved - USE IT
		        		    if(date1.after(date2)){
		        		    	// Only a strictly later feed timestamp triggers a refresh; equal
		        		    	// timestamps leave the stored row untouched.
		        		    	JSONArray jsonSingleArray = new JSONArray(readSingleOVG(ad_id));
		        		    	JSONObject jsonSingle = jsonSingleArray.getJSONObject(0);
		        		    	
		        		    	small_image = jsonSingle.getString("small_image");
		        		    	small_image_url =  "http://portal.regionapp.example/_images/"+small_image;
		        				small_image_loc = imagePathOVGString+small_image;
		                    	
		        				large_image = jsonSingle.getString("large_image");
		        		    	large_image_url =  "http://portal.regionapp.example/_images/"+large_image;
		        				large_image_loc = imagePathOVGString+large_image;
		        				
		        				audio_name = jsonSingle.getString("audio_name");
		        				audio_url =  "http://portal.regionapp.example/_audio/"+audio_name;
		        				audio_loc = audioPathOVGString+audio_name;
		        				
		        		    	// Set new data on Advertiser Object
		        	     	     	 advertiser.setAdvertiser(jsonSingle.getString("advertiser"));
		        	     	     	 // Every field except ad_id and isFav is overwritten, so a
		        	     	     	 // stored isFav value survives the refresh.
		        	     	     	 advertiser.setAddress(jsonSingle.getString("address"));
		        	     	     	 advertiser.setCategory(jsonSingle.getString("category"));
		        	     	     	 advertiser.setSubcategory(jsonSingle.getString("subcategory"));
		        	     	     	 advertiser.setShortdesc(jsonSingle.getString("shortdesc"));
		        	     	     	 advertiser.setDescription(jsonSingle.getString("description"));
		        	     	     	 advertiser.setPhone(jsonSingle.getString("phone"));
		        	     	     	 advertiser.setEmail(jsonSingle.getString("email"));
		        	     	     	 advertiser.setWebsite(jsonSingle.getString("website"));
		        	     	     	 advertiser.setLat(jsonSingle.getString("lat"));
		        	     	     	 advertiser.setLng(jsonSingle.getString("lng"));
		        	     	     	 advertiser.setSmall_image(jsonSingle.getString("small_image"));
		        	     	     	 advertiser.setSmall_image_url("http://portal.regionapp.example/_images/"+jsonSingle.getString("small_image"));
		        	     	     	 advertiser.setSmall_image_loc(imagePathOVGString+jsonSingle.getString("small_image"));
		        	     	     	 advertiser.setLarge_image(jsonSingle.getString("large_image"));
		        	     	     	 advertiser.setLarge_image_url("http://portal.regionapp.example/_images/"+jsonSingle.getString("large_image"));
		        	     	     	 advertiser.setLarge_image_loc(imagePathOVGString+jsonSingle.getString("large_image"));
		        	     	     	 advertiser.setAudio_name(audio_name);
		        	     	     	 advertiser.setAudio_url(audio_url);
		        	     	     	 advertiser.setAudio_loc(audio_loc);
		        	     	     	 advertiser.setStartdate(jsonSingle.getString("startdate"));
		        	     	     	 advertiser.setFinishdate(jsonSingle.getString("finishdate"));
		        	     	     	 // Taken from the single record, so the next run compares
		        	     	     	 // against this stored value.
		        	     	     	 advertiser.setUpdated_at(jsonSingle.getString("updated_at"));
		        	     	     	 
		        	     	    // Send Advertiser Object to Database Update
			                		db.updateAdvertiser(advertiser);
			                		
			                		// Download Images
			                		smallFile = new File(imagePathOVG, small_image);
			            			
			         	     	     // A refreshed entry whose file names are unchanged keeps its
			         	     	     // old files, because only absent files are downloaded.
			         	     	     if (!smallFile.exists() && isInsideFolder(imagePathOVG, smallFile)) {
				      			 		downloadFile(small_image_url, small_image_loc);
				      		 	 }
			         	     		 
			         	     	largeFile = new File(imagePathOVG, large_image);
				      			
			         	     	if (!largeFile.exists() && isInsideFolder(imagePathOVG, largeFile)) {
				      					downloadFile(large_image_url, large_image_loc);
				      			}
			         	     	
			         	     	audioFile = new File(audioPathOVG, audio_name);
				      			
			         	     	if (!audioFile.exists() && isInsideFolder(audioPathOVG, audioFile)) {
				      					downloadFile(audio_url, audio_loc);
				      			}
			         	     	
		        	     	}
		    		   }
                     }
               }
        	   
    	  } catch(Exception e){
    		   e.printStackTrace();
    	  }

        return null;
        }
        
        /**
         * Same handoff as setup: dismiss the spinner shown in onCreate, then open Home whether or
         * not the update succeeded.
         */
        protected void onPostExecute(Void result) {	        	
              pd.dismiss();
              startActivity(new Intent(MainActivity.this, Home.class));
        }
     }
  }
