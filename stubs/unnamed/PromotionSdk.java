package unnamed;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.util.ArrayList;

/**
 * Stand-in for the maker's promotion SDK (another version), which is not served here. Being ad-free
 * is a purchase: false, unless a test's own call to setAdFree says it was paid.
 */
public class PromotionSdk {
	private static boolean sAdFree = false;

	public static boolean isAdFree(Context context) {
		return sAdFree;
	}

	/** For tests only: no purchase can be made through this stand-in. */
	public static void setAdFree(boolean adFree) {
		sAdFree = adFree;
	}

	public static void setApps(ArrayList<PromotionApp> apps) {
	}

	public static boolean isGiftHidden() {
		return true;
	}

	public static void checkUpdate(Activity activity) {
		openStorePage(activity);
	}

	/** The app's page in the store, with a VIEW intent. */
	static void openStorePage(Activity activity) {
		try {
			activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + activity.getPackageName())));
		} catch (ActivityNotFoundException e) {
		}
	}
}
