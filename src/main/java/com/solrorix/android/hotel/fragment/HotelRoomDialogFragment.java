/*
 * Shows one room with one chosen price policy: the name, bed and breakfast, room details,
 * guarantee terms, cancel rule and a price button. setData and setCondition must be called before
 * creation, and setIdTC supplies the hotel id for the guarantee lookup. When the room has more
 * than one policy, the pay button is hidden and the guarantee section is shown if any policy has
 * guaranteeType 1. With exactly one policy, the guarantee line is built from that policy's fields.
 * Guarantee rules load asynchronously, and the result is written into guaranteeRule after
 * onCreateDialog has returned.
 */
package com.solrorix.android.hotel.fragment;

import android.app.DialogFragment;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.solrorix.android.SolberioApplication;
import com.solrorix.android.R;
import com.solrorix.android.business.hotel.GetGuaranteePolicyRequest;
import com.solrorix.android.business.hotel.GetGuaranteePolicyResponse;
import com.solrorix.android.business.hotel.HotelRoomModel;
import com.solrorix.android.business.hotel.HotelsRoomPricePolicie;
import com.solrorix.android.helper.HotelHelper;
import com.solrorix.android.hotel.helper.HotelBussinessHelper;
import com.solrorix.android.hotel.model.HotelConditionModel;
import com.solrorix.android.utils.StringUtils;
import com.solrorix.android.widget.PaperButton;
import com.squareup.leakcanary.RefWatcher;

import rx.functions.Action1;

public class HotelRoomDialogFragment extends DialogFragment {
	public static final String TAG = "HotelRoomDialogFragment";
	HotelConditionModel condition;
	HotelRoomModel model;
	HotelsRoomPricePolicie pricePolicie;
	OnConfirmedListener mOnConfirmedListener;
	/**
	 * Kept as a field so the asynchronous guarantee callbacks can update it after the view is
	 * built.
	 */
	TextView guaranteeRule;
	String text;
	String versionName;
	int idTC;
	boolean isGuarantee = true;
	/**
	 * Set in onDestroy and read by the error callback of the guarantee request.
	 */
	boolean isDestroy = false;

	public void setText(String text) {
		this.text = text;
	}

	public void setIdTC(int idTC) {
		this.idTC = idTC;
	}

	public void setVersionName(String versionName) {
		this.versionName = versionName;
	}

	public void setOnConfirmedListener(
			OnConfirmedListener onConfirmedListener) {
		this.mOnConfirmedListener = onConfirmedListener;
	}

	@NonNull
	@Override
	public MaterialDialog onCreateDialog(Bundle savedInstanceState) {
		View convertView = getActivity().getLayoutInflater().inflate(
				R.layout.hotel_room_dialog_item, null);
		TextView roomName = (TextView) convertView.findViewById(R.id.room_name);
		TextView bedType = (TextView) convertView.findViewById(R.id.bed_type);
		TextView roomDetail = (TextView) convertView
				.findViewById(R.id.room_desc);
		LinearLayout guaranteeLayout = (LinearLayout) convertView
				.findViewById(R.id.guarantee_layout);
		TextView cancelRule = (TextView) convertView
				.findViewById(R.id.cancel_rule);
		TextView guarantee = (TextView) convertView
				.findViewById(R.id.guarantee);
		PaperButton payBtn = (PaperButton) convertView
				.findViewById(R.id.pay_btn);
		guaranteeRule = (TextView) convertView
				.findViewById(R.id.guarantee_rule);
		String roomNameText = model.roomName;
		String policyName = pricePolicie.policyName;
        if (StringUtils.isEmpty(policyName)) {
            roomName.setText(roomNameText);
		} else {
			// Only for a room with exactly one policy is the policy name added after a space, in
			// blue at 12dp. The spans start at roomNameText.length() + 1 to skip that space, so
			// "Deluxe Flex" styles indices 7 to 11.
			if (model.pricePolicies.size() == 1) {
				SpannableString ss = new SpannableString(roomNameText + " "
						+ policyName);
				ss.setSpan(
						new ForegroundColorSpan(getResources().getColor(
								R.color.blue)),
						roomNameText.length() + 1, ss.length(),
						Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				ss.setSpan(new AbsoluteSizeSpan(12, true),
						roomNameText.length() + 1, ss.length(),
						Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				roomName.setText(ss);
			} else {
				roomName.setText(roomNameText);
			}
		}

		payBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// The listener fires only when isCanBook is 0. Any other value also greys the
				// button below.
				if (pricePolicie.isCanBook == 0 && mOnConfirmedListener != null) {
					mOnConfirmedListener.onConfirmed(model, pricePolicie);
				}
			}
		});

		// Shows the first priceInfo entry's salePrice cut to an int, so 299.9 becomes "￥299".
		// priceInfo must not be empty.
		payBtn.setText("￥"
				+ (int) (pricePolicie.priceInfo.get(0).salePrice));

		if (pricePolicie.isCanBook != 0) {
			payBtn.setColor(getResources().getColor(R.color.gray_9));
		}

		// A null or empty bed drops the bed label and shows the breakfast label alone.
		if (null != model.bed && !"".equals(model.bed)) {
			bedType.setText(getString(R.string.hotel_room_bedtype) + model.bed
					+ " " + pricePolicie.breakfast);
		} else {
			bedType.setText(getString(R.string.hotel_breakfast)
					+ pricePolicie.breakfast);
		}

		roomDetail.setText(getRoomDetail(model));

		if (model.pricePolicies.size() != 1) {
			for (int i = 0; i < model.pricePolicies.size(); i++) {
				// The loop stops at the first policy with guaranteeType 1, so isGuarantee ends
				// false only when no policy has it. With an empty list the loop never runs, and
				// the initial true stays.
				if (model.pricePolicies.get(i).guaranteeType == 1) {
					isGuarantee = true;
					break;
				} else {
					isGuarantee = false;
				}
			}
			if (isGuarantee) {
				guaranteeLayout.setVisibility(View.VISIBLE);
				guaranteeRule.setVisibility(View.VISIBLE);
				guarantee.setText(getString(R.string.guarantee));
				getGuaranteePolicy();
			} else {
				guaranteeLayout.setVisibility(View.GONE);
				guaranteeRule.setVisibility(View.GONE);
			}
			payBtn.setVisibility(View.GONE);
		} else {
			String advDays = "";

			if (pricePolicie.advDays != 0) {
				advDays = String.format(getString(R.string.hotel_policy_dys),
						pricePolicie.advDays);
			}
			String guaranteeType = "";
			// The guarantee prefix and the rule request apply only when the condition is not
			// prepay and guaranteeType is 1. Otherwise the guarantee rows are hidden.
			if (!condition.isPrePay && pricePolicie.guaranteeType == 1) {
				guaranteeType = getString(R.string.guarantee) + " ";
				getGuaranteePolicy();
			} else {
				guaranteeLayout.setVisibility(View.GONE);
				guaranteeRule.setVisibility(View.GONE);
			}
			// guaranteeType 2 sets the prefix to the prepay label.
			if (pricePolicie.guaranteeType == 2) {
				guaranteeType = getString(R.string.prepay);
			}

			String guaranteeContinues = "";
			String freeDays = "";
			if (pricePolicie.continuousType != 0) {
				int cDays = pricePolicie.continuousDays;
				guaranteeContinues = " "
						+ String.format(
								getString(R.string.hotel_continuous_days), cDays);
			}
			if (pricePolicie.continuousFreeDays != 0) {
				int freeDay = pricePolicie.continuousFreeDays;
				// Zero and negative values add nothing. For example, 2 appends a comma, the send
				// label, 2 and the night label.
				if (freeDay > 0) {
					freeDays = "," + getString(R.string.hotel_send)
							+ freeDay + getString(R.string.night);
				}
			}
			guarantee.setText(guaranteeType + advDays + guaranteeContinues
					+ freeDays);
		}

		cancelRule.setText(pricePolicie.cancelRule);

		MaterialDialog.Builder builder = new MaterialDialog.Builder(
				getActivity());
		builder.negativeColorRes(R.color.blue);
		builder.positiveColorRes(R.color.blue);
		builder.customView(convertView, false);
		return builder.build();
	}

	public void setData(HotelRoomModel model) {
		this.model = model;
	}

	public void setCondition(HotelConditionModel conditon,
			HotelsRoomPricePolicie pricePolicie) {
		this.condition = conditon;
		this.pricePolicie = pricePolicie;
	}

	/**
	 * Builds two lines. The first holds bed width, extra-bed text and smoking status; the second
	 * holds area and floor. Empty fields are skipped, but their separating spaces are still added.
	 */
	private String getRoomDetail(HotelRoomModel model) {
		if (null == model) {
			return "";
		}
		StringBuilder sb = new StringBuilder();
		if (!StringUtils.isEmpty(model.bedWidth)) {
			sb.append(String.format(getString(R.string.hotel_room_bed_width)
					+ getResources().getString(R.string.hotel_bed_width),
					model.bedWidth));
			sb.append(" ");
		}

		if (!StringUtils.isEmpty(model.addBedDesc)) {
			sb.append(getString(R.string.hotel_room_add_bed)).append(
					model.addBedDesc);
		}

		sb.append(" ");
		sb.append(HotelHelper.getSmokingStr(getActivity()
				.getApplicationContext(), model.noSmoking));

		sb.append(" \n");
		if (!StringUtils.isEmpty(model.area)) {
			sb.append(String
					.format(getResources().getString(R.string.hotel_room_size),
							model.area));
		}

		sb.append(" ");
		if (!StringUtils.isEmpty(model.floor)) {
			sb.append(getString(R.string.hotel_building_floor)).append(
					model.floor);
		}
		return sb.toString();
	}

	private void getGuaranteePolicy() {
		GetGuaranteePolicyRequest getGuaranteePolicyRequest = new GetGuaranteePolicyRequest();
		getGuaranteePolicyRequest.checkInDate = condition.checkInDate
				.format("YYYY-MM-DD");
		getGuaranteePolicyRequest.checkOutDate = condition.checkOutDate
				.format("YYYY-MM-DD");
		// This is 0 if setIdTC was never called.
		getGuaranteePolicyRequest.hotelId = idTC;
		getGuaranteePolicyRequest.roomTypeId = pricePolicie.roomTypeId;
		getGuaranteePolicyRequest.pricePolicyId = pricePolicie.OTAPolicyID;
		HotelBussinessHelper
				.getGuaranteePolicy(getGuaranteePolicyRequest)
				.subscribe(
						new Action1<GetGuaranteePolicyResponse>() {
							@Override
							public void call(
									GetGuaranteePolicyResponse getGuaranteePolicyResponse) {
								// The success path checks isAdded because getString and
								// getActivity need the fragment to be attached to an activity.
								if (isAdded()) {
									guaranteeRule
											.setText(getString(R.string.hotel_room_guarantee_rules)
													+ HotelHelper
															.getGuaranteePolicyDesc(
																	getActivity(),
																	getGuaranteePolicyResponse));
								}
							}
						}, new Action1<Throwable>() {
							@Override
							public void call(Throwable throwable) {
								// The failure path uses isDestroy, so a failure after onDestroy
								// leaves the view untouched.
								if (!isDestroy) {
									guaranteeRule
											.setText(getString(R.string.hotel_room_guarantee_rules_failed));
								}
							}
						});
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		RefWatcher refWatcher = SolberioApplication.getRefWatcher(getActivity());
		refWatcher.watch(this);
		// Set after the RefWatcher call, and read by the guarantee request's error callback.
		isDestroy = true;
	}

	public interface OnConfirmedListener {
		void onConfirmed(HotelRoomModel item, HotelsRoomPricePolicie policie);
	}
}
