/*
 * Hosts the main screen shown after login. On creation it applies the stored language, sends users
 * without a cached session back to the login screen, adds the trip fragment to the detail area and
 * wires the bottom navigation to three tab fragments. It then starts network loads whose results
 * go to separate callback classes, each built with this activity; initUserSession, loadUserInfo
 * and showUpdateConfirm are never called inside this class, so they run only from outside it.
 * Boolean flags record which overlay is open, so the back button closes one overlay per press
 * before the two-press exit check. App updates are downloaded through DownloadManager into
 * app-specific storage and installed from the download view.
 */
package com.solberio.android.home.activity;

import android.app.DownloadManager;
import android.app.Fragment;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.mcxiaoke.bus.Bus;
import com.mcxiaoke.bus.annotation.BusReceiver;
import com.solberio.android.BaseActivity;
import com.solberio.android.DownLoadCompleteReceiver;
import com.solberio.android.LoginActivity;
import com.solberio.android.SolberioApplication;
import com.solberio.android.R;
import com.solberio.android.business.account.AccountModel;
import com.solberio.android.business.account.ApprovalConfigRequest;
import com.solberio.android.business.account.CommonConfigRequest;
import com.solberio.android.business.account.CostCenterRequest;
import com.solberio.android.business.account.CostCenterSelectItem;
import com.solberio.android.business.account.EmployeeInfoRequest;
import com.solberio.android.business.account.PersonModel;
import com.solberio.android.business.account.UserInfoResponse;
import com.solberio.android.business.account.VersionRequest;
import com.solberio.android.business.comm.AuthRequest;
import com.solberio.android.business.flight.FlightOrderModel;
import com.solberio.android.business.flight.OrderFlightModel;
import com.solberio.android.business.taxi.TaxiCityRequest;
import com.solberio.android.common.api.ApiService;
import com.solberio.android.fragment.OrderListFragment;
import com.solberio.android.fragment.ScheduleFragment;
import com.solberio.android.fragment.UpdateDialogFragment;
import com.solberio.android.helper.ActivityHelper;
import com.solberio.android.helper.DialogHelper;
import com.solberio.android.home.fragment.TripFragment;
import com.solberio.android.manager.AccountHelper;
import com.solberio.android.manager.PersonManager;
import com.solberio.android.manager.UserInfoManager;
import com.solberio.android.net.BaseResponse;
import com.solberio.android.taxi.api.TaxiOrderApi;
import com.solberio.android.user.activity.FlightOrderDetailActivity;
import com.solberio.android.user.api.UserApi;
import com.solberio.android.user.fragment.UserFragment;
import com.solberio.android.user.model.ScheduleItemViewModel;
import com.solberio.android.util.StringUtils;
import com.solberio.android.widget.MyViewPager;

import it.sephiroth.android.library.bottomnavigation.BottomNavigation;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Implements the page-change listener with empty bodies, so page events are accepted but have no
 * effect; clicks are handled only for the install and hide views.
 */
public class IndexActivity extends BaseActivity implements ViewPager.OnPageChangeListener, View.OnClickListener {

    /**
     * Bus event string; onLanguageChanged finishes the activity only when it receives exactly this
     * value.
     */
    public static final String LANGUAGE_CHANGED = "languageChanged";
    /**
     * Set only by loadUserInfo, and only when the cache holds a response; initUserSession and
     * loadAuthToken dereference it, so it must be set before either runs.
     */
    UserInfoResponse userInfo;
    /**
     * Stays null until downloadApk builds the target path; installApk reads it, so installing
     * before a download has started fails.
     */
    String apkPath;
    TextView installButton;
    View downloadView;
    /**
     * True from the end of onCreate or onResume until onPause; nothing in this class reads it.
     */
    boolean resumed = false;

    private MyViewPager viewPager;
    private DownLoadCompleteReceiver downloadReceiver;
    /**
     * Overlay flags read by onBackPressed; each hide method clears its own flag, and of these only
     * scheduleShown is set to true in this class, by showSchedule.
     */
    private boolean flightDetailShown = false;
    private boolean tripDetailShown = false;
    private boolean approvalDetailShown = false;
    private boolean applyChangeShown = false;
    private boolean hotelDetailShown = false;
    private boolean scheduleShown = false;
    private View hideView;
    /**
     * Starts at 0, so the first back press always counts as more than two seconds after the last
     * one and shows the quit tip.
     */
    private long lastBackPressTime = 0;

    /**
     * Uses the application's user cache as the login test: with no cache it logs out, opens
     * LoginActivity with CLEAR_TOP so activities above it on the stack are dropped, and finishes
     * this one.
     */
    private void checkLogin() {
        SolberioApplication application = (SolberioApplication) getApplication();
        if (!application.hasUserCache()) {
            application.logout();
            Intent intent = new Intent(this, LoginActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            finish();
        }
    }

    /**
     * Handler built with this activity as its argument.
     */
    public Handler handler = new HandlerCallback(this);

    @Override
    public void onClick(View v) {
        // Only the install button and the hide view are handled; clicks from any other view id
        // fall through and do nothing.
        switch (v.getId()) {
            case R.id.install:
                installApk();
                break;
            case R.id.hide_view:
                // Hides the whole download view without touching apkPath, so a later install still
                // finds the downloaded file.
                downloadView.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * Precondition: apkPath must be non-null, because Uri.parse and new File both throw on null.
     * setDataAndType replaces the parsed data with a file Uri for the same path and adds the APK
     * MIME type, so the package installer can open it; NEW_TASK starts it in a separate task.
     */
    public void installApk() {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(apkPath));
        intent.setDataAndType(Uri.fromFile(new File(apkPath)), "application/vnd.android.package-archive");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The locale is set before setContentView, so the layout and strings inflate in the chosen
        // language; the login check also runs before any view is built.
        applyLanguage();
        checkLogin();

        PersonManager personManager = PersonManager.getInstance();
        // Clears shared PersonManager state so nothing from an earlier session carries into this
        // screen.
        personManager.reset();

        Intent intent = getIntent();
        // An EXIT extra set to true finishes this instance; an intent without the extra defaults
        // to false.
        boolean exit = intent.getBooleanExtra("EXIT", false);
        if (exit) {
            finish();
        }

        setContentView(R.layout.index_content_layout);
        initToolbar();

        this.downloadView = findViewById(R.id.download_view);

        this.hideView = findViewById(R.id.hide_view);
        this.hideView.setOnClickListener(this);
        installButton = (TextView) findViewById(R.id.install);
        installButton.setOnClickListener(this);


        // All three fragments are created, but only TripFragment is added here; the other two are
        // handed to the bottom menu listener.
        TripFragment homeFragment = new TripFragment();
        OrderListFragment orderListFragment = new OrderListFragment();
        UserFragment userFragment = new UserFragment();

        // The tag "TripFragment" is what getHomeFragment looks up later, so both strings must stay
        // identical.
        getFragmentManager()
                .beginTransaction()
                .add(R.id.detail_layout, homeFragment, "TripFragment")
                .commitAllowingStateLoss();

        BottomNavigation bottomNavigation = (BottomNavigation) findViewById(R.id.bottomNavigation);
        assert bottomNavigation != null;
        bottomNavigation.setOnMenuItemClickListener(
                new BottomMenuListener(this, homeFragment, orderListFragment, userFragment));
        loadEmployeeInfo();
        loadCommonConfig();
        // The receiver has to exist before downloadApk runs, because downloadApk passes the
        // enqueued download id to it.
        this.downloadReceiver = new DownLoadCompleteReceiver();
        registerReceiver(downloadReceiver, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
        resumed = true;
        // Runs last, after the receiver is registered, so an update found on this launch can be
        // downloaded right away.
        checkAppUpdate();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = false;
        // The toolbar's home button is handled exactly like the hardware back button and reports
        // the item as consumed.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            result = true;
        } else {
            result = super.onOptionsItemSelected(item);
        }
        return result;
    }

    @Override
    protected void onPause() {
        super.onPause();
        resumed = false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        initToolbar();
        resumed = true;
    }

    @Override
    public void onDestroy() {
        Bus.a().b(this);
        // unregisterReceiver throws if the receiver is not registered, so the call is wrapped and
        // the field is nulled to prevent a second attempt; the exception is printed and teardown
        // continues.
        try {
            if (this.downloadReceiver != null) {
                this.unregisterReceiver(this.downloadReceiver);
                this.downloadReceiver = null;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        super.onDestroy();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * Closes at most one overlay per press, in a fixed priority: apply change, hotel detail,
     * flight detail, train detail, approval detail, schedule. For example, with both
     * flightDetailShown and scheduleShown set, the first press closes the flight detail and the
     * second closes the schedule. Only with every flag false does the exit check run.
     */
    @Override
    public void onBackPressed() {

        if (applyChangeShown) {
            hideApplyChange();
            return;
        }

        if (hotelDetailShown) {
            hideHotelOrderDetail();
            return;

        }
        if (flightDetailShown) {
            hideFlightOrderDetail();
            return;
        }

        if (tripDetailShown) {
            hideTrainOrderDetail();
            return;
        }

        if (approvalDetailShown) {
            hideApprovalDetail();
            return;
        }

        if (scheduleShown) {
            hideSchedule();
            return;
        }

        handleExitPress();
    }

    /**
     * The body is empty and super is not called, so nothing is written to outState.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        // The superclass restore runs only when a bundle is present.
        if (savedInstanceState != null) {
            super.onRestoreInstanceState(savedInstanceState);
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

    }

    /**
     * Any other string on the bus is ignored; after finishing, the next onCreate reads the
     * language preference again through applyLanguage.
     */
    @BusReceiver
    public void onLanguageChanged(final String event) {
        if (LANGUAGE_CHANGED.equals(event)) {
            finish();
        }
    }

    /**
     * Reads the "language" preference and builds a Locale from it. The value "default" is replaced
     * by the device language, so a device set to French gives "fr". The configuration is updated
     * on the base context's resources, which later resource lookups use.
     */
    private void applyLanguage() {
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
        String language = sharedPreferences.getString("language", "");
        if (language.equals("default")) {
            language = Locale.getDefault().getLanguage();
        }
        Locale locale = new Locale(language);
        Configuration config = getBaseContext().getResources().getConfiguration();
        config.locale = locale;
        getBaseContext().getResources().updateConfiguration(config, getBaseContext().getResources().getDisplayMetrics());
    }

    /**
     * Runs the check only when at least 24 hours have passed since the stored last check time. For
     * example, with the last check 23 hours ago, elapsed is about 82,800,000 ms, below the limit,
     * so no request is sent. The request goes through the taxi city API, and its result is handled
     * by the two callbacks built here.
     */
    private void checkAppUpdate() {
        final ActivityHelper activityHelper = new ActivityHelper(this);
        long time = System.currentTimeMillis() - AccountHelper.getLastCheckTime(this.getApplicationContext());
        // 1000 * 60 * 60 * 24 is 86,400,000 ms, which still fits in an int before it is compared
        // with the long.
        if (time >= 1000 * 60 * 60 * 24) {
            TaxiCityRequest request = new TaxiCityRequest();
            request.phone = "13800000000";
            request.type = 201;
            TaxiOrderApi.getTaxiCities(request).b(new TaxiSuccessCallback(this, activityHelper),
                    new TaxiErrorCallback(this));

        }
    }

    /**
     * Uses the user's uid as both userId and alias, so userInfo must already be loaded; the result
     * is handled by the two user-config callbacks.
     */
    private void loadAuthToken() {
        AuthRequest authRequest = new AuthRequest();
        authRequest.userId = userInfo.uid;
        authRequest.alias = userInfo.uid;
        authRequest.secret = "YOUR_AUTH_SECRET";
        UserApi.auth(authRequest).b(new UserConfigSuccessCallback(this),
                new UserConfigErrorCallback(this));
    }

    /**
     * Requests the common configuration for a fixed key; the success and error callbacks receive
     * this activity.
     */
    private void loadCommonConfig() {
        ApiService.getCommonConfig("solberio").b(new CommonConfigCallback(this),
                new CommonConfigErrorCallback(this));
    }

    /**
     * Returns 0 when the package lookup throws NameNotFoundException, so callers cannot tell that
     * case apart from a real version code of 0.
     */
    final int getVersionCode() {
        int versionCode = 0;
        try {
            PackageInfo packageInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            versionCode = packageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionCode;
    }

    /**
     * Sends an empty employee info request; failures go to a callback named for cost centers, not
     * to an employee-specific one.
     */
    private void loadEmployeeInfo() {
        UserApi.getEmployeeInfo(new EmployeeInfoRequest())
                .b(new EmployeeSuccessCallback(this),
                        new CostCenterErrorCallback(this));
    }

    /**
     * Precondition: userInfo is non-null. The policy is saved and the cached user info is cleared
     * before the new copy is written, so stale fields are not kept. The menu is then refreshed and
     * the token, version, config and approval loads start; those that attach a token read it from
     * AccountHelper.
     */
    final void initUserSession() {
        AccountHelper.savePolicy(this.getApplicationContext(), userInfo.policyID, userInfo.corpID);
        UserInfoManager.getInstance().clearUserInfo(getApplicationContext());
        UserInfoManager.getInstance().saveUserInfo(getApplicationContext(), userInfo);
        invalidateOptionsMenu();
        loadAuthToken();
        io.yunba.android.b.a_2.c(getApplicationContext(), userInfo.uid, new VersionCallback(this));
        loadVersionInfo();
        loadConfig();
        loadApprovalConfig();
    }

    /**
     * With a cached response, userInfo takes it; without one, the old value is kept and a failure
     * message is shown. The options menu is invalidated in both cases.
     */
    final void loadUserInfo() {
        UserInfoResponse userInfoResponse = UserInfoManager.getInstance().getUserInfo(getApplicationContext());
        if (userInfoResponse != null) {
            userInfo = userInfoResponse;
        } else {
            DialogHelper.showMessage(getWindow().getDecorView().findViewById(android.R.id.content), R.string.get_user_info_failed);
        }
        invalidateOptionsMenu();
    }

    /**
     * Passes the same version, URL and size to both the dialog and its callback, so the callback
     * can start the download without asking the dialog for them again.
     */
    private void showUpdateDialog(String apkFileSize, String version, String downloadUrl) {
        UpdateDialogFragment updateDialogFragment = new UpdateDialogFragment();
        updateDialogFragment.setVersion(version);
        updateDialogFragment.setDownloadUrl(downloadUrl);
        updateDialogFragment.setFileSize(apkFileSize);
        updateDialogFragment.setCallback(new UpdateDialogCallback(this, downloadUrl, apkFileSize, version));
        updateDialogFragment.show(getFragmentManager(), "UpdateDialogFragment");
    }

    /**
     * Builds an OK/Cancel dialog showing the update text; the confirm and cancel callbacks each
     * receive the download details.
     */
    final void showUpdateConfirm(final String apkFileSize, final String downloadUrl, final String version) {
        MaterialDialog.Builder builder = new MaterialDialog.Builder(this);
        builder.v(R.string.ok);
        builder.D(R.string.cancel);
        builder.x(R.color.blue);
        builder.B(R.color.blue);
        builder.b(getString(R.string.update_confirm_text));
        builder.b(new ConfirmDialogCallback(this, downloadUrl, version, apkFileSize));
        builder.a(new CancelDialogCallback(this, apkFileSize, downloadUrl));
        builder.h().show();
    }

    /**
     * An empty URL is a no-op: no download is queued and apkPath keeps its old value. The download
     * may use either mobile data or Wi-Fi and is hidden from the system downloads list.
     */
    private void downloadApk(String downloadUrl, String version) {
        if (!StringUtils.isEmpty(downloadUrl)) {
            DownloadManager manager = (DownloadManager) this.getSystemService(DOWNLOAD_SERVICE);
            Uri uri = Uri.parse(downloadUrl);
            DownloadManager.Request request = new DownloadManager.Request(uri);
            request.setAllowedNetworkTypes(
                    DownloadManager.Request.NETWORK_MOBILE
                            | DownloadManager.Request.NETWORK_WIFI);
            request.setVisibleInDownloadsUi(false);
            request.setTitle("下载新版?" + version);
            request.setDescription("正在更新...");
            // The file is saved where apkPath says, so the install button can open it.
            apkPath = new File(getExternalFilesDir(null), version + ".apk").getPath();
            // For version "2.1" the file becomes 2.1.apk in the app's external files directory,
            // and the destination Uri points to that same path.
            request.setDestinationUri(Uri.fromFile(new File(apkPath)));
            // enqueue returns the id that the completion broadcast will carry; passing it to the
            // receiver lets it match this download.
            long refernece = manager.enqueue(request);
            this.downloadReceiver.setDownloadId(refernece);
        }
    }

    /**
     * Reads the id from the view model's flight order, so that model must be non-null. Request
     * code 1 has no special handling, since onActivityResult only calls super.
     */
    public void openOrderDetail(ScheduleItemViewModel viewModel) {
        Intent intent = new Intent(this, FlightOrderDetailActivity.class);
        intent.putExtra("orderId", viewModel.flightOrderModel.id);
        startActivityForResult(intent, 1);
    }

    /**
     * Looks up the overlay by tag and removes it with slide animations. The flag is cleared even
     * when no fragment is found, so a back press is never stuck on a missing overlay; the other
     * hide methods follow the same pattern.
     */
    private void hideFlightOrderDetail() {
        String TAG = "FlightOrderDetailActivity";
        Fragment fragment = getFragmentManager().findFragmentByTag(TAG);
        if (fragment != null) {
            getFragmentManager().beginTransaction()
                    .setCustomAnimations(R.animator.slide_in_left, R.animator.slide_out_right)
                    .remove(fragment)
                    .commitAllowingStateLoss();
        }
        flightDetailShown = false;
    }

    /**
     * Clears tripDetailShown, the flag onBackPressed checks before calling this method.
     */
    private void hideTrainOrderDetail() {
        String TAG = "TrainOrderDetailFragment";
        Fragment fragment = getFragmentManager().findFragmentByTag(TAG);
        if (fragment != null) {
            getFragmentManager().beginTransaction()
                    .setCustomAnimations(R.animator.slide_in_left, R.animator.slide_out_right)
                    .remove(fragment)
                    .commitAllowingStateLoss();
        }
        tripDetailShown = false;
    }

    private void hideApprovalDetail() {
        String TAG = "ApprovalDetailActivity";
        Fragment fragment = getFragmentManager().findFragmentByTag(TAG);
        if (fragment != null) {
            getFragmentManager().beginTransaction()
                    .setCustomAnimations(R.animator.slide_in_left, R.animator.slide_out_right)
                    .remove(fragment)
                    .commitAllowingStateLoss();
        }
        approvalDetailShown = false;
    }

    private void hideApplyChange() {
        String TAG = "ApplyChangeFragment";
        Fragment fragment = getFragmentManager().findFragmentByTag(TAG);
        if (fragment != null) {
            getFragmentManager().beginTransaction()
                    .setCustomAnimations(R.animator.slide_in_left, R.animator.slide_out_right)
                    .remove(fragment)
                    .commitAllowingStateLoss();
        }
        // After the overlay is removed, the action bar title is set back to the order detail
        // title, when an action bar exists.
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(getString(R.string.order_detail_title));
        }
        applyChangeShown = false;
    }

    private void hideHotelOrderDetail() {
        String TAG = "HotelOrderDetailFragment";
        Fragment fragment = getFragmentManager().findFragmentByTag(TAG);
        if (fragment != null) {
            getFragmentManager().beginTransaction()
                    .setCustomAnimations(R.animator.slide_in_left, R.animator.slide_out_right)
                    .remove(fragment)
                    .commitAllowingStateLoss();
        }
        hotelDetailShown = false;
    }

    /**
     * Sends the stored token to fetch cost centers and passes the order to the success callback,
     * so it can continue with that same order.
     */
    private void loadCostCenters(final FlightOrderModel orderModel) {
        CostCenterRequest ccRequest = new CostCenterRequest();
        ccRequest.token = AccountHelper.getToken(getApplicationContext());
        UserApi.getCostCenters(ccRequest).b(new CostCenterSuccessCallback(this, orderModel),
                new CostCenterFailCallback(this));
    }

    /**
     * Builds one PersonModel per passenger. When the cached account response is missing, cost
     * centers are requested and the models are returned without cost center data. The first flight
     * is read unconditionally, so an order with no flights throws.
     */
    private ArrayList<PersonModel> buildPersonModels(final FlightOrderModel orderModel) {
        AccountModel savedInstance = null;
        BaseResponse response = UserInfoManager.getInstance().getCachedResponse(AccountModel.class.getName());
        if (response != null) {
            savedInstance = (AccountModel) response;
        } else {
            loadCostCenters(orderModel);
        }

        OrderFlightModel flightModel = orderModel.flights.get(0);

        ArrayList<PersonModel> editItems = new ArrayList<>();
        for (int i = 0; i < orderModel.passengers.size(); i++) {
            PersonModel model = new PersonModel();
            model.approvalType = orderModel.passengers.get(i).approvalType;
            model.name = orderModel.passengers.get(i).passengerName;
            model.costCenter = new CostCenterSelectItem();
            if (savedInstance != null) {
                // Matches each passenger's costCenterID against the first account item's
                // selectable entries; if several entries match, the last one wins.
                for (int j = 0; j < savedInstance.items.get(0).selecteItems.size(); j++) {
                    CostCenterSelectItem centerSelectItem = savedInstance.items.get(0).selecteItems
                            .get(j);
                    if (orderModel.passengers.get(i).costCenterID == centerSelectItem.id) {
                        model.costCenter.costHeads = centerSelectItem.costHeads;
                        model.costCenterId = centerSelectItem.id;
                    }
                    // Resets PersonManager for each entry scanned. reasonCodeRequired is true when
                    // any of the three reason codes on the first flight is non-empty: for example,
                    // a price code "X" with the other two empty gives true.
                    PersonManager personManager = PersonManager.getInstance();
                    personManager.reset();
                    personManager.reasonCodeRequired = !TextUtils.isEmpty(flightModel.rCofDaysCode) ||
                            !TextUtils.isEmpty(flightModel.rCofPriceCode) ||
                            !TextUtils.isEmpty(flightModel.rCofRateCode);
                }
            }
            editItems.add(model);
        }
        return editItems;
    }

    /**
     * HIDE_NOT_ALWAYS leaves the keyboard open if the user opened it explicitly.
     */
    public void hideInput(View inputView) {
        InputMethodManager inputMethodManager = (InputMethodManager) this.getSystemService(INPUT_METHOD_SERVICE);
        inputMethodManager.hideSoftInputFromWindow(inputView.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }

    /**
     * Adds the schedule over schedule_layout with a slide-in animation and records it on the back
     * stack; hideSchedule later removes it by the tag "ScheduleFragment".
     */
    public void showSchedule(List<ScheduleItemViewModel> scheduleItemViewModel) {
        ScheduleFragment fragment = new ScheduleFragment();
        fragment.setItems(scheduleItemViewModel);
        fragment.setCallback(new ScheduleCallback(this));
        getFragmentManager().beginTransaction()
                .setCustomAnimations(R.animator.slide_in_right, 0)
                .add(R.id.schedule_layout, fragment, "ScheduleFragment")
                .addToBackStack("")
                .commitAllowingStateLoss();
        scheduleShown = true;
    }

    /**
     * Removes the schedule and pops the back stack entry that showSchedule added, then refreshes
     * the home fragment so it shows current data. The refresh happens only when the schedule
     * fragment was found.
     */
    private void hideSchedule() {
        String TAG = "ScheduleFragment";
        Fragment fragment = getFragmentManager().findFragmentByTag(TAG);
        if (fragment != null) {
            getFragmentManager().beginTransaction()
                    .setCustomAnimations(0, R.animator.slide_out_right)
                    .remove(fragment)
                    .commitAllowingStateLoss();
            getFragmentManager().popBackStack();

            if (getHomeFragment() != null) {
                getHomeFragment().refresh();
            }
        }
        scheduleShown = false;
    }

    /**
     * Builds a tag from the pager id and the page index: pager id 5 with index 2 gives
     * "android:switcher:5:2".
     */
    private String getSwitcherTag(int index) {
        return "android:switcher:" + viewPager.getId() + ":" + index;
    }

    /**
     * Returns null when no fragment with the "TripFragment" tag is attached, so callers must check
     * the result before use.
     */
    final TripFragment getHomeFragment() {
        String fragmentTag = "TripFragment";
        Fragment fragment = getFragmentManager().findFragmentByTag(fragmentTag);
        return (fragment != null) ? (TripFragment) fragment : null;
    }

    /**
     * Attaches the stored token to the version request; the common success and error callbacks
     * receive the response.
     */
    private void loadVersionInfo() {
        VersionRequest versionRequest = new VersionRequest();
        versionRequest.token = AccountHelper.getToken(getApplicationContext());
        ApiService.getVersionInfo(versionRequest).b(new CommonSuccessCallback(this),
                new CommonErrorCallback(this));
    }

    /**
     * Sends an empty configuration request with no token attached.
     */
    private void loadConfig() {
        CommonConfigRequest configRequest = new CommonConfigRequest();
        ApiService.getConfig(configRequest).b(new ConfigSuccessCallback(this),
                new ConfigErrorCallback(this));
    }

    /**
     * Reads the token through this activity rather than the application context used by the other
     * loaders.
     */
    private void loadApprovalConfig() {
        ApprovalConfigRequest request = new ApprovalConfigRequest();
        request.token = AccountHelper.getToken(this);
        UserApi.getApprovalConfig(request).b(new ApprovalSuccessCallback(this),
                new ApprovalErrorCallback(this));
    }

    /**
     * A second press within two seconds exits the app. For example, presses at 10,000 ms and
     * 11,500 ms give an elapsed time of 1,500 ms, which exits; a second press at 13,000 ms gives
     * 3,000 ms, which shows the tip again and resets the timer.
     */
    private void handleExitPress() {
        long now = System.currentTimeMillis();
        long elapsed = now - lastBackPressTime;
        if (elapsed > 2 * 1000) {
            DialogHelper.showMessage(getWindow().getDecorView().findViewById(android.R.id.content), R.string.quit_tip);
            lastBackPressTime = System.currentTimeMillis();
        } else {
            exitApp();
        }
    }

    /**
     * The tag lookup only decides whether to act; the fragment that gets hidden is the one passed
     * in, not the one found by the tag.
     */
    private void hideFragment(String tag, Fragment fragment) {
        Fragment historyFragment = getFragmentManager().findFragmentByTag(tag);
        if (historyFragment != null) {
            getFragmentManager().beginTransaction().hide(fragment).commitAllowingStateLoss();
        }
    }
}
