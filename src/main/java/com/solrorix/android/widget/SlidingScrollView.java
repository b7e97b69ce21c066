package com.solrorix.android.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

/**
 * ScrollView exposing its position as fractions of its own size for property animators.
 */
public class SlidingScrollView extends ScrollView {

	private static final String TAG = SlidingScrollView.class.getName();
	private Context context;
	
	public SlidingScrollView(Context context) {
		super(context);
		this.context = context;
	}
	
	public SlidingScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}
	
	   @Override
	   public boolean onTouchEvent(MotionEvent event) {
	      // Always consumes touches, whatever super returns, so they never reach views behind.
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
			return (width == 0) ? 0 : getX() / width;
		}

		public void setXFraction(float xFraction) {
			final int width = getWidth();
			// Ignored while the width is 0, i.e. before layout.
			if (width != 0) {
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
			// Unlike the X setter this runs at any height; at height 0 it moves the view to Y 0.
			setY((yFraction * height));
		}
	   
	   
	}
