/*
 * Draws FFT bins as spokes around a circle whose radius is a quarter of the smaller side. Each
 * spoke starts on the circle and reaches outward by its bin's magnitude.
 */
package kx.com.app.equalizer.visualizer;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

/** The FFT as bars standing out from a circle, one for every divisions bins. */
public class CircleBarRenderer extends Renderer {
	private final Paint mPaint;
	private final int mDivisions;

	public CircleBarRenderer(Paint paint, int divisions, boolean colorful) {
		super(colorful);
		mPaint = paint;
		mDivisions = divisions;
	}

	@Override
	public void renderFft(Canvas canvas, byte[] fft, Rect rect) {
		cycleColor(mPaint);
		float radius = Math.min(rect.width(), rect.height()) / 4f;
		// With divisions 4 and a 512-byte FFT, (256 - 1) / 4 = 63 bars read bins 1, 5, …, 249.
		int bars = (fft.length / 2 - 1) / mDivisions;
		for (int i = 0; i < bars; i++) {
			double angle = 2 * Math.PI * i / bars;
			float cos = (float) Math.cos(angle);
			float sin = (float) Math.sin(angle);
			// A full-scale bin doubles the radius.
			float length = radius * (1 + magnitude(fft, 1 + i * mDivisions));
			canvas.drawLine(rect.exactCenterX() + radius * cos, rect.exactCenterY() + radius * sin,
					rect.exactCenterX() + length * cos, rect.exactCenterY() + length * sin, mPaint);
		}
	}
}
