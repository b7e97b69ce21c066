package com.solrorix.android.widget;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * ImageView the user can zoom (pinch, or double tap for 2x and back) up to MAX_SCALE times and,
 * while zoomed, drag without leaving a gap at the edges. Unzoomed it shows the image with its
 * scale type and lets a surrounding pager swipe; a single tap is a click.
 */
public class TouchImageView extends ImageView {

    private static final float MAX_SCALE = 4f;

    private final Matrix mMatrix = new Matrix();
    private final RectF mRect = new RectF();
    /**
     * Null means not zoomed and the scale type is in charge. Otherwise it holds the scale type to
     * restore.
     */
    private ScaleType mFitType;
    private float mScale = 1f;
    private ScaleGestureDetector mScaleDetector;
    private GestureDetector mGestureDetector;

    public TouchImageView(Context context) {
        this(context, null);
    }

    public TouchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mScaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                zoom(detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
                return true;
            }
        });
        mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Must return true, or the detector ignores the rest of the gesture and taps and
                // drags are not seen.
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                // Fires only once a double tap has been ruled out.
                return performClick();
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                if (mScale > 1f) {
                    resetZoom();
                } else {
                    zoom(2f, e.getX(), e.getY());
                }
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                if (mScale > 1f) {
                    // Distances are previous minus current position, so they are negated to follow
                    // the finger.
                    mMatrix.postTranslate(-distanceX, -distanceY);
                    keepInside();
                    setImageMatrix(mMatrix);
                }
                return true;
            }
        });
    }

    private void zoom(float factor, float focusX, float focusY) {
        if (getDrawable() == null) {
            return;
        }
        if (mFitType == null) {
            // Starts from what the scale type shows now, then takes over with a matrix.
            mFitType = getScaleType();
            // The matrix the scale type currently produces becomes scale 1, so zoom is measured
            // relative to the fitted image.
            mMatrix.set(getImageMatrix());
            mScale = 1f;
            super.setScaleType(ScaleType.MATRIX);
        }
        // Clamped to 1 to MAX_SCALE. At mScale 3 with factor 2 this gives 4, applied as a
        // post-scale of 4/3.
        float newScale = Math.max(1f, Math.min(MAX_SCALE, mScale * factor));
        mMatrix.postScale(newScale / mScale, newScale / mScale, focusX, focusY);
        mScale = newScale;
        // Back at fitted size, the image is handed back to the scale type and the matrix is
        // dropped.
        if (mScale <= 1f) {
            resetZoom();
            return;
        }
        keepInside();
        setImageMatrix(mMatrix);
    }

    /**
     * Centres the image on an axis where it is smaller than the view, else moves it so no gap
     * shows at either edge.
     */
    private void keepInside() {
        Drawable drawable = getDrawable();
        if (drawable == null) {
            return;
        }
        mRect.set(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        mMatrix.mapRect(mRect);
        mMatrix.postTranslate(shift(mRect.left, mRect.right, getWidth()), shift(mRect.top, mRect.bottom, getHeight()));
    }

    private static float shift(float start, float end, int size) {
        if (end - start <= size) {
            // Centres the image on this axis. An image 200 wide at start 50 in a view 400 wide
            // shifts by 50, so it starts at 100.
            return (size - (end - start)) / 2 - start;
        }
        if (start > 0) {
            return -start;
        }
        if (end < size) {
            return size - end;
        }
        return 0;
    }

    private void resetZoom() {
        mScale = 1f;
        if (mFitType != null) {
            ScaleType fitType = mFitType;
            // Cleared so the next zoom captures the fitted matrix again.
            mFitType = null;
            super.setScaleType(fitType);
        }
    }

    @Override
    public void setScaleType(ScaleType scaleType) {
        // Any outside scale type change drops the zoom.
        mFitType = null;
        mScale = 1f;
        super.setScaleType(scaleType);
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        // This can run from the ImageView constructor before this class's fields are set. A null
        // detector marks that case and skips the reset.
        if (mGestureDetector != null) {
            resetZoom();
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The zoom matrix was fitted to the old size, so the image goes back to its scale type.
        resetZoom();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        mScaleDetector.onTouchEvent(event);
        mGestureDetector.onTouchEvent(event);
        // Two pointers also block the parent, so a pinch that starts unzoomed is not taken as a
        // page swipe.
        if ((mScale > 1f || event.getPointerCount() > 1) && getParent() != null) {
            // While zoomed the drag moves the image, not the pager around it.
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        // Every touch is consumed, including taps, which reach performClick through the gesture
        // detector.
        return true;
    }
}
