package com.obvotor.the_filler;

import android.app.Application;

import com.google.analytics.tracking.android.GoogleAnalytics;
import com.google.analytics.tracking.android.Tracker;

/**
 * Holds the one analytics Tracker that every activity sends through.
 */
public class MyApplication extends Application {
	private Tracker tracker;

	public synchronized Tracker getTracker() {
		if (tracker == null) {
			tracker = GoogleAnalytics.getInstance(this).getTracker("YOUR_TRACKING_ID");
		}
		return tracker;
	}
}
