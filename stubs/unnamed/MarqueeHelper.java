package unnamed;

import android.app.Activity;

import com.fenvaro.marquee.MarqueeSmallCircleView;

/** Stand-in for the maker's marquee (animated border) SDK, which is not served here: it sets nothing up. */
public class MarqueeHelper {
	public static void setupSmallCircleView(Activity activity, MarqueeSmallCircleView view, boolean show) {
	}
}
