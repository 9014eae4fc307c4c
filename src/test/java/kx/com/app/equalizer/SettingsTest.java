/*
 * Robolectric tests of Settings2Activity as it is opened from the main EQActivity hosted by
 * AppHost, checking that each checkbox row stores its preference and that the main screen, service
 * and notification react at once. setUp launches the main screen, clicks its settings button and
 * builds the settings screen from the intent the main screen started for a result, so the result
 * can later be handed back. The ad-free flag lives in static PromotionSdk state, so tearDown
 * resets it for later tests.
 */
package kx.com.app.equalizer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import java.time.Duration;
import java.util.List;

import kx.com.app.equalizer.visualizer.VisualizerView;

import net.fenvaro.android.xmlparser.PrivacyActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.util.ReflectionHelpers;

import music.volume.equalizer.R;
import unnamed.PromotionSdk;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
	private AppHost host;
	private EQActivity main;
	private Intent opened;
	private ActivityController<Settings2Activity> controller;
	private Settings2Activity settings;
	private SharedPreferences prefs;

	@Before
	public void setUp() {
		host = new AppHost();
		main = host.launch(AppHost.launcherIntent());
		main.findViewById(R.id.settings_btn).performClick();
		opened = shadowOf(main).getNextStartedActivityForResult().intent;
		controller = Robolectric.buildActivity(Settings2Activity.class, opened).setup();
		settings = controller.get();
		prefs = PreferenceManager.getDefaultSharedPreferences(main);
	}

	@After
	public void tearDown() {
		PromotionSdk.setAdFree(false);
	}

	/**
	 * Idling with zero duration runs the work that is already queued; a missing preference would
	 * return !checked and fail the assertion.
	 */
	private boolean row(int rowId, int checkboxId, String key) {
		settings.findViewById(rowId).performClick();
		host.idle(Duration.ZERO);
		boolean checked = ((CheckBox) settings.findViewById(checkboxId)).isChecked();
		assertEquals(checked, prefs.getBoolean(key, !checked));
		return checked;
	}

	/**
	 * Lets one second of scheduled work run, moves the first band bar one step and reports whether
	 * the vibrator is running.
	 */
	private boolean vibratesOnABarMove() {
		host.idle(Duration.ofSeconds(1));
		SeekBar bar = main.findViewById(R.id.eq_bar1);
		bar.setProgress(bar.getProgress() + 1);
		return shadowOf((Vibrator) main.getSystemService(Context.VIBRATOR_SERVICE)).isVibrating();
	}

	@Test
	public void theSettingsButtonOpensTheScreenWithTheSavedSwitches() {
		assertEquals(Settings2Activity.class.getName(), opened.getComponent().getClassName());
		assertTrue(((CheckBox) settings.findViewById(R.id.checkboxNotification)).isChecked());
		assertTrue(((CheckBox) settings.findViewById(R.id.checkboxReverB)).isChecked());
		assertFalse(((CheckBox) settings.findViewById(R.id.checkboxStartEqFirst)).isChecked());
		assertEquals(settings.getString(R.string.fenvaro_settings), settings.getActionBar().getTitle().toString());
	}

	@Test
	public void theReverbNotificationVibrationAndColourRowsAreActedOnAtOnce() throws Exception {
		// Binds to the service instance that AppHost created for the main screen.
		IEqualizerService binder = IEqualizerService.Stub.asInterface(host.service.get().onBind(null));
		TextView reverb = main.findViewById(R.id.reverb);
		reverb.performClick();
		ListView reverbs = shadowOf(host.app).getLatestPopupWindow().getContentView().findViewById(R.id.preset_list);
		// List position 4 selects reverb 5, one above the position.
		reverbs.performItemClick(null, 4, 4);
		assertEquals(5, binder.getReverb());
		// Unchecking hides the reverb label and turns the reverb off.
		assertFalse(row(R.id.relReverB, R.id.checkboxReverB, "enable_reverb"));
		assertEquals(android.view.View.GONE, reverb.getVisibility());
		assertEquals(0, binder.getReverb());
		// Re-checking does not restore the earlier 5; it selects reverb 1, labelled Small Room.
		assertTrue(row(R.id.relReverB, R.id.checkboxReverB, "enable_reverb"));
		assertEquals(android.view.View.VISIBLE, reverb.getVisibility());
		assertEquals(1, binder.getReverb());
		assertEquals("Small Room", reverb.getText().toString());

		NotificationManager nm = (NotificationManager) main.getSystemService(Context.NOTIFICATION_SERVICE);
		// The notification row cancels the notification and reposts it at once.
		assertFalse(row(R.id.relNoti, R.id.checkboxNotification, "enable_notification"));
		assertEquals(0, shadowOf(nm).size());
		assertTrue(row(R.id.relNoti, R.id.checkboxNotification, "enable_notification"));
		assertEquals(1, shadowOf(nm).size());

		assertTrue(vibratesOnABarMove());
		assertFalse(row(R.id.relShake, R.id.checkboxShake, "enable_vibration"));
		assertFalse(vibratesOnABarMove());

		// The colour row switches the first renderer of the main screen's visualizer to colorful,
		// which is read through private fields.
		assertTrue(row(R.id.relColor, R.id.checkboxColor, "enable_colorful_visualizer"));
		VisualizerView visualizer = main.findViewById(R.id.visualizer);
		List<?> renderers = ReflectionHelpers.getField(visualizer, "mRenderers");
		assertTrue((Boolean) ReflectionHelpers.getField(renderers.get(0), "mColorful"));
	}

	@Test
	public void theTwoStartRowsDecideThePageTheAppOpensOn() {
		// With this row on, an intent whose action is APP_PACKAGE plus ".EQActivity" opens on the
		// equalizer page, while the launcher intent still opens on the main page.
		assertTrue(row(R.id.relStartEq, R.id.checkboxStartEq, "start_equalizer_from_notification"));
		EQActivity fromNotification = new AppHost().launch(new Intent(EqualizerUtils.APP_PACKAGE + ".EQActivity").setClass(main, EQActivity.class));
		assertEquals(android.view.View.VISIBLE, fromNotification.findViewById(R.id.equalizer_layout).getVisibility());
		EQActivity launched = new AppHost().launch(AppHost.launcherIntent());
		assertEquals(android.view.View.GONE, launched.findViewById(R.id.equalizer_layout).getVisibility());

		// Only the second row makes the launcher intent open on the equalizer page too.
		assertTrue(row(R.id.relStartEqFirst, R.id.checkboxStartEqFirst, "start_equalizer_first"));
		launched = new AppHost().launch(AppHost.launcherIntent());
		assertEquals(android.view.View.VISIBLE, launched.findViewById(R.id.equalizer_layout).getVisibility());
	}

	@Test
	public void theUpArrowAndTheCloseBroadcastFinishTheScreen() {
		// The home item is handled, returning true, and it finishes the screen.
		assertTrue(settings.onOptionsItemSelected(new RoboMenuItem(android.R.id.home)));
		assertTrue(settings.isFinishing());
		Settings2Activity again = Robolectric.buildActivity(Settings2Activity.class, opened).setup().get();
		// Exit_ACTION finishes both the settings screen and the main screen once it has been
		// delivered.
		again.sendBroadcast(new Intent(EQService.Exit_ACTION));
		host.idle(Duration.ZERO);
		assertTrue(again.isFinishing());
		assertTrue(main.isFinishing());
	}

	@Test
	public void privacyOpensThePrivacyScreen() {
		settings.findViewById(R.id.linPrivacy).performClick();
		assertEquals(PrivacyActivity.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void removingAdsStaysUnpaidAndOncePaidHidesTheRowAndEveryBanner() {
		LinearLayout banner = settings.findViewById(R.id.banneradview);
		// Unpaid, a click on the ads row leaves the row and the one banner child in place.
		settings.findViewById(R.id.linAds).performClick();
		assertEquals(android.view.View.VISIBLE, settings.findViewById(R.id.linAds).getVisibility());
		assertEquals(1, banner.getChildCount());

		PromotionSdk.setAdFree(true);
		// Once paid, the same click hides the row and clears the settings banner.
		settings.findViewById(R.id.linAds).performClick();
		assertEquals(android.view.View.GONE, settings.findViewById(R.id.linAds).getVisibility());
		assertEquals(android.view.View.GONE, banner.getVisibility());
		assertEquals(0, banner.getChildCount());
		LinearLayout mainBanner = main.findViewById(R.id.adview);
		assertEquals(1, mainBanner.getChildCount());
		// The main banner is cleared only when the main screen receives RESULT_OK for the settings
		// request.
		shadowOf(main).receiveResult(opened, Activity.RESULT_OK, null);
		assertEquals(android.view.View.GONE, mainBanner.getVisibility());
		assertEquals(0, mainBanner.getChildCount());
	}
}
