/*
 * Binds PersonModel entries into two kinds of ListView row: bold section headers, and contact rows
 * with a checkbox, name, ID card type and number. getItemViewType picks the kind from isTitle, and
 * getView builds or reuses the matching view and holder before filling it. Tapping a contact row
 * calls selectPosition, which adds the person to or removes them from the shared GuestKeeper guest
 * list and then calls notifyDataSetChanged. Every checkbox is then redrawn from that list. Section
 * labels and their start positions come from the caller and serve fast scrolling through
 * SectionIndexer.
 */
package com.solrorix.android.common.adapter;

import android.content.Context;
import android.support.v7.widget.AppCompatCheckBox;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.solrorix.android.R;
import com.solrorix.android.business.account.PersonModel;
import com.solrorix.android.helper.FlightHelper;
import com.solrorix.android.storage.GuestKeeper;
import com.solrorix.android.utils.StringUtils;

import java.util.ArrayList;

public class ContactListAdapter extends ArrayAdapter<PersonModel> implements SectionIndexer {

    /**
     * Chooses the separator in built names: 0 gives last and first name joined by "/", and any
     * other value joins them with a space.
     */
    int selectedType;
    Context context;
    /**
     * Copied into an array once at construction; label i pairs with sectionPositions.get(i), the
     * adapter position where that section starts.
     */
    String[] sections;
    ArrayList<Integer> sectionPositions;
    /**
     * Pixel size of the default padding dimension, read once; header rows use it on the left and a
     * third of it above and below.
     */
    int padding;
    int blueColor;

    public ContactListAdapter(Context context, int selectedType,
                              ArrayList<String> sectionsArray,
                              ArrayList<Integer> positions) {
        super(context, 0);
        this.context = context;
        this.selectedType = selectedType;
        this.sectionPositions = positions;
        this.sections = sectionsArray.toArray(new String[sectionsArray.size()]);
        this.padding = context.getResources().getDimensionPixelSize(R.dimen.default_padding);
        this.blueColor = context.getResources().getColor(R.color.blue);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        TitleViewHolder titleHolder = null;
        int type = getItemViewType(position);

        if (convertView == null) {
            switch (type) {
                case 0:
                    TextView textView = new TextView(context);
                    textView.setBackgroundColor(0xfff3f3f3);
                    textView.setTextColor(blueColor);
                    textView.getPaint().setFakeBoldText(true);
                    textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
                    // Integer division: with padding 32 px the header gets 32 on the left and 10
                    // above and below.
                    textView.setPadding(padding, padding / 3, 0, padding / 3);
                    titleHolder = new TitleViewHolder();
                    titleHolder.title = textView;
                    convertView = textView;
                    convertView.setTag(titleHolder);
                    break;
                case 1:
                    convertView = LayoutInflater.from(context).inflate(R.layout.contact_list_item, parent, false);
                    holder = new ViewHolder();
                    holder.mCheckBox = (AppCompatCheckBox) convertView.findViewById(R.id.check_box);
                    holder.name = (TextView) convertView.findViewById(R.id.contact_name);
                    holder.type = (TextView) convertView.findViewById(R.id.contact_type);
                    holder.number = (TextView) convertView.findViewById(R.id.contact_number);
                    holder.layout = convertView.findViewById(R.id.content);
                    holder.contactStuff = (TextView) convertView.findViewById(R.id.contact_stuff);
                    convertView.setTag(holder);
                    break;
            }
        } else {
            switch (type) {
                case 0:
                    // The tag cast matches because ListView hands back only views of the same
                    // type, as set up by the two-type count and getItemViewType.
                    titleHolder = (TitleViewHolder) convertView.getTag();
                    break;
                case 1:
                    holder = (ViewHolder) convertView.getTag();
                    break;
            }
        }
        PersonModel person = getItem(position);
        switch (type) {
            case 0:
                titleHolder.title.setText(person.nameFirstLetter);
                break;
            case 1:
                FlightHelper.getDefaultCard(person);
                // A non-empty userName wins; otherwise the name is built. For example, lastName
                // "Li", firstName "Ming", no middle name and selectedType 0 give "Li/Ming", while
                // middleName "A" with type 1 gives "Li Ming A".
                if (person.userName != null && !person.userName.equals("")) {
                    holder.name.setText(person.userName);
                } else {
                    String name =  person.lastName
                            + ((selectedType == 0) ? "/" : " ")
                            + person.firstName
                            + ((person.middleName != null) ? (" " + person.middleName) : "");
                    holder.name.setText(name);
                }
                holder.contactStuff.setText("(非员工)");
                // The checkbox mirrors membership in the GuestKeeper list rather than any row
                // state, so a recycled row shows the right check for the person it now holds.
                if (hasContained(person)) {
                    holder.mCheckBox.setChecked(true);
                } else {
                    holder.mCheckBox.setChecked(false);
                }
                if (person.mSelectedCard == null) {
                    holder.type.setText("");
                    holder.number.setText("");
                } else {
                    holder.type.setText(StringUtils.getIDCardNamebyId(context, person.mSelectedCard.cardType));
                    holder.number.setText(person.mSelectedCard.cardNumber);
                }
                // The position goes on the view's tag and the listener is replaced on every bind,
                // so a click on a recycled row reads the position it now shows.
                holder.layout.setTag(position);
                holder.layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        int position = (int) view.getTag();
                        selectPosition(position);
                    }
                });
                break;
        }
        return convertView;
    }

    /**
     * Must equal the number of values getItemViewType returns (0 for headers, 1 for contacts) so
     * recycling never hands a contact view to a header row.
     */
    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        PersonModel person = getItem(position);
        return (person.isTitle ? 0 : 1);
    }

    /**
     * True if any guest shares with person a nonzero passengerId, a non-null uId or a non-empty
     * corpUID; one match is enough, and an empty guest list gives false.
     */
    private boolean hasContained(PersonModel person) {
        for (PersonModel p : GuestKeeper.getInstance().guests) {
            if ((p.passengerId != 0 && p.passengerId == person.passengerId)
                    || (p.uId != null && p.uId.equals(person.uId))
                    || ((p.corpUID != null && !p.corpUID.equals("")) && p.corpUID.equals(person.corpUID))) {
                return true;
            }
        }
        return false;
    }

    /**
     * Removes at most one guest, the first whose uId, non-empty corpUID or nonzero passengerId
     * matches, using the same tests as hasContained; nothing changes when none match.
     */
    private void removePerson(PersonModel person) {
        int index = -1;
        for (int i = 0; i < GuestKeeper.getInstance().guests.size(); i++) {
            PersonModel p = GuestKeeper.getInstance().guests.get(i);
            if ((p.uId != null && p.uId.equals(person.uId))
                    || (p.corpUID != null && !p.corpUID.equals("") && p.corpUID.equals(person.corpUID))
                    || (p.passengerId != 0 && p.passengerId == person.passengerId)) {
                index = i;
                break;
            }
        }
        if (index != -1) {
            GuestKeeper.getInstance().guests.remove(index);
        }
    }

    @Override
    public Object[] getSections() {
        return sections;
    }

    /**
     * Looks up the start position by section index; an index beyond the list passed in throws
     * IndexOutOfBoundsException.
     */
    @Override
    public int getPositionForSection(int i) {
        return sectionPositions.get(i);
    }

    @Override
    public int getSectionForPosition(int position) {
        return 0;
    }

    static class TitleViewHolder {
        TextView title;
    }

    static class ViewHolder {
        TextView name;
        TextView type;
        TextView number;
        TextView contactStuff;
        AppCompatCheckBox mCheckBox;
        View layout;
    }

    /**
     * Header rows are ignored. For a contact, isEmployeeList is set false on every toggle, removal
     * included, and all rows are redrawn afterwards.
     */
    public void selectPosition(int position) {
        PersonModel person = getItem(position);
        if (!person.isTitle) {
            person.isEmployeeList = false;
            if (hasContained(person)) {
                removePerson(person);
            } else {
                GuestKeeper.getInstance().guests.add(person);
            }
            notifyDataSetChanged();
        }
    }
}
