package kx.com.app.equalizer;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;

import java.time.Duration;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;

/**
 * Runs the app as Android would: the activity that an intent names (the manifest's launcher when
 * none is given), and EQService created, started and bound when the activity asks for it.
 * Robolectric does not create services itself, so this is the host's part.
 */
public class AppHost {
	public final Application app = RuntimeEnvironment.getApplication();
	public ActivityController<EQActivity> activity;
	public ServiceController<EQService> service;
	private int startId = 0;

	public static Intent launcherIntent() {
		Application app = RuntimeEnvironment.getApplication();
		return app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
	}

	public EQActivity launch(Intent intent) {
		activity = Robolectric.buildActivity(EQActivity.class, intent).create();
		deliverServiceCommands();
		activity.start().postCreate(null).resume().visible();
		idle(Duration.ofMillis(200));
		return activity.get();
	}

	/** Creates EQService on the first start and hands it every start command sent since, as Android would. */
	public void deliverServiceCommands() {
		Intent command;
		while ((command = shadowOf(app).getNextStartedService()) != null) {
			if (service == null) {
				service = Robolectric.buildService(EQService.class, command).create();
				shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, EQService.class), service.get().onBind(command));
			}
			service.withIntent(command).startCommand(0, ++startId);
		}
		idle(Duration.ZERO);
	}

	public void idle(Duration duration) {
		shadowOf(Looper.getMainLooper()).idleFor(duration);
		shadowOf(Looper.getMainLooper()).idle();
	}
}
