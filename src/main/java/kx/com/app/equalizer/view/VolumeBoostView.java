/*
 * Draws a circular volume dial from drawable resources and turns finger drags around its center
 * into an angle from 0 to maxAngle degrees. It reports that angle as a percent and as a volume
 * step up to volumeMax. Layout calls onMeasure, which asks for a square view, then onSizeChanged,
 * which computes the centers and the target bitmap size and calls loadBitmaps. loadBitmaps decodes
 * and may scale the images, and builds the shader that paints the filled wedge. onDraw reads the
 * shared angle to draw that wedge and rotate the knob, and onTouchEvent changes angle during a
 * drag, treats a small tap near the center as a power toggle, and passes each phase to the
 * listener.
 */
package kx.com.app.equalizer.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import music.volume.equalizer.R;

public class VolumeBoostView extends View {
    /**
     * Paint whose BitmapShader is the level image chosen by enabled; drawing an arc with it shows
     * only the wedge of that image up to the current angle.
     */
    public Paint arcPaint;
    /**
     * Bounds of that level image after centering in the view, so the arc drawn in it lines up with
     * the shader's pixels.
     */
    public RectF arcRect;

    public Bitmap backgroundBitmap;
    public int backgroundHeight;

    public int backgroundWidth;

    public Bitmap knobBitmap;
    public int knobWidth;
    public int knobHeight;

    /**
     * Grey track drawn under the wedge; loadBitmaps decodes the same resource for it whatever
     * enabled is, and onDraw draws nothing while it is null.
     */
    public Bitmap levelBitmap;

    /**
     * Drawn last and never rotated, so it stays on top of the turning knob; ACTION_UP swaps it
     * when power toggles.
     */
    public Bitmap indicatorBitmap;

    /**
     * View center, used only to test whether a touch lands on the power area.
     */
    public float centerX;
    public float centerY;

    public float levelWidth;
    public float levelHeight;

    /**
     * Total sweep in degrees; the constructor sets 296, leaving a 64 degree gap at the bottom of
     * the dial.
     */
    public int maxAngle;

    /**
     * Canvas angle where the wedge starts, clockwise from the positive x axis; 122 sits just left
     * of straight down, and the full wedge ends at 122 + 296 = 418, that is 58 degrees, its mirror
     * on the right.
     */
    public int startAngle;

    /**
     * onDraw rotates the knob by angle minus this, so the knob image is upright at the dial's
     * midpoint.
     */
    public int halfSweep;

    /**
     * Degrees per percent, 296 / 100 = 2.96, so angle divided by it runs from 0 to 100.
     */
    public float degreesPerStep;

    /**
     * Pivot for every angle computed from touches; set in loadBitmaps.
     */
    public float dialCenterX;
    public float dialCenterY;

    public float knobCenterX;

    /**
     * Power state: when false, drags leave angle alone and loadBitmaps picks the off images.
     */
    public boolean enabled;
    /**
     * Set once a drag leaves the limit circle and kept until release, so the rest of that gesture
     * goes back to the parent.
     */
    public boolean limitReached;
    /**
     * Set when a drag is released so the next onDraw calls onFrameDrawn once, then cleared.
     */
    public boolean needsNotify;

    /**
     * Dial position in degrees from startAngle, kept within 0..maxAngle by drags; drawing, percent
     * and getValue all derive from it.
     */
    public float angle;

    /**
     * Squared distance from the dial center past which a drag stops; set at ACTION_DOWN.
     */
    public double radiusSquaredLimit;

    /**
     * Touch angle of the previous event; drags add only the change since it, so angle follows the
     * finger's motion instead of jumping to its position.
     */
    public float lastAngle;

    public float downX;

    public float downY;

    /**
     * Target size in pixels for the level image; when it is smaller than the decoded level bitmap,
     * every dial image is scaled down.
     */
    public int dialRadius;
    /**
     * Tells the knob reloads in onTouchEvent whether to apply matrix as well.
     */
    public boolean scaledBitmaps;
    public final PaintFlagsDrawFilter drawFilter;
    public Matrix matrix;

    /**
     * Each call site checks listener for null, so no listener need be set.
     */
    public interface OnPercentChangeListener {
        /**
         * Called by the first onDraw after a drag is released.
         */
        void onFrameDrawn();

        void onTouchDown();

        /**
         * Receives the new enabled value after a center tap toggles power.
         */
        void onPowerChanged(boolean enabled);

        /**
         * Called on release unless the gesture was a center tap.
         */
        void onTouchUp(VolumeBoostView view);

        /**
         * Called for each drag step past touch slop, and again on release while enabled.
         */
        void onValueDragged();

        void onTouchEnded();

        /**
         * Receives percent scaled to volumeMax and truncated, only when percent changes.
         */
        void onVolumeChanged(int volume);
    }

    /**
     * Minimum travel in pixels before a move counts as a drag; compared squared against the
     * distance from the down point.
     */
    public final int touchSlop;

    /**
     * Whole percent kept so onVolumeChanged fires only when it changes.
     */
    public int percent;

    public OnPercentChangeListener listener;
    /**
     * True once the pressed knob image has been decoded in the current drag, so it is decoded once
     * per gesture.
     */
    public boolean bitmapLoaded;

    public VolumeBoostView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.bitmapLoaded = false;
        // The first sweep values are replaced below: startAngle 122 gives maxAngle 360 - 2 * 32 =
        // 296, 2.96 degrees per step and halfSweep 148.
        this.volumeMax = 25;
        this.powerOn = true;
        this.maxAngle = 252;
        this.degreesPerStep = 2.52f;
        this.startAngle = 144;
        this.halfSweep = this.maxAngle / 2;
        this.backgroundWidth = 0;
        this.backgroundHeight = 0;
        this.knobWidth = 0;
        this.knobHeight = 0;
        this.angle = 0.0f;
        this.levelWidth = 0.0f;
        this.levelHeight = 0.0f;
        this.enabled = true;
        this.limitReached = false;
        this.needsNotify = false;
        this.dialRadius = 0;
        this.scaledBitmaps = false;
        this.percent = 0;
        this.touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        this.startAngle = 90 + 32;
        this.maxAngle = 360 - 2 * (this.startAngle - 90);
        this.degreesPerStep = this.maxAngle / 100.0f;
        this.halfSweep = this.maxAngle / 2;
        this.arcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        this.arcRect = new RectF();
        // Clears no flags and sets anti-aliasing plus bitmap filtering for every draw in onDraw.
        this.drawFilter = new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    }

    // Angle in degrees of the point (x, y) as seen from the given center.
    public final float computeAngle(float center_x, float center_y, float x, float y) {
        double arctanVal;
        float dx = x - center_x;
        float dy = y - center_y;
        // The quadrant comes from the signs of dx and dy, and atan of the absolute slope is placed
        // in it, giving 0 to 360 degrees; screen y grows downward, so angles grow clockwise like
        // canvas arcs. Example: dx 1, dy -1 gives 2π - π/4, that is 315.
        if (dx != 0.0f) {
            double slope = Math.abs(dy / dx);
            if (dx > 0.0f) {
                if (dy >= 0.0f) {
                    arctanVal = Math.atan(slope);
                } else {
                    arctanVal = 2.0 * Math.PI - Math.atan(slope);
                }
            } else if (dy >= 0.0f) {
                arctanVal = Math.PI - Math.atan(slope);
            } else {
                arctanVal = Math.PI + Math.atan(slope);
            }
        } else {
            // On the vertical line the result is 90 below the center and -90 above it or at the
            // center.
            arctanVal = dy > 0.0f ? Math.PI / 2.0 : -Math.PI / 2.0;
        }
        return (float) (arctanVal * 180.0 / Math.PI);
    }

    public final void updatePercent() {
        // The cast truncates: angle 148 / 2.96 gives 50, angle 147 gives 49.
        int newPercent = (int) (this.angle / this.degreesPerStep);
        if (newPercent != this.percent) {
            this.percent = newPercent;
            if (this.listener != null) {
                // Example: percent 50 with volumeMax 25 is 12.5, truncated to 12.
                this.listener.onVolumeChanged((int) (this.percent * this.volumeMax / 100.0f));
            }
        }
    }

    /**
     * Number of volume steps the full sweep maps to; 25 unless setVolumeMax changes it.
     */
    public int volumeMax;
    /**
     * True while the gesture still counts as a power tap: set at down from the center test,
     * cleared once a move passes touch slop, read at release.
     */
    public boolean powerOn;

    public void loadBitmaps() {
        float scaledSize;
        // Does nothing until the view has a size; onSizeChanged calls it again once it does.
        if (getWidth() > 0 && getHeight() > 0) {
            Bitmap backLevel;
            if (this.enabled) {
                backLevel = BitmapFactory.decodeResource(this.getResources(), R.drawable.volume_level);
                this.knobBitmap = BitmapFactory.decodeResource(this.getResources(), R.drawable.volume);
                this.indicatorBitmap = BitmapFactory.decodeResource(this.getResources(), R.drawable.volume_2);
            } else {
                backLevel = BitmapFactory.decodeResource(this.getResources(), R.drawable.volume_level_defalt);
                this.knobBitmap = BitmapFactory.decodeResource(this.getResources(), R.drawable.volume_off);
                this.indicatorBitmap = BitmapFactory.decodeResource(this.getResources(), R.drawable.volume_off_2);
            }

            this.levelBitmap = BitmapFactory.decodeResource(this.getResources(), R.drawable.volume_level_defalt);
            this.matrix = new Matrix();
            // All images use the level bitmap's ratios; dialRadius 600 with an 800 pixel wide
            // level image scales each by 0.75 horizontally.
            if (this.dialRadius < this.levelBitmap.getWidth()) {
                this.scaledBitmaps = true;
            } else {
                this.scaledBitmaps = false;
            }
            if (this.scaledBitmaps) {
                scaledSize = this.dialRadius;
                this.matrix.postScale(scaledSize / this.levelBitmap.getWidth(), scaledSize / this.levelBitmap.getHeight());
                backLevel = Bitmap.createBitmap(backLevel, 0, 0, backLevel.getWidth(), backLevel.getHeight(), matrix, true);
                this.knobBitmap = Bitmap.createBitmap(this.knobBitmap, 0, 0, this.knobBitmap.getWidth(), this.knobBitmap.getHeight(), matrix, true);
                this.indicatorBitmap = Bitmap.createBitmap(this.indicatorBitmap, 0, 0, this.indicatorBitmap.getWidth(), this.indicatorBitmap.getHeight(), matrix, true);
                this.levelBitmap = Bitmap.createBitmap(this.levelBitmap, 0, 0, this.levelBitmap.getWidth(), this.levelBitmap.getHeight(), matrix, true);
            }
            // This local matrix hides the field; CENTER between two rects of equal size is a pure
            // translation that centers the shader image in the view.
            Matrix matrix = new Matrix();
            float width = backLevel.getWidth();
            float height = backLevel.getHeight();
            RectF rectF = new RectF(0.0f, 0.0f, width, height);
            float halfWidth = width / 2.0f;
            float halfHeight = height / 2.0f;
            matrix.setRectToRect(rectF, new RectF(getWidth() / 2.0f - halfWidth, getHeight() / 2.0f - halfHeight, getWidth() / 2.0f + halfWidth, getHeight() / 2.0f + halfHeight), Matrix.ScaleToFit.CENTER);
            Shader bitmapShader = new BitmapShader(backLevel, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
            bitmapShader.setLocalMatrix(matrix);
            this.arcPaint.setShader(bitmapShader);
            // arcRect gets the same centered bounds, so the wedge drawn in it shows the matching
            // pixels of the shader image.
            matrix.mapRect(this.arcRect, rectF);
            if (this.levelBitmap != null) {
                this.levelWidth = this.levelBitmap.getWidth();
                this.levelHeight = this.levelBitmap.getHeight();
            }
            if (this.backgroundBitmap != null) {
                this.backgroundWidth = this.backgroundBitmap.getWidth();
                this.backgroundHeight = this.backgroundBitmap.getHeight();
            }
            if (this.knobBitmap != null) {
                this.knobWidth = this.knobBitmap.getWidth();
                this.knobHeight = this.knobBitmap.getHeight();
            }
            // The dial centers are set only here, so touch angles use the true center only after a
            // load with a non-zero size.
            this.knobCenterX = getWidth() / 2.0f;
            this.dialCenterX = getWidth() / 2.0f;
            this.dialCenterY = getHeight() / 2.0f;
            this.invalidate();
        }
    }

    public int getPercent() {
        return this.percent;
    }

    public int getValue() {
        // Computed from angle, not percent: angle 148 with maxAngle 296 and volumeMax 25 gives
        // 12.5, truncated to 12.
        return (int) (this.angle / this.maxAngle * this.volumeMax);
    }

    public int getVolumeMax() {
        return this.volumeMax;
    }

    @Override
    public void onDraw(Canvas canvas) {
        float left;
        float top;
        canvas.setDrawFilter(this.drawFilter);
        // Null until loadBitmaps has run with a non-zero size.
        if (this.levelBitmap == null) {
            return;
        }
        // Percent is recomputed on each frame, so during a drag onVolumeChanged comes from
        // drawing, not from the touch handler.
        this.updatePercent();
        if (this.backgroundBitmap != null) {
            left = (this.getWidth() - this.backgroundWidth) / 2.0f;
            top = (this.getHeight() - this.backgroundHeight) / 2.0f;
            canvas.drawBitmap(this.backgroundBitmap, left, top, null);
        }
        canvas.drawBitmap(this.levelBitmap, (this.getWidth() - this.levelWidth) / 2.0f, (this.getHeight() - this.levelHeight) / 2.0f, null);
        canvas.save();
        // With useCenter true this draws a pie wedge from startAngle sweeping angle degrees
        // clockwise, uncovering the level image over the grey track.
        canvas.drawArc(this.arcRect, this.startAngle, this.angle, true, this.arcPaint);
        // The rotation is angle - 148: -148 at zero, 0 midway, +148 at full, about the view
        // center; save and restore keep it off the indicator.
        canvas.rotate(this.angle - this.halfSweep, this.getWidth() / 2.0f, this.getHeight() / 2.0f);
        left = (this.getWidth() - this.knobWidth) / 2.0f;
        top = (this.getHeight() - this.knobHeight) / 2.0f;
        if (this.knobBitmap != null) {
            canvas.drawBitmap(this.knobBitmap, left, top, null);
        }
        canvas.restore();
        if (this.indicatorBitmap != null) {
            left = (this.getWidth() - this.indicatorBitmap.getWidth()) / 2.0f;
            top = (this.getHeight() - this.indicatorBitmap.getHeight()) / 2.0f;
            canvas.drawBitmap(this.indicatorBitmap, left, top, null);
        }
        if (this.listener != null && this.needsNotify) {
            this.listener.onFrameDrawn();
        }
        this.needsNotify = false;
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Both dimensions take the smaller size with their own modes, so the view asks to be
        // square.
        int size = Math.min(MeasureSpec.getSize(widthMeasureSpec), MeasureSpec.getSize(heightMeasureSpec));
        super.onMeasure(MeasureSpec.makeMeasureSpec(size, MeasureSpec.getMode(widthMeasureSpec)), MeasureSpec.makeMeasureSpec(size, MeasureSpec.getMode(heightMeasureSpec)));
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        this.centerX = this.getWidth() / 2.0f;
        this.centerY = this.getHeight() / 2.0f;
        // Smaller side minus horizontal padding only; 800 by 900 with 20 padding on each side
        // gives 760.
        this.dialRadius = Math.min(this.getWidth(), this.getHeight()) - this.getPaddingStart() - this.getPaddingEnd();
        this.loadBitmaps();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                this.bitmapLoaded = false;
                boolean inPower = true;
                float x = event.getX();
                float y = event.getY();
                this.downX = event.getX();
                this.downY = event.getY();
                // A touch inside the inner circle of the knob counts as a power toggle.
                double distanceFromCenter = Math.pow(x - this.centerX, 2.0) + Math.pow(y - this.centerY, 2.0);
                // The power area radius is a quarter of the knob width: knobWidth 400 means within
                // 100 pixels of center, compared squared against 10000.
                if (distanceFromCenter > Math.pow(this.knobWidth / 2.0f / 2.0f, 2.0)) {
                    inPower = false;
                }

                this.powerOn = inPower;
                if (this.enabled) {
                    this.lastAngle = this.computeAngle(this.dialCenterX, this.dialCenterY, x, y);
                    // Squared half-diagonal: a 600 by 600 view gives 90000 + 90000 = 180000, so
                    // only points beyond the corner distance pass it.
                    this.radiusSquaredLimit = Math.pow(this.getWidth() / 2.0f, 2.0) + Math.pow(this.getHeight() / 2.0f, 2.0);
                    this.invalidate();
                }
                if (this.listener != null) {
                    this.listener.onTouchDown();
                }
                break;
            case MotionEvent.ACTION_MOVE:
                double dx_move = Math.pow(this.downX - event.getX(), 2.0);
                double dy_move = Math.pow(this.downY - event.getY(), 2.0);
                // Small moves return without clearing powerOn, so a slightly shaky tap still
                // toggles power.
                if (dx_move + dy_move < Math.pow(this.touchSlop, 2.0)) {
                    return true;
                }
                this.powerOn = false;
                if (!this.powerOn && this.enabled) {
                    if (!this.bitmapLoaded) {
                        this.bitmapLoaded = true;
                        this.knobBitmap = BitmapFactory.decodeResource(this.getResources(), R.drawable.volume_on);
                        if (this.scaledBitmaps) {
                            this.knobBitmap = Bitmap.createBitmap(this.knobBitmap, 0, 0, this.knobBitmap.getWidth(), this.knobBitmap.getHeight(), this.matrix, true);
                        }
                    }
                    float x2 = event.getX();
                    float y2 = event.getY();
                    float newAngle = this.computeAngle(this.dialCenterX, this.dialCenterY, x2, y2);
                    double currentRadius = Math.pow(this.dialCenterX - x2, 2.0) + Math.pow(this.dialCenterY - y2, 2.0);
                    // Once set, the flag makes every later move in the gesture return false and
                    // lets the parent intercept.
                    if (this.limitReached || currentRadius > this.radiusSquaredLimit) {
                        this.limitReached = true;
                        this.getParent().requestDisallowInterceptTouchEvent(false);
                        return false;
                    }
                    // Unwrap the jump across the 0/360 degree boundary.
                    float angleDelta = newAngle - this.lastAngle;
                    // Example: lastAngle 350 and newAngle 5 give -345, corrected to +15.
                    if (angleDelta < -270.0f) {
                        angleDelta += 360.0f;
                    } else if (angleDelta > 270.0f) {
                        angleDelta -= 360.0f;
                    }
                    this.lastAngle = newAngle;
                    this.angle += angleDelta;
                    // Clamping keeps angle within the sweep, so percent stays 0..100.
                    if (this.angle > this.maxAngle) {
                        this.angle = this.maxAngle;
                    }
                    if (this.angle < 0.0f) {
                        this.angle = 0.0f;
                    }
                    this.invalidate();
                    if (this.listener != null) {
                        this.listener.onValueDragged();
                    }
                }

                return true;
            case MotionEvent.ACTION_UP:
            // Cancel is handled exactly like up, including a power toggle if the gesture was still
            // a tap.
            case MotionEvent.ACTION_CANCEL:
                Log.e("TAGF", "ACTION_UP_isPowerStatus=" + this.powerOn);
                // A release still marked powerOn was a center tap: it flips enabled and swaps only
                // the indicator image.
                if (this.powerOn) {
                    this.enabled = !this.enabled;
                    if (this.enabled) {
                        this.indicatorBitmap = BitmapFactory.decodeResource(this.getResources(), R.drawable.volume_2);
                    } else {
                        this.indicatorBitmap = BitmapFactory.decodeResource(this.getResources(), R.drawable.volume_off_2);
                    }
                    if (this.listener != null) {
                        this.listener.onPowerChanged(this.enabled);
                    }
                } else if (this.enabled) {
                    // After a drag, restore the resting knob, reset the limit and pressed-image
                    // flags, and have the next frame call onFrameDrawn.
                    this.limitReached = false;
                    this.knobBitmap = BitmapFactory.decodeResource(this.getResources(), R.drawable.volume);
                    this.bitmapLoaded = false;
                    if (this.scaledBitmaps) {
                        this.knobBitmap = Bitmap.createBitmap(this.knobBitmap, 0, 0, this.knobBitmap.getWidth(), this.knobBitmap.getHeight(), this.matrix, true);
                    }
                    this.needsNotify = true;
                }

                this.invalidate();
                if (this.listener != null && !this.powerOn) {
                    this.listener.onTouchUp(this);
                }

                if (this.listener != null) {
                    this.listener.onTouchEnded();
                }

                // enabled is read after any toggle, so a tap that turns power on also reports
                // onValueDragged.
                if (this.listener != null && this.enabled) {
                    this.listener.onValueDragged();
                }

                break;
        }

        return true;
    }

    /**
     * Only sets the flag; the images follow it when loadBitmaps next runs from onSizeChanged.
     */
    public void setEnable(boolean enabled) {
        this.enabled = enabled;
    }

    public void setOnPercentChangeListener(OnPercentChangeListener listener) {
        this.listener = listener;
    }

    public void setValue(int value) {
        // Example: value 10 with volumeMax 25 gives 0.4 * 296 = 118.4 degrees and percent 40;
        // values outside 0..volumeMax are not clamped. Setting percent here means the next onDraw
        // sees no change and skips onVolumeChanged.
        this.angle = this.maxAngle * ((float) value / this.volumeMax);
        this.percent = (int) (this.angle / this.degreesPerStep);
        this.invalidate();
    }

    /**
     * Affects only later conversions; angle is kept, so the shown position does not move.
     */
    public void setVolumeMax(int max) {
        this.volumeMax = max;
    }
}
