/*
 * Stand-in for the Google Maps renderer (it needs Google Play services on a device and no
 * package registry serves it as a jar): only the members this app calls. The map keeps what
 * it is given (markers, lines, camera) and draws nothing.
 */
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;

public final class CameraUpdate {

	/** null keeps the camera where it is. */
	final LatLng target;
	final float zoom;

	CameraUpdate(LatLng target, float zoom) {
		this.target = target;
		this.zoom = zoom;
	}
}
