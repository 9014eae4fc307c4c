/*
 * Robolectric tests that drive the main screen end to end. Each test launches the activity through
 * AppHost, which also creates, starts and binds the real EQService. Views are then checked by id,
 * and the service's state is read through its binder. Popups and dialogs are found through
 * Robolectric's record of the latest one shown, and stored presets by reading the table with
 * DBManager. The built-in presets are expected in a fixed order, so list positions 7 and 9 pick
 * Jazz and Rock.
 */
package kx.com.app.equalizer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.SeekBar;
import android.widget.TextView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import kx.com.app.equalizer.visualizer.BarGraphRenderer;
import kx.com.app.equalizer.visualizer.CircleBarRenderer;
import kx.com.app.equalizer.visualizer.CircleRenderer;
import kx.com.app.equalizer.visualizer.LineRenderer;
import kx.com.app.equalizer.visualizer.VisualizerView;

import net.fenvaro.tool.visualizer.VisualizerActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import music.volume.equalizer.R;

@RunWith(RobolectricTestRunner.class)
public class EQActivityTest {
	private AppHost host;
	private EQActivity activity;
	/**
	 * Taken from onBind directly rather than through the activity's connection, so assertions read
	 * the service's own values.
	 */
	private IEqualizerService binder;

	@Before
	public void setUp() {
		// Every test starts from the launcher intent. A test needing another start calls launch
		// again, which replaces host, activity and binder together.
		launch(AppHost.launcherIntent());
	}

	private void launch(Intent intent) {
		host = new AppHost();
		activity = host.launch(intent);
		binder = IEqualizerService.Stub.asInterface(host.service.get().onBind(null));
	}

	private <T extends View> T view(int id) {
		return activity.findViewById(id);
	}

	private String text(int id) {
		return ((TextView) view(id)).getText().toString();
	}

	private void click(int id) {
		view(id).performClick();
		// Runs what the click posted to the main looper, so the assertions that follow see its
		// effects.
		host.idle(Duration.ZERO);
	}

	/** A finger put down and lifted at (x, y) of the view. */
	static void touch(View v, float x, float y) {
		long t = SystemClock.uptimeMillis();
		// The up event is sent too, so a RotatView leaves its touched state and redraws with its
		// idle art.
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
	}

	private SeekBar[] bars() {
		return new SeekBar[]{view(R.id.eq_bar1), view(R.id.eq_bar2), view(R.id.eq_bar3), view(R.id.eq_bar4), view(R.id.eq_bar5)};
	}

	private void setBars(int... levels) {
		// Progress is offset by MAX_EQ_LEVEL / 2, so a level of 0 sits at the bar's mid-point and
		// negative levels below it.
		for (int i = 0; i < 5; i++)
			bars()[i].setProgress(levels[i] + EQService.MAX_EQ_LEVEL / 2);
	}

	private int[] serviceBands() throws Exception {
		int[] b = new int[5];
		for (int i = 0; i < 5; i++)
			b[i] = binder.getBandLevel(i);
		return b;
	}

	private PopupWindow popup() {
		// The popup shown last anywhere in the app, so it must be read right after the click that
		// opened it.
		return shadowOf(host.app).getLatestPopupWindow();
	}

	private ListView presetList() {
		click(R.id.preset_tv);
		// Opens the preset popup again on each call, then returns its list.
		return popup().getContentView().findViewById(R.id.preset_list);
	}

	private View dialog() {
		Dialog d = ShadowDialog.getLatestDialog();
		// Null once the latest dialog has been dismissed; the replace flow relies on this.
		return d.isShowing() ? d.getWindow().getDecorView() : null;
	}

	private PresetEqualizer stored(String name) {
		// Reads the table again on each call, so the result reflects the latest save, rename or
		// delete.
		for (PresetEqualizer p : new DBManager(activity).query())
			if (p.getName().equals(name))
				return p;
		return null;
	}

	private static int[] levels(PresetEqualizer p) {
		return new int[]{p.getArg1(), p.getArg2(), p.getArg3(), p.getArg4(), p.getArg5()};
	}

	@Test
	public void theLauncherStartsAndBindsTheServiceAndShowsTheMainPage() throws Exception {
		assertEquals(View.VISIBLE, view(R.id.audio_layout).getVisibility());
		assertEquals(View.GONE, view(R.id.equalizer_layout).getVisibility());
		assertEquals("User", text(R.id.preset_tv));
		// A literal number, so it depends on both MAX_EQ_LEVEL and the second band's starting
		// level.
		assertEquals(15 + 8, bars()[1].getProgress());
		assertEquals("None", text(R.id.reverb));
	}

	@Test
	public void theBassActionOpensOnTheEqualizerPage() {
		// The action name is built on APP_PACKAGE and opens with the equalizer page already in
		// front.
		launch(new Intent(EqualizerUtils.APP_PACKAGE + ".EQActivity.Bass").setClass(host.app, EQActivity.class));
		assertEquals(View.GONE, view(R.id.audio_layout).getVisibility());
		assertEquals(View.VISIBLE, view(R.id.equalizer_layout).getVisibility());
	}

	@Test
	public void theVolumeKnobSetsTheVolumeAndFollowsAChangeFromOutside() throws Exception {
		RotatView knob = view(R.id.myRotatView);
		// Straight up is half of the travel.
		touch(knob, knob.getWidth() / 2f, 0);
		// The expected volume is max / 2 in integer division.
		int half = binder.getMaxVolume() / 2;
		assertEquals(half, binder.getCurrentVolume());
		assertEquals(half + "", text(R.id.volume_tv));

		AudioManager am = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
		am.setStreamVolume(AudioManager.STREAM_MUSIC, binder.getMaxVolume(), 0);
		// The volume is changed outside the app and then announced by broadcast. Both the label
		// and the knob must follow it, and the knob must move to the end of its travel.
		activity.sendBroadcast(new Intent("android.media.VOLUME_CHANGED_ACTION"));
		host.idle(Duration.ZERO);
		assertEquals(binder.getMaxVolume() + "", text(R.id.volume_tv));
		assertEquals(knob.minArc + knob.Arc, knob.getDegree(), 0.01);
	}

	@Test
	public void theBassAndVirtualizerKnobsSetTheirStrengthsShownInTheNotification() throws Exception {
		RotatView bass = view(R.id.bassRotatView);
		RotatView virtualizer = view(R.id.virtualizerRotatView);
		touch(bass, bass.getWidth() / 2f, 0);
		// Half the travel gives 500, so the bass strength runs from 0 to 1000.
		assertEquals(500, binder.getBassLevel());
		// Three o'clock is 270 degrees from straight down: (270 - 46) / 268 of the travel.
		touch(virtualizer, virtualizer.getWidth(), virtualizer.getHeight() / 2f);
		// (270 - 46) / 268 is about 0.836, and the asserted 835 is that share of 1000 with the
		// fraction dropped.
		assertEquals(835, binder.getVirtualizer());
		// The notification's RemoteViews are inflated into a real view so its text can be read.
		TextView text = shadowOf(host.service.get()).getLastForegroundNotification().contentView.apply(activity, null).findViewById(R.id.notification_context);
		// Percentages also drop their fractions: 500 gives 50% and 835 gives 83%.
		assertTrue(text.getText().toString(), text.getText().toString().endsWith("Bass:50% - Virtual:83%"));
	}

	@Test
	public void theFlipShowsTheEqualizerPageAndBackTheMainPage() {
		click(R.id.eq_btn);
		// RotateAnimation lasts 800 ms, so a second of idling lets both halves of the flip and the
		// page swap finish.
		host.idle(Duration.ofSeconds(1));
		assertEquals(View.VISIBLE, view(R.id.equalizer_layout).getVisibility());
		assertEquals(View.GONE, view(R.id.audio_layout).getVisibility());
		click(R.id.back_btn);
		host.idle(Duration.ofSeconds(1));
		assertEquals(View.GONE, view(R.id.equalizer_layout).getVisibility());
		assertEquals(View.VISIBLE, view(R.id.audio_layout).getVisibility());
	}

	@Test
	public void theEqButtonSwitchesTheServiceAndGreysOutTheControls() throws Exception {
		click(R.id.eq_off_on_btn);
		assertFalse(binder.getIsEqOn());
		for (SeekBar bar : bars())
			assertFalse(bar.isEnabled());
		assertFalse(view(R.id.preset_tv).isEnabled());
		assertFalse(view(R.id.bassRotatView).isEnabled());
		int bass = binder.getBassLevel();
		// A corner touch would move an enabled knob, but here it must leave the strength unchanged
		// while EQ is off.
		touch(view(R.id.bassRotatView), 0, 0);
		assertEquals(bass, binder.getBassLevel());
		click(R.id.eq_off_on_btn);
		assertTrue(binder.getIsEqOn());
		for (SeekBar bar : bars())
			assertTrue(bar.isEnabled());
		assertTrue(view(R.id.bassRotatView).isEnabled());
	}

	@Test
	public void aBarSetsItsBandAndTheLabelNamesTheMatchingPresetOrUser() throws Exception {
		// Levels 3, 0, 0, 0, 3 match Normal, so both the label and the service's PRESET_NAME
		// switch to it.
		setBars(3, 0, 0, 0, 3);
		assertEquals(3, binder.getBandLevel(4));
		assertEquals("Normal", text(R.id.preset_tv));
		assertEquals("Normal", EQService.PRESET_NAME);
		// Moving one bar off every preset turns the label back to User. The bar's lower label
		// shows the signed level.
		bars()[2].setProgress(EQService.MAX_EQ_LEVEL / 2 - 4);
		assertEquals(-4, binder.getBandLevel(2));
		assertEquals("-4", text(R.id.bar3_bottom_tv));
		assertEquals("User", text(R.id.preset_tv));
	}

	@Test
	public void pickingAPresetMovesTheBarsAndTheBands() throws Exception {
		ListView list = presetList();
		// Ten presets at first; position 9 is Rock.
		assertEquals(10, list.getAdapter().getCount());
		list.performItemClick(null, 9, 9);
		assertEquals("Rock", text(R.id.preset_tv));
		// Rock's third band is -1, which shows as progress MAX_EQ_LEVEL / 2 - 1.
		assertEquals(EQService.MAX_EQ_LEVEL / 2 - 1, bars()[2].getProgress());
		assertArrayEquals(new int[]{5, 3, -1, 3, 5}, serviceBands());
		assertFalse(popup().isShowing());
	}

	@Test
	public void savingTheBarsAsAPresetNeedsANameAndATakenNameIsReplacedOnRequest() {
		setBars(1, 2, 3, 4, 5);
		presetList();
		popup().getContentView().findViewById(R.id.save_user).performClick();
		View save = dialog();
		save.findViewById(R.id.save).performClick();
		// With an empty name, only the hint toast appears; the test then uses the same dialog
		// again.
		assertEquals(activity.getString(R.string.enter_preset_name_hint), ShadowToast.getTextOfLatestToast());
		((EditText) save.findViewById(R.id.rename_etv)).setText("Mine");
		save.findViewById(R.id.save).performClick();
		assertEquals("Mine", text(R.id.preset_tv));
		assertArrayEquals(new int[]{1, 2, 3, 4, 5}, levels(stored("Mine")));

		setBars(-1, -2, -3, -4, -5);
		presetList();
		popup().getContentView().findViewById(R.id.save_user).performClick();
		save = dialog();
		((EditText) save.findViewById(R.id.rename_etv)).setText("Mine");
		save.findViewById(R.id.save).performClick();
		// A taken name brings up a second dialog, and its replace button overwrites the stored
		// levels.
		dialog().findViewById(R.id.replace).performClick();
		assertArrayEquals(new int[]{-1, -2, -3, -4, -5}, levels(stored("Mine")));
		assertEquals("Mine", text(R.id.preset_tv));
		// Replacing dismisses both dialogs.
		assertNull(dialog());
	}

	@Test
	public void aLongClickRenamesOrDeletesAPreset() {
		// Jazz is picked first, so the label and PRESET_NAME name the preset that is about to be
		// renamed.
		presetList().performItemClick(null, 7, 7);
		presetList().getOnItemLongClickListener().onItemLongClick(null, null, 7, 7);
		View edit = dialog();
		((EditText) edit.findViewById(R.id.rename_etv)).setText("Pop");
		edit.findViewById(R.id.save).performClick();
		// A rename to a taken name only shows a toast and leaves Jazz unchanged.
		assertEquals(activity.getString(R.string.toast_isHavePreset), ShadowToast.getTextOfLatestToast());
		assertEquals("Jazz", text(R.id.preset_tv));
		assertEquals("Jazz", EQService.PRESET_NAME);
		assertNotNull(stored("Jazz"));
		((EditText) edit.findViewById(R.id.rename_etv)).setText("Smooth");
		edit.findViewById(R.id.save).performClick();
		assertEquals("Smooth", text(R.id.preset_tv));
		assertNull(stored("Jazz"));
		// A rename keeps the levels; Jazz's first band is 4.
		assertEquals(4, levels(stored("Smooth"))[0]);

		presetList().getOnItemLongClickListener().onItemLongClick(null, null, 7, 7);
		dialog().findViewById(R.id.delete).performClick();
		assertNull(stored("Smooth"));
		// The list shrinks from ten presets to nine.
		assertEquals(9, presetList().getAdapter().getCount());
	}

	@Test
	public void theReverbChoiceReachesTheService() throws Exception {
		click(R.id.reverb);
		ListView list = popup().getContentView().findViewById(R.id.preset_list);
		// Seven reverb choices. Position 2 gives the service value 3 and position 6 gives 0, so
		// list position and reverb value differ.
		assertEquals(7, list.getAdapter().getCount());
		list.performItemClick(null, 2, 2);
		assertEquals(3, binder.getReverb());
		assertEquals("Large Room", text(R.id.reverb));
		// Picking a preset after a reverb choice still sets the bands.
		presetList().performItemClick(null, 9, 9);
		assertArrayEquals(new int[]{5, 3, -1, 3, 5}, serviceBands());
		assertEquals("Rock", text(R.id.preset_tv));
		click(R.id.reverb);
		list = popup().getContentView().findViewById(R.id.preset_list);
		list.performItemClick(null, 6, 6);
		assertEquals(0, binder.getReverb());
	}

	@Test
	public void playWithNoMusicPlayerShowsAToast() {
		// With activity checking on, starting an intent that nothing handles fails as it would on
		// a device, and the screen reports this with a toast.
		shadowOf(host.app).checkActivities(true);
		click(R.id.play);
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Sorry, Can not start your music application"));
	}

	@Test
	public void closeAndBackEndTheExitFlowInFinish() {
		click(R.id.close_btn);
		assertTrue(activity.isFinishing());
		launch(AppHost.launcherIntent());
		KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
		// onKeyDown must consume back itself.
		assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, back));
		assertTrue(activity.isFinishing());
		// Not handed on to the default back handling, which would finish over the exit flow.
		assertEquals(0, back.getFlags() & KeyEvent.FLAG_START_TRACKING);
	}

	@Test
	public void aLongPressOnCloseStopsTheServiceAndClosesTheScreen() {
		view(R.id.close_btn).performLongClick();
		// The long press sends a start command. Delivering it lets the service stop itself and
		// drop its equalizer.
		host.deliverServiceCommands();
		assertTrue(shadowOf(host.service.get()).isStoppedBySelf());
		assertNull(ReflectionHelpers.getField(host.service.get(), "mEqualizer"));
		assertTrue(activity.isFinishing());
	}

	private Class<?> rendererShown() {
		// Private fields are read by reflection; the first renderer is the style now shown.
		VisualizerView visualizer = ReflectionHelpers.getField(activity, "visualizerView");
		List<?> renderers = ReflectionHelpers.getField(visualizer, "mRenderers");
		return renderers.get(0).getClass();
	}

	@Test
	public void theVisualizerCyclesItsStylesOpensFullScreenAndRelinksAfterVisualizerActivity() {
		AudioManager am = (AudioManager) host.app.getSystemService(Context.AUDIO_SERVICE);
		// The visualizer replaces the play button only while music is active, so the activity is
		// launched again after setting this.
		shadowOf(am).setIsMusicActive(true);
		launch(AppHost.launcherIntent());
		assertEquals(View.GONE, view(R.id.play).getVisibility());
		assertEquals(View.VISIBLE, view(R.id.full).getVisibility());
		List<Class<?>> styles = new ArrayList<Class<?>>();
		// Four clicks must pass through all four styles, in any order.
		for (int i = 0; i < 4; i++) {
			view(R.id.visualizer).performClick();
			styles.add(rendererShown());
		}
		assertTrue(styles.contains(BarGraphRenderer.class) && styles.contains(CircleBarRenderer.class)
				&& styles.contains(LineRenderer.class) && styles.contains(CircleRenderer.class));

		click(R.id.full);
		PopupWindow full = popup();
		assertTrue(full.isShowing());
		VisualizerView inPopup = full.getContentView().findViewById(R.id.visualizer);
		assertNotNull(ReflectionHelpers.getField(inPopup, "mVisualizer"));
		// Leaving full screen releases the popup's Visualizer and links the page's again.
		full.getContentView().findViewById(R.id.unfull).performClick();
		assertFalse(full.isShowing());
		assertNull(ReflectionHelpers.getField(inPopup, "mVisualizer"));
		VisualizerView inPage = view(R.id.visualizer);
		assertNotNull(ReflectionHelpers.getField(inPage, "mVisualizer"));

		click(R.id.moreVisualBtn);
		Intent opened = shadowOf(activity).getNextStartedActivity();
		assertEquals(VisualizerActivity.class.getName(), opened.getComponent().getClassName());
		// Opening VisualizerActivity releases the page's Visualizer. The returned result relinks
		// it within the two seconds idled below.
		assertNull(ReflectionHelpers.getField(inPage, "mVisualizer"));
		shadowOf(activity).receiveResult(opened, Activity.RESULT_OK, null);
		host.idle(Duration.ofSeconds(2));
		assertNotNull(ReflectionHelpers.getField(inPage, "mVisualizer"));
	}
}
