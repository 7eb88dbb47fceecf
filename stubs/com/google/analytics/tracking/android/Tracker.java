package com.google.analytics.tracking.android;

import android.util.Log;

import java.util.Map;

/**
 * Stand-in for an analytics tracker: each hit is written to the Android log with what it carries,
 * and nothing is sent.
 */
public class Tracker {
	private static final String TAG = "Tracker";
	private final String trackingId;

	Tracker(String trackingId) {
		this.trackingId = trackingId;
	}

	public void sendView(String screenName) {
		Log.i(TAG, trackingId + " view: " + screenName);
	}

	public void sendEvent(String category, String action, String label, Long value) {
		Log.i(TAG, trackingId + " event: " + category + ", " + action + ", " + label + ", " + value);
	}

	public void send(String hitType, Map<String, String> params) {
		Log.i(TAG, trackingId + " " + hitType + ": " + params);
	}
}
