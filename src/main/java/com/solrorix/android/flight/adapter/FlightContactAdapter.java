/*
 * Backs a contact picker list in which each row shows a contact's name, phone and email beside a
 * checkbox. The adapter keeps the picked contacts in selectedContacts and matches entries by uId.
 * getView builds a new row on every call, sets the box from the current selection and then
 * attaches a listener that adds or removes the contact as the box changes. setSelectedContacts
 * seeds the selection and getSelectedContacts returns it. checkValue validates the name, phone and
 * email EditText fields, using checkSpeical to screen the name for punctuation.
 */
package com.solrorix.android.flight.adapter;

import android.app.Activity;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.solrorix.android.R;
import com.solrorix.android.business.account.ContactModel;
import com.solrorix.android.utils.StringUtils;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class FlightContactAdapter extends ArrayAdapter<ContactModel> {

    Activity activity;
    int padding;
    /**
     * Public and mutable. getView, the checkbox listener and the uId lookups all work on this one
     * list.
     */
    public ArrayList<ContactModel> selectedContacts;
    /**
     * checkValue reads these three fields without a null check, so all of them must be assigned
     * before it runs.
     */
    EditText username;
    EditText userPhone;
    EditText userEmail;

    public FlightContactAdapter(Activity activity) {
        super(activity.getApplicationContext(),0);
        this.activity = activity;
        padding = activity.getApplicationContext().getResources().getDimensionPixelSize(R.dimen.default_margin);
        selectedContacts = new ArrayList<>();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // convertView is ignored, and every call inflates and styles a new row, so no state
        // carries over from an earlier view. This includes an email field that was set to GONE.
        View contactItem = LayoutInflater.from(activity.getApplicationContext()).inflate(R.layout.flight_contact_item,null,false);
        if (contactItem != null) {
            final ViewHolder holder = new ViewHolder();
            holder.mCheckBox = (CheckBox) contactItem.findViewById(R.id.check_box);
            holder.name = (TextView) contactItem.findViewById(R.id.contact_name);
            holder.phone = (TextView) contactItem.findViewById(R.id.contact_phone);
            holder.email = (TextView) contactItem.findViewById(R.id.contact_email);
            holder.tips = contactItem.findViewById(R.id.tips);

            // Name, phone and email get the same look: 0xff333333 text at 16sp, a left padding of
            // default_margin, and vertical centering.
            holder.name.setTextColor(0xff333333);
            holder.name.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            holder.name.setPadding(padding,0,0,0);
            holder.name.setGravity(Gravity.CENTER_VERTICAL);

            holder.phone.setTextColor(0xff333333);
            holder.phone.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            holder.phone.setPadding(padding,0,0,0);
            holder.phone.setGravity(Gravity.CENTER_VERTICAL);

            holder.email.setTextColor(0xff333333);
            holder.email.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            holder.email.setPadding(padding,0,0,0);
            holder.email.setGravity(Gravity.CENTER_VERTICAL);

            final ContactModel model = getItem(position);
            // Only the first row shows the tips view.
            if (position == 0) {
                holder.tips.setVisibility(View.VISIBLE);
            } else {
                holder.tips.setVisibility(View.GONE);
            }

            // The checkbox listener is attached after this, so setting the initial state here does
            // not change selectedContacts.
            if (checkContactIsSelected(model)) {
                holder.mCheckBox.setChecked(true);
            } else {
                holder.mCheckBox.setChecked(false);
            }

            holder.name.setText(model.userName);
            holder.phone.setText(model.mobilephone);
            holder.email.setText(model.email);
            // A row with no email hides that field. Because each row is new, no branch to make it
            // visible again is needed.
            if (holder.email.getText().toString().equals("")) {
                holder.email.setVisibility(View.GONE);
            }

            // The listener below works from the captured model, not from this tag.
            holder.mCheckBox.setTag(position);

            // Each change follows the box state: checking adds the contact unless its uId is
            // already selected, unchecking removes it by uId or, without a uId match, by object.
            holder.mCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                    if (b) {
                        if (!hasContained(model)) {
                            selectedContacts.add(model);
                        }
                    } else if (hasContained(model)) {
                        removePerson(model);
                    } else {
                        // A contact with an empty uId never matches in hasContained, so it is
                        // added on every check and removed here by object on uncheck.
                        selectedContacts.remove(model);
                    }

                }
            });

        }

        return contactItem;
    }
               static  class ViewHolder {
                    CheckBox mCheckBox;
                    TextView name;
                    TextView phone;
                    TextView email;
                    View tips;
                }
                /**
                 * Returns the live list, not a copy.
                 */
                public ArrayList<ContactModel> getSelectedContacts() {
                    return selectedContacts;
                }

    /**
     * 设置初始化选中
     * @param data
     */
                public void setSelectedContacts(ArrayList<ContactModel> data) {
                    // Copies the entries into the adapter's own list, so later additions to or
                    // removals from the caller's list do not affect the selection. A null argument
                    // keeps the current selection.
                    if (data != null) {
                        selectedContacts.clear();
                        selectedContacts.addAll(data);
                    }
                }
    /**
     * 验证输入的值
     */
    private boolean checkSpeical(String str) {
        // Returns false as soon as any one character is in the special set, and true otherwise. An
        // empty string passes. For example, "Ann" passes, while "Ann!" fails at the '!'.
        for (int i = 0; i < str.length(); i++) {
            if (isCheckSpeicalSucess(String.valueOf(str.charAt(i)))) {
                return false;
            }
        }
        return true;
    }

    private boolean isCheckSpeicalSucess(String str) {
        // The pattern is a single bracket class and matches() requires the whole input to match,
        // so only a one-character string can succeed. The pattern is compiled again on each call.
        String regEx = "[`~!@#$%^&*()+=|{}':;',\\\\[\\\\].<>/?~！@#￥%……&*（）——+|{}【】‘；：”“’。，、？]";
        Pattern p = Pattern.compile(regEx);
        Matcher m = p.matcher(str);
        return m.matches();
    }

    /**
     * The checks run in a fixed order and stop at the first failure, which gets its own error
     * text: empty name, empty phone, invalid phone, non-empty but invalid email, then special
     * characters in the name. Email is optional, and only the name check also moves focus to the
     * field. The method returns true only when all checks pass.
     */
    public boolean checkValue() {
        boolean r = false;
        if (this.username.getText().toString().trim().equals("")) {
            username.setError(activity.getApplication().getString(R.string.tip_input_name));
        } else if (userPhone.getText().toString().trim().equals("")) {
            userPhone.setError(activity.getApplication().getString(R.string.tip_input_phone));
        } else if (!StringUtils.isPhone(userPhone.getText().toString())) {
            userPhone.setError(activity.getApplication().getString(R.string.input_phone_error));
        } else if (!userEmail.getText().toString().equals("") && !StringUtils.isEmail(userEmail.getText().toString())) {
            userEmail.setError(activity.getApplication().getString(R.string.input_email_error));
        } else if (!checkSpeical(username.getText().toString().trim())) {
            username.setError(activity.getApplication().getString(R.string.flight_name_special));

            username.requestFocus();
        } else {
            r = true;
        }
        return r;
    }

    /**
     * Matches only selected entries whose uId is non-empty and equal to model.uId. A null
     * model.uId never matches, because equals returns false.
     */
    public boolean hasContained(ContactModel model) {
        boolean hasExist = false;
        for (ContactModel p : selectedContacts) {
            if (!StringUtils.isEmpty(p.uId) && p.uId.equals(model.uId)) {
                hasExist = true;
                break;
            }
        }
        return hasExist;
    }

    /**
     * Removes only the first entry with a matching uId, and leaves the list unchanged when nothing
     * matches.
     */
    public void removePerson(ContactModel model) {
        int index = -1;
        for (int i = 0; i < selectedContacts.size(); i++) {
            ContactModel p = selectedContacts.get(i);
            if (!StringUtils.isEmpty(p.uId) && p.uId.equals(model.uId)) {
                index = i;
                break;
            }
        }

        if (index != -1) {
            selectedContacts.remove(index);
        }
    }
    /**
     * Uses the same uId rule as hasContained. getView calls it to set each box's initial state, so
     * a contact with an empty uId always binds unchecked.
     */
    public boolean checkContactIsSelected(ContactModel model) {
        boolean hasExist = false;
        for (ContactModel p : selectedContacts) {
            if (!StringUtils.isEmpty(p.uId) && p.uId.equals(model.uId)) {
                hasExist = true;
                break;
            }
        }
        return hasExist;
    }

}
