package unnamed;

import android.app.Activity;
import android.content.Context;

/** Stand-in for the maker's promotion SDK (another version): no gift wall; rating opens the store page. */
public class PromotionHelper {
	public static void showRate(Activity activity) {
		PromotionSdk.openStorePage(activity);
	}

	public static boolean isGiftEnabled(Context context) {
		return false;
	}
}
