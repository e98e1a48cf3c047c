/*
 * Holds one advertiser row as plain strings plus the int key _id, with no logic beyond storing and
 * returning values. Objects come from one of two constructors: one without the key, which leaves
 * _id at Java's default of 0, and one that takes it. The keyed constructor hands every other value
 * to the first and then sets _id. Every text field has a getter and setter except ad_id, which
 * like _id can only be read, so both identifiers stay fixed for the object's life.
 */
package au.com.welvenor.indigo;

/**
 * One listing (advertiser) as stored in the Indigo table; _id is the table's own key.
 */
public class Advertiser {

	/**
	 * The table's row key; tests read it with getID and pass it as the ADVERTISER_ID extra, and
	 * Summary's list reports it as each row's id.
	 */
	protected int _id;
	/**
	 * The feed's own identifier (tests look rows up by values such as "101"); it has no setter,
	 * unlike the descriptive fields.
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
	/**
	 * Coordinates are kept as text, so any caller that needs numbers has to convert lat and lng
	 * itself.
	 */
	protected String lat;
	protected String lng;
	/**
	 * A string rather than a boolean; nothing in this class reads or checks its value.
	 */
	protected String isFav;
	protected String small_image;
	protected String small_image_url;
	/**
	 * A local file path; after setup, SetupTest expects the storage folder plus
	 * "/images/small_103.png" for listing 103.
	 */
	protected String small_image_loc;
	protected String large_image;
	protected String large_image_url;
	protected String large_image_loc;
	protected String audio_name;
	protected String audio_url;
	/**
	 * AudioPlay hands this value straight to MediaPlayer.setDataSource, so it must name a file the
	 * player can open.
	 */
	protected String audio_loc;
	protected String startdate;
	protected String finishdate;
	/**
	 * SetupTest relies on this value to tell changed listings, which setup rewrites, from
	 * unchanged ones, which it leaves alone.
	 */
	protected String updated_at;

	/**
	 * Assigns every argument by position, and all of them are Strings, so two swapped arguments
	 * still compile and silently land in the wrong fields; _id is not touched and stays 0.
	 */
	public Advertiser(String ad_id, String advertiser, String address, String category, String subcategory, String shortdesc, String description, String phone, String email, String website, String lat, String lng, String isFav, String small_image, String small_image_url, String small_image_loc, String large_image, String large_image_url, String large_image_loc, String audio_name, String audio_url, String audio_loc, String startdate, String finishdate, String updated_at) {
		this.ad_id = ad_id;
		this.advertiser = advertiser;
		this.address = address;
		this.category = category;
		this.subcategory = subcategory;
		this.shortdesc = shortdesc;
		this.description = description;
		this.phone = phone;
		this.email = email;
		this.website = website;
		this.lat = lat;
		this.lng = lng;
		this.isFav = isFav;
		this.small_image = small_image;
		this.small_image_url = small_image_url;
		this.small_image_loc = small_image_loc;
		this.large_image = large_image;
		this.large_image_url = large_image_url;
		this.large_image_loc = large_image_loc;
		this.audio_name = audio_name;
		this.audio_url = audio_url;
		this.audio_loc = audio_loc;
		this.startdate = startdate;
		this.finishdate = finishdate;
		this.updated_at = updated_at;
	}

	public Advertiser(int _id, String ad_id, String advertiser, String address, String category, String subcategory, String shortdesc, String description, String phone, String email, String website, String lat, String lng, String isFav, String small_image, String small_image_url, String small_image_loc, String large_image, String large_image_url, String large_image_loc, String audio_name, String audio_url, String audio_loc, String startdate, String finishdate, String updated_at) {
		// Java requires the this(...) call to come first, so the shared assignments run before _id
		// is set on the next line.
		this(ad_id, advertiser, address, category, subcategory, shortdesc, description, phone, email, website, lat, lng, isFav, small_image, small_image_url, small_image_loc, large_image, large_image_url, large_image_loc, audio_name, audio_url, audio_loc, startdate, finishdate, updated_at);
		this._id = _id;
	}

	/**
	 * Returns 0 for any object built with the keyless constructor.
	 */
	public int getID() {
		return _id;
	}

	public String getAd_id() {
		return ad_id;
	}

	public String getAdvertiser() {
		return advertiser;
	}

	/**
	 * Setters change only this object; nothing in this class writes a change back to the table.
	 */
	public void setAdvertiser(String advertiser) {
		this.advertiser = advertiser;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getCategory() {
		return category;
	}

	public void setCategory(String category) {
		this.category = category;
	}

	public String getSubcategory() {
		return subcategory;
	}

	public void setSubcategory(String subcategory) {
		this.subcategory = subcategory;
	}

	public String getShortdesc() {
		return shortdesc;
	}

	public void setShortdesc(String shortdesc) {
		this.shortdesc = shortdesc;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getWebsite() {
		return website;
	}

	public void setWebsite(String website) {
		this.website = website;
	}

	public String getLat() {
		return lat;
	}

	public void setLat(String lat) {
		this.lat = lat;
	}

	public String getLng() {
		return lng;
	}

	public void setLng(String lng) {
		this.lng = lng;
	}

	public String getIsFav() {
		return isFav;
	}

	public void setIsFav(String isFav) {
		this.isFav = isFav;
	}

	public String getSmall_image() {
		return small_image;
	}

	public void setSmall_image(String small_image) {
		this.small_image = small_image;
	}

	public String getSmall_image_url() {
		return small_image_url;
	}

	public void setSmall_image_url(String small_image_url) {
		this.small_image_url = small_image_url;
	}

	public String getSmall_image_loc() {
		return small_image_loc;
	}

	public void setSmall_image_loc(String small_image_loc) {
		this.small_image_loc = small_image_loc;
	}

	public String getLarge_image() {
		return large_image;
	}

	public void setLarge_image(String large_image) {
		this.large_image = large_image;
	}

	public String getLarge_image_url() {
		return large_image_url;
	}

	public void setLarge_image_url(String large_image_url) {
		this.large_image_url = large_image_url;
	}

	public String getLarge_image_loc() {
		return large_image_loc;
	}

	public void setLarge_image_loc(String large_image_loc) {
		this.large_image_loc = large_image_loc;
	}

	public String getAudio_name() {
		return audio_name;
	}

	public void setAudio_name(String audio_name) {
		this.audio_name = audio_name;
	}

	public String getAudio_url() {
		return audio_url;
	}

	public void setAudio_url(String audio_url) {
		this.audio_url = audio_url;
	}

	public String getAudio_loc() {
		return audio_loc;
	}

	public void setAudio_loc(String audio_loc) {
		this.audio_loc = audio_loc;
	}

	public String getStartdate() {
		return startdate;
	}

	public void setStartdate(String startdate) {
		this.startdate = startdate;
	}

	public String getFinishdate() {
		return finishdate;
	}

	public void setFinishdate(String finishdate) {
		this.finishdate = finishdate;
	}

	public String getUpdated_at() {
		return updated_at;
	}

	public void setUpdated_at(String updated_at) {
		this.updated_at = updated_at;
	}
}
