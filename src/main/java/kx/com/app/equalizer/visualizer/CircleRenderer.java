/*
 * Draws the waveform around the centre of the area. The base radius is a third of the smaller
 * side. Each sample moves its point in or out by up to half that radius, since samples run
 * -128..127 and are divided by 256.
 */
package kx.com.app.equalizer.visualizer;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

/** The waveform bent into a closed circle: each sample pushes its point in or out. */
public class CircleRenderer extends Renderer {
	private final Paint mPaint;

	public CircleRenderer(Paint paint, boolean colorful) {
		super(colorful);
		mPaint = paint;
	}

	@Override
	public void renderWaveform(Canvas canvas, byte[] waveform, Rect rect) {
		cycleColor(mPaint);
		float radius = Math.min(rect.width(), rect.height()) / 3f;
		int n = waveform.length;
		// drawLines takes four floats a segment, its start and end points.
		float[] points = new float[n * 4];
		for (int i = 0; i < n; i++) {
			float from = radius * (1 + sample(waveform, i) / 256f);
			// The modulo joins the last sample back to the first, which closes the ring.
			float to = radius * (1 + sample(waveform, (i + 1) % n) / 256f);
			double a = 2 * Math.PI * i / n;
			double b = 2 * Math.PI * (i + 1) / n;
			points[i * 4] = rect.exactCenterX() + from * (float) Math.cos(a);
			points[i * 4 + 1] = rect.exactCenterY() + from * (float) Math.sin(a);
			points[i * 4 + 2] = rect.exactCenterX() + to * (float) Math.cos(b);
			points[i * 4 + 3] = rect.exactCenterY() + to * (float) Math.sin(b);
		}
		canvas.drawLines(points, mPaint);
	}
}
