package com.solrorix.android.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

/**
 * FrameLayout exposing its position as fractions of its own size, so property animators can slide
 * it by whole widths or heights.
 */
public class SlidingFrameLayout extends FrameLayout {

	public SlidingFrameLayout(Context context) {
		super(context);
	}

	public SlidingFrameLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Consumes every touch so it never falls through to the views behind the panel.
		super.onTouchEvent(event);
		return true;
	}

	public float getXFraction() {
		final int width = getWidth();
		// Before layout the width is 0, and 0 is returned instead of dividing by it.
		return (width == 0) ? 0 : getX() / width;
	}

	public void setXFraction(float xFraction) {
		final int width = getWidth();
		// Ignored before layout. Once laid out, a width of 720 and a fraction of -1 put x at -720,
		// one full width to the left.
		if (width > 0) {
			setX(xFraction * width);
		}
	}

	public float getYFraction() {
		final int height = getHeight();
		// Returns 0 before layout, as getXFraction does.
		return (height == 0) ? 0 : getY() / height;
	}

	public void setYFraction(float yFraction) {
		final int height = getHeight();
		if (height > 0) {
			setY(yFraction * height);
		}
	}
}
