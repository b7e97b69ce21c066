package com.solrorix.android.adapter;

import android.content.Context;
import android.widget.ArrayAdapter;

/**
 * Spinner adapter of reason texts whose row 0 is the prompt, so reason n sits at row n + 1.
 */
public class ReasonAdapter extends ArrayAdapter<String> {

    public ReasonAdapter(Context context, String prompt) {
        super(context, android.R.layout.simple_spinner_item);
        setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        // Added first so position 0 is the prompt, not a reason. A selection at 0 therefore picks
        // no reason.
        add(prompt);
    }
}
