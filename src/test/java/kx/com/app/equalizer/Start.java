/*
 * Runs the launcher path under Robolectric with native graphics on a 360 by 640 dp screen and
 * writes one PNG of the page shown at launch and one taken after tapping the equalizer button.
 */
package kx.com.app.equalizer;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import music.volume.equalizer.R;

/**
 * The app's start (see README), not a test: opens the manifest's launcher activity with EQService
 * created and bound, and saves target/main-page.png and target/equalizer-page.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
public class Start {
	@Test
	public void start() throws Exception {
		AppHost host = new AppHost();
		EQActivity activity = host.launch(AppHost.launcherIntent());
		save(activity, "target/main-page.png");
		activity.findViewById(R.id.eq_btn).performClick();
		// Two seconds of scheduled work run before the second capture.
		host.idle(Duration.ofSeconds(2));
		save(activity, "target/equalizer-page.png");
		System.out.println("Saved target/main-page.png and target/equalizer-page.png");
	}

	private static void save(EQActivity activity, String file) throws Exception {
		View root = activity.getWindow().getDecorView();
		// Sized from the laid-out decor view; createBitmap rejects a zero width or height.
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		// The relative paths resolve against the working directory, which must already contain
		// target.
		try (FileOutputStream out = new FileOutputStream(file)) {
			// PNG is lossless, so the quality argument 100 has no effect.
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}
}
