package net.fenvaro.android.xmlparser;

import android.app.Activity;

/** Stand-in for the maker's SDK helper: the activity sets its own system bars. */
public class SystemUtil {
	public static void initSystemBar(Activity activity) {
	}
}
