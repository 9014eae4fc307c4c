/*
 * Robolectric tests of VisualizerView and its renderers, with Robolectric's ShadowVisualizer
 * feeding captures and drawing done into native-graphics bitmaps whose opaque pixel colours are
 * checked. setUp lays the view out at 200 by 200 and links it to audio session 0, which gives it
 * the mVisualizer that capture() drives. The tests cover each renderer with and without data, the
 * colorful and flash modes, release, and VisualizerActivity.
 */
package kx.com.app.equalizer.visualizer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.media.audiofx.Visualizer;
import android.view.View;
import android.view.ViewGroup;

import java.util.HashSet;
import java.util.Set;

import net.fenvaro.tool.visualizer.VisualizerActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowVisualizer;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class VisualizerViewTest {
	/**
	 * Also the colour the test expects from VisualizerActivity's own renderer.
	 */
	private static final int GOLD = Color.rgb(244, 192, 125);
	private VisualizerView view;

	@Before
	public void setUp() {
		view = new VisualizerView(RuntimeEnvironment.getApplication());
		view.measure(View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY));
		view.layout(0, 0, 200, 200);
		view.link(0);
	}

	/** Robolectric's visualizer hands the view one capture: a square wave and an FFT of that amplitude. */
	static void capture(VisualizerView view, final int amplitude) {
		ShadowVisualizer shadow = Shadow.extract(ReflectionHelpers.getField(view, "mVisualizer"));
		shadow.setSource(new ShadowVisualizer.VisualizerSource() {
			@Override
			public int getWaveForm(byte[] waveform) {
				for (int i = 0; i < waveform.length; i++)
					waveform[i] = (byte) (128 + (i % 2 == 0 ? amplitude : -amplitude));
				return Visualizer.SUCCESS;
			}

			@Override
			public int getFft(byte[] fft) {
				for (int i = 0; i < fft.length; i++)
					fft[i] = (byte) amplitude;
				return Visualizer.SUCCESS;
			}
		});
		// Delivers both arrays to the listener the view registered.
		shadow.triggerDataCapture();
	}

	static Set<Integer> drawnColours(View view) {
		Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(bitmap));
		Set<Integer> colours = new HashSet<Integer>();
		// Only fully opaque pixels count, so edges blended with the transparent background do not
		// add stray colours.
		for (int x = 0; x < bitmap.getWidth(); x++)
			for (int y = 0; y < bitmap.getHeight(); y++)
				if (Color.alpha(bitmap.getPixel(x, y)) == 255)
					colours.add(bitmap.getPixel(x, y));
		return colours;
	}

	static Paint paint(int colour) {
		Paint paint = new Paint();
		paint.setStrokeWidth(4f);
		paint.setColor(colour);
		return paint;
	}

	@Test
	public void eachOfTheFourRenderersDrawsTheCaptureItIsHanded() {
		Renderer[] renderers = {new BarGraphRenderer(3, paint(GOLD), true, false), new CircleBarRenderer(paint(GOLD), 32, false),
				new LineRenderer(paint(GOLD), paint(GOLD), false), new CircleRenderer(paint(GOLD), false)};
		for (Renderer renderer : renderers) {
			view.clearRenderers();
			view.addRenderer(renderer);
			// Before any capture, no renderer draws an opaque pixel.
			assertTrue(drawnColours(view).isEmpty());
		}
		capture(view, 60);
		for (Renderer renderer : renderers) {
			view.clearRenderers();
			view.addRenderer(renderer);
			assertTrue(renderer.getClass().getSimpleName(), drawnColours(view).contains(GOLD));
		}
	}

	@Test
	public void colorfulCyclesTheColourInPlaceOfThePaints() {
		// The last argument true makes the renderer ignore the paint colour, and two successive
		// draws give different colour sets, so the colour advances with each draw.
		view.addRenderer(new BarGraphRenderer(3, paint(GOLD), false, true));
		capture(view, 60);
		Set<Integer> first = drawnColours(view);
		assertFalse(first.isEmpty());
		assertFalse(first.contains(GOLD));
		Set<Integer> second = drawnColours(view);
		assertFalse(second.isEmpty());
		assertNotEquals(first, second);
	}

	@Test
	public void theLineFlashesOnlyWhileTheSoundIsLoud() {
		view.addRenderer(new LineRenderer(paint(Color.RED), paint(Color.GREEN), false));
		// Amplitude 10 draws only the first paint (red), and amplitude 60 draws only the second
		// (green).
		capture(view, 10);
		Set<Integer> quiet = drawnColours(view);
		assertTrue(quiet.contains(Color.RED));
		assertFalse(quiet.contains(Color.GREEN));
		capture(view, 60);
		Set<Integer> loud = drawnColours(view);
		assertTrue(loud.contains(Color.GREEN));
		assertFalse(loud.contains(Color.RED));
	}

	@Test
	public void releaseStopsAndFreesTheCapture() {
		// A reference is kept here because release nulls the view's field.
		Visualizer visualizer = ReflectionHelpers.getField(view, "mVisualizer");
		assertTrue(visualizer.getEnabled());
		view.release();
		assertNull(ReflectionHelpers.getField(view, "mVisualizer"));
		assertEquals(0, (int) ReflectionHelpers.getField(visualizer, "mState"));
	}

	@Test
	public void visualizerActivityShowsALinkedViewAndReleasesItOnClose() {
		// Session 0 is passed in the AUDIOSESSION_ID extra, and the view is expected as the first
		// child of the content frame.
		ActivityController<VisualizerActivity> controller = Robolectric.buildActivity(VisualizerActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), VisualizerActivity.class).putExtra("AUDIOSESSION_ID", 0)).setup();
		VisualizerView shown = (VisualizerView) ((ViewGroup) controller.get().findViewById(android.R.id.content)).getChildAt(0);
		Visualizer visualizer = ReflectionHelpers.getField(shown, "mVisualizer");
		assertTrue(visualizer.getEnabled());
		capture(shown, 60);
		assertTrue(drawnColours(shown).contains(GOLD));
		// Destroying the activity releases the view's Visualizer.
		controller.destroy();
		assertNull(ReflectionHelpers.getField(shown, "mVisualizer"));
	}
}
