/*
 * Holds app-wide values, an app name and the screen width and height, in plain fields that stay
 * null or 0 until their setters run; activities read them through getApplication().
 */
package au.com.welvenor.indigo;

import android.app.Application;

public class Globals extends Application {

	private String data;
	private int screenWidth;
	private int screenHeight;

	public String getData() {
		return data;
	}
	
	public int getScreenWidth() {
		return screenWidth;
	}
	
	public int getScreenHeight() {
		return screenHeight;
	}

	public void setData(String d) {
		this.data = d;
	}
	
	public void setScreenWidth(int w) {
		this.screenWidth=w;
	}
	
	public void setScreenHeight(int h) {
		this.screenHeight=h;
	}
}
