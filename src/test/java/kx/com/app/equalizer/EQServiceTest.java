/*
 * Robolectric tests that drive EQService through its IEqualizerService binder and through
 * start-command intents, then check the audio effects, broadcasts, notification and widget that
 * result. Each test gets a freshly created service and binder from start(), which the restart
 * tests call again after destroy to get a new instance. Effects are read from the service's
 * private fields by reflection, so a renamed field breaks these tests, and a null field means the
 * service released that effect. Binder band levels are whole units, while the Equalizer holds
 * values a hundred times larger.
 */
package kx.com.app.equalizer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.audiofx.AudioEffect;
import android.media.audiofx.BassBoost;
import android.media.audiofx.Equalizer;
import android.media.audiofx.PresetReverb;
import android.media.audiofx.Virtualizer;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.HashSet;
import java.util.Set;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.util.ReflectionHelpers;

import music.volume.equalizer.R;

@RunWith(RobolectricTestRunner.class)
public class EQServiceTest {
	private Application app;
	/**
	 * Kept so tests can send commands to, and destroy, the same service instance the binder talks
	 * to.
	 */
	private ServiceController<EQService> controller;
	private EQService service;
	private IEqualizerService binder;

	@Before
	public void setUp() {
		app = RuntimeEnvironment.getApplication();
		start();
	}

	private void start() {
		// create() runs only onCreate, so no onStartCommand happens until a test calls command().
		controller = Robolectric.buildService(EQService.class).create();
		service = controller.get();
		// Calls go through the AIDL interface, as a client would make them, rather than through
		// the service's own methods.
		binder = IEqualizerService.Stub.asInterface(service.onBind(new Intent(app, EQService.class)));
	}

	private void command(String action) {
		// Flags 0 and start id 1, with an intent that carries nothing but the action.
		controller.withIntent(new Intent(app, EQService.class).setAction(action)).startCommand(0, 1);
	}

	/** The effect the service holds in the named field, null once released. */
	static <T extends AudioEffect> T effect(EQService service, String field) {
		// The type parameter is unchecked, so a wrong T only fails where the caller uses the
		// result.
		return ReflectionHelpers.getField(service, field);
	}

	private Equalizer equalizer() {
		return effect(service, "mEqualizer");
	}

	static int[] bands(Equalizer eq) {
		// Reads exactly bands 0 to 4, so the equalizer must report at least five bands.
		int[] b = new int[5];
		for (short i = 0; i < 5; i++)
			b[i] = eq.getBandLevel(i);
		return b;
	}

	private String notificationText() {
		Notification n = shadowOf(service).getLastForegroundNotification();
		// Inflates the notification's RemoteViews against the app, so the assertion reads the text
		// that would actually be shown.
		return ((TextView) n.contentView.apply(app, null).findViewById(R.id.notification_context)).getText().toString();
	}

	@Test
	public void binderCallsReachTheEffectsAndComeBack() throws Exception {
		int max = binder.get_maxEQLevel();
		assertTrue(max > 0);
		assertEquals(-max, binder.get_minEQLevel());
		binder.setBandLevel(1, 5);
		assertEquals(5, binder.getBandLevel(1));
		// Binder level 5 reaches the effect as 500, a factor of 100.
		assertEquals(500, equalizer().getBandLevel((short) 1));
		// Out-of-range levels are clamped: with a max of 1500 this asks for 65, reads back 15 and
		// the effect holds 1500.
		binder.setBandLevel(0, max / 100 + 50);
		assertEquals(max / 100, binder.getBandLevel(0));
		assertEquals(max, equalizer().getBandLevel((short) 0));

		// Bass and virtualizer strengths pass through unscaled, unlike band levels.
		binder.setBassLevel(700);
		assertEquals(700, binder.getBassLevel());
		assertEquals(700, EQServiceTest.<BassBoost>effect(service, "mBassBoost").getRoundedStrength());
		binder.setVirtualizer(300);
		assertEquals(300, binder.getVirtualizer());
		assertEquals(300, EQServiceTest.<Virtualizer>effect(service, "mVirtualizer").getRoundedStrength());

		// Volume calls act on STREAM_MUSIC of the system AudioManager.
		AudioManager am = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
		assertEquals(am.getStreamMaxVolume(AudioManager.STREAM_MUSIC), binder.getMaxVolume());
		binder.setVolume(4);
		assertEquals(4, am.getStreamVolume(AudioManager.STREAM_MUSIC));
		assertEquals(4, binder.getCurrentVolume());
	}

	@Test
	public void aReverbPresetOverridesTheBandsAndReverbZeroPutsThemBack() throws Exception {
		binder.setBandLevel(2, -3);
		// Snapshot taken after the user change, so the restore check includes the -3.
		int[] saved = bands(equalizer());
		// Preset 3 replaces the user bands with a fixed curve, 1500 on every band but -1500 on
		// band 3.
		binder.setReverb(3);
		assertEquals(3, binder.getReverb());
		assertEquals(3, EQServiceTest.<PresetReverb>effect(service, "reverb").getPreset());
		assertArrayEquals(new int[]{1500, 1500, 1500, -1500, 1500}, bands(equalizer()));
		// Reverb 0 releases the PresetReverb, leaving its field null, and puts the saved bands
		// back.
		binder.setReverb(0);
		assertNull(effect(service, "reverb"));
		assertArrayEquals(saved, bands(equalizer()));
		assertEquals(-3, binder.getBandLevel(2));
	}

	@Test
	public void theFirstSwitchForcesEffectsOnAndLaterOnesToggle() throws Exception {
		assertTrue(binder.getIsEqOn());
		// Cleared so that get(0) below is the broadcast sent by this switch.
		shadowOf(app).clearBroadcastIntents();
		// The first switch after create leaves the effects on rather than turning them off, and it
		// still broadcasts UPDATE_UI_ACTION.
		command(EQService.EQ_SWITCH_ACTION);
		assertTrue(binder.getIsEqOn());
		assertEquals(EQService.UPDATE_UI_ACTION, shadowOf(app).getBroadcastIntents().get(0).getAction());
		// A reverb is set first, so the later switch back on can show that the preset survives
		// being off.
		binder.setReverb(3);
		// The second switch turns everything off and releases the effects.
		command(EQService.EQ_SWITCH_ACTION);
		assertFalse(binder.getIsEqOn());
		assertNull(equalizer());
		assertNull(effect(service, "mBassBoost"));
		assertNull(effect(service, "reverb"));
		// Switching on again recreates an enabled equalizer and a reverb that still holds preset
		// 3.
		command(EQService.EQ_SWITCH_ACTION);
		assertTrue(binder.getIsEqOn());
		assertTrue(equalizer().getEnabled());
		assertEquals(3, EQServiceTest.<PresetReverb>effect(service, "reverb").getPreset());
	}

	@Test
	public void closeReleasesTheEffectsBroadcastsExitAndStops() {
		assertTrue(equalizer() != null);
		// Cleared so that get(0) is the Exit_ACTION sent by the close.
		shadowOf(app).clearBroadcastIntents();
		command(EQService.CLOSE_ACTION);
		assertNull(equalizer());
		assertNull(effect(service, "mBassBoost"));
		assertNull(effect(service, "mVirtualizer"));
		assertEquals(EQService.Exit_ACTION, shadowOf(app).getBroadcastIntents().get(0).getAction());
		assertTrue(shadowOf(service).isStoppedBySelf());
	}

	@Test
	public void theNotificationShowsPresetBassAndVirtualAndGoesWhenTurnedOff() throws Exception {
		// PRESET_NAME is a static field that the notification text reads directly.
		EQService.PRESET_NAME = "Rock";
		binder.setBassLevel(250);
		// Shown percentages are strength divided by 10, so 250 is shown as 25%; the untouched
		// virtualizer shows 50%.
		assertEquals("EQ:Rock\nBass:25% - Virtual:50%", notificationText());
		NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		assertEquals(1, shadowOf(nm).size());
		// Committing the preference alone cancels the notification and leaves the foreground
		// state, so the service reacts to preference changes.
		PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean(PrefKeys.ENABLE_NOTIFICATION, false).commit();
		assertEquals(0, shadowOf(nm).size());
		assertTrue(shadowOf(service).isForegroundStopped());
		// While the preference is off, these updates, including updatenotification(true), post
		// nothing.
		binder.setBassLevel(300);
		binder.setVirtualizer(200);
		binder.setEqualizer(false);
		binder.updatenotification(true);
		assertEquals(0, shadowOf(nm).size());
		// Turning it back on reposts with the latest values: 300 shown as 30% and 200 shown as
		// 20%.
		PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean(PrefKeys.ENABLE_NOTIFICATION, true).commit();
		assertEquals(1, shadowOf(nm).size());
		assertEquals("EQ:Rock\nBass:30% - Virtual:20%", notificationText());
	}

	@Test
	public void theStateSavedOnDestroyComesBackOnTheNextCreate() throws Exception {
		binder.setBandLevel(3, -6);
		binder.setBassLevel(800);
		binder.setVirtualizer(150);
		binder.setReverb(2);
		binder.setEqualizer(false);
		// Destroy persists the state, and start() builds a new instance that must restore it.
		controller.destroy();
		start();
		assertEquals(-6, binder.getBandLevel(3));
		// Band 1 was never set in this test, yet it reads back 8.
		assertEquals(8, binder.getBandLevel(1));
		assertEquals(800, binder.getBassLevel());
		assertEquals(150, binder.getVirtualizer());
		assertEquals(2, binder.getReverb());
		assertFalse(binder.getIsEqOn());
	}

	@Test
	public void aPlainStopReleasesTheEffectsAndStopsListeningAndPolling() throws Exception {
		// The first instance is destroyed so that the thread snapshot around start() isolates the
		// threads that create starts.
		controller.destroy();
		Set<Thread> running = new HashSet<Thread>(Thread.getAllStackTraces().keySet());
		start();
		Set<Thread> started = new HashSet<Thread>(Thread.getAllStackTraces().keySet());
		started.removeAll(running);
		assertFalse(started.isEmpty());
		// The reverb is set so that destroy must release it as well.
		binder.setReverb(3);
		controller.destroy();
		assertNull(equalizer());
		assertNull(effect(service, "mBassBoost"));
		assertNull(effect(service, "mVirtualizer"));
		assertNull(effect(service, "reverb"));

		NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		// After cancelAll, toggling the preference must not repost, which proves the destroyed
		// service has stopped listening to preferences.
		nm.cancelAll();
		PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean(PrefKeys.ENABLE_NOTIFICATION, false).commit();
		PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean(PrefKeys.ENABLE_NOTIFICATION, true).commit();
		assertEquals(0, shadowOf(nm).size());

		// Every thread that appeared during start must end within two seconds of destroy.
		for (Thread polling : started) {
			polling.join(2000);
			assertFalse(polling.isAlive());
		}
	}

	@Test
	public void theWidgetShowsTheStateAndItsButtonSwitchesTheService() throws Exception {
		ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(app));
		int id = widgets.createWidget(EqSwitchAppWidgetProvider.class, R.layout.eq_switch_appwidget);
		// Idling the main looper lets the provider's update run and set the button image.
		shadowOf(Looper.getMainLooper()).idle();
		ImageView button = widgets.getViewFor(id).findViewById(R.id.eq_switch);
		assertEquals(R.drawable.eq_on, shadowOf(button.getDrawable()).getCreatedFromResId());
		// No idling is needed here: turning the equalizer off updates the widget's image directly.
		binder.setEqualizer(false);
		button = widgets.getViewFor(id).findViewById(R.id.eq_switch);
		assertEquals(R.drawable.eq_off, shadowOf(button.getDrawable()).getCreatedFromResId());

		// The click starts the service with EQ_SWITCH_ACTION, and the test delivers that intent by
		// hand with start id 2.
		button.performClick();
		Intent sent = shadowOf(app).getNextStartedService();
		assertEquals(EQService.EQ_SWITCH_ACTION, sent.getAction());
		controller.withIntent(sent).startCommand(0, 2);
		assertTrue(binder.getIsEqOn());
		button = widgets.getViewFor(id).findViewById(R.id.eq_switch);
		assertEquals(R.drawable.eq_on, shadowOf(button.getDrawable()).getCreatedFromResId());
	}
}
