package com.google.ads;

/**
 * Stand-in for an AdMob ad request: it carries nothing, since no ad is fetched.
 */
public class AdRequest {
}
