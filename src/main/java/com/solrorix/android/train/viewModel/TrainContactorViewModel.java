package com.solrorix.android.train.viewModel;

import android.app.Activity;
import android.widget.ListView;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Screen-level helper for the train contact screen: it keeps the screen and its contact list and
 * checks the name typed in the add/edit dialog.
 */
public class TrainContactorViewModel {
    Activity activity;
    ListView contactListView;

    public TrainContactorViewModel(Activity activity, ListView listView) {
        this.activity = activity;
        this.contactListView = listView;
    }

    /**
     * True when no character of the name is a special (punctuation) character.
     */
    public boolean checkSpeical(String name) {
        // An empty name passes. A null name throws NullPointerException here.
        for (int i = 0; i < name.length(); i++) {
            if (isSpeicalChar(String.valueOf(name.charAt(i)))) {
                return false;
            }
        }
        return true;
    }

    private boolean isSpeicalChar(String str) {
        // ASCII and full-width Chinese punctuation. Letters, digits, spaces, hyphen and underscore
        // are not in the set, so they pass.
        String regEx = "[`~!@#$%^&*()+=|{}':;',\\[\\].<>/?！￥…（）—【】‘；：”“’。，、？]";
        Matcher m = Pattern.compile(regEx).matcher(str);
        return m.find();
    }
}
