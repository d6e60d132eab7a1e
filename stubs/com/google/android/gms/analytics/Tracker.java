// Stand-in for Google Analytics' tracker: logs each hit.
package com.google.android.gms.analytics;

import android.util.Log;

import java.util.Map;

public class Tracker {

	private String mScreenName;

	public void setScreenName(String screenName) {
		mScreenName = screenName;
	}

	public void send(Map<String, String> hit) {
		// Only logs the hit; the real Tracker sends it to Analytics.
		Log.i("Tracker", hit + " " + mScreenName);
	}
}
