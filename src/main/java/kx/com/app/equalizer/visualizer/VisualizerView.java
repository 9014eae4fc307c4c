/*
 * Connects a Visualizer to an audio session and paints what it captures. link creates and enables
 * the Visualizer, and its callback keeps the latest waveform and FFT and invalidates. onDraw then
 * hands both to each renderer, in the order the renderers were added. link calls release first, so
 * relinking frees any earlier Visualizer before making a new one.
 */
package kx.com.app.equalizer.visualizer;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.media.audiofx.Visualizer;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows the music of an audio session: link captures its waveform and FFT, and each capture is
 * drawn by the renderers.
 */
public class VisualizerView extends View {
	/**
	 * Bytes in each capture: 512 waveform samples, and an FFT whose bins 1 to 255 the renderers
	 * read.
	 */
	private static final int CAPTURE_SIZE = 512;
	private final List<Renderer> mRenderers = new ArrayList<Renderer>();
	private final Rect mRect = new Rect();
	private Visualizer mVisualizer;
	private byte[] mWaveform;
	private byte[] mFft;

	public VisualizerView(Context context) {
		super(context);
	}

	public VisualizerView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void link(int audioSession) {
		release();
		mVisualizer = new Visualizer(audioSession);
		// Within the capture size range of every device (128 to 1024).
		mVisualizer.setCaptureSize(CAPTURE_SIZE);
		// Captures arrive at half the platform's highest rate, with both waveform and FFT turned
		// on.
		mVisualizer.setDataCaptureListener(new Visualizer.OnDataCaptureListener() {
			@Override
			public void onWaveFormDataCapture(Visualizer visualizer, byte[] waveform, int samplingRate) {
				mWaveform = waveform;
				invalidate();
			}

			@Override
			public void onFftDataCapture(Visualizer visualizer, byte[] fft, int samplingRate) {
				mFft = fft;
				invalidate();
			}
		}, Visualizer.getMaxCaptureRate() / 2, true, true);
		mVisualizer.setEnabled(true);
	}

	public void release() {
		if (mVisualizer != null) {
			mVisualizer.setEnabled(false);
			mVisualizer.release();
			// Nulling the field makes a second release do nothing.
			mVisualizer = null;
		}
	}

	public void addRenderer(Renderer renderer) {
		mRenderers.add(renderer);
	}

	public void clearRenderers() {
		mRenderers.clear();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		mRect.set(0, 0, getWidth(), getHeight());
		for (Renderer renderer : mRenderers) {
			// Both arrays stay null until the first capture, so nothing is drawn before it. A
			// renderer draws only the kind it overrides; the other method is empty.
			if (mWaveform != null)
				renderer.renderWaveform(canvas, mWaveform, mRect);
			if (mFft != null)
				renderer.renderFft(canvas, mFft, mRect);
		}
	}
}
