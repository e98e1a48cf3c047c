/*
 * Stand-in for the Google Maps renderer (it needs Google Play services on a device and no
 * package registry serves it as a jar): only the members this app calls. The map keeps what
 * it is given (markers, lines, camera) and draws nothing.
 */
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolylineOptions;

import java.util.ArrayList;
import java.util.List;

public class GoogleMap {

	public static final int MAP_TYPE_NORMAL = 1;

	public interface CancelableCallback {
		void onFinish();

		void onCancel();
	}

	private final List<Marker> markers = new ArrayList<Marker>();
	private final List<PolylineOptions> polylines = new ArrayList<PolylineOptions>();
	private int mapType = MAP_TYPE_NORMAL;
	private LatLng cameraTarget;
	private float cameraZoom;

	public final void setMapType(int type) {
		mapType = type;
	}

	public final Marker addMarker(MarkerOptions options) {
		Marker marker = new Marker(options, markers);
		markers.add(marker);
		return marker;
	}

	/**
	 * Returns nothing here, unlike the real map, which returns a Polyline.
	 */
	public final void addPolyline(PolylineOptions options) {
		polylines.add(options);
	}

	public final void moveCamera(CameraUpdate update) {
		if (update.target != null) {
			cameraTarget = update.target;
		}
		cameraZoom = update.zoom;
	}

	/** Nothing is drawn, so the animation ends at once. */
	public final void animateCamera(CameraUpdate update, int durationMs, CancelableCallback callback) {
		moveCamera(update);
		if (callback != null) {
			callback.onFinish();
		}
	}

	/**
	 * The real map has no getter for its markers; this hands out the live list that Marker.remove
	 * edits.
	 */
	public final List<Marker> getMarkers() {
		return markers;
	}

	public final List<PolylineOptions> getPolylines() {
		return polylines;
	}

	public final LatLng getCameraTarget() {
		return cameraTarget;
	}

	public final float getCameraZoom() {
		return cameraZoom;
	}
}
