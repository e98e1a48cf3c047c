/*
 * Keeps advertiser records in one SQLite table and hands them out as Cursors or Advertiser
 * objects. addAdvertisers loads a JSON array and derives each record's media download URLs and
 * local file paths, while addAdvertiser and updateAdvertiser write from Advertiser objects. The
 * list and search queries keep only rows whose finishdate is after current_timestamp, sort by
 * advertiser name ignoring case, and return open cursors the caller must close. getAdvertiser and
 * getAdvertiserAdId read a row back by column position, so the column order in onCreate is a
 * contract.
 */
package au.com.welvenor.indigo;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DatabaseHandler extends SQLiteOpenHelper 
{
	
	// Database Version
    private static final int DATABASE_VERSION = 1;
 
    // Database Name
    private static final String DATABASE_NAME = "OVGIndigoDB";
    
    // Log App Name
    private static final String appName = "Indigo";
    
    // Advertisers table name
    private static final String TABLE = "Indigo";

    // Advertisers Table Columns names
    private static final String ID = "_id";
    /**
     * Column names; addAdvertisers reads JSON keys spelled the same as these.
     */
    private static final String AD_ID = "ad_id";
    private static final String ADVERTISER = "advertiser";
    private static final String ADDRESS = "address";
    private static final String CATEGORY = "category";
    private static final String SUBCATEGORY = "subcategory";
    private static final String SHORTDESC = "shortdesc";
    private static final String DESCRIPTION = "description";
    private static final String PHONE = "phone";
    private static final String EMAIL = "email";
    private static final String WEBSITE = "website";
    private static final String LAT = "lat";
    private static final String LNG = "lng";
    private static final String ISFAV = "isFav";
    private static final String SMALL_IMAGE = "small_image";
    private static final String SMALL_IMAGE_URL = "small_image_url";
    private static final String SMALL_IMAGE_LOC = "small_image_loc";
    private static final String LARGE_IMAGE = "large_image";
    private static final String LARGE_IMAGE_URL = "large_image_url";
    private static final String LARGE_IMAGE_LOC = "large_image_loc";
    private static final String AUDIO_NAME = "audio_name";
    private static final String AUDIO_URL = "audio_url";
    private static final String AUDIO_LOC = "audio_loc";
    private static final String STARTDATE = "startdate";
    private static final String FINISHDATE = "finishdate";
    private static final String UPDATED_AT = "updated_at";
    
    /**
     * Scratch values for the record addAdvertisers is parsing; each loop pass overwrites them, and
     * they keep the last parsed values afterwards.
     */
    protected String ad_id;
    protected String advertiser;
    protected String address;
    protected String category;
    protected String subcategory;
    protected String shortdesc;
    protected String description;
    protected String phone;
    protected String email;
    protected String website;
    protected String lat;
    protected String lng;
    protected String isFav;
    protected String small_image;
    protected String small_image_url;
    protected String small_image_loc;
    protected String large_image;
    protected String large_image_url;
    protected String large_image_loc;
    protected String audio_name;
    protected String audio_url;
    protected String audio_loc;
    protected String startdate;
    protected String finishdate;
    protected String updated_at;   

    // current date/time
    Calendar c = Calendar.getInstance();
    String formatDate = "yyyy-MM-dd HH:mm:ss";
    SimpleDateFormat sdf = new SimpleDateFormat(formatDate, Locale.US);
    /**
     * Instance fields initialise in declaration order, so c and sdf already exist here; the text
     * is fixed when the handler is built and does not advance.
     */
    String currentDate = sdf.format(c.getTime());
    
    public DatabaseHandler(Context context) 
	{
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	/**
	 * Called by SQLiteOpenHelper only when the database file is first created; IF NOT EXISTS makes
	 * a repeat call do nothing.
	 */
	@Override
	public void onCreate(SQLiteDatabase db) 
	{	
		// Column order fixes cursor indices: _id is 0, ad_id 1 and so on up to updated_at at 25,
		// which getAdvertiser and getAdvertiserAdId pass positionally to Advertiser. The DECIMAL,
		// BOOLEAN and DATETIME types get NUMERIC affinity, so numeric-looking text such as "1" is
		// stored as a number.
		String CREATE_TABLE = "CREATE TABLE IF NOT EXISTS " + TABLE + " ( " 
				+ ID +" INTEGER PRIMARY KEY AUTOINCREMENT, " 
				+ AD_ID + " INT(4), " 
				+ ADVERTISER + " VARCHAR, " 
				+ ADDRESS + " VARCHAR, " 
				+ CATEGORY + " VARCHAR, " 
				+ SUBCATEGORY + " VARCHAR, " 				
				+ SHORTDESC + " TEXT, " 
				+ DESCRIPTION + " TEXT, " 
				+ PHONE + " VARCHAR, " 
				+ EMAIL + " VARCHAR, " 
				+ WEBSITE + " VARCHAR, " 
				+ LAT + " DECIMAL(3,12), " 
				+ LNG + " DECIMAL(3,12), " 
				+ ISFAV + " BOOLEAN, " 
				+ SMALL_IMAGE + " VARCHAR, " 
				+ SMALL_IMAGE_URL + " VARCHAR, " 
				+ SMALL_IMAGE_LOC + " VARCHAR, "
				+ LARGE_IMAGE + " VARCHAR, " 
				+ LARGE_IMAGE_URL + " VARCHAR, "
				+ LARGE_IMAGE_LOC + " VARCHAR, "
				+ AUDIO_NAME + " VARCHAR, "  
				+ AUDIO_URL + " VARCHAR, "  
				+ AUDIO_LOC + " VARCHAR, "  
				+ STARTDATE + " DATETIME, " 
				+ FINISHDATE + " DATETIME, " 
				+ UPDATED_AT + " DATETIME );";    
		db.execSQL(CREATE_TABLE);
	}
	
	/**
	 * Drops the table without recreating it. onCreate will not run again on its own because the
	 * file already exists at this version, so checkForTable returns 0 and the queries here fail
	 * with no such table until the table is rebuilt.
	 */
	public void cleanUpTables () {
	
		SQLiteDatabase db = this.getWritableDatabase();
		
		String DROP_TABLE = "DROP TABLE IF EXISTS " + TABLE;
		
		db.execSQL(DROP_TABLE);
		
		
	}
	
	/**
	 * Any change to DATABASE_VERSION discards every row, favourites included, and rebuilds the
	 * empty table.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) 
	{
		db.execSQL("DROP TABLE IF EXISTS " + TABLE);
        onCreate(db);
	}
	
	/**
	 * Returns 1 when the table exists and 0 otherwise, since sqlite_master holds one row per table
	 * name.
	 */
	public int checkForTable () {
	
		String selectQuery = "SELECT name FROM sqlite_master WHERE type='table' AND name = '" + TABLE + "'";
		SQLiteDatabase db = this.getReadableDatabase();
		Cursor cursor = db.rawQuery(selectQuery, null);
		int numRows = cursor.getCount();
		cursor.close();
		return numRows;
	
	}
	
	/**
	 * Counts rows by fetching them all; when the table has been dropped, rawQuery throws instead
	 * of returning 0, so check checkForTable first.
	 */
	public int checkForTableEntries () {
		
		String selectQuery = "SELECT * FROM " + TABLE;
		SQLiteDatabase db = this.getReadableDatabase();
		Cursor cursor = db.rawQuery(selectQuery, null);
		int numRows = cursor.getCount();
		cursor.close();
		return numRows;
		
	}
	
	/**
	 * fileLoc is the local media root, with each record's files expected under fileLoc/images and
	 * fileLoc/audio. Rows are inserted one by one with no check for an existing ad_id, so loading
	 * the same array twice doubles the rows.
	 */
	public void addAdvertisers(JSONArray json, String fileLoc) 
	{	
		SQLiteDatabase db = this.getWritableDatabase();
		for(int i=0; i<json.length();i++)
		{
			ContentValues values = new ContentValues();			
			try 
			{	
				// Every key must be present: getString throws JSONException on a missing key, and
				// the catch below skips the whole record, so no partial row is written.
				final JSONObject jsonObj = json.getJSONObject(i);
				ad_id = jsonObj.getString("ad_id");
				advertiser = jsonObj.getString("advertiser");
				address = jsonObj.getString("address");
				category = jsonObj.getString("category");
				subcategory = jsonObj.getString("subcategory");
				shortdesc = jsonObj.getString("shortdesc");
				description = jsonObj.getString("description");
				phone = jsonObj.getString("phone");
				email = jsonObj.getString("email");
				website = jsonObj.getString("website");
				lat = jsonObj.getString("lat");
				lng = jsonObj.getString("lng");
				isFav = jsonObj.getString("isFav");
				small_image = jsonObj.getString("small_image");
				// URLs join a fixed media base with the file name; local paths come from mediaPath
				// and are null, stored as SQL NULL, when a name resolves outside its folder.
				small_image_url = "http://media.travelbook.example/_images/" + jsonObj.getString("small_image");
				small_image_loc = mediaPath(fileLoc, "images", jsonObj.getString("small_image"));
				large_image = jsonObj.getString("large_image");
				large_image_url = "http://media.travelbook.example/_images/" + jsonObj.getString("large_image");
				large_image_loc = mediaPath(fileLoc, "images", jsonObj.getString("large_image"));				
				audio_name = jsonObj.getString("audio_name");
				audio_url = "http://media.travelbook.example/_audio/" + jsonObj.getString("audio_name");
				audio_loc = mediaPath(fileLoc, "audio", jsonObj.getString("audio_name"));
				startdate = jsonObj.getString("startdate");
				finishdate = jsonObj.getString("finishdate");
				updated_at = jsonObj.getString("updated_at");
				
			} 
			catch (JSONException e) {e.printStackTrace(); continue;}
	
			// lat, lng and isFav go in as text; the NUMERIC column affinity turns values like "1"
			// or a decimal into numbers, which the isFav = 1 test in checkFav relies on.
			values.put(AD_ID, ad_id);
			values.put(ADVERTISER, advertiser);
			values.put(ADDRESS, address);
			values.put(CATEGORY, category);
			values.put(SUBCATEGORY, subcategory);
			values.put(SHORTDESC, shortdesc);
			values.put(DESCRIPTION, description);
			values.put(PHONE, phone);
			values.put(EMAIL, email);
			values.put(WEBSITE, website);
			values.put(LAT, lat);
			values.put(LNG, lng);
			values.put(ISFAV, isFav);
			values.put(SMALL_IMAGE, small_image);
			values.put(SMALL_IMAGE_URL, small_image_url);
			values.put(SMALL_IMAGE_LOC, small_image_loc);
			values.put(LARGE_IMAGE, large_image);
			values.put(LARGE_IMAGE_URL, large_image_url);
			values.put(LARGE_IMAGE_LOC, large_image_loc);
			values.put(AUDIO_NAME, audio_name);
			values.put(AUDIO_URL, audio_url);
			values.put(AUDIO_LOC, audio_loc);
			values.put(STARTDATE, startdate);
			values.put(FINISHDATE, finishdate);
			values.put(UPDATED_AT, updated_at);
			db.insert(TABLE, null, values);
			
		}
	}
	
	/**
	 * Returns fileLoc/folder/name, unresolved, only when the canonical form of that file lies
	 * inside fileLoc/folder; otherwise, or when resolving the path throws IOException, it returns
	 * null.
	 */
	private static String mediaPath(String fileLoc, String folder, String name)
	{
		File dir = new File(fileLoc + "/" + folder);
		File target = new File(dir, name);
		try {
			String base = dir.getCanonicalPath();
			String path = target.getCanonicalPath();
			// The trailing separator stops sibling names from passing: with base /m/images, the
			// name ../images2/a resolves to /m/images2/a, which starts with /m/images but not
			// /m/images/, so it is rejected.
			if (!path.equals(base) && !path.startsWith(base + File.separator)) {
				return null;
			}
		} catch (IOException e) {
			return null;
		}
		return fileLoc + "/" + folder + "/" + name;
	}
	
	/**
	 * _id is left out, so AUTOINCREMENT assigns a new one and the Advertiser's own ID is ignored.
	 */
	public void addAdvertiser(Advertiser advertiser)
	{
		SQLiteDatabase db = this.getWritableDatabase(); 
		
		ContentValues values = new ContentValues();	
		values.put(AD_ID, advertiser.getAd_id());
		values.put(ADVERTISER, advertiser.getAdvertiser());
		values.put(ADDRESS, advertiser.getAddress());
		values.put(CATEGORY, advertiser.getCategory());
		values.put(SUBCATEGORY, advertiser.getSubcategory());
		values.put(SHORTDESC, advertiser.getShortdesc());
		values.put(DESCRIPTION, advertiser.getDescription());
		values.put(PHONE, advertiser.getPhone());
		values.put(EMAIL, advertiser.getEmail());
		values.put(WEBSITE, advertiser.getWebsite());
		values.put(LAT, advertiser.getLat());
		values.put(LNG, advertiser.getLng());
		values.put(ISFAV, advertiser.getIsFav());
		values.put(SMALL_IMAGE, advertiser.getSmall_image());
		values.put(SMALL_IMAGE_URL, advertiser.getSmall_image_url());
		values.put(SMALL_IMAGE_LOC, advertiser.getSmall_image_loc());
		values.put(LARGE_IMAGE, advertiser.getLarge_image());
		values.put(LARGE_IMAGE_URL, advertiser.getLarge_image_url());
		values.put(LARGE_IMAGE_LOC, advertiser.getLarge_image_loc());
		values.put(AUDIO_NAME, advertiser.getAudio_name());
		values.put(AUDIO_URL, advertiser.getAudio_url());
		values.put(AUDIO_LOC, advertiser.getAudio_loc());
		values.put(STARTDATE, advertiser.getStartdate());
		values.put(FINISHDATE, advertiser.getFinishdate());
		values.put(UPDATED_AT, advertiser.getUpdated_at());	

		db.insert(TABLE, null, values);	

	}
	
	/**
	 * Overwrites all 25 non-key columns of the row whose _id equals advertiser.getID(), ad_id
	 * included; when no row has that _id, nothing changes.
	 */
	public void updateAdvertiser(Advertiser advertiser) 
	{
		SQLiteDatabase db = this.getWritableDatabase();
		
		ContentValues values = new ContentValues();
		values.put(AD_ID, advertiser.getAd_id());
		values.put(ADVERTISER, advertiser.getAdvertiser());
		values.put(ADDRESS, advertiser.getAddress());
		values.put(CATEGORY, advertiser.getCategory());
		values.put(SUBCATEGORY, advertiser.getSubcategory());
		values.put(SHORTDESC, advertiser.getShortdesc());
		values.put(DESCRIPTION, advertiser.getDescription());
		values.put(PHONE, advertiser.getPhone());
		values.put(EMAIL, advertiser.getEmail());
		values.put(WEBSITE, advertiser.getWebsite());
		values.put(LAT, advertiser.getLat());
		values.put(LNG, advertiser.getLng());
		values.put(ISFAV, advertiser.getIsFav());
		values.put(SMALL_IMAGE, advertiser.getSmall_image());
		values.put(SMALL_IMAGE_URL, advertiser.getSmall_image_url());
		values.put(SMALL_IMAGE_LOC, advertiser.getSmall_image_loc());
		values.put(LARGE_IMAGE, advertiser.getLarge_image());
		values.put(LARGE_IMAGE_URL, advertiser.getLarge_image_url());
		values.put(LARGE_IMAGE_LOC, advertiser.getLarge_image_loc());
		values.put(AUDIO_NAME, advertiser.getAudio_name());
		values.put(AUDIO_URL, advertiser.getAudio_url());
		values.put(AUDIO_LOC, advertiser.getAudio_loc());
		values.put(STARTDATE, advertiser.getStartdate());
		values.put(FINISHDATE, advertiser.getFinishdate());
		values.put(UPDATED_AT, advertiser.getUpdated_at());	

		// updating row	
		db.update(TABLE, values, ID + " = ?", 
				new String[] { String.valueOf(advertiser.getID()) });	
	}
		
	/**
	 * advList is spliced in as raw SQL and must be a parenthesised list, for example (3,7,9);
	 * every row whose ad_id is not in it is deleted.
	 */
	public void deleteAdvertiser (String advID, String advList) 
	{	
		SQLiteDatabase db = this.getWritableDatabase();
		
		String sQuery = "DELETE FROM " + TABLE + " WHERE " + AD_ID + " NOT IN " + advList;
		
		db.execSQL(sQuery);
						
	}
	
	/**
	 * advid goes into the SQL text unquoted, so it must be a numeric literal; ad_id has no unique
	 * constraint, so the count can exceed 1.
	 */
	public int advertiserExists(String advid) 
	{		
		String selectQuery = "SELECT * FROM " + TABLE + " WHERE " + AD_ID + " = " + advid;
		SQLiteDatabase db = this.getReadableDatabase();
		Cursor cursor = db.rawQuery(selectQuery, null);	
		int numRows = cursor.getCount();
		cursor.close();
		return numRows;
		
	}
	
	/**
	 * Returns 1 when the row with this _id is marked as a favourite and 0 otherwise; isFav text
	 * such as "true" is not converted to 1 and never matches.
	 */
	public int checkFav(int id) 
	{		
		String selectQuery = "SELECT " + ID + " FROM " + TABLE + " WHERE " + ISFAV + " = 1 AND " + ID + " = " + id;
		SQLiteDatabase db = this.getReadableDatabase();
		Cursor cursor = db.rawQuery(selectQuery, null);	
		int numRows = cursor.getCount();
		cursor.close();
		return numRows;
		
	}

	/**
	 * finishdate is compared as text to current_timestamp, which SQLite gives in UTC as YYYY-MM-DD
	 * HH:MM:SS, so stored dates only compare correctly in that same zero-padded layout. The
	 * returned cursor is open and belongs to the caller.
	 */
	public Cursor getAdvertisers() 
	{
		String selectQuery = "SELECT * FROM " + TABLE + " WHERE " + FINISHDATE + " > " + "current_timestamp " + " ORDER BY " + ADVERTISER + " COLLATE NOCASE";
		
		SQLiteDatabase db = this.getReadableDatabase();
		Cursor cursor = db.rawQuery(selectQuery, null);
		
		return cursor;
	}
	
	/**
	 * id goes into the SQL unquoted and must match an existing _id; on an empty cursor the
	 * getString calls throw CursorIndexOutOfBoundsException. Column 0 is parsed back to an int for
	 * the Advertiser.
	 */
	public Advertiser getAdvertiser(String id)
	{
		String selectQuery = "SELECT * FROM " + TABLE + " WHERE " + ID + " = " + id;
		
		SQLiteDatabase db = this.getReadableDatabase();
		Cursor cursor = db.rawQuery(selectQuery, null);
		cursor.moveToFirst();	

		Advertiser advert = new Advertiser (	Integer.parseInt(cursor.getString(0)),
												cursor.getString(1), 
												cursor.getString(2), 
												cursor.getString(3), 
												cursor.getString(4), 
												cursor.getString(5), 
												cursor.getString(6), 
												cursor.getString(7), 
												cursor.getString(8), 
												cursor.getString(9), 
												cursor.getString(10), 
												cursor.getString(11), 
												cursor.getString(12), 
												cursor.getString(13), 
												cursor.getString(14), 
												cursor.getString(15), 
												cursor.getString(16), 
												cursor.getString(17), 
												cursor.getString(18), 
												cursor.getString(19), 
												cursor.getString(20), 
												cursor.getString(21), 
												cursor.getString(22), 
												cursor.getString(23), 
												cursor.getString(24),
												cursor.getString(25));
		cursor.close();
	
		return advert;
		
	}
	
	/**
	 * Same as getAdvertiser but matched on ad_id; since ad_id can repeat and there is no ORDER BY,
	 * it returns whichever matching row SQLite yields first.
	 */
	public Advertiser getAdvertiserAdId(String ad_id)
	{
		String selectQuery = "SELECT * FROM " + TABLE + " WHERE " + AD_ID + " = " + ad_id;
		
		SQLiteDatabase db = this.getReadableDatabase();
		Cursor cursor = db.rawQuery(selectQuery, null);
		cursor.moveToFirst();	

		Advertiser advert = new Advertiser (	Integer.parseInt(cursor.getString(0)),
												cursor.getString(1), 
												cursor.getString(2), 
												cursor.getString(3), 
												cursor.getString(4), 
												cursor.getString(5), 
												cursor.getString(6), 
												cursor.getString(7), 
												cursor.getString(8), 
												cursor.getString(9), 
												cursor.getString(10), 
												cursor.getString(11), 
												cursor.getString(12), 
												cursor.getString(13), 
												cursor.getString(14), 
												cursor.getString(15), 
												cursor.getString(16), 
												cursor.getString(17), 
												cursor.getString(18), 
												cursor.getString(19), 
												cursor.getString(20), 
												cursor.getString(21), 
												cursor.getString(22), 
												cursor.getString(23), 
												cursor.getString(24),
												cursor.getString(25));
		cursor.close();
	
		return advert;
		
	}

	/**
	 * cat is spliced directly before finishdate, so it must be a condition ending in AND: category
	 * = 'Food' AND yields WHERE category = 'Food' AND finishdate > current_timestamp. Only the
	 * five columns the list view needs are selected, with _id among them for CursorAdapter.
	 */
	public Cursor getSummary(String cat) 
	{
		String selectQuery = "SELECT " + ID + ", " + ADVERTISER + ", " + ADDRESS + ", " + SHORTDESC + ", " + SMALL_IMAGE_LOC + " FROM " + TABLE + " WHERE " + cat + " " + FINISHDATE + " > " + "current_timestamp " + " ORDER BY " + ADVERTISER + " COLLATE NOCASE";
	
		SQLiteDatabase db = this.getReadableDatabase();
		Cursor cursor = db.rawQuery(selectQuery, null);
		
		return cursor;
		
	}
	
	public Cursor getSearchResults(String search) 
	{
		  
		String selectQuery = "SELECT " + ID + ", " + ADVERTISER + " FROM " + TABLE + " WHERE " + ADVERTISER + " LIKE ? " + "AND " + FINISHDATE + " > " + "current_timestamp" + " ORDER BY " + ADVERTISER + " COLLATE NOCASE";

		SQLiteDatabase db = this.getReadableDatabase();
		// The term is bound as a parameter and wrapped in %, so it matches anywhere in the name;
		// LIKE ignores ASCII case, so cafe matches Blue Cafe, and % or _ typed in the term act as
		// wildcards.
		Cursor cursor = db.rawQuery(selectQuery, new String[]{"%"+ search + "%"});
		
		return cursor;
		
	}
	
	public Cursor getAdvertisersAudio() 
	{
		
		// Keeps only current rows whose audio_name has at least two characters.
		String selectQuery = "SELECT * FROM " + TABLE + " WHERE " + FINISHDATE + " > " + "current_timestamp " + "AND length(" + AUDIO_NAME + ") > 1" + " ORDER BY " + ADVERTISER + " COLLATE NOCASE";
		
		SQLiteDatabase db = this.getReadableDatabase();
		Cursor cursor = db.rawQuery(selectQuery, null);
		
		return cursor;
	}
	
}
