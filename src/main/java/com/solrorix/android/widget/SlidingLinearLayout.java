package com.solrorix.android.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.LinearLayout;

/**
 * LinearLayout exposing its position as fractions of its own size, so property animators can slide
 * it by whole widths or heights.
 */
public class SlidingLinearLayout extends LinearLayout {

	private static final String TAG = SlidingLinearLayout.class.getName();
	private Context context;
	
	public SlidingLinearLayout(Context context) {
		super(context);
		this.context = context;
	}
	
	public SlidingLinearLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}
	
	
	   @Override
	   public boolean onTouchEvent(MotionEvent event) {
	      // Returns true even when super does not handle the event, so touches never fall through
	      // to views behind.
	      super.onTouchEvent(event);

	      return true;
	   }
	   
	   
		/**
		 * The value for X as a fraction of the container's width, allowing the
		 * center pivot point to be set implicitly, depending on the size of the
		 * container.
		 */
		public float getXFraction() {
			final int width = getWidth();
			// Gives 0 before layout to avoid dividing by zero; e.g. x 540 at width 1080 gives 0.5.
			return (width == 0) ? 0 : getX() / width;
		}

		public void setXFraction(float xFraction) {
			final int width = getWidth();
			// Before layout the width is 0 and the call is ignored.
			if (width > 0) {
				setX((xFraction * width));
			}
		}
		
		/**
		 * The value for Y as a fraction of the container's height, allowing the
		 * center pivot point to be set implicitly, depending on the size of the
		 * container.
		 */
		public float getYFraction() {
			final int height = getHeight();
			return (height == 0) ? 0 : getY() / height;
		}

		public void setYFraction(float yFraction) {
			final int height = getHeight();
			if (height > 0) {
				setY((yFraction * height));
			}
		}
	   
	   
	}
