package kx.com.app.equalizer;

import android.graphics.Camera;
import android.graphics.Matrix;
import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * The page flip: a half turn about the vertical axis through (centerX, centerY), one way when
 * forward and the other way back. The second half turns the new page in from edge-on, so it ends
 * facing the viewer. Every frame is reported to the InterpolatedTimeListener.
 */
public class RotateAnimation extends Animation {
	public interface InterpolatedTimeListener {
		void interpolatedTime(float interpolatedTime);
	}

	private final float centerX;
	private final float centerY;
	private final boolean forward;
	private final Camera camera = new Camera();
	private InterpolatedTimeListener listener;

	public RotateAnimation(float centerX, float centerY, boolean forward) {
		this.centerX = centerX;
		this.centerY = centerY;
		this.forward = forward;
		setDuration(800);
	}

	public void setInterpolatedTimeListener(InterpolatedTimeListener listener) {
		this.listener = listener;
	}

	@Override
	protected void applyTransformation(float interpolatedTime, Transformation t) {
		if (listener != null) {
			listener.interpolatedTime(interpolatedTime);
		}
		float degrees = 180 * interpolatedTime;
		if (interpolatedTime > 0.5f) {
			degrees -= 180;
		}
		if (!forward) {
			degrees = -degrees;
		}
		Matrix matrix = t.getMatrix();
		camera.save();
		camera.rotateY(degrees);
		camera.getMatrix(matrix);
		camera.restore();
		matrix.preTranslate(-centerX, -centerY);
		matrix.postTranslate(centerX, centerY);
	}
}
