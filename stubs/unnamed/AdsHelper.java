package unnamed;

import android.app.Activity;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdView;

/**
 * Stand-in for the maker's ad SDK (another version), which is not served here. Removing ads is a
 * purchase, which this stand-in can't make: onAdsRemoved is called only once a test has set
 * PromotionSdk paid.
 */
public class AdsHelper {
	private static final AdsHelper sInstance = new AdsHelper();

	public static AdsHelper getInstance() {
		return sInstance;
	}

	public AdView loadBanner(Activity activity, LinearLayout container) {
		AdView adView = new AdView(activity);
		container.addView(adView);
		return adView;
	}

	public void removeAds(Activity activity, RemoveAdsListener listener) {
		if (PromotionSdk.isAdFree(activity)) {
			listener.onAdsRemoved();
		}
	}
}
