/*
 * Shows a bitmap revealed as a pie wedge whose sweep angle is set from outside. onSizeChanged
 * records the view size, and init builds a clamped BitmapShader whose matrix centers the bitmap,
 * unscaled, in the view and maps the bitmap bounds into mOval. onDraw paints a wedge of mOval with
 * that shader, starting at 90 degrees (straight down, since canvas angles run clockwise from the
 * positive x axis) and sweeping mAngle degrees. setDegree and setImageResource change the angle or
 * the bitmap and request a redraw.
 */
package kx.com.app.equalizer;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

import music.volume.equalizer.R;

public class ArcProgressView extends View {

    private float w;
    private float h;

    private float mAngle = 0f;

    private Bitmap mBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.volume_level);
    private Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private RectF mOval = new RectF();


    public ArcProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        this.w = w;
        this.h = h;

        init();
    }

    private void init() {
        Matrix m = new Matrix();

        float bw = mBitmap.getWidth();
        float bh = mBitmap.getHeight();
        RectF src = new RectF(0, 0, bw, bh);
        // dst has the bitmap's own size centered on (w/2, h/2), so the mapping is a pure
        // translation; for example, a 400x300 view and a 100x80 bitmap give dst (150, 110, 250,
        // 190), a shift by (150, 110).
        RectF dst = new RectF(w / 2 - bw / 2, h / 2 - bh / 2, w / 2 + bw / 2, h / 2 + bh / 2);

        m.setRectToRect(src, dst, Matrix.ScaleToFit.CENTER);
        Shader shader = new BitmapShader(mBitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        shader.setLocalMatrix(m);
        mPaint.setShader(shader);

        // mOval receives the bitmap's on-screen bounds, so the wedge covers exactly the area where
        // the image is drawn.
        m.mapRect(mOval, src);
    }

    public void setImageResource(int resId) {
        mBitmap = BitmapFactory.decodeResource(getResources(), resId);
        // init centers on the last size recorded by onSizeChanged; postInvalidate allows this call
        // from a non-UI thread.
        init();
        postInvalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // useCenter true closes the arc through the oval center, which makes a wedge; a sweep of
        // 360 or more fills the whole oval.
        canvas.drawArc(mOval, 90, mAngle, true, mPaint);
    }

    public void setDegree(float degree) {
        mAngle = degree;
        // invalidate, unlike postInvalidate, must be called on the UI thread.
        invalidate();
    }

}
