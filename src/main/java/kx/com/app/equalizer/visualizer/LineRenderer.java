package kx.com.app.equalizer.visualizer;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

/** The waveform as a line across the middle, drawn with the flash paint while the sound is loud. */
public class LineRenderer extends Renderer {
	/** Loud: the mean sample is at least a quarter of full scale. */
	private static final int LOUD = 32;
	private final Paint mLinePaint;
	private final Paint mFlashPaint;

	public LineRenderer(Paint linePaint, Paint flashPaint, boolean colorful) {
		super(colorful);
		mLinePaint = linePaint;
		mFlashPaint = flashPaint;
	}

	@Override
	public void renderWaveform(Canvas canvas, byte[] waveform, Rect rect) {
		int n = waveform.length;
		long sum = 0;
		for (int i = 0; i < n; i++)
			sum += Math.abs(sample(waveform, i));
		Paint paint = sum / n >= LOUD ? mFlashPaint : mLinePaint;
		cycleColor(paint);
		float[] points = new float[(n - 1) * 4];
		float mid = rect.exactCenterY();
		for (int i = 0; i < n - 1; i++) {
			points[i * 4] = rect.left + rect.width() * i / (float) (n - 1);
			points[i * 4 + 1] = mid + sample(waveform, i) * (rect.height() / 2f) / 128f;
			points[i * 4 + 2] = rect.left + rect.width() * (i + 1) / (float) (n - 1);
			points[i * 4 + 3] = mid + sample(waveform, i + 1) * (rect.height() / 2f) / 128f;
		}
		canvas.drawLines(points, paint);
	}
}
