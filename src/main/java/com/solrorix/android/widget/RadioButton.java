package com.solrorix.android.widget;

import android.content.Context;
import android.support.v7.widget.AppCompatRadioButton;
import android.util.AttributeSet;

/**
 * The app's radio button: a checkable round button tinted with the theme's accent colour, usable
 * alone (checked from code) or inside a RadioGroup / MyRadioGroup.
 */
public class RadioButton extends AppCompatRadioButton {

    /**
     * Adds no behaviour of its own. The accent tint comes from the AppCompat base class.
     */
    public RadioButton(Context context) {
        super(context);
    }

    public RadioButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
