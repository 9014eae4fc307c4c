package net.fenvaro.android.xmlparser;

import com.google.android.gms.ads.InterstitialAd;

/** From the maker's SDK (stand-in): interstitial ad events. */
public abstract class OnInterstitialAdCallBack {
	public abstract void getInterstitialAd(InterstitialAd interstitialAd);

	public void onAdClosed() {
	}
}
