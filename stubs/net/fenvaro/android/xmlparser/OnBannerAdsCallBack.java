package net.fenvaro.android.xmlparser;

/** From the maker's SDK (stand-in): banner ad events, none of which the app handles. */
public abstract class OnBannerAdsCallBack {
}
