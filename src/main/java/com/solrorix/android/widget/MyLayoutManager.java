package com.solrorix.android.widget;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;

/**
 * Vertical, top-to-bottom list layout manager used by the app's lists. A RecyclerView that wraps
 * its content is measured from its children (LinearLayoutManager's auto measure), so a list inside
 * a scroll view keeps its full height.
 */
public class MyLayoutManager extends LinearLayoutManager {

    public MyLayoutManager(Context context) {
        // Not reversed: the first item is at the top.
        super(context, VERTICAL, false);
    }
}
