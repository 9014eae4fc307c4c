package kx.com.app.equalizer;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import music.volume.equalizer.R;

/**
 * A knob turned by touch. Degrees run clockwise from straight down, as ArcProgressView sweeps,
 * and stay within minArc..minArc+Arc: setArc(a) leaves a gap of a degrees either side of straight
 * down. The art is buttonDefault when idle, buttonSelected while touched and buttonClosed when
 * disabled; disabled, the knob ignores touch.
 */
public class RotatView extends View {
	public interface OnChangeListener {
		void onChange(float degree);
	}

	public int minArc = 0;
	public int Arc = 360;
	private float degree = 0;
	private boolean touched = false;
	private Bitmap buttonDefault;
	private Bitmap buttonSelected;
	private Bitmap buttonClosed;
	private OnChangeListener listener;

	public RotatView(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.RotateView);
		buttonDefault = decode(a.getResourceId(R.styleable.RotateView_buttonDefault, 0));
		buttonSelected = decode(a.getResourceId(R.styleable.RotateView_buttonSelected, 0));
		buttonClosed = decode(a.getResourceId(R.styleable.RotateView_buttonClosed, 0));
		a.recycle();
	}

	private Bitmap decode(int resId) {
		return resId == 0 ? null : BitmapFactory.decodeResource(getResources(), resId);
	}

	public void setArc(int arc) {
		minArc = arc;
		Arc = 360 - 2 * arc;
		setDegree(degree);
	}

	public void setDegree(float degree) {
		this.degree = Math.max(minArc, Math.min(minArc + Arc, degree));
		invalidate();
	}

	public float getDegree() {
		return degree;
	}

	/** The share of the travel, 0 at minArc and 1 at minArc + Arc. */
	public float getDeta_degree() {
		return (degree - minArc) / Arc;
	}

	public void setOnChangeListener(OnChangeListener listener) {
		this.listener = listener;
	}

	@Override
	public void setEnabled(boolean enabled) {
		super.setEnabled(enabled);
		invalidate();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!isEnabled()) {
			return false;
		}
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
		case MotionEvent.ACTION_MOVE:
			touched = true;
			getParent().requestDisallowInterceptTouchEvent(true);
			// Screen angles grow clockwise from three o'clock; straight down is 90.
			double screen = Math.toDegrees(Math.atan2(event.getY() - getHeight() / 2f, event.getX() - getWidth() / 2f));
			float fromDown = (float) ((screen - 90 + 720) % 360);
			// In the gap the knob stops at the nearer end.
			if (fromDown < minArc || fromDown > minArc + Arc) {
				fromDown = fromDown < 180 ? minArc : minArc + Arc;
			}
			setDegree(fromDown);
			if (listener != null) {
				listener.onChange(degree);
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			touched = false;
			invalidate();
			break;
		}
		return true;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		Bitmap art = !isEnabled() ? buttonClosed : touched ? buttonSelected : buttonDefault;
		if (art == null) {
			return;
		}
		canvas.save();
		// The art is drawn for the middle of the travel, straight up.
		canvas.rotate(degree - 180, getWidth() / 2f, getHeight() / 2f);
		canvas.drawBitmap(art, (getWidth() - art.getWidth()) / 2f, (getHeight() - art.getHeight()) / 2f, null);
		canvas.restore();
	}
}
