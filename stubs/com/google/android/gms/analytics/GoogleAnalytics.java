// Stand-in for Google Analytics, which can't be had here.
package com.google.android.gms.analytics;

import android.content.Context;

public class GoogleAnalytics {

	public static GoogleAnalytics getInstance(Context context) {
		// Returns a new instance on every call; the real getInstance returns a singleton.
		return new GoogleAnalytics();
	}

	public Tracker newTracker(String propertyId) {
		return new Tracker();
	}
}
