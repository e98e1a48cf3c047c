/*
 * Stand-in for the Google Maps renderer (it needs Google Play services on a device and no
 * package registry serves it as a jar): only the members this app calls. The map keeps what
 * it is given (markers, lines, camera) and draws nothing.
 */
package com.google.android.gms.maps.model;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class PolylineOptions {

	private final List<LatLng> points = new ArrayList<LatLng>();
	/**
	 * Both start at 0 here, not at the real defaults of width 10 and opaque black.
	 */
	private float width;
	private int color;
	private boolean geodesic;

	public PolylineOptions add(LatLng... more) {
		points.addAll(Arrays.asList(more));
		return this;
	}

	public PolylineOptions width(float w) {
		width = w;
		return this;
	}

	public PolylineOptions color(int c) {
		color = c;
		return this;
	}

	public PolylineOptions geodesic(boolean g) {
		geodesic = g;
		return this;
	}

	public List<LatLng> getPoints() {
		return points;
	}

	public int getColor() {
		return color;
	}
}
