package kx.com.app.equalizer;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViews;

import music.volume.equalizer.R;

/**
 * The home-screen widget: shows whether EQ is on, and a tap sends EQ_SWITCH_ACTION to EQService.
 * EQService keeps the one instance from getInstance and pushes every state change through it.
 */
public class EqSwitchAppWidgetProvider extends AppWidgetProvider {
	private static EqSwitchAppWidgetProvider sInstance;

	public static synchronized EqSwitchAppWidgetProvider getInstance() {
		if (sInstance == null) {
			sInstance = new EqSwitchAppWidgetProvider();
		}
		return sInstance;
	}

	/** Asks the running service to push its state to these widgets. */
	@Override
	public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
		Intent updateIntent = new Intent(EQService.SERVICE_ACTION);
		updateIntent.putExtra(EQService.CMDNAME, "EqSwitchappwidgetupdate");
		updateIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, appWidgetIds);
		updateIntent.addFlags(Intent.FLAG_RECEIVER_REGISTERED_ONLY);
		context.sendBroadcast(updateIntent);
	}

	/** Brings the placed widgets up to date after a change in the service. */
	public void notifyChange(EQService service, String what) {
		int[] appWidgetIds = AppWidgetManager.getInstance(service).getAppWidgetIds(new ComponentName(service, EqSwitchAppWidgetProvider.class));
		if (appWidgetIds != null && appWidgetIds.length > 0) {
			performUpdate(service, appWidgetIds);
		}
	}

	public void performUpdate(EQService service, int[] appWidgetIds) {
		RemoteViews views = new RemoteViews(service.getPackageName(), R.layout.eq_switch_appwidget);
		views.setImageViewResource(R.id.eq_switch, service.getIsEffectOn() ? R.drawable.eq_on : R.drawable.eq_off);
		Intent switchIntent = new Intent(service, EQService.class).setAction(EQService.EQ_SWITCH_ACTION);
		views.setOnClickPendingIntent(R.id.eq_switch, PendingIntent.getService(service, 0, switchIntent, 0));
		AppWidgetManager manager = AppWidgetManager.getInstance(service);
		if (appWidgetIds != null) {
			manager.updateAppWidget(appWidgetIds, views);
		} else {
			manager.updateAppWidget(new ComponentName(service, EqSwitchAppWidgetProvider.class), views);
		}
	}
}
