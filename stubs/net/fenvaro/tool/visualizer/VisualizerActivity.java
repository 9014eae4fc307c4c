package net.fenvaro.tool.visualizer;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;

import kx.com.app.equalizer.visualizer.BarGraphRenderer;
import kx.com.app.equalizer.visualizer.VisualizerView;

/**
 * Stand-in for the maker's full-screen visualizer screen, which is not served here: it shows the
 * app's own VisualizerView linked to the AUDIOSESSION_ID extra, and releases it when it closes.
 */
public class VisualizerActivity extends Activity {
	private VisualizerView mVisualizerView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mVisualizerView = new VisualizerView(this);
		mVisualizerView.setBackgroundColor(Color.BLACK);
		Paint paint = new Paint();
		paint.setStrokeWidth(6f);
		paint.setColor(Color.rgb(244, 192, 125));
		mVisualizerView.addRenderer(new BarGraphRenderer(4, paint, false, false));
		mVisualizerView.link(getIntent().getIntExtra("AUDIOSESSION_ID", 0));
		setContentView(mVisualizerView);
	}

	@Override
	protected void onDestroy() {
		mVisualizerView.release();
		super.onDestroy();
	}
}
