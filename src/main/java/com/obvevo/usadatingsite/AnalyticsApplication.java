/*
 * Reports a screen view for the given path to Google Analytics, creating the Tracker on first use
 * and reusing it for later calls.
 */
package com.obvevo.usadatingsite;

import android.app.Application;

import com.google.android.gms.analytics.*;

public class AnalyticsApplication extends Application {

	private Tracker mTracker;

	public void sendAnalytics(String path) {
		if (mTracker == null) {
			mTracker = GoogleAnalytics.getInstance(this).newTracker(SimpleConstants.ANALYTICS_PROPERTY_ID);
		}
		mTracker.setScreenName(path);
		mTracker.send(new HitBuilders.ScreenViewBuilder().build());
	}
}
