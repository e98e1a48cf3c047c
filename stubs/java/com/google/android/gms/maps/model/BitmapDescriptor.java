/*
 * Stand-in for the Google Maps renderer (it needs Google Play services on a device and no
 * package registry serves it as a jar): only the members this app calls. The map keeps what
 * it is given (markers, lines, camera) and draws nothing.
 */
package com.google.android.gms.maps.model;

public final class BitmapDescriptor {

	final int resourceId;

	BitmapDescriptor(int resourceId) {
		this.resourceId = resourceId;
	}
}
