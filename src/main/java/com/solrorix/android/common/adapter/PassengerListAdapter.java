/*
 * Binds PersonModel entries into bold section headers and selectable passenger rows for a
 * ListView, choosing the row kind from isTitle in getItemViewType. With showPolicy on, a row shows
 * department, approval type and the policy text for the travel kind in selectedType (0 flight, 1
 * hotel, otherwise train). With it off, the row shows the ID card type and number instead. Policy
 * text is built through the flight, hotel and train helpers and stored back on the PersonModel.
 * Tapping a row calls selectPosition, which toggles the person in the shared GuestKeeper guest
 * list and redraws every row from that list.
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
import com.solrorix.android.helper.HotelHelper;
import com.solrorix.android.helper.TrainHelper;
import com.solrorix.android.storage.GuestKeeper;
import com.solrorix.android.utils.StringUtils;

import java.util.ArrayList;

public class PassengerListAdapter extends ArrayAdapter<PersonModel> implements SectionIndexer {

    Context context;
    String[] sections;
    ArrayList<Integer> sectionPositions;
    /**
     * 0 also makes built names put "/" between last and first name, and 2 hides the approval label
     * on newly created rows.
     */
    int selectedType;
    /**
     * The default is always replaced by the constructor argument; it picks the policy layout or
     * the ID card layout in getView.
     */
    boolean showPolicy = true;
    int padding;
    int blueColor;

    public PassengerListAdapter(Context context, int selectType,
                                boolean showPolicy,
                                ArrayList<Integer> sectionPositions,
                                ArrayList<String> sectionsArray) {
        super(context, 0);
        this.context = context;
        this.selectedType = selectType;
        this.showPolicy = showPolicy;
        this.sectionPositions = sectionPositions;
        // Labels become an array once, while sectionPositions is indexed in parallel with it,
        // label i starting at sectionPositions.get(i).
        sections = sectionsArray.toArray(new String[sectionsArray.size()]);
        padding = context.getResources().getDimensionPixelSize(R.dimen.default_padding);
        blueColor = context.getResources().getColor(R.color.blue);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder = null;
        TitleViewHolder titleHodler = null;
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
                    titleHodler = new TitleViewHolder();
                    titleHodler.title = textView;
                    convertView = textView;
                    convertView.setTag(titleHodler);
                    break;
                case 1:
                    convertView = LayoutInflater.from(context).inflate(R.layout.passenger_list_item, parent, false);
                    holder = new ViewHolder();
                    holder.mCheckBox = (AppCompatCheckBox) convertView.findViewById(R.id.check_box);
                    holder.name = (TextView) convertView.findViewById(R.id.name);
                    holder.dept = (TextView) convertView.findViewById(R.id.dept_name);
                    holder.policy = (TextView) convertView.findViewById(R.id.policy);
                    holder.title = (TextView) convertView.findViewById(R.id.title);
                    holder.contentLayout = convertView.findViewById(R.id.content_layout);
                    holder.approvalType = (TextView) convertView.findViewById(R.id.approvalType);
                    // Applied only when a row view is first created, so it stays with that view
                    // through later reuse.
                    if (selectedType == 2) {
                        holder.approvalType.setVisibility(View.GONE);
                    }
                    convertView.setTag(holder);
                    break;
            }

        } else {
            switch (type) {
                case 0:
                    titleHodler = (TitleViewHolder) convertView.getTag();
                    break;
                case 1:
                    holder = (ViewHolder) convertView.getTag();
                    break;
            }
        }
        PersonModel person = getItem(position);
        // titleHodler is non-null here because the view type came from the same isTitle flag.
        if (person.isTitle) {
            titleHodler.title.setText(person.nameFirstLetter);
        } else {
            if (person.userName != null && !person.userName.equals("")) {
                holder.name.setText(person.userName);
            } else {
                // Example: lastName "Li", firstName "Ming", middleName "A" and selectedType 0 give
                // "Li/Ming A"; other types give "Li Ming A".
                String name =  person.lastName
                        + ((selectedType == 0) ? "/" : " ")
                        + person.firstName
                        + ((person.middleName != null) ? (" " + person.middleName) : "");
                holder.name.setText(name);
            }

            // The checkbox mirrors membership in the GuestKeeper list, so a recycled row shows the
            // right check for its new person.
            if (hasContained(person)) {
                holder.mCheckBox.setChecked(true);
            } else {
                holder.mCheckBox.setChecked(false);
            }
            // Tag and listener are reset on every bind, so a click on a recycled row reports the
            // position it now shows.
            holder.contentLayout.setTag(position);
            holder.contentLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int position = (int) view.getTag();
                    selectPosition(position);
                }
            });

            if (showPolicy) {
                // Ids outside 0 to 2 come back from getApprovalType as an empty string, leaving
                // the label blank.
                holder.approvalType.setText(getApprovalType(person.approvalType));
                holder.dept.setText(person.deptName);
                String policy = "";
                // Flight text is built only while flightPolicyDesc is empty and is then cached
                // with the policyName prefix included, e.g. policyName "A" and helper text "B"
                // store "A,B".
                if (selectedType == 0) {
                    if (StringUtils.isEmpty(person.flightPolicyDesc)) {
                        String policyDesc;
                        if (person.policyName != null) {
                            policyDesc = person.policyName + "," + FlightHelper.createPolicyDesc(context, person);
                        } else {
                            policyDesc = FlightHelper.createPolicyDesc(context, person);
                        }
                        // Applies only when policyDesc is null, which here means no policyName was
                        // prefixed and the helper returned null.
                        if (policyDesc == null) {
                            policyDesc = context.getString(R.string.no_policy);
                        }
                        person.flightPolicyDesc = policyDesc;
                    }
                    policy = person.flightPolicyDesc;
                } else if (selectedType == 1) {
                    // Hotel text is cached without the prefix; policyName is added for display on
                    // each bind, so the cache holds the helper's plain result.
                    if (StringUtils.isEmpty(person.hotelPolicyDesc)) {
                        person.hotelPolicyDesc = HotelHelper.getHotelPolicyDesc(context, person);
                    }
                    if (person.policyName != null) {
                        policy =  person.policyName + "," + person.hotelPolicyDesc;
                    } else {
                        policy = person.hotelPolicyDesc;
                    }
                } else {
                    // Train text is rebuilt on every bind and overwrites trainPolicyDesc; the
                    // policyName prefix is added only to the displayed string.
                    person.trainPolicyDesc = TrainHelper.getTrainPolicy(context, person);
                    if (person.policyName != null) {
                        policy = person.policyName + "," + person.trainPolicyDesc;
                    } else {
                        policy = person.trainPolicyDesc;
                    }
                }
                holder.policy.setText(policy);
            } else {
                // If no card is found, dept and policy are cleared so a recycled row shows no
                // earlier text.
                holder.approvalType.setVisibility(View.GONE);
                FlightHelper.getDefaultCard(person);
                if (person.mSelectedCard != null) {
                    // In this layout the dept and policy views carry the card type name and card
                    // number.
                    holder.dept.setText(StringUtils.getIDCardNamebyId(context, person.mSelectedCard.cardType));
                    holder.policy.setText(person.mSelectedCard.cardNumber);
                } else {
                    holder.dept.setText("");
                    holder.policy.setText("");
                }

            }
        }

        return convertView;
    }

    private boolean hasContained(PersonModel person) {
        // A guest matches on a nonzero equal passengerId, a non-null equal uId, or a non-null
        // equal corpUID, so two empty corpUIDs count as the same person.
        for (PersonModel p : GuestKeeper.getInstance().guests) {
            if ((p.passengerId != 0 && p.passengerId == person.passengerId)
                    || (p.uId != null && p.uId.equals(person.uId))
                    || (p.corpUID != null && p.corpUID.equals(person.corpUID))) {
                return true;
            }
        }
        return false;
    }

    /**
     * Removes only the first guest that matches by the same three tests as hasContained; nothing
     * changes when none match.
     */
    private void removePerson(PersonModel person) {
        int index = -1;
        for (int i = 0; i < GuestKeeper.getInstance().guests.size(); i++) {
            PersonModel p = GuestKeeper.getInstance().guests.get(i);
            if ((p.uId != null && p.uId.equals(person.uId))
                    || (p.corpUID != null && p.corpUID.equals(person.corpUID))
                    || (p.passengerId != 0 && p.passengerId == person.passengerId)) {
                index = i;
                break;
            }
        }
        if (index != -1) {
            GuestKeeper.getInstance().guests.remove(index);
        }
    }

    static class ViewHolder {
        AppCompatCheckBox mCheckBox;
        TextView name;
        TextView dept;
        TextView policy;
        TextView title;
        TextView approvalType;
        View contentLayout;
    }

    static class TitleViewHolder {
        TextView title;
    }

    @Override
    public Object[] getSections() {
        return sections;
    }

    /**
     * Looks up the start position by section index; an index beyond the passed list throws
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

    /**
     * Maps approval type ids 0, 1 and 2 to fixed labels; any other id yields an empty string.
     */
    public String getApprovalType(int id) {
        String approvalType = "";
        switch(id) {
            case 0:
                approvalType = "免审";
                break;
            case 1:
                approvalType = "出行审批";
                break;
            case 2:
                approvalType = "违规审批";
                break;
        }
        return approvalType;
    }

    /**
     * Must equal the number of values getItemViewType returns (0 headers, 1 passengers) so
     * recycled views always match their row type.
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
     * Title rows are skipped. isEmployeeList is set true on each toggle, removal included, before
     * the guest list changes and every row is redrawn.
     */
    public void selectPosition(int position) {
        PersonModel person = getItem(position);
        if (!person.isTitle) {
            person.isEmployeeList = true;
            if (hasContained(person)) {
                removePerson(person);
            } else {
                GuestKeeper.getInstance().guests.add(person);
            }
            notifyDataSetChanged();
        }
    }
}
