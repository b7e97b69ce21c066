/*
 * Holds static train helpers: a booking-permission bit test, an in-place reordering of a train
 * list adapter's data by one of three comparators, and text describing a user's train seat policy.
 * The three public getTrainPolicy overloads take the same fields from a corporate policy response,
 * a person or a user-info response and pass them to one private builder. That builder reads seat
 * names from two string-array resources and checks each one against bit masks through checkDGSeat
 * and checkPTKSeat, so it needs a Context.
 */
package com.solrorix.android.helper;

import android.content.Context;

import com.solrorix.android.R;
import com.solrorix.android.business.account.CorpPolicyResponse;
import com.solrorix.android.business.account.PersonModel;
import com.solrorix.android.business.account.UserInfoResponse;
import com.solrorix.android.business.train.TrainListModel;
import com.solrorix.android.enumtype.TrainSortEnum;
import com.solrorix.android.train.adapter.TrainListAdapter;
import com.solrorix.android.train.model.TrainArriveTimeComparator;
import com.solrorix.android.train.model.TrainDepartTimeComparator;
import com.solrorix.android.train.model.TrainDurationComparator;

import java.util.ArrayList;

public class TrainHelper {

    /**
     * Bit 16 of orderRange grants train booking; getTrainPolicyDesc also tests it directly.
     */
    public final static int ORDER_MODEL_CODE = 16;

    /**
     * 是否有预订权限
     */
    public static boolean hasBookingAccess(int orderRange) {
        // True when bit 16 is set; for example 20 (16 + 4) passes and 32 does not.
        return (orderRange & ORDER_MODEL_CODE) > 0;
    }

    /**
     * For each position i, every later position j (and i itself) is compared with it, and the two
     * are swapped when the comparator reports item i as greater. After each outer pass, position i
     * therefore holds the smallest remaining item, at a cost of about n²/2 comparisons. A sort
     * type without a case leaves the data and the adapter untouched.
     */
    public static void sort(TrainListAdapter adapter, TrainSortEnum sortType) {
        if (adapter == null) return;

        // The list is reordered with set calls and then passed back through setData, so the
        // adapter ends up with the sorted order whether or not getAllData returned its own backing
        // list.
        ArrayList<TrainListModel> allData = adapter.getAllData();
        switch (sortType) {
            case sortByDepartTime: {
                TrainDepartTimeComparator cmp = new TrainDepartTimeComparator();// 比较器
                for (int i = 0; i < allData.size(); i++) {
                    for (int j = i; j < allData.size(); j++) {
                        TrainListModel item1 = allData.get(i);
                        TrainListModel item2 = allData.get(j);
                        if (cmp.compare(item1, item2) > 0) {
                            allData.set(i, item2);
                            allData.set(j, item1);
                        }
                    }
                }
                adapter.setData(allData);
                // The whole item range is marked changed because any row may have moved.
                adapter.notifyItemRangeChanged(0, adapter.getItemCount());
            }
            break;
            case sortByArriveTime: {
                TrainArriveTimeComparator cmp = new TrainArriveTimeComparator();// 比较器
                for (int i = 0; i < allData.size(); i++) {
                    for (int j = i; j < allData.size(); j++) {
                        TrainListModel item1 = allData.get(i);
                        TrainListModel item2 = allData.get(j);
                        if (cmp.compare(item1, item2) > 0) {
                            allData.set(i, item2);
                            allData.set(j, item1);
                        }
                    }
                }
                adapter.setData(allData);
                adapter.notifyItemRangeChanged(0, adapter.getItemCount());
            }
            break;
            case sortByDuration: {
                TrainDurationComparator cmp = new TrainDurationComparator();// 比较器
                for (int i = 0; i < allData.size(); i++) {
                    for (int j = i; j < allData.size(); j++) {
                        TrainListModel item1 = allData.get(i);
                        TrainListModel item2 = allData.get(j);
                        if (cmp.compare(item1, item2) > 0) {
                            allData.set(i, item2);
                            allData.set(j, item1);
                        }
                    }
                }
                adapter.setData(allData);
                adapter.notifyItemRangeChanged(0, adapter.getItemCount());
            }
            break;
        }
    }

    /**
     * Chooses one of four outcomes in order. policyId 0 gives the no-policy text. Next, a non-zero
     * orderRange without bit 16 gives the cannot-book text. Next, an isTrainNeedRC other than
     * exactly "T", including null, gives the no-policy text again. Only when all three checks pass
     * is the seat description built. orderRange 0 skips the second check entirely.
     */
    private static String getTrainPolicyDesc(Context context, int orderRange, String isTrainNeedRC,
                                             String policyName, int gSeat, int dSeat, int commonSeat, int policyId, String isTrainBooking) {
        if (context == null) return "";
        String policy = "";
        if (policyId == 0) {
            policy = context.getString(R.string.no_policy);
        } else if (orderRange != 0 && (orderRange & TrainHelper.ORDER_MODEL_CODE) <= 0) {
            policy = context.getString(R.string.can_not_booking_train);
        } else if (!"T".equals(isTrainNeedRC)) {
            policy = context.getString(R.string.no_policy);
        } else {
            StringBuilder pBuilder = new StringBuilder();
            pBuilder.append(context.getString(R.string.highway_order));
            // The same high-speed seat array is scanned twice, first against gSeat and then
            // against dSeat, and each result goes after its own label.
            String[] geSeats = context.getResources().getStringArray(R.array.train_gd_seates);
            int length = geSeats.length;
            String geSeat = "";
            int geCount = 0;
            for (int i = 0; i < length; i++) {
                String seat = geSeats[i];
                boolean isRight = checkDGSeat(context, seat, gSeat);
                if (isRight) {
                    // Each allowed seat is followed by a comma, except the array's last entry,
                    // which ends with a semicolon; if the last seat is not allowed, the text ends
                    // with a comma.
                    if (i == length - 1) {
                        geSeat += seat + ";";
                    } else {
                        geSeat += seat + ",";
                    }
                    geCount += 1;
                }
            }
            // When every name passes, the all-seats label replaces the list; for example, with
            // three names all allowed, geCount reaches 3 and equals length. With gSeat 0 nothing
            // passes, and an empty string is appended.
            if (geCount == length) {
                pBuilder.append(context.getString(R.string.all_order));
            } else {
                pBuilder.append(geSeat);
            }
            pBuilder.append(context.getString(R.string.mu_train_order));
            int deCount = 0;
            String deSeat = "";
            // Reset only because length is reused; its value does not change here, since the same
            // array is scanned again.
            length = geSeats.length;
            for (int i = 0; i < length; i++) {
                String seat = geSeats[i];
                boolean isRight = checkDGSeat(context, seat, dSeat);
                if (isRight) {
                    if (i == length - 1) {
                        deSeat += seat + ";";
                    } else {
                        deSeat += seat + ",";
                    }
                    deCount += 1;
                }
            }
            if (deCount == length) {
                pBuilder.append(context.getString(R.string.all_order));
            } else {
                pBuilder.append(deSeat);
            }
            pBuilder.append(context.getString(R.string.other_can_order));
            String ptkSeat = "";
            int ptkCount = 0;
            // Ordinary-train seat names come from a second array and are checked against
            // commonSeat with checkPTKSeat, which, unlike checkDGSeat, rejects names that match no
            // label.
            String[] ptSeats = context.getResources().getStringArray(R.array.train_pt_seates);
            length = ptSeats.length;
            for (int i = 0; i < length; i++) {
                String seat = ptSeats[i];
                boolean isRight = checkPTKSeat(context, seat, commonSeat);
                if (isRight) {
                    if (i == length - 1) {
                        ptkSeat += seat + ";";
                    } else {
                        ptkSeat += seat + ",";
                    }
                    ptkCount += 1;
                }
            }
            if (ptkCount == length) {
                pBuilder.append(context.getString(R.string.all_order));
            } else {
                pBuilder.append(ptkSeat);
            }
            // 火车票违规预订规则
            if (isTrainBooking != null) {
                if ("T".equals(isTrainBooking)) {
                    pBuilder.append("允许违规预订");
                } else {
                    pBuilder.append("不允许违规预订");
                }
            }
            policy = pBuilder.toString();
        }
        return policy;

    }

    /**
     * Passes policyId -1, so a corporate policy response never takes the policyId-0 branch and is
     * judged only by orderRange and isTrainNeedRC.
     */
    public static String getTrainPolicy(Context context, CorpPolicyResponse response) {
        if (response == null) return "";
        return getTrainPolicyDesc(context, response.orderRange, response.isTrainNeedRC, response.policyName,
                response.gSeat, response.dSeat, response.commonSeat, -1, response.isTrainBooking);

    }

    /**
     * Uses isNeedRC_Trn as the RC flag together with the person's own policyId, so a person whose
     * policyId is 0 gets the no-policy text.
     */
    public static String getTrainPolicy(Context context, PersonModel person) {
        if (person == null) return "";
        return getTrainPolicyDesc(context, person.orderRange, person.isNeedRC_Trn, person.policyName,
                person.gSeat, person.dSeat, person.commonSeat, person.policyId, person.isTrainBooking);
    }

    public static String getTrainPolicy(Context context, UserInfoResponse userInfo) {
        if (userInfo == null) return "";
        return getTrainPolicyDesc(context, userInfo.orderRange, userInfo.isTrainNeedRC, userInfo.policyName,
                userInfo.gSeat, userInfo.dSeat, userInfo.commonSeat, userInfo.policyID, userInfo.isTrainBooking);
    }

    /**
     * Matches the seat name against five resource labels in a fixed order and tests the matching
     * bit: 1, 2, 4, 8 or 16. For example, gdSeatInfo 3 allows names containing the first or second
     * label and rejects the third. A name containing several labels is judged only by the first
     * one matched. A mask of 0 rejects every name, including those the final else would allow.
     */
    public static boolean checkDGSeat(Context context, String seat, int gdSeatInfo) {
        if (gdSeatInfo == 0) {
            return false;
        }
        if (seat.contains(context.getString(R.string.business_sit))) {// 商务座
            if ((gdSeatInfo & 1) > 0) return true;
        } else if (seat.contains(context.getString(R.string.the_principal_seat))) { // 一等座
            if ((gdSeatInfo & 2) > 0) return true;
        } else if (seat.contains(context.getString(R.string.A_seat))) {// A座
            if ((gdSeatInfo & 4) > 0) return true;
        } else if (seat.contains(context.getString(R.string.B_seat))) { // B座
            if ((gdSeatInfo & 8) > 0) return true;
        } else if (seat.contains(context.getString(R.string.soft_sleeping_berth))) {// 软卧
            if ((gdSeatInfo & 16) > 0) return true;
        } else {
            // 其他座位不受限制
            return true;
        }
        return false;
    }

    /**
     * Same scheme for ordinary-train seats, using bits 1 through 32 across six labels. The first
     * test skips names containing "高级", so those names are not judged by bit 1. A name that
     * matches no label returns false, and a mask of 0 rejects every name.
     */
    public static boolean checkPTKSeat(Context context, String seat, int ptKeat) {
        if (ptKeat == 0) {
            return false;
        }
        if (seat.contains(context.getString(R.string.soft_sleeping_berth)) && !seat.contains("高级")) {// 软卧
            if ((ptKeat & 1) > 0) return true;
        } else if (seat.contains(context.getString(R.string.hard_sleeping_berth))) {// 硬卧
            if ((ptKeat & 2) > 0) return true;
        } else if (seat.contains(context.getString(R.string.soft_seat))) { // 软座
            if ((ptKeat & 4) > 0) return true;
        } else if (seat.contains(context.getString(R.string.hard_seat))) { // 硬座
            if ((ptKeat & 8) > 0) return true;
        } else if (seat.contains(context.getString(R.string.no_seat))) {// 无座
            if ((ptKeat & 16) > 0) return true;
        } else if (seat.contains(context.getString(R.string.senior_soft_seat))) {// 高级软座
            if ((ptKeat & 32) > 0) return true;
        }
        return false;
    }
}
