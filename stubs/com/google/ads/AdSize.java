package com.google.ads;

/**
 * Stand-in for the AdMob banner sizes: only the one the app asks for.
 */
public class AdSize {
	public static final AdSize BANNER = new AdSize();
}
