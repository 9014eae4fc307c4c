package com.google.android.gms.ads;

/** Stand-in for the ad service's interstitial, which is not served here: it never loads. */
public class InterstitialAd {
	public boolean isLoaded() {
		return false;
	}

	public void show() {
	}
}
