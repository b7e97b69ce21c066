/*
 * Lets the user pick a room requirement from three fixed options and type an extra note, then
 * returns both to the caller as a two-element string array. The array arrives through the intent
 * and sets the checked state of the option rows and the note field's text. When the confirm menu
 * item is tapped, it is written back and returned under result code 110. Row clicks and text
 * changes go to separate listener objects that receive this activity.
 */
package com.solrorix.android.hotel.activity;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.widget.AppCompatCheckBox;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.solrorix.android.BaseActivity;
import com.solrorix.android.R;

public class HotelRequireActivity extends BaseActivity {
    @Bind(R.id.room_require_list)
    LinearLayout roomRequireList;
    @Bind(R.id.extra_word)
    TextView extraText;
    @Bind(R.id.require_other_edit)
    EditText requireOtherEdit;
    public MenuItem confirmItem;
    String[] requireOptions = {"无要求", "尽量安排无烟房", "尽量安排吸烟房"};
    /**
     * Index 0 holds the chosen option text and index 1 the free-text note; onCreate replaces this
     * array with the one from the intent.
     */
    String[] selectedRequires = new String[2];
    String selectedRequire = "";
    public static final int RESULT_CODE_REQUIRE = 110;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hotel_require_fragment);
        ButterKnife.bind(this);
        setUpToolbar();
        getSupportActionBar().setTitle("住房要求");
        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.hotel_normal_color)));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        selectedRequires = getIntent().getStringArrayExtra("roomRequire");
        // The intent must supply a roomRequire array of at least two entries, otherwise these
        // index reads throw.
        selectedRequire = selectedRequires[0];
        refreshRequireList();

        // The watcher is attached before the note is restored, so it also sees the restored text.
        requireOtherEdit.addTextChangedListener(new HotelRequireTextWatcher(this));

        requireOtherEdit.setText(selectedRequires[1]);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.room_require_menu, menu);
        confirmItem = menu.findItem(R.id.confirm);
        confirmItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        boolean handled = false;
        //noinspection SimplifiableIfStatement
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            handled = true;
        } else if (item.getItemId() == R.id.confirm) {
            // Confirm copies the current choice and note into the array and returns it as
            // requireResult; home or back closes without setting this result.
            selectedRequires[0] = selectedRequire;
            selectedRequires[1] = requireOtherEdit.getText().toString();
            Intent intent = new Intent();
            intent.putExtra("requireResult", selectedRequires);
            setResult(RESULT_CODE_REQUIRE, intent);
            finish();
            handled = true;
        }
        return handled;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    public void refreshRequireList() {
        // Rebuilds every row from scratch, so calling it again after the choice changes refreshes
        // all check marks.
        roomRequireList.removeAllViews();
        for (int i = 0; i < requireOptions.length; i++) {
            View requireItem = getLayoutInflater().inflate(R.layout.room_require_item, null);
            TextView requireText = (TextView) requireItem.findViewById(R.id.require_text);
            AppCompatCheckBox requireCheckBox = (AppCompatCheckBox) requireItem.findViewById(R.id.require_check_box);
            requireText.setText(requireOptions[i]);
            requireItem.setTag(i);
            requireItem.setOnClickListener(new HotelRequireItemClickListener(this, requireCheckBox, requireItem));
            // A substring test on the stored choice, so each option whose text appears in it is
            // checked, and an empty choice leaves every box unchecked.
            if (selectedRequire.contains(requireOptions[i]))
                requireCheckBox.setChecked(true);
            else
                requireCheckBox.setChecked(false);
            roomRequireList.addView(requireItem, ViewGroup.LayoutParams.MATCH_PARENT, getResources().getDimensionPixelSize(R.dimen.actionbar_height));
        }
    }
}
