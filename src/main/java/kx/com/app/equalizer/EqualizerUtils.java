package kx.com.app.equalizer;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;

/**
 * The app's package, on which every action name is built, and the binding of an activity to
 * EQService.
 */
public class EqualizerUtils {
	public static final String APP_PACKAGE = "music.volume.equalizer";

	/** Returned by bindToService and handed back to unbindFromService. */
	public static class ServiceToken {
		final Context mContext;
		final ServiceConnection mConnection;

		ServiceToken(Context context, ServiceConnection connection) {
			mContext = context;
			mConnection = connection;
		}
	}

	/**
	 * Binds EQService, which the caller has started. Returns null when the bind did not start.
	 */
	public static ServiceToken bindToService(Activity context, ServiceConnection callback) {
		if (context.bindService(new Intent(context, EQService.class), callback, 0)) {
			return new ServiceToken(context, callback);
		}
		return null;
	}

	public static void unbindFromService(ServiceToken token) {
		if (token != null) {
			token.mContext.unbindService(token.mConnection);
		}
	}
}
