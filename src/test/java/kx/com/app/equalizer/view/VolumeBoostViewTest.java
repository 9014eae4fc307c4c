/*
 * Robolectric tests of VolumeBoostView's touch handling on a 200 by 200 layout, with a listener
 * that records only volume and power reports. A drag changes the value, but the volume is reported
 * only while the next frame is drawn, so the tests must call draw() before checking volumes. A tap
 * at the centre toggles power, and while power is off, drags report nothing.
 */
package kx.com.app.equalizer.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;


import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class VolumeBoostViewTest {
	private VolumeBoostView view;
	private final List<Integer> volumes = new ArrayList<Integer>();
	private final List<Boolean> powers = new ArrayList<Boolean>();

	@Before
	public void setUp() {
		view = new VolumeBoostView(RuntimeEnvironment.getApplication(), null);
		view.measure(View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY));
		view.layout(0, 0, 200, 200);
		view.setOnPercentChangeListener(new VolumeBoostView.OnPercentChangeListener() {
			public void onFrameDrawn() {}
			public void onTouchDown() {}
			public void onPowerChanged(boolean on) { powers.add(on); }
			public void onTouchUp(VolumeBoostView v) {}
			public void onValueDragged() {}
			public void onTouchEnded() {}
			public void onVolumeChanged(int volume) { volumes.add(volume); }
		});
	}

	private void touch(int action, float x, float y) {
		long t = SystemClock.uptimeMillis();
		// Down time and event time are equal, and metaState is 0.
		view.onTouchEvent(MotionEvent.obtain(t, t, action, x, y, 0));
	}

	private void draw() {
		view.draw(new Canvas(Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888)));
	}

	@Test
	public void aDragReportsTheNewVolumeOnTheNextFrame() {
		// From three o'clock to six o'clock is a quarter turn: 90 / 2.96 = 30 percent of 25.
		touch(MotionEvent.ACTION_DOWN, 180, 100);
		// The intermediate point lies on the circle at about 45 degrees, so the drag follows the
		// arc.
		touch(MotionEvent.ACTION_MOVE, 157, 157);
		touch(MotionEvent.ACTION_MOVE, 100, 180);
		touch(MotionEvent.ACTION_UP, 100, 180);
		// Nothing is reported from the touches alone.
		assertTrue(volumes.isEmpty());
		draw();
		assertEquals(1, volumes.size());
		// 30 percent of 25 is 7.5, and the reported volume is 7.
		assertEquals(7, (int) volumes.get(0));
		assertEquals(7, view.getValue());
		assertTrue(powers.isEmpty());
	}

	@Test
	public void aTapInTheCentreSwitchesThePowerAndThenIgnoresDrags() {
		// The first centre tap reports power off.
		touch(MotionEvent.ACTION_DOWN, 100, 100);
		touch(MotionEvent.ACTION_UP, 100, 100);
		assertEquals(1, powers.size());
		assertFalse(powers.get(0));
		// A drag made while off reports no volume, even after a frame is drawn.
		touch(MotionEvent.ACTION_DOWN, 180, 100);
		touch(MotionEvent.ACTION_MOVE, 100, 180);
		touch(MotionEvent.ACTION_UP, 100, 180);
		draw();
		assertTrue(volumes.isEmpty());
		// A second centre tap reports power on again.
		touch(MotionEvent.ACTION_DOWN, 100, 100);
		touch(MotionEvent.ACTION_UP, 100, 100);
		assertTrue(powers.get(1));
	}
}
