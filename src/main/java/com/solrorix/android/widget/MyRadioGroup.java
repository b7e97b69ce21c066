/*
 * Radio buttons are found as they are added. The hierarchy listener walks each newly added direct
 * child's subtree, gives buttons without an id a generated one, and hooks them all to one shared
 * listener. When a button becomes checked, that listener (or attachButtons, for a button already
 * checked) unchecks the previous button, found by id anywhere below the group. It then records and
 * reports the new id. mProtectFromCheckedChange keeps that uncheck from re-entering the logic.
 * Only the subtree present when a direct child is added is scanned.
 */
package com.solrorix.android.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;

/**
 * Radio group whose radio buttons may sit anywhere below it, also inside nested layouts (rows of
 * buttons), unlike android.widget.RadioGroup which only sees its direct children. Checking one
 * button unchecks the others; the listener hears of each new checked id.
 */
public class MyRadioGroup extends LinearLayout {

    public interface OnCheckedChangeListener {
        void onCheckedChanged(MyRadioGroup group, int checkedId);
    }

    /**
     * NO_ID until a button is checked; after that it only ever changes to another button's id.
     */
    private int mCheckedId = View.NO_ID;
    /**
     * Set while the group unchecks the previous button, so that button's own callback is ignored.
     */
    private boolean mProtectFromCheckedChange = false;
    private OnCheckedChangeListener mOnCheckedChangeListener;

    private final CompoundButton.OnCheckedChangeListener mChildListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            // Uncheck events are ignored; the group follows only the button that became checked.
            if (mProtectFromCheckedChange || !isChecked) {
                return;
            }
            mProtectFromCheckedChange = true;
            if (mCheckedId != View.NO_ID && mCheckedId != buttonView.getId()) {
                setCheckedStateForView(mCheckedId, false);
            }
            mProtectFromCheckedChange = false;
            // The listener hears the new id only after the old button has been unchecked.
            setCheckedId(buttonView.getId());
        }
    };

    public MyRadioGroup(Context context) {
        super(context);
        // The attribute constructor takes orientation from the layout attributes; this one sets
        // vertical itself.
        setOrientation(VERTICAL);
        init();
    }

    public MyRadioGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        setOnHierarchyChangeListener(new OnHierarchyChangeListener() {
            @Override
            public void onChildViewAdded(View parent, View child) {
                attachButtons(child);
            }

            @Override
            public void onChildViewRemoved(View parent, View child) {
            }
        });
    }

    /**
     * Hooks every radio button in view and below; a button already checked becomes the checked one.
     */
    private void attachButtons(View view) {
        if (view instanceof android.widget.RadioButton) {
            android.widget.RadioButton button = (android.widget.RadioButton) view;
            // Each button needs an id for the later lookup by findViewById.
            if (button.getId() == View.NO_ID) {
                button.setId(View.generateViewId());
            }
            button.setOnCheckedChangeListener(mChildListener);
            // A button that arrives checked takes over. If several arrive checked, the last one
            // scanned wins and the earlier ones are unchecked.
            if (button.isChecked()) {
                mProtectFromCheckedChange = true;
                if (mCheckedId != View.NO_ID && mCheckedId != button.getId()) {
                    setCheckedStateForView(mCheckedId, false);
                }
                mProtectFromCheckedChange = false;
                setCheckedId(button.getId());
            }
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                attachButtons(group.getChildAt(i));
            }
        }
    }

    private void setCheckedStateForView(int viewId, boolean checked) {
        // findViewById searches the whole subtree, which is how buttons inside nested rows are
        // reached.
        View checkedView = findViewById(viewId);
        if (checkedView instanceof android.widget.RadioButton) {
            ((android.widget.RadioButton) checkedView).setChecked(checked);
        }
    }

    private void setCheckedId(int id) {
        mCheckedId = id;
        if (mOnCheckedChangeListener != null) {
            mOnCheckedChangeListener.onCheckedChanged(this, mCheckedId);
        }
    }

    public int getCheckedRadioButtonId() {
        return mCheckedId;
    }

    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
        mOnCheckedChangeListener = listener;
    }
}
