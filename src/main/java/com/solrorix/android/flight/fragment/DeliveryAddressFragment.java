/*
 * Lets the user pick a delivery option for a flight order and then an address for it. setRegular
 * must supply the delivery-types response before the view is created, because onCreateView builds
 * one radio row per option from it. Tapping a row stores the choice in shared fields
 * (deliveryTypeModel, deliveryWay, price, name, isRegular, isSelfTake), redraws the rows and shows
 * one of three lists: corporate addresses for type 1, pick-up points for type 2, or member
 * addresses plus an add button for type 0. Each list's adapter reports the picked address through
 * OnAddressSelectedListener together with those stored fields. A bus string event equal to this
 * class name reloads member addresses, and back presses close the add-address form first.
 */
package com.solrorix.android.flight.fragment;

import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solrorix.android.SolberioApplication;
import com.solrorix.android.R;
import com.solrorix.android.business.account.GetMemberDeliverRequest;
import com.solrorix.android.business.flight.CommonDeliveryAddressModel;
import com.solrorix.android.business.flight.CorpAddressModel;
import com.solrorix.android.business.flight.DeliveryModel;
import com.solrorix.android.business.flight.GetDeliveryTypesAddressRequest;
import com.solrorix.android.business.flight.GetDeliveryTypesAddressResponse;
import com.solrorix.android.business.flight.GetDeliveryTypesResponse;
import com.solrorix.android.business.flight.ZQAddressModel;
import com.solrorix.android.flight.activity.FlightFillOrderActivity;
import com.solrorix.android.flight.adapter.CommonDeliveryAddressAdapter;
import com.solrorix.android.flight.adapter.DeliveryAddressAdapter;
import com.solrorix.android.flight.adapter.ZQAddressAdapter;
import com.solrorix.android.flight.helper.FlightBussinessHelper;
import com.solrorix.android.fragment.ErrorInfoDialog;
import com.solrorix.android.fragment.LoadingFragment;
import com.solrorix.android.rx.RequestErrorThrowable;
import com.solrorix.android.user.fragment.UserInfoAddAddressFragment;
import com.solrorix.android.user.helper.UserBusinessHelper;
import com.solrorix.android.widget.RadioButton;
import com.mcxiaoke.bus.Bus;
import com.mcxiaoke.bus.annotation.BusReceiver;
import com.squareup.leakcanary.RefWatcher;

import java.util.ArrayList;

import rx.Subscription;
import rx.functions.Action1;

/**
 * 配送方式
 *
 */
public class DeliveryAddressFragment extends Fragment implements AdapterView.OnItemClickListener, View
        .OnClickListener {

    public static final String TAG = "DeliveryAddressFragment";

    /**
     * Container that addDeliveryInfo clears and refills with one inflated radio row per delivery
     * option.
     */
    LinearLayout mLayoutDeliveryList;

    /**
     * Corporate address list, shown only after a type 1 option is tapped and filled by
     * DeliveryAddressAdapter.
     */
    RecyclerView mListView;

    /**
     * Pick-up point list, shown only after a type 2 option is tapped and filled by
     * ZQAddressAdapter.
     */
    RecyclerView mListView1;

    /**
     * Member address list, shown only after a type 0 option is tapped and filled by
     * CommonDeliveryAddressAdapter.
     */
    RecyclerView mListView2;

    TextView mTvDeliveryAddress;

    /**
     * Hint shown when the member address request returns no entries; hidden for types 1 and 2 and
     * once member addresses arrive.
     */
    TextView mTvInfo;

    View mViewLine;

    /**
     * Add-address button, visible only while a type 0 option is chosen; its position also sets the
     * reveal center of the add form.
     */
    FloatingActionButton floatButton;

    /**
     * Created once, on the first type 1 response, and reused for every later response.
     */
    DeliveryAddressAdapter adapter;

    ZQAddressAdapter zqAddressAdapter;

    CommonDeliveryAddressAdapter commonAddressAdapter;

    CommonDeliveryAddressModel commonAddress;

    /**
     * Receives every selection; nothing is reported while it is null.
     */
    OnAddressSelectedListener onAddressSelectedListener;

    /**
     * From the adapter callbacks exactly one of the three trailing address arguments is non-null,
     * matching the list that was tapped; onItemClick passes all three as null.
     */
    public interface OnAddressSelectedListener {
        void onAddressSelected(double price, DeliveryModel deliveryTypeModel, int deliveryWay, String
                deliveryName, boolean isRegular, boolean isSelfTake, CorpAddressModel myAddressModel,
                               CommonDeliveryAddressModel sendAddressModel, ZQAddressModel zqAddressModel);
    }

    /**
     * True only after a type 1 option is tapped; isSelfTake is true only after type 2, and both
     * are false after type 0.
     */
    boolean isRegular = false;

    boolean isSelfTake = false;

    /**
     * Label reported for the chosen option, including the month or weekday suffix for type 1 rows
     * whose deliveryPerid is 1 or 2.
     */
    String name;

    int deliveryWay;

    /**
     * Model of the last tapped row; addDeliveryInfo compares each row against it to decide which
     * radio is checked, so none is checked before the first tap.
     */
    DeliveryModel deliveryTypeModel;

    /**
     * Set by setRegular and read by addDeliveryInfo and the type 1 empty-address check; it must be
     * non-null before onCreateView runs.
     */
    GetDeliveryTypesResponse deliveryResponse;

    /**
     * Both subscriptions are cancelled in onDestroyView so their callbacks stop touching views
     * that no longer exist.
     */
    Subscription memberAddressSubscription;

    Subscription deliveryTypesSubscription;

    /**
     * Forwards the current option with no address, so the receiver gets only price, type and
     * label.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (onAddressSelectedListener != null) {
            onAddressSelectedListener.onAddressSelected(
                    price,
                    deliveryTypeModel,
                    deliveryWay,
                    name, isRegular, isSelfTake, null,
                    null, null
            );
        }
    }

    /**
     * The button passes a null model to addEditFragment so the form opens blank, and the activity
     * is told to switch its action bar to 2; removeAddAddressFragment switches it back to 1.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.button_floating_action:
                addEditFragment(null);
                ((FlightFillOrderActivity) getActivity()).actionBar(2);
                break;
        }
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.delivery_address_fragment, null);
        final Context context = getActivity();
        mLayoutDeliveryList = (LinearLayout) view.findViewById(R.id.delivery_list);
        mListView = (RecyclerView) view.findViewById(R.id.list);
        mListView1 = (RecyclerView) view.findViewById(R.id.list1);
        mListView2 = (RecyclerView) view.findViewById(R.id.list2);
        // Each RecyclerView gets its own LinearLayoutManager because a layout manager can be
        // attached to only one RecyclerView at a time.
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(context);
        RecyclerView.LayoutManager layoutManager1 = new LinearLayoutManager(context);
        RecyclerView.LayoutManager layoutManager2 = new LinearLayoutManager(context);
        mListView.setLayoutManager(layoutManager);
        mListView1.setLayoutManager(layoutManager1);
        mListView2.setLayoutManager(layoutManager2);
        mTvDeliveryAddress = (TextView) view.findViewById(R.id.delivery_address);
        mTvInfo = (TextView) view.findViewById(R.id.info);
        mViewLine = view.findViewById(R.id.line);
        floatButton = (FloatingActionButton) view.findViewById(R.id.button_floating_action);
        // Hidden until a type 0 option is chosen, since only the member address list allows adding
        // entries.
        floatButton.setVisibility(View.GONE);
        floatButton.setRippleColor(getResources().getColor(R.color.blue));
        floatButton.setOnClickListener(this);
        // Builds the option rows right away, which dereferences deliveryResponse and so depends on
        // setRegular having been called.
        addDeliveryInfo(mLayoutDeliveryList);
        return view;
    }

    /**
     * Price of the last tapped option, 0 until a row is tapped, and passed unchanged to every
     * listener call.
     */
    double price = 0;

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (memberAddressSubscription != null) {
            memberAddressSubscription.unsubscribe();
            memberAddressSubscription = null;
        }
        if (deliveryTypesSubscription != null) {
            deliveryTypesSubscription.unsubscribe();
            deliveryTypesSubscription = null;
        }
    }

    /**
     * Unregistering here pairs with the registration in onViewCreated, and the RefWatcher then
     * checks that this fragment is collected once destroyed.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        Bus.getDefault().unregister(this);
        RefWatcher refWatcher = SolberioApplication.getRefWatcher(getActivity());
        refWatcher.watch(this);
    }


    /**
     * Rebuilds every option row from deliveryResponse; it runs once from onCreateView and again
     * after each tap, so the checked radio always follows deliveryTypeModel.
     */
    private void addDeliveryInfo(final LinearLayout layout) {
        String[] deliverys = null;
        // Clearing first keeps each rebuild from appending a second copy of the rows.
        layout.removeAllViews();
        // Labels are built per row into this array, which is indexed like
        // deliveryResponse.deliverys.
        deliverys = new String[deliveryResponse.deliverys.size()];
        for (int i = 0; i < deliveryResponse.deliverys.size(); i++) {
            View view = getActivity().getLayoutInflater().inflate(R.layout.delivery_list, null);
            com.solrorix.android.widget.RadioButton radioButton = (com.solrorix.android.widget.RadioButton)
                    view.findViewById(R.id.radio);
            TextView item = (TextView) view.findViewById(R.id.delivery_list_item);
            final DeliveryModel model = deliveryResponse.deliverys.get(i);
            // A zero-price row gets a period suffix only when deliveryPerid is 1 or 2; any other
            // value leaves the plain name.
            if (model.price != 0) {
                deliverys[i] = model.name;
            } else {
                deliverys[i] = model.name;
                switch (model.deliveryPerid) {
                    case 1:
                        deliverys[i] = model.name + "(" + getResources().getString(R.string
                                .select_dispatch_month) + model.deliveryDate + getString(R.string
                                .flight_modify) + ")";
                        break;
                    case 2:
                        String weekday = getWeekDay(model.deliveryDate);
                        deliverys[i] = model.name + "(" + getResources().getString(R.string
                                .select_dispatch_week) + weekday + getString(R.string.flight_modify) + ")";
                        break;
                }
            }
            // When a label holds two spaces followed by the yen sign after its first character,
            // everything from there to the end is colored red; for "Express  ￥20" the marker sits
            // at index 7 and the span covers indexes 7 to 12, the spaces and "￥20".
            int black = deliverys[i].indexOf("  ￥");
            if (black > 0) {
                SpannableStringBuilder builder = new SpannableStringBuilder
                        (deliverys[i]);
                ForegroundColorSpan colorSpan = new ForegroundColorSpan(
                        getResources().getColor(R.color.red));
                builder.setSpan(colorSpan, black, deliverys[i].length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                item.setText(builder);
            } else {
                item.setText(deliverys[i]);
            }
            // Tagging the view with its model lets the click handler below read the tapped option
            // without capturing the loop index.
            view.setTag(model);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    DeliveryAddressFragment.this.deliveryTypeModel = (DeliveryModel) v.getTag();
                    // For type 1 the reported name gets the same period suffix the row label gets;
                    // when deliveryPerid is neither 1 nor 2, name is not reassigned in this
                    // branch.
                    if (deliveryTypeModel.deliveryType == 1) {
                        DeliveryAddressFragment.this.isRegular = true;
                        DeliveryAddressFragment.this.isSelfTake = false;
                        switch (DeliveryAddressFragment.this.deliveryTypeModel.deliveryPerid) {
                            case 1:
                                name = DeliveryAddressFragment.this.deliveryTypeModel.name + "(" +
                                        getResources().getString(R.string.select_dispatch_month) +
                                        DeliveryAddressFragment.this.deliveryTypeModel.deliveryDate +
                                        getString(R.string.flight_modify) + ")";
                                break;
                            case 2:
                                String weekday = getWeekDay(DeliveryAddressFragment.this.deliveryTypeModel
                                        .deliveryDate);
                                name = DeliveryAddressFragment.this.deliveryTypeModel.name + "(" +
                                        getResources().getString(R.string.select_dispatch_week) + weekday +
                                        getString(R.string.flight_modify) + ")";
                                break;
                        }
                    }
                    // deliveryWay and price are set for every type, while name and the flags are only
                    // updated for types 0, 1 and 2; any other type keeps the previous values.
                    deliveryWay = DeliveryAddressFragment.this.deliveryTypeModel.deliveryType;
                    price = DeliveryAddressFragment.this.deliveryTypeModel.price;
                    if (DeliveryAddressFragment.this.deliveryTypeModel.deliveryType == 2) {
                        isSelfTake = true;
                        DeliveryAddressFragment.this.isRegular = false;
                        name = DeliveryAddressFragment.this.deliveryTypeModel.name;
                    }
                    if (DeliveryAddressFragment.this.deliveryTypeModel.deliveryType == 0) {
                        DeliveryAddressFragment.this.isRegular = false;
                        DeliveryAddressFragment.this.isSelfTake = false;
                        name = DeliveryAddressFragment.this.deliveryTypeModel.name;
                    }
                    // 更新配送单指示器
                    addDeliveryInfo(layout);
                    // Type 1 fetches the address lists and shows only the corporate list, with the
                    // add button hidden.
                    if (DeliveryAddressFragment.this.deliveryTypeModel.deliveryType == 1) {
                        getDeliveryTypes();
                        mListView.setVisibility(View.VISIBLE);
                        mListView1.setVisibility(View.GONE);
                        mListView2.setVisibility(View.GONE);
                        mTvInfo.setVisibility(View.GONE);
                        mTvDeliveryAddress.setVisibility(View.VISIBLE);
                        mViewLine.setVisibility(View.VISIBLE);
                        //如果企业地址列表为0 弹出提示框
                        if (deliveryResponse.corpAddressList.size() == 0) {
                            regularDistributionDialog();
                        }
                        floatButton.setVisibility(View.GONE);
                    }
                    // Type 2 uses the same request as type 1; the response handler branches on
                    // isSelfTake to fill the pick-up list.
                    if (DeliveryAddressFragment.this.deliveryTypeModel.deliveryType == 2) {
                        getDeliveryTypes();
                        mListView1.setVisibility(View.VISIBLE);
                        mListView.setVisibility(View.GONE);
                        mListView2.setVisibility(View.GONE);
                        mTvInfo.setVisibility(View.GONE);
                        floatButton.setVisibility(View.GONE);
                        mTvDeliveryAddress.setVisibility(View.VISIBLE);
                        mViewLine.setVisibility(View.VISIBLE);
                    }
                    // Type 0 fetches member addresses and shows the add button; mTvInfo is left
                    // alone because the response decides whether the hint appears.
                    if (DeliveryAddressFragment.this.deliveryTypeModel.deliveryType == 0) {
                        getMemberDeliveryAddress();
                        mListView2.setVisibility(View.VISIBLE);
                        mListView1.setVisibility(View.GONE);
                        mListView.setVisibility(View.GONE);
                        floatButton.setVisibility(View.VISIBLE);
                        mTvDeliveryAddress.setVisibility(View.VISIBLE);
                        mViewLine.setVisibility(View.VISIBLE);
                    }
                }
            });
            // A row is checked when its model hashes the same as the chosen deliveryTypeModel;
            // before any tap deliveryTypeModel is null and every radio is cleared.
            if (deliveryTypeModel != null && deliveryTypeModel.hashCode() == model.hashCode()) {
                radioButton.setChecked(true);
            } else {
                radioButton.setChecked(false);
            }
            // Each row fills the container width and wraps its content height.
            layout.addView(view, ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    /**
     * 如果定期配送没有地址，弹出对框框！
     */
    private void regularDistributionDialog() {
        // The dialog shows the regular_hint text and is added through this fragment's manager.
        ErrorInfoDialog mErrorInfoDialog = new ErrorInfoDialog();
        mErrorInfoDialog.setErrorText(getString(R.string.regular_hint));
        mErrorInfoDialog.show(getFragmentManager(), "");
    }

    /**
     * 根据日 返回星期
     */
    public String getWeekDay(int day) {
        String date = "";
        if (day == 1) {
            date = getString(R.string.Monday);
        }
        if (day == 2) {
            date = getString(R.string.Tuesday);
        }
        if (day == 3) {
            date = getString(R.string.Wednesday);
        }
        if (day == 4) {
            date = getString(R.string.Thursday);
        }
        if (day == 5) {
            date = getString(R.string.Friday);
        }
        if (day == 6) {
            date = getString(R.string.Saturday);
        }
        if (day == 7) {
            date = getString(R.string.Sunday);
        }
        return date;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Registering here lets onStringEvent receive string posts while the fragment lives;
        // onDestroy unregisters it.
        Bus.getDefault().register(this);
    }

    /**
     * Must be called before the view is created, since addDeliveryInfo reads this response's
     * deliverys list when building the rows.
     */
    public void setRegular(GetDeliveryTypesResponse deliveryResponse) {
        this.deliveryResponse = deliveryResponse;
    }

    /**
     * Requests the member's saved addresses; a successful reply always removes the loading
     * fragment first, and an empty or null list shows the add-address hint instead of the list.
     */
    private void getMemberDeliveryAddress() {
        GetMemberDeliverRequest req = new GetMemberDeliverRequest();
        memberAddressSubscription = UserBusinessHelper.getMemberDeliverList(req)
                .subscribe(new Action1<ArrayList<CommonDeliveryAddressModel>>() {
                    @Override
                    public void call(ArrayList<CommonDeliveryAddressModel> deliveryAddrList) {
                        removeLoadingFragment();
                        if (deliveryAddrList == null || deliveryAddrList.size() == 0) {
                            mTvInfo.setVisibility(View.VISIBLE);
                            mTvInfo.setText(R.string.add_delivery_address);
                        } else {
                            // The adapter is created only while neither flag is set, that is after
                            // a type 0 tap, and is then kept for later reloads.
                            if (!isRegular && !isSelfTake) {
                                if (commonAddressAdapter == null) {
                                    commonAddressAdapter = new CommonDeliveryAddressAdapter(
                                            getActivity().getApplicationContext(),
                                            getActivity(), DeliveryAddressFragment.this);
                                    commonAddressAdapter.setOnEditDoneListener(new
                                                                                       CommonDeliveryAddressAdapter.OnEditDoneListener() {
                                                                                           @Override
                                                                                           public void onEditDone(CommonDeliveryAddressModel
                                                                                                                          model) {
                                                                                               // A member address is reported in the
                                                                                               // sendAddressModel position, with the corporate and
                                                                                               // pick-up arguments null.
                                                                                               if (onAddressSelectedListener != null && model != null) {
                                                                                                   onAddressSelectedListener.onAddressSelected(
                                                                                                           price,
                                                                                                           deliveryTypeModel,
                                                                                                           deliveryWay,
                                                                                                           name,
                                                                                                           isRegular, isSelfTake
                                                                                                           , null, model, null);
                                                                                               }
                                                                                           }
                                                                                       }
                                    );
                                    mListView2.setAdapter(commonAddressAdapter);
                                }
                            }
                            commonAddressAdapter.addAll(deliveryAddrList);
                            mTvInfo.setVisibility(View.GONE);
                            commonAddressAdapter.notifyDataSetChanged();
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // Only RequestErrorThrowable errors reach the loading fragment's error
                        // view; other throwables change nothing on screen.
                        if (throwable instanceof RequestErrorThrowable) {
                            RequestErrorThrowable requestErrorThrowable = (RequestErrorThrowable) throwable;
                            showErrorView(requestErrorThrowable.getErrorCode(), requestErrorThrowable.getMessage());
                        }
                    }
                });
    }

    /**
     * Fetches corporate and pick-up addresses in one response; which list is filled depends on
     * isRegular and isSelfTake at the time the response arrives, not when the request was sent.
     */
    private void getDeliveryTypes() {
        GetDeliveryTypesAddressRequest mrr = new GetDeliveryTypesAddressRequest();
        deliveryTypesSubscription = FlightBussinessHelper.getDeliveryTypesAddress(mrr)
                .subscribe(new Action1<GetDeliveryTypesAddressResponse>() {
                    @Override
                    public void call(GetDeliveryTypesAddressResponse getDeliveryTypesAddressResponse) {
                        // The corporate adapter is built from the first response's
                        // corpAddressList; on later responses this branch leaves the adapter's
                        // data as it is.
                        if (isRegular) {
                            if (adapter == null) {
                                adapter = new DeliveryAddressAdapter(getActivity().getApplicationContext(),
                                        getDeliveryTypesAddressResponse.corpAddressList);
                                adapter.setOnEditDoneListener(new DeliveryAddressAdapter.OnEditDoneListener() {
                                    @Override
                                    public void onEditDone(CorpAddressModel model) {
                                        if (onAddressSelectedListener != null && model != null) {
                                            onAddressSelectedListener.onAddressSelected(price,
                                                    deliveryTypeModel,
                                                    deliveryWay,
                                                    name,
                                                    isRegular,
                                                    isSelfTake,
                                                    model, null, null);
                                        }
                                    }
                                });
                                mListView.setAdapter(adapter);
                                adapter.notifyDataSetChanged();
                            }
                            // An empty corporate list shows the empty view and returns, which also
                            // skips the pick-up branch below.
                            if (adapter.getItemCount() == 0) {
                                showEmptyView(getString(R.string.tip_address_empty));
                                return;
                            }
                        }
                        // Pick-up points are appended with addAll, and the empty view is shown
                        // when zqAddress is null or the adapter still holds no items afterwards.
                        if (isSelfTake) {
                            if (zqAddressAdapter == null) {
                                zqAddressAdapter = new ZQAddressAdapter(getActivity().getApplicationContext(),
                                        getDeliveryTypesAddressResponse.zqAddress);
                                zqAddressAdapter.setOnEditDoneListener(new ZQAddressAdapter.OnEditDoneListener() {
                                    @Override
                                    public void onEditDone(ZQAddressModel model) {
                                        if (onAddressSelectedListener != null && model != null) {
                                            onAddressSelectedListener.onAddressSelected(
                                                    price,
                                                    deliveryTypeModel,
                                                    deliveryWay,
                                                    name,
                                                    isRegular, isSelfTake, null, null, model);
                                        }
                                    }
                                });
                                mListView1.setAdapter(zqAddressAdapter);
                            }
                            if (getDeliveryTypesAddressResponse.zqAddress != null) {
                                zqAddressAdapter.addAll(getDeliveryTypesAddressResponse.zqAddress);
                                if (zqAddressAdapter.getItemCount() == 0) {
                                    showEmptyView(getString(R.string.tip_address_empty));
                                }
                            } else {
                                showEmptyView(getString(R.string.tip_address_empty));
                            }
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // Error code and message come from the RequestErrorThrowable and are shown
                        // through the loading fragment, as in the member address request.
                        if (throwable instanceof RequestErrorThrowable) {
                            RequestErrorThrowable requestErrorThrowable = (RequestErrorThrowable) throwable;
                            String s = requestErrorThrowable.getMessage();
                            int i = requestErrorThrowable.getErrorCode();
                            showErrorView(i, s);
                        }
                    }
                });
    }

    /**
     * Looks up the loading fragment by its "LoadingFragment" tag and does nothing when none is
     * attached; showEmptyView follows the same rule.
     */
    private void showErrorView(int code, String message) {
        Fragment fragment = getFragmentManager().findFragmentByTag("LoadingFragment");
        if (fragment != null) {
            ((LoadingFragment) fragment).showErrorView(code, message, false);
        }
    }

    private void showEmptyView(String message) {
        Fragment fragment = getFragmentManager().findFragmentByTag("LoadingFragment");
        if (fragment != null) {
            LoadingFragment loadingFragment = (LoadingFragment) fragment;
            loadingFragment.showEmptyView(message, false);
        }
    }

    /**
     * Reloads member addresses when the posted string equals this class's name, the same name
     * given to the LoadingFragment created in addEditFragment.
     */
    @BusReceiver
    public void onStringEvent(String action) {
        if (action.equals(DeliveryAddressFragment.class.getName())) {
            getMemberDeliveryAddress();
        }
    }

    public void setOnAddressSelectedListener(OnAddressSelectedListener onAddressSelectedListener) {
        this.onAddressSelectedListener = onAddressSelectedListener;
    }

    /**
     * Opens the add or edit form above this fragment; a null model opens a blank form, and back
     * presses close it while hasEditFragmentAdded is true.
     */
    private void addEditFragment(CommonDeliveryAddressModel addressModel) {
        UserInfoAddAddressFragment UserInfoAddAddressFragment = new UserInfoAddAddressFragment();
        // The reveal starts at the button's horizontal center and half its height above its top; a
        // 112-pixel button at x 600 and y 1000 gives the point (656, 944).
        UserInfoAddAddressFragment.setRevealCenter((int) ViewCompat.getX(floatButton) + floatButton.getWidth() / 2, (int)
                ViewCompat.getY(floatButton) - floatButton.getHeight() / 2);
        UserInfoAddAddressFragment.setData(addressModel);
        UserInfoAddAddressFragment.setOnEditFinishedListener(new UserInfoAddAddressFragment.OnEditFinishedListener() {
            @Override
            public void setOnEditFinished(boolean isAdd) {
                // When the form finishes it is removed and a fresh LoadingFragment is added under
                // the "LoadingFragment" tag that showErrorView, showEmptyView and
                // removeLoadingFragment look up.
                removeAddAddressFragment();
                LoadingFragment mLoadingFragment = LoadingFragment.newInstance(DeliveryAddressFragment.class.getName
                        ());
                getFragmentManager().beginTransaction().add(R.id.loading_container, mLoadingFragment,
                        "LoadingFragment").commitAllowingStateLoss();
            }
        });
        getFragmentManager().beginTransaction().setCustomAnimations(R.animator.slide_in_right, 0)
                .add(R.id.modify_passenger_container, UserInfoAddAddressFragment,
                        "UserInfoAddAddressFragment")
                .commitAllowingStateLoss();
        // Marks the form as open so onBackPressed closes it instead of letting the activity go
        // back.
        hasEditFragmentAdded = true;
    }

    /**
     * Stops the spinner before removing the loading fragment, and does nothing when no fragment
     * carries that tag.
     */
    private void removeLoadingFragment() {
        Fragment fragment = getFragmentManager().findFragmentByTag("LoadingFragment");
        if (fragment != null) {
            LoadingFragment loadingFragment = (LoadingFragment) fragment;
            loadingFragment.stopSpinning();
            getFragmentManager().beginTransaction().remove(loadingFragment).commitAllowingStateLoss();
        }
    }

    private void removeAddAddressFragment() {
        Fragment fragment = getFragmentManager().findFragmentByTag("UserInfoAddAddressFragment");
        ((FlightFillOrderActivity) getActivity()).actionBar(1);
        if (fragment != null) {
            getFragmentManager().beginTransaction().setCustomAnimations(0, R.animator.slide_out_right)
                    .remove(fragment)
                    .commitAllowingStateLoss();
            hasEditFragmentAdded = false;
        }
    }

    private boolean hasEditFragmentAdded = false;

    /**
     * Returns false when it used the back press to close the add-address form, and true when the
     * caller may handle back itself.
     */
    public boolean onBackPressed() {
        boolean canBack = true;
        if (hasEditFragmentAdded) {
            removeAddAddressFragment();
            canBack = false;
        }
        return canBack;
    }

    ArrayList<DeliveryModel> deliverys = new ArrayList<DeliveryModel>();
}
