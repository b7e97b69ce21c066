package com.solrorix.android.widget;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

/**
 * Flat material button: centred text (white unless the layout gives a colour) on a rounded
 * rectangle of the button colour, a darker shade of it while pressed. setColor changes the colour
 * (screens grey a button out with it while it is disabled).
 */
public class PaperButton extends TextView {

    private static final int DEFAULT_COLOR = 0xFF2196F3;
    private static final String ANDROID_NS = "http://schemas.android.com/apk/res/android";

    public PaperButton(Context context) {
        this(context, null);
    }

    public PaperButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        setClickable(true);
        setFocusable(true);
        // Only an android:textColor written on the element itself is seen here. A colour that
        // comes from a style is not, so white replaces it.
        if (attrs == null || attrs.getAttributeValue(ANDROID_NS, "textColor") == null) {
            setTextColor(0xFFFFFFFF);
        }
        setColor(DEFAULT_COLOR);
    }

    public void setColor(int color) {
        StateListDrawable background = new StateListDrawable();
        // The pressed entry must be added before the empty state set. StateListDrawable uses the
        // first entry that matches, and the empty set matches every state.
        background.addState(new int[]{android.R.attr.state_pressed}, shape(darker(color)));
        background.addState(new int[]{}, shape(color));
        setBackground(background);
    }

    private GradientDrawable shape(int color) {
        GradientDrawable shape = new GradientDrawable();
        shape.setColor(color);
        // Corner radius of 3dp, converted to pixels.
        shape.setCornerRadius(3 * getResources().getDisplayMetrics().density);
        return shape;
    }

    private static int darker(int color) {
        // Each channel is scaled by 0.8 and truncated, and alpha is kept. For example, 0xFF2196F3
        // gives r 33 to 26, g 150 to 120 and b 243 to 194, so the result is 0xFF1A78C2.
        int r = (int) (((color >> 16) & 0xFF) * 0.8f);
        int g = (int) (((color >> 8) & 0xFF) * 0.8f);
        int b = (int) ((color & 0xFF) * 0.8f);
        // The mask keeps the original alpha. The sign extension from shifting a negative int is
        // removed by the & 0xFF masks above.
        return (color & 0xFF000000) | (r << 16) | (g << 8) | b;
    }
}
