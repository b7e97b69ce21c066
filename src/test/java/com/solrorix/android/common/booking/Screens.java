package com.solrorix.android.common.booking;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Finding and tapping what a screen shows, as a user does: by its text.
 */
final class Screens {

    private Screens() {
    }

    /** The first shown TextView under root whose text is text (or, when whole is false, holds it), or null. */
    static TextView find(View root, String text, boolean whole) {
        // A hidden view and everything under it are skipped.
        if (root.getVisibility() != View.VISIBLE) return null;
        // The search is depth-first, parent before children, so the first match in layout order
        // wins.
        if (root instanceof TextView) {
            String shown = ((TextView) root).getText().toString();
            if (whole ? shown.equals(text) : shown.contains(text)) return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                TextView found = find(group.getChildAt(i), text, whole);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Taps the text (a text that is exactly it, else one holding it): the nearest view from it upwards that takes taps. */
    static void tap(View root, String text) {
        // An exact match is tried first, so tapping "南京" picks that city over "南京南".
        View view = find(root, text, true);
        if (view == null) view = find(root, text, false);
        if (view == null) throw new AssertionError("not shown: " + text);
        // Text views often take no taps themselves; the row holding them does.
        while (!view.hasOnClickListeners()) {
            view = (View) view.getParent();
        }
        view.performClick();
    }
}
