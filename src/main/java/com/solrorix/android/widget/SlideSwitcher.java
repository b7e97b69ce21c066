/*
 * A toggle switch built as a FrameLayout holding a thin horizontal line and a circular Ball child.
 * A press enlarges the ball, a drag slides it along the line, and a release either snaps it to the
 * half it was dropped in or, with no drag, flips the state. setChecked animates the ball's x and
 * the line colour, recolours the ball and posts a checkChangedEvent on the default Bus when the
 * state differs. The checked flag is shared state read by onLayout, setEnabled and the Ball's
 * paint methods.
 */
package com.solrorix.android.widget;

import android.animation.ArgbEvaluator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.solrorix.android.R;
import com.mcxiaoke.bus.Bus;

public class SlideSwitcher extends FrameLayout {

  private View line;
  private int checkedColor;
  private int unCheckColor;
   /**
    * Replaces both the line and ball colours while the switch is disabled.
    */
   private int disableColor = 0xFFCCCCCC;
  private int ballSize;
  private boolean checked = false;
  private Ball ball;
  private int smallBallSize;
  private boolean hasMoved = false;

  public SlideSwitcher(Context context, AttributeSet attrs) {
    super(context, attrs);
    setAttributes(attrs);
  }

  protected void setAttributes(AttributeSet attrs) {
    setMinimumHeight(dpToPx(48));
     setMinimumWidth(dpToPx(80));

      // checked color, unchecked color and initial checked state
    TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.SlideSwitcher);
    // Indexes 0, 1 and 2 are read by position from R.styleable.SlideSwitcher, so they depend on
    // the order of that styleable's attributes.
    checkedColor = a.getColor(0, getResources().getColor(R.color.red));
    unCheckColor = a.getColor(1, getResources().getColor(R.color.blue));
       checked = a.getBoolean(2, false);
     a.recycle();

      // line attribute
     line = new View(getContext());
    line.setBackgroundColor(checked ? checkedColor : unCheckColor);
    LayoutParams lineParams = new LayoutParams(LayoutParams.MATCH_PARENT, dpToPx(2));
    lineParams.leftMargin = dpToPx(12);
    lineParams.rightMargin = dpToPx(12);
    lineParams.gravity = Gravity.CENTER_VERTICAL;
    line.setLayoutParams(lineParams);
    addView(line);

      // ball attribute
      ballSize = dpToPx(36);
      smallBallSize = dpToPx(24);
      ball = new Ball(getContext());
      // At rest the ball is drawn with a 12dp radius inside its 36dp view; a press grows it to
      // 18dp.
      ball.setRadius(smallBallSize / 2);
      FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ballSize, ballSize);
    params.gravity = Gravity.CENTER_VERTICAL;
    ball.setLayoutParams(params);
      addView(ball);

  }

  @Override
  protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
    super.onLayout(changed, left, top, right, bottom);
    if (checked) {
      // A checked switch puts the ball flush right: in an 80dp-wide switch the ball's x is 80 - 36
      // = 44dp, in pixels.
      ball.setX(getWidth() - ballSize);
    } else {
      ball.setX(0);
    }
    ball.setEnabled(isEnabled());
    // Colours are reapplied on every layout so the line matches the current checked and enabled
    // state.
    line.setBackgroundColor(isEnabled() ? (checked ? checkedColor : unCheckColor) : disableColor);

  }

  @Override
  public boolean onTouchEvent(MotionEvent event) {
      // A disabled switch leaves touches to FrameLayout and never toggles.
      if (!isEnabled()){
          return super.onTouchEvent(event);
      }
      switch (event.getAction()) {

          case MotionEvent.ACTION_DOWN:
              hasMoved = false;
              ball.setRadius(ballSize / 2);
              break;

          case MotionEvent.ACTION_UP:
          // Cancel is handled like a release, except that a cancel without any move does not toggle.
          case MotionEvent.ACTION_CANCEL: {
              float x = event.getX();
              // After a drag, the release position picks the state: with width 200px, x = 100
              // selects unchecked and x = 101 checked; a negative x matches neither test, so
              // setChecked is not called.
              if (hasMoved) {
                  if ((x >= 0 && x <= (getWidth() / 2))) {
                      setChecked(false);
                  }
                  if (x > (getWidth() / 2)) {
                      setChecked(true);
                  }

              } else if (event.getAction() == MotionEvent.ACTION_UP) {
                  setChecked(!checked);
              } else {
                  ball.setRadius(smallBallSize / 2);
              }
              break;

          }

          case MotionEvent.ACTION_MOVE: {
              float x = event.getX();
              hasMoved = true;
              // The ball follows the finger only while its left edge leaves room for the whole
              // 36dp ball, keeping it inside the track.
              if (x <= getWidth() - ballSize && x >= 0) {
                  ball.animate().x(x).setDuration(240).start();
              }
              break;
          }

          // Any other action code picks the state by which half of the width x lies in, as a
          // release after a drag does.
          default: {
              float x = event.getX();
              if ((x >= 0 && x <= (getWidth() / 2))) {
                  setChecked(false);
              }
              if (x > (getWidth() / 2)) {
                  setChecked(true);
              }
          }

      }
      // Returning true for ACTION_DOWN is what makes the later MOVE and UP events reach this view.
      return true;
  }

    private int dpToPx(int dp) {
        return (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                dp, getResources().getDisplayMetrics()));
    }



  public void setChecked(boolean check) {
      // The event carries the new state and this view's tag so listeners can tell switches apart;
      // it is posted even before layout.
      if(check!=checked) {
          Bus.getDefault().post(new checkChangedEvent(check,getTag()));
      }
      checked = check;
      // Before the first layout the width is 0, so the animations, recolouring and radius reset
      // are skipped; onLayout later places the ball from checked.
      if (getWidth() == 0) return;
          ObjectAnimator objectAnimator;
          ObjectAnimator lineAnimator;
      if (check) {
              objectAnimator = ObjectAnimator.ofFloat(ball, "x", new float[]{getWidth() - ballSize});
               // The line fades from the opposite colour whatever colour it currently shows.
               lineAnimator = ObjectAnimator.ofObject(line, "backgroundColor", new ArgbEvaluator(),unCheckColor,checkedColor);
      } else {
              objectAnimator = ObjectAnimator.ofFloat(ball, "x", new float[]{0});
          lineAnimator = ObjectAnimator.ofObject(line, "backgroundColor", new ArgbEvaluator(),checkedColor,unCheckColor);
      }
          objectAnimator.setDuration(300);
          objectAnimator.start();

          lineAnimator.setDuration(300);
          lineAnimator.start();

      // changeColor reads the checked field, so it must run after the assignment above.
      ball.changeColor();
          ball.setRadius(smallBallSize / 2);

  }

    @Override public void setEnabled(boolean enabled){
        super.setEnabled(enabled);
        ball.setEnabled(enabled);
        // Keeps the line in step with the ball, which greys itself in its own setEnabled.
        line.setBackgroundColor(enabled?(checked ? checkedColor : unCheckColor):disableColor);

    }

  public boolean isCheck(){
      return checked;
  }


    public class checkChangedEvent {
        private boolean checked = false;
        private Object tag;

        public checkChangedEvent(boolean checked, Object tag) {
            this.checked = checked;
            this.tag = tag;
        }

        public boolean checked() {
            return this.checked;
        }

        public Object getTag() {
            return tag;
        }
    }
  /**
   * Inner class so it can read the switch's colours, checked state and dpToPx.
   */
  class Ball extends View {

    Paint mPaint;
    private int radius;
          private int shadowRadius;
          public Ball(Context context) {
              super(context);
              setLayerType(View.LAYER_TYPE_SOFTWARE, null); // software rendering so the paint's shadow layer is drawn

              // calculate how much the shadow must cover
              shadowRadius = dpToPx(2);
              // init paint
              mPaint = new Paint();
              mPaint.setColor(checked?checkedColor:unCheckColor);
              mPaint.setStyle(Paint.Style.FILL);
              mPaint.setShadowLayer(shadowRadius, 0, 1, 0xCC000000);
              mPaint.setAntiAlias(true);
          }

          @Override
          public void onDraw(Canvas canvas) {
              super.onDraw(canvas);
              int width=getWidth();
              // circle is shrunk by the shadow radius so the shadow fits inside the view
              canvas.drawCircle(width / 2, width / 2, radius - shadowRadius, mPaint);
          }

          public void setRadius(int radius) {
              this.radius = radius;
              postInvalidate();
          }


      @Override
      public void setEnabled(boolean enabled) {
          super.setEnabled(enabled);
          // A disabled ball is painted grey regardless of checked.
          mPaint.setColor(enabled?(checked?checkedColor:unCheckColor):disableColor);
          postInvalidate();
      }

      public void changeColor() {
          mPaint.setColor(checked?checkedColor:unCheckColor);
          postInvalidate();
      }
  }

}
