/*
 * Stand-in for the Google Maps renderer (it needs Google Play services on a device and no
 * package registry serves it as a jar): only the members this app calls. The map keeps what
 * it is given (markers, lines, camera) and draws nothing.
 */
package com.google.android.gms.maps;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class MapFragment extends Fragment {

	private final GoogleMap map = new GoogleMap();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return new FrameLayout(inflater.getContext());
	}

	/**
	 * Never null here; the real getMap gives null until the map is ready.
	 */
	public final GoogleMap getMap() {
		return map;
	}
}
