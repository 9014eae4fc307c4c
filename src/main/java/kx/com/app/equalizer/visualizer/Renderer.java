package kx.com.app.equalizer.visualizer;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;

/**
 * Draws one capture of VisualizerView into its area. The waveform holds unsigned 8-bit samples
 * (128 is silence); the FFT holds Visualizer.getFft's pairs of real and imaginary parts.
 */
public abstract class Renderer {
	private final boolean mColorful;
	private float mColorCounter = 0;

	protected Renderer(boolean colorful) {
		mColorful = colorful;
	}

	public void renderWaveform(Canvas canvas, byte[] waveform, Rect rect) {
	}

	public void renderFft(Canvas canvas, byte[] fft, Rect rect) {
	}

	/** With colorful set, moves the paint's colour one step round the colour wheel, keeping its alpha. */
	protected void cycleColor(Paint paint) {
		if (mColorful) {
			mColorCounter += 0.03f;
			int r = (int) (127 * (Math.sin(mColorCounter) + 1));
			int g = (int) (127 * (Math.sin(mColorCounter + 2) + 1));
			int b = (int) (127 * (Math.sin(mColorCounter + 4) + 1));
			paint.setColor(Color.argb(paint.getAlpha(), r, g, b));
		}
	}

	/** A waveform sample from -128 to 127. */
	protected static int sample(byte[] waveform, int i) {
		return (waveform[i] & 0xFF) - 128;
	}

	/** The magnitude of FFT bin k (1 to fft.length / 2 - 1) as a share of full scale, 0 to 1. */
	protected static float magnitude(byte[] fft, int k) {
		return Math.min(1f, (float) Math.hypot(fft[2 * k], fft[2 * k + 1]) / 128f);
	}
}
