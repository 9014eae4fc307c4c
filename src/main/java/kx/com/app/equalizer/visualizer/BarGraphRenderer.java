package kx.com.app.equalizer.visualizer;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

/** The FFT as vertical bars, one for every divisions bins, rising from the bottom or hanging from the top. */
public class BarGraphRenderer extends Renderer {
	private final int mDivisions;
	private final Paint mPaint;
	private final boolean mTop;

	public BarGraphRenderer(int divisions, Paint paint, boolean top, boolean colorful) {
		super(colorful);
		mDivisions = divisions;
		mPaint = paint;
		mTop = top;
	}

	@Override
	public void renderFft(Canvas canvas, byte[] fft, Rect rect) {
		cycleColor(mPaint);
		int bars = (fft.length / 2 - 1) / mDivisions;
		for (int i = 0; i < bars; i++) {
			float x = rect.left + rect.width() * (i + 0.5f) / bars;
			float height = rect.height() * magnitude(fft, 1 + i * mDivisions);
			if (mTop) {
				canvas.drawLine(x, rect.top, x, rect.top + height, mPaint);
			} else {
				canvas.drawLine(x, rect.bottom, x, rect.bottom - height, mPaint);
			}
		}
	}
}
