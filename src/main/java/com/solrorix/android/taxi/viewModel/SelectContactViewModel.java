/*
 * Loads contacts and turns the response into a list indexed by letter. processData reads
 * getContactResponse, which must be set before the call, and fills data, sections and
 * sectionPositions. Each contact gets its uppercase first letter, and the first contact met for
 * each letter is flagged as a section title. Contacts and letters are then both sorted, so the
 * k-th section letter lines up with the k-th title position.
 */
package com.solrorix.android.taxi.viewModel;

import com.solrorix.android.business.account.ContactModel;
import com.solrorix.android.business.account.GetContactRequest;
import com.solrorix.android.business.account.GetContactResponse;
import com.solrorix.android.user.helper.UserBusinessHelper;
import com.solrorix.android.utils.StringUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import rx.Observable;

public class SelectContactViewModel {

    public ArrayList<ContactModel> data;
    public ArrayList<String> sections;
    /**
     * Indexes into data where each section's title contact sits, in the same order as sections.
     */
    public ArrayList<Integer> sectionPositions;
    public GetContactResponse getContactResponse;

    public Observable<GetContactResponse> getContact(GetContactRequest request) {
        return UserBusinessHelper.getContact(request);
    }

    public void processData() {

        // All three lists are rebuilt on every call, so earlier results are discarded.
        sections = new ArrayList<>();
        data = new ArrayList<>();
        sectionPositions = new ArrayList<>();

        for (ContactModel contactModel : getContactResponse.results) {

            String name = contactModel.userName;

            // Throws if the helper returns an empty string, since substring(0, 1) needs at least
            // one character.
            String nameFirstLetter = StringUtils.getNameFirstLetter(name).substring(0, 1).toUpperCase();

            if (sections.size() != 0) {

                boolean isAdd = false;

                for (String s : sections) {
                    if (s.equals(nameFirstLetter)) {
                        isAdd = true;
                        break;
                    }
                }

                if (!isAdd) {
                    sections.add(nameFirstLetter);
                    contactModel.isTitle = true;
                }
            } else {
                sections.add(nameFirstLetter);
                contactModel.isTitle = true;
            }

            contactModel.nameFirstLetter = nameFirstLetter;
            data.add(contactModel);
        }


        // Collections.sort is stable, so within one letter contacts keep response order and the
        // title contact, met first, stays first in its group. Example: Bob, Amy, Ben give sections
        // B, A and titles Bob and Amy; after sorting, data is Amy, Bob, Ben, sections is A, B and
        // sectionPositions is 0, 1.
        Collections.sort(data, new firstLetterComparator());
        Collections.sort(sections);

        int i = 0;
        for (ContactModel contactModel : data) {

            if (contactModel.isTitle) {
                sectionPositions.add(i);
            }

            i++;
        }

    }

    class firstLetterComparator implements Comparator<ContactModel> {

        @Override
        public int compare(ContactModel person1, ContactModel person2) {

            // Compares only the letter and leaves ties to the stable sort.
            return person1.nameFirstLetter.compareTo(person2.nameFirstLetter);
        }
    }

    public interface OnResponseDoneListener {
        public void onResponseDoneListener(boolean isSucceed, String msg);
    }
}
