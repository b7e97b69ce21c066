/*
 * Validates passenger and contact lists before a booking is submitted. Each check method stops at
 * the first rule that fails, shows one localized message through showErrorDialog, and returns
 * false; true means every rule passed. checkPassenger also writes a birthday into each passenger
 * whose card type is 0, so it changes the list it checks.
 */
package com.solrorix.android.helper;

import android.app.Activity;
import android.content.Context;

import com.solrorix.android.R;
import com.solrorix.android.business.account.ContactModel;
import com.solrorix.android.business.account.PersonModel;
import com.solrorix.android.fragment.ErrorInfoDialog;
import com.solrorix.android.utils.NameUtils;
import com.solrorix.android.utils.StringUtils;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Locale;

public class CommonHelper {
    /**
     * TYPE_FLIGHT_PASSENGER selects the 9-passenger limit and name-check mode 0. Any other value
     * gets the 5-passenger limit. Only TYPE_TRAIN_PASSENGER itself limits passengers to card types
     * 0, 1, 4 and 5.
     */
    public static final int TYPE_FLIGHT_PASSENGER = 1;
    public static final int TYPE_TRAIN_PASSENGER = 2;

    /**
     * Each passenger is checked in this order: a card is selected, the card number is filled in,
     * the card type is allowed for trains, the ID is valid (or the number length and birthday are
     * present), then the name is valid. After that, the list is scanned for duplicates. A null
     * activity returns false without showing anything.
     */
    public static boolean checkPassenger(Activity activity, ArrayList<PersonModel> guests, int type) {
        if (activity == null)
            return false;
        // This value is passed to both NameUtils name checks: 0 for flights and 1 for every other
        // type.
        int isInternational = type == TYPE_FLIGHT_PASSENGER ? 0 : 1;
        if (guests == null || guests.size() == 0) {
            showErrorDialog(activity, activity.getString(R.string.select_passenger));
            return false;
        }
        if(type == TYPE_FLIGHT_PASSENGER){
            if (guests.size() > 9){
                showErrorDialog(activity, activity.getString(R.string.flight_passenger_count_error));
                return false;
            }
        }
        else {
            if (guests.size() > 5){
                showErrorDialog(activity, activity.getString(R.string.train_passenger_count_error));
                return false;
            }
        }

        for (PersonModel personModel : guests) {
            if (personModel.mSelectedCard == null) {
                showErrorDialog(activity, String.format(
                        activity.getString(R.string.tip_passenger_no_card),
                        personModel.applyUserName));
                return false;
            }
            if (StringUtils.isEmpty(personModel.mSelectedCard.cardNumber)) {
                showErrorDialog(activity, String.format(
                        activity.getString(R.string.tip_passenger_no_card_number),
                        personModel.applyUserName));
                return false;
            }
            int cardtype = personModel.mSelectedCard.cardType;
            // Only the train type restricts card types. For example, card type 3 fails here for a
            // train booking but passes for a flight.
            if (type == TYPE_TRAIN_PASSENGER
                    && (cardtype != 0 && cardtype != 1 && cardtype != 4 && cardtype != 5)) {
                showErrorDialog(activity,String.format(
                        activity.getString(R.string.tip_passenger_card_Type_invalid),
                        personModel.applyUserName));
                return false;
            }
            // Card type 0 goes through IDCardHelper. A non-empty result is an error text shown
            // after the passenger's name. On success, the birthday is derived from the card number
            // and replaces any earlier value. A ParseException is only printed, and the passenger
            // then continues without a new birthday.
            if (personModel.mSelectedCard.cardType == 0) {
                try {
                    String result = IDCardHelper
                            .IDCardValidate(personModel.mSelectedCard.cardNumber);
                    if (!"".equals(result)) {
                        showErrorDialog(activity, activity.getString(R.string.passenger)
                                + personModel.applyUserName + result);
                        return false;
                    }
                    personModel.birthday = IDCardHelper
                            .getBirthDayFromIDcardNum(personModel.mSelectedCard.cardNumber);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            } else {
                // Other card types need at least 6 characters and a birthday already set on the
                // model, because none is derived from the number.
                if (personModel.mSelectedCard.cardNumber.length() < 6) {
                    showErrorDialog(activity, String.format(activity.getString(R.string.tip_passenger_card_number_length_invalid), personModel.applyUserName));
                    return false;
                }
                if (StringUtils.isEmpty(personModel.birthday)) {
                    showErrorDialog(activity, String.format(
                            activity.getString(R.string.tip_passenger_no_birthday), personModel.applyUserName));
                    return false;
                }
            }
            // Card types 0 and 2 always get the Chinese name check. Other card types choose
            // between the English and the Chinese check based on the characters in the name.
            if (personModel.mSelectedCard.cardType != 0
                    && personModel.mSelectedCard.cardType != 2) {
                String strCnName = "";
                // An all-English name that lacks either a space or a slash (for example "ABC") is
                // sent to the Chinese check. Only an English name containing both (for example
                // "ABC/DEF G") stays on the English path.
                if (StringUtils.isAllENChar(personModel.applyUserName)
                        && (!personModel.applyUserName.contains(" ") || !personModel.applyUserName
                                .contains("/"))) {// 英文名称合法性验证
                    strCnName = "中文名";
                }
                // Any Chinese character also forces the Chinese check, whatever the English test
                // above decided.
                boolean isContainCn = StringUtils
                        .isContainChinese(personModel.applyUserName);
                if (isContainCn) {
                    strCnName = "中文名";
                }

                // An empty strCnName selects the English check. Each NameUtils check returns ""
                // for a valid name; otherwise it returns an error suffix that is shown after the
                // name.
                if (strCnName.equals("")) {
                    String errorString = NameUtils.checkENName(
                            personModel.applyUserName, isInternational);
                    if (!errorString.equals("")) {
                        showErrorDialog(activity, personModel.applyUserName + errorString);
                        return false;
                    }
                } else {
                    String errorString = NameUtils.checkCNName(activity,
                            personModel.applyUserName, isInternational);
                    if (!errorString.equals("")) {
                        showErrorDialog(activity, personModel.applyUserName + errorString);
                        return false;
                    }
                }

            } else {
                String errorString = NameUtils.checkCNName(activity,
                        personModel.applyUserName, isInternational);
                if (!errorString.equals("")) {
                    showErrorDialog(activity, personModel.applyUserName + errorString);
                    return false;
                }
            }
        }
        // This pairwise scan runs over i < j, and only after every passenger has passed the loop
        // above, so each mSelectedCard here is non-null. Two passengers match when both card type
        // and card number are equal. A matching card with different names reports a card conflict
        // naming both passengers. A matching card with the same name reports a repeated passenger.
        // The same name with different cards is allowed. For 3 passengers the pairs checked are
        // (0,1), (0,2) and (1,2).
        for (int i = 0; i < guests.size(); ++i) {
            PersonModel p1 = guests.get(i);
            for (int j = i + 1; j < guests.size(); ++j) {
                PersonModel p2 = guests.get(j);
                boolean bCardSame = false, bNameSame = false;
                if (p1.mSelectedCard.cardType == p2.mSelectedCard.cardType
                        && p1.mSelectedCard.cardNumber.equals(p2.mSelectedCard.cardNumber))
                    bCardSame = true;
                String name1 = p1.applyUserName;
                String name2 = p2.applyUserName;
                if (name1.equals(name2))
                    bNameSame = true;
                if (bCardSame && !bNameSame) {
                    showErrorDialog(activity, String.format(
                            activity.getString(R.string.tip_passenger_card_repeat), name1,
                            name2));
                    return false;
                }
                if (bCardSame && bNameSame) {
                    showErrorDialog(activity, String.format(
                            activity.getString(R.string.tip_passenger_repeat), name1));
                    return false;
                }
            }

        }
        return true;

    }

    /**
     * Checks, in order, that a contact is given, its name is non-empty, its mobile is non-empty,
     * and StringUtils.isPhone accepts the mobile. The first failure shows its message and leaves
     * the result false. A null activity returns false silently.
     */
    public static boolean checkContact(Activity activity, ContactModel contact) {
        boolean bRet = false;
        if (activity != null) {
            if (contact == null) {
                showErrorDialog(activity, activity.getString(R.string.select_contacts));
            } else {
                String cName = contact.userName;
                if (StringUtils.isEmpty(cName)) {
                    showErrorDialog(activity, activity.getString(R.string.contacts_name_error));
                } else {
                    String mobile = contact.mobilephone;
                    if (StringUtils.isEmpty(mobile)) {
                        showErrorDialog(activity, activity.getString(R.string.contacts_tel_error));
                    } else if (!StringUtils.isPhone(mobile)) {
                        showErrorDialog(activity, activity.getString(R.string.contacts_name_error1));
                    } else {
                        bRet = true;
                    }
                }
            }
        }
        return bRet;
    }

    /**
     * Applies the checkContact rules to every entry, but formats the phone messages with the
     * contact's name. It stops at the first contact that fails. True requires a non-empty list in
     * which every entry passes.
     */
    public static boolean checkContacts(Activity activity, ArrayList<ContactModel> contacts) {
        boolean bRet = false;
        if (activity != null) {
            if (contacts == null || contacts.size() == 0)
                showErrorDialog(activity, activity.getString(R.string.select_contacts));
            else {
                for (ContactModel contact : contacts) {
                    String cName = contact.userName;
                    if (StringUtils.isEmpty(cName)) {
                        showErrorDialog(activity, activity.getString(R.string.contacts_name_error));
                        return bRet;
                    } else {
                        String mobile = contact.mobilephone;
                        if (StringUtils.isEmpty(mobile)) {
                            showErrorDialog(activity,
                                    String.format(activity.getString(R.string.contacts_tel_error2),
                                            contact.userName));
                            return bRet;
                        }
                        if (!StringUtils.isPhone(mobile)) {
                            showErrorDialog(activity,
                                    String.format(activity.getString(R.string.contacts_name_error2),
                                            contact.userName));
                            return bRet;
                        }
                    }
                }
                bRet = true;
            }
        }
        return bRet;
    }

    /**
     * Shows the message in a new ErrorInfoDialog through the activity's fragment manager, using an
     * empty tag. A null activity or an empty message shows nothing.
     */
    public static void showErrorDialog(Activity activity, String error) {
        if (null == activity || StringUtils.isEmpty(error))
            return;
        ErrorInfoDialog dialog = new ErrorInfoDialog();
        dialog.setErrorText(error);
        dialog.show(activity.getFragmentManager(), "");
    }
    /**
     * True only when the current configuration locale's language code is exactly "en", as for
     * en_US or en_GB. Every other language gives false.
     */
    public static boolean isEnlishLanuage(Context activity){
        Locale local = activity.getResources().getConfiguration().locale;
        String language =local.getLanguage();
        if("en".equals(language))
            return true;
        return false;
    }
}
