/*
 * Shows the signed-in user's profile screen. It fills the name, company name and company logo from
 * the cached user info, then requests the corporate travel policy for the user's policy id and
 * keeps the reply for a dialog. Every tappable row goes through one click handler, which either
 * opens another activity or shows that dialog. Policy errors go to an attached fragment tagged
 * "LoadingFragment" if one exists, and a String bus event equal to this class name re-runs the
 * policy request. The subscription and the bus registration are released in onDestroy.
 */
package com.solrorix.android.user.fragment;

import android.app.Fragment;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.solrorix.android.home.activity.IndexActivity;
import com.solrorix.android.SolberioApplication;
import com.solrorix.android.R;
import com.solrorix.android.business.account.CorpPolicyRequest;
import com.solrorix.android.business.account.CorpPolicyResponse;
import com.solrorix.android.business.account.IDCardModel;
import com.solrorix.android.business.account.PersonModel;
import com.solrorix.android.business.account.UserInfoResponse;
import com.solrorix.android.fragment.LoadingFragment;
import com.solrorix.android.helper.BitmapHelper;
import com.solrorix.android.helper.FlightHelper;
import com.solrorix.android.helper.HotelHelper;
import com.solrorix.android.helper.TrainHelper;
import com.solrorix.android.helper.ViewHelper;
import com.solrorix.android.rx.RequestErrorThrowable;
import com.solrorix.android.storage.CacheManager;
import com.solrorix.android.user.activity.ApprovalOrderListActivity;
import com.solrorix.android.user.activity.UserChangeTelNumberActivity;
import com.solrorix.android.user.activity.UserContactActivity;
import com.solrorix.android.user.activity.UserDeliveryAddressActivity;
import com.solrorix.android.user.activity.UserInfoModifyActivity;
import com.solrorix.android.user.activity.UserModifyPassWordActivity;
import com.solrorix.android.user.activity.UserOrderListActivity;
import com.solrorix.android.user.activity.UserPassengerActivity;
import com.solrorix.android.user.activity.UserSettingsActivity;
import com.solrorix.android.user.helper.UserBusinessHelper;
import com.solrorix.android.utils.DateUtils;
import com.solrorix.android.widget.MaterialRippleLayout;
import com.mcxiaoke.bus.Bus;
import com.mcxiaoke.bus.annotation.BusReceiver;
import com.squareup.leakcanary.RefWatcher;

import rx.Subscription;
import rx.functions.Action1;

/**
 * <p>
 * 用户信息页面
 */
public class UserInfoFragment extends Fragment implements View.OnClickListener {
    public static final String TAG = "UserInfoFragment";
    ImageView mySettings; // 账号设置
    ImageView cropLogo; // 公司logo
    TextView userName; // 用户名
    TextView corpName; // 公司名
    View myPolice; // 我的差旅规则
    View myUserOrder; // 个人订单
    View myUserContact; // 个人联系人
    View myUserPassenger; // 常用旅客
    View myUserAddress; // 配送地址
    View modifyTelNum; // 修改电话号码
    View modifySelfMsg; // 修改个人信息
    View modifyPwd; // 修改密码
    View myUserApprovalOrder;//审批订单
    /**
     * Cached user info loaded by getUserInfo; getPolicy, the password row and the policy dialog
     * all read it, and getPolicy dereferences it without a check, so it must be non-null before
     * that runs.
     */
    UserInfoResponse userInfo; // 用户信息
    /**
     * Stays null until a policy request succeeds; while null, tapping the policy row does nothing.
     */
    CorpPolicyResponse corpPolicyResponse;
    /**
     * Assigned by a cast in onCreateView, so hosting this fragment in any other activity throws
     * ClassCastException there.
     */
    IndexActivity indexActivity;
    /**
     * Holds only the most recent policy request; each getPolicy call overwrites it, and onDestroy
     * unsubscribes whatever it holds at that point.
     */
    Subscription policySubscription;

    @Override
    public void onClick(View v) {
        // Dispatches on the tapped view's id; the ids must match the views wired to this listener
        // in onCreateView, and any other id falls through to default.
        switch (v.getId()) {
            case R.id.my_settings:
                Intent intentSettings = new Intent(getActivity(), UserSettingsActivity.class);
                startActivity(intentSettings);
                break;
            case R.id.my_order:
                Intent intent = new Intent(getActivity(), UserOrderListActivity.class);
                startActivity(intent);
                break;
            case R.id.my_police:
                myPoliceDialog();
                break;
            case R.id.my_approval_order:
                Intent in = new Intent(getActivity(), ApprovalOrderListActivity.class);
                startActivity(in);
                break;
            case R.id.modify_phone_mun:
                Intent ind = new Intent(getActivity(), UserChangeTelNumberActivity.class);
                // Request code 10 is not checked on return; onActivityResult shows the success
                // toast only when the child sets result code 10.
                startActivityForResult(ind, 10);
                break;
            case R.id.modify_self_msg:
                Intent intUser = new Intent(getActivity(), UserInfoModifyActivity.class);
                // Passes FLAG=2 to the modify screen; when that screen returns result code 9,
                // onActivityResult reloads the user info.
                intUser.putExtra("FLAG", 2);
                startActivityForResult(intUser, 0);
                break;
            case R.id.modify_password:
                // Until userInfo is loaded, tapping this row does nothing, because both extras
                // come from it.
                if (userInfo != null) {
                    Intent modifyIntent = new Intent(getActivity(), UserModifyPassWordActivity.class);
                    modifyIntent.putExtra("canUserCorpPay", userInfo.canUserCorpPay);
                    modifyIntent.putExtra("uid", userInfo.uid);
                    startActivity(modifyIntent);
                }
                break;
            case R.id.my_passenger:
                Intent inPassenger = new Intent(getActivity(), UserPassengerActivity.class);
                startActivity(inPassenger);
                break;
            case R.id.my_Contact:
                Intent inContact = new Intent(getActivity(), UserContactActivity.class);
                startActivity(inContact);
                break;
            case R.id.my_address_layout:
                Intent inAddress = new Intent(getActivity(), UserDeliveryAddressActivity.class);
                startActivity(inAddress);
                break;
            default:
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the framework adds the returned view to the container
        // itself.
        View view = inflater.inflate(R.layout.user_info_function_layout, container, false);
        indexActivity = (IndexActivity) getActivity();
        myPolice = view.findViewById(R.id.my_police);
        myPolice.setOnClickListener(this);

        myUserContact = view.findViewById(R.id.my_Contact);
        myUserContact.setOnClickListener(this);

        myUserPassenger = view.findViewById(R.id.my_passenger);
        myUserPassenger.setOnClickListener(this);

        myUserAddress = view.findViewById(R.id.my_address_layout);
        myUserAddress.setOnClickListener(this);

        myUserOrder = view.findViewById(R.id.my_order);
        myUserOrder.setOnClickListener(this);

        modifyTelNum = view.findViewById(R.id.modify_phone_mun);
        modifyTelNum.setOnClickListener(this);

        modifySelfMsg = view.findViewById(R.id.modify_self_msg);
        modifySelfMsg.setOnClickListener(this);

        modifyPwd = view.findViewById(R.id.modify_password);
        modifyPwd.setOnClickListener(this);

        myUserApprovalOrder = view.findViewById(R.id.my_approval_order);
        myUserApprovalOrder.setOnClickListener(this);

        mySettings = (ImageView) view.findViewById(R.id.my_settings);
        mySettings.setOnClickListener(this);

        cropLogo = (ImageView) view.findViewById(R.id.corp_logo);
        userName = (TextView) view.findViewById(R.id.user_name);
        corpName = (TextView) view.findViewById(R.id.corp_name);

        // The same ripple settings are repeated for nine rows (the settings icon gets none);
        // change all of them together to keep the rows consistent.
        MaterialRippleLayout.on(myUserOrder)
                .rippleColor(0xD3D3D3)
                .rippleAlpha(0.8f)
                .rippleHover(true)
                .rippleOverlay(true)
                .rippleDuration(280)
                .rippleFadeDuration(100)
                .create();

        MaterialRippleLayout.on(myPolice)
                .rippleColor(0xD3D3D3)
                .rippleAlpha(0.8f)
                .rippleHover(true)
                .rippleOverlay(true)
                .rippleDuration(280)
                .rippleFadeDuration(100)
                .create();

        MaterialRippleLayout.on(myUserApprovalOrder)
                .rippleColor(0xD3D3D3)
                .rippleAlpha(0.8f)
                .rippleHover(true)
                .rippleOverlay(true)
                .rippleDuration(280)
                .rippleFadeDuration(100)
                .create();

        MaterialRippleLayout.on(modifyTelNum)
                .rippleColor(0xD3D3D3)
                .rippleAlpha(0.8f)
                .rippleHover(true)
                .rippleOverlay(true)
                .rippleDuration(280)
                .rippleFadeDuration(100)
                .create();

        MaterialRippleLayout.on(modifySelfMsg)
                .rippleColor(0xD3D3D3)
                .rippleAlpha(0.8f)
                .rippleHover(true)
                .rippleOverlay(true)
                .rippleDuration(280)
                .rippleFadeDuration(100)
                .create();

        MaterialRippleLayout.on(modifyPwd)
                .rippleColor(0xD3D3D3)
                .rippleAlpha(0.8f)
                .rippleHover(true)
                .rippleOverlay(true)
                .rippleDuration(280)
                .rippleFadeDuration(100)
                .create();

        MaterialRippleLayout.on(myUserPassenger)
                .rippleColor(0xD3D3D3)
                .rippleAlpha(0.8f)
                .rippleHover(true)
                .rippleOverlay(true)
                .rippleDuration(280)
                .rippleFadeDuration(100)
                .create();

        MaterialRippleLayout.on(myUserContact)
                .rippleColor(0xD3D3D3)
                .rippleAlpha(0.8f)
                .rippleHover(true)
                .rippleOverlay(true)
                .rippleDuration(280)
                .rippleFadeDuration(100)
                .create();

        MaterialRippleLayout.on(myUserAddress)
                .rippleColor(0xD3D3D3)
                .rippleAlpha(0.8f)
                .rippleHover(true)
                .rippleOverlay(true)
                .rippleDuration(280)
                .rippleFadeDuration(100)
                .create();

        // Runs after every view lookup above because setUserInfo writes into cropLogo, userName
        // and corpName.
        getUserInfo();
        return view;
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Registration lets onStringEvent receive String events posted on the default bus;
        // onDestroy undoes it.
        Bus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Bus.getDefault().unregister(this);
        // The check is needed because getPolicy never runs when no cached user info was found,
        // leaving this field null.
        if (policySubscription != null) {
            policySubscription.unsubscribe();
        }
        // Hands the destroyed fragment to the leak watcher, so it is reported if something still
        // holds it.
        RefWatcher refWatcher = SolberioApplication.getRefWatcher(getActivity());
        refWatcher.watch(this);
    }

    /**
     * Adds a loading fragment under the tag that showErrorView looks up, passing this class name,
     * the same string onStringEvent matches.
     */
    private void addLoadingFragment() {
        LoadingFragment loadingFragment = LoadingFragment.newInstance(UserInfoFragment.class.getName());
        getFragmentManager().beginTransaction()
                .add(R.id.layout_container, loadingFragment, "LoadingFragment")
                .commitAllowingStateLoss();
    }

    @BusReceiver
    public void onStringEvent(String event) {
        // Only an exact match on this class's name triggers a reload; any other String event on
        // the bus is ignored.
        if (event.equals(UserInfoFragment.class.getName())) {
            getPolicy();
        }
    }

    private void showErrorView(int code, String msg) {
        // When no fragment carries the tag, the error is dropped and nothing is shown.
        Fragment fragment = getFragmentManager().findFragmentByTag("LoadingFragment");
        if (fragment != null) {
            ((LoadingFragment) fragment).showErrorView(code, msg, false);
        }
    }

    public void getUserInfo() {
        // Reads only from CacheManager; no request is made here, so the screen shows whatever was
        // cached.
        userInfo = CacheManager.getInstance().getUserInfo(getActivity());
        if (userInfo == null) {
            // The code is passed with an empty message and, like any error, only appears if a
            // tagged loading fragment is attached.
            showErrorView(2451, "");
        } else {
            setUserInfo(userInfo);
            getPolicy();
        }
    }

    public void setUserInfo(UserInfoResponse userInfo) {
        // The logo arrives as a string and is decoded here; if decoding yields null, cropLogo
        // keeps its current image.
        Bitmap bitmap = BitmapHelper.getImageFromStr(userInfo.logo);
        if (bitmap != null) {
            bitmap = BitmapHelper.getRoundedCornerBitmap(bitmap);
            // Target edge in pixels: the action bar height, already in pixels, times density times
            // 0.75, e.g. 112 px at density 2 gives 112 × 2 × 0.75 = 168.
            float ratio = getResources().getDimensionPixelSize(R.dimen.actionbar_height)
                    * getResources()
                    .getDisplayMetrics()
                    .density * 0.75f;

            int width = bitmap.getWidth();
            int height = bitmap.getHeight();
            Matrix m = new Matrix();
            // Width and height are scaled separately to the same target, so a non-square logo is
            // stretched to a square, e.g. 200×100 with ratio 168 scales by 0.84 and 1.68 to reach
            // 168×168.
            m.postScale(ratio / width, ratio / height);
            // The last argument enables filtering, which smooths the scaled image.
            bitmap = Bitmap.createBitmap(bitmap, 0, 0, width, height, m, true);
            cropLogo.setImageBitmap(bitmap);
        }
        // Name and company are set even when there is no usable logo.
        userName.setText(userInfo.userName);
        corpName.setText(userInfo.corpName);
    }

    public void getPolicy() {
        final CorpPolicyRequest request = new CorpPolicyRequest();
        // Relies on userInfo being set; the bus path into this method has no guard of its own.
        request.policyId = userInfo.policyID;
        request.isNeedCache = false;
        policySubscription = UserBusinessHelper.getCorpPolicy(request)
                .subscribe(new Action1<CorpPolicyResponse>() {
                    @Override
                    public void call(CorpPolicyResponse response) {
                        // A successful reply is cached under the request's key and the user's uid
                        // before being kept for the dialog.
                        CacheManager.getInstance().saveResponseToCache(
                                request.getRequestKey(), response, userInfo.uid);
                        corpPolicyResponse = response;

                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // Only RequestErrorThrowable is shown; any other failure is swallowed, and
                        // corpPolicyResponse keeps its previous value.
                        if (throwable instanceof RequestErrorThrowable) {
                            RequestErrorThrowable errorThrowable = (RequestErrorThrowable) throwable;
                            showErrorView(errorThrowable.getErrorCode(), errorThrowable.getMessage());
                        }
                    }
                });
    }

    /**
     * Maps the approval type to a label: 0, 1 and 2 each have a string, and any other value,
     * negative included, gives the "none" string.
     */
    public  String  getApprovalStatus(int id){
        String  string;
        switch (id){
            case 0:
                string=getString(R.string.user_no_approve);
                break;
            case  1:
                string=getString(R.string.user_trip_approve);
                break;
            case  2:
                string=getString(R.string.user_violation_approve);
                break;
            default:
                string=getString(R.string.none);
                break;
        }
      return string;
    }

    private void myPoliceDialog() {
        // Without a loaded policy this returns silently, so the first tap can do nothing while the
        // request is still running.
        if (corpPolicyResponse != null) {
            // Inflated with a null root because the dialog, not a parent layout, hosts this view.
            View view = getActivity().getLayoutInflater()
                    .inflate(R.layout.user_my_police_dialog, null);
            TextView myFlightPolicy = (TextView) view.findViewById(R.id.flight_policy);
            TextView myHotelPolicy = (TextView) view.findViewById(R.id.hotel_policy);
            TextView myTrainPolicy = (TextView) view.findViewById(R.id.train_policy);
            TextView myPolicy = (TextView) view.findViewById(R.id.my_policy);

            // The three helpers turn the same policy reply into the flight, hotel and train texts.
            myFlightPolicy.setText(FlightHelper.createPolicyDesc(
                    getActivity().getApplicationContext(), corpPolicyResponse));
            myHotelPolicy.setText(HotelHelper.getHotelDisplayPolicyDesc(
                    getActivity().getApplicationContext(), corpPolicyResponse));
            myTrainPolicy.setText(TrainHelper.getTrainPolicy(
                    getActivity().getApplicationContext(), corpPolicyResponse));
            // Builds "policy label + policy name + comma + approval label + status", where the
            // status comes from getApprovalStatus.
            myPolicy.setText(
                    getString(R.string.policy_label) + userInfo.policyName + "," + getString(R.string.user_approve_type)+getApprovalStatus(userInfo.approvalType));

            MaterialDialog.Builder builder = new MaterialDialog.Builder(getActivity());
            builder.title(getString(R.string.my_travel_rules));
            // The false argument stops MaterialDialog from wrapping the custom view in a scroll
            // view.
            builder.customView(view, false);
            builder.build().show();
        }
    }


    /**
     * Copies profile fields into a new PersonModel and rewrites the expiry text of each ID card.
     * The card list is the same reference as in userInfo, so the rewrite also changes the cached
     * objects.
     */
    private PersonModel PersonInfo(UserInfoResponse userInfo) {
        PersonModel personModel = new PersonModel();
        personModel.userName = userInfo.userName;
        personModel.firstName = userInfo.firstName;
        personModel.middleName = userInfo.middleName;
        personModel.lastName = userInfo.lastName;
        personModel.cardList = userInfo.cardList;
        if (personModel.cardList != null) {
            for (IDCardModel model : personModel.cardList) {
                // Only strings containing "(" are converted; null, empty and already formatted
                // values are left unchanged.
                if (model.cardExpireString != null && !model.cardExpireString.equals("") && model.cardExpireString.contains("(")) {
                    // 从 "(毫秒数)" 格式中取出时间戳
                    String dateString = model.cardExpireString.substring(model.cardExpireString.indexOf("(") + 1, model.cardExpireString.indexOf(")"));
                    // parseLong throws NumberFormatException if the bracketed text is not a plain
                    // long.
                    long time = Long.parseLong(dateString);
                    String sss = DateUtils.getDateFromLong3(time);
                    model.cardExpireString = sss;
                }
            }
        }
        personModel.defaultCostCenter = userInfo.defaultCostCenter;
        personModel.email = userInfo.userEmail;
        personModel.country = userInfo.country;
        personModel.gender = userInfo.gender;
        personModel.birthday = userInfo.birthday;
        return personModel;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The result code alone decides this branch, whatever the request code; 9 reloads the user
        // info from the cache, which also repeats the policy request.
        if (resultCode == 9) {
            getUserInfo();
        }
        if (resultCode == 10) {
            // The toast is attached to the activity window's decor view.
            ViewHelper.showToast(getActivity().getWindow().getDecorView(), R.string.modify_tel_num_success);
        }
    }
}
