/*
 * Runs the home screen after login: it checks the session, applies the saved language, puts three
 * bottom tabs over one container and starts background requests whose Rx listeners write their
 * answers into preferences, the memory cache or the database. The user-info load is the hub. On
 * success it stores the session and then starts push registration and the corp tooltip, source
 * mode and corp info requests; on failure it falls back to the cached user info. Overlays such as
 * the schedule are tracked by boolean flags, which onBackPressed checks in a fixed order before
 * the two-press exit. The update path runs from an update dialog through a confirm dialog to a
 * DownloadManager download, whose file path the install button later opens.
 */
package com.solrorix.android.home.activity;

import android.app.DownloadManager;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.solrorix.android.BaseActivity;
import com.solrorix.android.DownLoadCompleteReceiver;
import com.solrorix.android.LoginActivity;
import com.solrorix.android.SolberioApplication;
import com.solrorix.android.R;
import com.solrorix.android.business.account.CostCenterSelectItem;
import com.solrorix.android.business.account.GetCorpCostRequest;
import com.solrorix.android.business.account.GetCorpCostResponse;
import com.solrorix.android.business.account.GetCorpInfoRequest;
import com.solrorix.android.business.account.GetCorpInfoResponse;
import com.solrorix.android.business.account.GetCorpNoteToolTipRequest;
import com.solrorix.android.business.account.GetCorpNoteToolTipResponse;
import com.solrorix.android.business.account.GetSourceModeRequest;
import com.solrorix.android.business.account.GetSourceModeResponse;
import com.solrorix.android.business.account.PersonModel;
import com.solrorix.android.business.account.UserInfoRequest;
import com.solrorix.android.business.account.UserInfoResponse;
import com.solrorix.android.business.comm.GetConfigResponse;
import com.solrorix.android.business.comm.RegisterClientRequest;
import com.solrorix.android.business.comm.RegisterClientResponse;
import com.solrorix.android.business.flight.FlightOrderModel;
import com.solrorix.android.business.flight.OrderFlightModel;
import com.solrorix.android.business.taxi.GetCityCarRequest;
import com.solrorix.android.business.taxi.TaxiCityModel;
import com.solrorix.android.common.api.ApiClient;
import com.solrorix.android.storage.PreferencesKeeper;
import com.solrorix.android.data.PassengerStore;
import com.solrorix.android.storage.CacheManager;
import com.solrorix.android.fragment.ScheduleFragment;
import com.solrorix.android.fragment.TravelFragment;
import com.solrorix.android.fragment.UpdateDialogFragment;
import com.solrorix.android.helper.DBHelper;
import com.solrorix.android.helper.DialogHelper;
import com.solrorix.android.helper.TaxiHelper;
import com.solrorix.android.home.fragment.TripFragment;
import com.solrorix.android.http.ResponseData;
import com.solrorix.android.http.AccountAPI;
import com.solrorix.android.http.TaxiAPI;
import com.solrorix.android.user.activity.FlightOrderDetailActivity;
import com.solrorix.android.user.fragment.UserInfoFragment;
import com.solrorix.android.user.model.ScheduletemViewModel;
import com.solrorix.android.utils.StringUtils;
import com.solrorix.android.widget.MyViewPager;
import com.mcxiaoke.bus.Bus;
import com.mcxiaoke.bus.annotation.BusReceiver;

import io.yunba.android.b.a_2;
import it.sephiroth.android.library.bottomnavigation.BottomNavigation;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import rx.functions.Action1;

/**
 * The page-change callbacks are empty. The click callbacks serve only the install button and the
 * hide view of the download banner.
 */
public class IndexActivity extends BaseActivity implements ViewPager.OnPageChangeListener, View.OnClickListener {


    /**
     * Matched by onLanguageChanged: a Bus post of exactly this string closes this screen.
     */
    public static final String ACTION_LANGUAGE_CHANGED = "languageChanged";


    /**
     * The download banner, made visible by UpdateConfirmListener once a download is confirmed and
     * hidden again by the hide_view click.
     */
    View downloadView;
    TextView installView;
    /**
     * Set by downloadApk to a file under the app's external files dir and read by installApk; it
     * stays null until this instance has queued a download.
     */
    String apkPath;
    /**
     * Filled by UserInfoSuccessListener from the server or by loadCachedUserInfo from the cache.
     * registerClient and onUserInfoLoaded read userInfo.uid and other fields, so they may run only
     * after this is set.
     */
    UserInfoResponse userInfo;
    /**
     * True from the end of onCreate and from each onResume until the next onPause.
     */
    boolean resumed = false;
    /**
     * Each flag marks an overlay as on screen and is cleared by its close method. onBackPressed
     * reads them in a fixed order to decide what a back press closes.
     */
    private boolean FlightDetailShown = false;
    private boolean TrainDetailShown = false;
    private boolean ApprovalDetailShown = false;
    private boolean ApplyChangeShown = false;
    private boolean HotelDetailShown = false;
    private boolean ScheduleShown = false;

    /**
     * Starting at 0 means the first back press always shows the quit tip, because the current time
     * minus 0 is far more than the 2000 ms window.
     */
    private long lastBackPressTime = 0L;

    private MyViewPager viewPager;
    /**
     * Registered in onCreate for ACTION_DOWNLOAD_COMPLETE and unregistered in onDestroy.
     * downloadApk gives it the id of each download it enqueues.
     */
    private DownLoadCompleteReceiver downloadReceiver;
    private View hideView;

    /**
     * When the application reports no login, its session is cleared through logout, the login
     * screen is started with FLAG_ACTIVITY_CLEAR_TOP and this screen finishes. When a user is
     * logged in, nothing happens.
     */
    private void ensureLoggedIn() {
        SolberioApplication application = (SolberioApplication) getApplication();
        if (!application.isLoggedIn()) {
            application.logout();

            Intent intent = new Intent(this, LoginActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            finish();
        }
    }

    @Override
    public void onClick(View view) {
        // Only two ids are handled. Install opens the downloaded APK, and hide only collapses the
        // banner without cancelling any download.
        switch (view.getId()) {
            case R.id.install:
                installApk();
                break;
            case R.id.hide_view:
                downloadView.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * Bound to the main looper by LanguageHandler; the shown code posts nothing to it.
     */
    public Handler handler = new LanguageHandler(this);

    /**
     * The data URI passed to the constructor is replaced by setDataAndType, which points at the
     * file at apkPath with the APK MIME type. NEW_TASK starts the package installer in its own
     * task.
     */
    public void installApk() {
        Intent installIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(apkPath));
        installIntent.setDataAndType(Uri.fromFile(new File(apkPath)), "application/vnd.android.package-archive");
        installIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(installIntent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The locale is applied before setContentView, so the layout and its strings are inflated
        // in the chosen language.
        applyLanguage();
        // If there is no login this finishes the screen and starts the login screen, but onCreate
        // still runs to the end because finish only schedules the close.
        ensureLoggedIn();
        PassengerStore.getInstance().reset();
        // An EXIT extra of true also closes the screen. The setup below still runs in that case,
        // for the same reason.
        if (getIntent().getBooleanExtra("EXIT", false)) {
            finish();
        }

        setContentView(R.layout.index_content_layout);
        // Runs after ensureLoggedIn. If that call has already finished the screen, isFinishing is
        // true and resumeCheck does nothing, so the login screen is not started twice.
        resumeCheck();
        downloadView = findViewById(R.id.download_view);
        hideView = findViewById(R.id.hide_view);
        hideView.setOnClickListener(this);
        installView = (TextView) findViewById(R.id.install);
        installView.setOnClickListener(this);


        TripFragment tripFragment = new TripFragment();
        TravelFragment mineFragment = new TravelFragment();
        UserInfoFragment userFragment = new UserInfoFragment();

        // Only the trip tab is added up front, under the tag "TripFragment". BottomNavListener
        // adds the other two the first time their tab is selected.
        getFragmentManager().beginTransaction().add(R.id.detail_layout, tripFragment, "TripFragment").commitAllowingStateLoss();


        BottomNavigation bottomNavigation = (BottomNavigation) findViewById(R.id.bottomNavigation);
        assert bottomNavigation != null;
        bottomNavigation.setOnMenuItemClickListener(new BottomNavListener(this,tripFragment,mineFragment,userFragment));

        // The two loads run in parallel and their answers arrive later on their listeners. The
        // user-info load sets off the push, corp and source-mode requests.
        loadUserInfo();
        loadSchytripConfig();

        // The receiver is registered before any download can be queued, so downloadApk always
        // finds it set.
        downloadReceiver = new DownLoadCompleteReceiver();
        registerReceiver(downloadReceiver, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
        resumed = true;

        // Its success listener updates the stored taxi cities at most once a day.
        checkAppUpdate();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean ret;
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            ret = true;
        } else {
            ret = super.onOptionsItemSelected(item);
        }
        return ret;
    }

    @Override
    protected void onPause() {
        super.onPause();
        resumed = false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        resumeCheck();
        resumed = true;
    }


    @Override
    public void onDestroy() {
        // The receiver is unregistered inside a try because Android throws if it is not
        // registered. Setting it to null makes a second pass skip the unregister.
        Bus.getDefault().unregister(this);

        try {
            if (downloadReceiver != null) {
                unregisterReceiver(downloadReceiver);
                downloadReceiver = null;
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

    @Override
    public void onBackPressed() {
        if (ApplyChangeShown) {
            closeApplyChange();
        } else if (HotelDetailShown) {
            closeHotelOrderDetail();
        } else if (FlightDetailShown) {
            closeFlightOrderDetail();
        } else if (TrainDetailShown) {
            closeTrainOrderDetail();
        } else if (ApprovalDetailShown) {
            closeApprovalDetail();
        } else if (ScheduleShown) {
            closeSchedule();
        } else {
            handleBackExit();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Instance state is deliberately not saved.
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        // super is called only with a real bundle. Since onSaveInstanceState writes nothing, the
        // bundle holds no state from this screen.
        if (savedInstanceState != null) {
            super.onRestoreInstanceState(savedInstanceState);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @BusReceiver
    public void onLanguageChanged(String eventName) {
        // Any other string posted on the Bus is ignored.
        if (ACTION_LANGUAGE_CHANGED.equals(eventName)) {
            finish();
        }
    }

    private void applyLanguage() {
        // Reads the "language" preference. The value "default" maps to the device's language code,
        // and any other stored code is used as it is. The base context's configuration is then
        // updated in place.
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
        String lang = sharedPreferences.getString("language", "");
        if (lang.equals("default")) {
            lang = Locale.getDefault().getLanguage();
        }
        Configuration config = getBaseContext().getResources().getConfiguration();
        config.locale = new Locale(lang);
        getBaseContext().getResources().updateConfiguration(config, getBaseContext().getResources().getDisplayMetrics());
    }


    private void checkAppUpdate() {
        final TaxiHelper taxiHelper = new TaxiHelper(this);
        // 86400000 ms is 24 × 60 × 60 × 1000, so the cities are queried only when a full day has
        // passed since the last successful save. For example, 23 hours after a save nothing is
        // sent, and 25 hours after it the query is sent.
        if (System.currentTimeMillis() - PreferencesKeeper.getLastCityCarTime(getApplicationContext()) >= 86400000L) {
            final GetCityCarRequest request = new GetCityCarRequest();
            request.phone = "13000000000";
            request.rule = 201;
            new TaxiAPI().queryDiDiCity(request).subscribe(new CityCarSuccessListener(this, taxiHelper), new CityCarErrorListener(this));
        }
    }



    // 注册push
    private void registerClient() {
        // The user's uid is both the uid and the alias of this push registration. It fails with a
        // null pointer if userInfo has not been set yet.
        final RegisterClientRequest request = new RegisterClientRequest();
        request.uid = userInfo.uid;
        request.alias = userInfo.uid;
        request.topic = "solrorix2016";
        new AccountAPI().registerClient(request).subscribe(new RegisterSuccessListener(this), new RegisterErrorListener(this));
    }

    private void loadSchytripConfig() {
        ApiClient.getConfig("schytrip").subscribe(new ConfigSuccessListener(this), new ConfigErrorListener(this));
    }

    /**
     * Returns this app's versionCode, or 0 if the package manager cannot find its own package.
     */
    final int getVersionCode() {
        int versionCode = 0;
        try {
            PackageManager packageManager = getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(getPackageName(), 0);
            versionCode = packageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionCode;
    }

    private void loadUserInfo() {
        final UserInfoRequest userInfoRequest = new UserInfoRequest();
        new AccountAPI().getUserLoginInfo(userInfoRequest).subscribe(new UserInfoSuccessListener(this), new UserInfoErrorListener(this));
    }

    /**
     * Order matters: policy and corp ids are saved first because the corp requests below read the
     * corp id from PreferencesKeeper, and the session is cleared before the fresh user info is stored.
     */
    final void onUserInfoLoaded() {
        PreferencesKeeper.saveUserPolicyInfo(getApplicationContext(), userInfo.policyID, userInfo.corpID);
        CacheManager.getInstance().clearCache();
        CacheManager.getInstance().saveUserInfo(getApplicationContext(), userInfo);
        invalidateOptionsMenu();

        registerClient();
        io.yunba.android.b.a_2.c(getApplicationContext(), userInfo.uid, new PushAliasListener(this));
        requestCorpNoteToolTip();
        requestSourceMode();
        requestCorpInfo();
    }

    final void loadCachedUserInfo() {
        final CacheManager session = CacheManager.getInstance();
        // When the cache is empty, a message is shown and userInfo keeps whatever it held before.
        // The options menu is rebuilt in both cases.
        final UserInfoResponse uir = (UserInfoResponse) session.getUserInfo(getApplicationContext());
        if (uir != null) {
            userInfo = uir;
        } else {
            DialogHelper.showMessage(getWindow().getDecorView().findViewById(android.R.id.content), R.string.get_user_info_failed);
        }
        invalidateOptionsMenu();
    }


    /**
     * Flow of an update: this dialog's confirm calls showUpdateConfirmDialog through
     * UpdateDialogListener, and a positive answer there shows the banner and starts downloadApk.
     */
    private void showUpdateDialog(String url, String versionName, String note) {
        UpdateDialogFragment dialog = new UpdateDialogFragment();
        dialog.setVersionName(versionName);
        dialog.setText(note);
        dialog.setAppUrl(url);
        dialog.setOnConfirmedListener(new UpdateDialogListener(this, note, url, versionName));
        dialog.show(getFragmentManager(), "UpdateDialogFragment");
    }

    /**
     * A second yes/no step before downloading. Positive goes to UpdateConfirmListener, and
     * negative only dismisses.
     */
    final void showUpdateConfirmDialog(final String url, final String versionName, final String note) {
        MaterialDialog.Builder builder = new MaterialDialog.Builder(this);
        builder.positiveText(R.string.ok);
        builder.negativeText(R.string.cancel);
        builder.positiveColorRes(R.color.blue);
        builder.negativeColorRes(R.color.blue);

        builder.content(getString(R.string.update_confirm_text));
        builder.onPositive(new UpdateConfirmListener(this, versionName, note, url));
        builder.onNegative(new UpdateCancelListener(this, url, versionName));
        builder.build().show();
    }

    private void downloadApk(String url, final String versionName) {
        // An empty url does nothing. The banner that UpdateConfirmListener already made visible
        // stays on screen.
        if (!StringUtils.isEmpty(url)) {
            DownloadManager downloadManager = (DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE);
            Uri uri = Uri.parse(url);
            DownloadManager.Request request = new DownloadManager.Request(uri);
            // 设置允许使用的网络类型，这里是移动网络和wifi都可以
            request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_MOBILE | DownloadManager.Request.NETWORK_WIFI);
            // The download is left out of the system Downloads list. Completion reaches the app
            // through downloadReceiver.
            request.setVisibleInDownloadsUi(false);
            request.setTitle(("下载新版?") + versionName);
            request.setDescription("正在更新...");
            // The file is saved where apkPath says, so the install button can open it.
            apkPath = new File(getExternalFilesDir(null), versionName + ".apk").getPath();
            request.setDestinationUri(Uri.fromFile(new File(apkPath)));
            // 下载
            long id = downloadManager.enqueue(request);
            // The receiver keeps this id, so its completion broadcast can be told apart from the
            // broadcasts of other downloads.
            downloadReceiver.setDownloadId(id);
        }
    }


    /**
     * Opens the flight order as its own activity with request code 1. onActivityResult only hands
     * the result to super.
     */
    public void openFlightOrderDetail(ScheduletemViewModel item) {
        Intent intent = new Intent(this, FlightOrderDetailActivity.class);
        intent.putExtra("orderId", item.flightOrderModel.id);
        startActivityForResult(intent, 1);
    }

    /**
     * Each close method finds its overlay by tag, slides it out to the right if it is there, and
     * clears its flag either way. A missing fragment therefore still resets the back-press state.
     */
    private void closeFlightOrderDetail() {
        Fragment detailFragment = getFragmentManager().findFragmentByTag("FlightOrderDetailActivity");
        if (detailFragment != null) {
            getFragmentManager().beginTransaction().setCustomAnimations(R.animator.slide_in_left, R.animator.slide_out_right).remove(detailFragment).commitAllowingStateLoss();
        }
        FlightDetailShown = false;
    }

    private void closeTrainOrderDetail() {
        Fragment detailFragment = getFragmentManager().findFragmentByTag("TrainOrderDetailFragment");
        if (detailFragment != null) {
            getFragmentManager().beginTransaction().setCustomAnimations(R.animator.slide_in_left, R.animator.slide_out_right).remove(detailFragment).commitAllowingStateLoss();
        }
        TrainDetailShown = false;
    }

    private void closeApprovalDetail() {
        Fragment detailFragment = getFragmentManager().findFragmentByTag("ApprovalDetailActivity");
        if (detailFragment != null) {
            getFragmentManager().beginTransaction().setCustomAnimations(R.animator.slide_in_left, R.animator.slide_out_right).remove(detailFragment).commitAllowingStateLoss();
        }
        ApprovalDetailShown = false;
    }

    private void closeApplyChange() {
        Fragment detailFragment = getFragmentManager().findFragmentByTag("ApplyChangeFragment");
        if (detailFragment != null) {
            getFragmentManager().beginTransaction().setCustomAnimations(R.animator.slide_in_left, R.animator.slide_out_right).remove(detailFragment).commitAllowingStateLoss();
        }

        // Closing apply-change also puts back the order-detail title on the action bar, if the bar
        // exists.
        if (getSupportActionBar() != null)
            getSupportActionBar().setTitle(getString(R.string.order_detail_title));
        ApplyChangeShown = false;
    }

    private void closeHotelOrderDetail() {
        Fragment detailFragment = getFragmentManager().findFragmentByTag("HotelOrderDetailFragment");
        if (detailFragment != null) {
            getFragmentManager().beginTransaction().setCustomAnimations(R.animator.slide_in_left, R.animator.slide_out_right).remove(detailFragment).commitAllowingStateLoss();
        }
        HotelDetailShown = false;
    }


    /**
     * The corp id is read from the preferences that onUserInfoLoaded saves. The answer only fills
     * the memory cache, so it helps the next buildPassengerList call, not the one that fired it.
     */
    private void requestCorpCost(FlightOrderModel order) {
        final GetCorpCostRequest request = new GetCorpCostRequest();
        request.corpId = PreferencesKeeper.getUserCropId(getApplicationContext());
        new AccountAPI().getCorpCost(request).subscribe(new CostCenterSuccessListener(this, order), new CostCenterErrorListener(this));
    }

    /**
     * 生成下单参数
     *
     * @param order FlightOrderModel
     */
    private ArrayList<PersonModel> buildPassengerList(FlightOrderModel order) {
        // Takes the cost centers from the memory cache. If they are not there, it starts
        // requestCorpCost and goes on with none, so every passenger gets an empty
        // CostCenterSelectItem and no costId.
        GetCorpCostResponse costCenterResponse = null;
        final CacheManager userSessionManager = CacheManager.getInstance();
        final ResponseData response = userSessionManager.getResponseFromMemoryCache(GetCorpCostResponse.class.getName());
        if (response != null) {
            costCenterResponse = (GetCorpCostResponse) response;
        } else {
            requestCorpCost(order);
        }

        // Needs at least one flight; its reason-code fields decide hasReasonCode below.
        OrderFlightModel lastFlightModel = order.flights.get(0);

        ArrayList<PersonModel> result = new ArrayList<>();
        for (int i = 0; i < order.passengers.size(); i++) {
            PersonModel pm = new PersonModel();
            pm.approvalType = order.passengers.get(i).approvalType;
            pm.userName = order.passengers.get(i).passengerName;
            pm.costCenter = new CostCenterSelectItem();
            if (costCenterResponse != null) {
                // Only the first cost center's items are searched. A passenger whose costCenterID
                // is 7 gets the costHeads and id of the item whose id is 7, and keeps an empty
                // item if there is no match.
                for (int m = 0; m < costCenterResponse.costCenters.get(0).selecteItems.size(); m++) {
                    CostCenterSelectItem costItem = costCenterResponse.costCenters.get(0).selecteItems.get(m);
                    if (order.passengers.get(i).costCenterID == costItem.id) {
                        pm.costCenter.costHeads = costItem.costHeads;
                        pm.costId = costItem.id;
                    }
                    // Runs inside the item loop, so PassengerStore is reset and hasReasonCode set
                    // once per item. The flag is true when any of the days, price or rate codes is
                    // non-empty.
                    PassengerStore ps = PassengerStore.getInstance();
                    ps.reset();
                    ps.hasReasonCode = !TextUtils.isEmpty(lastFlightModel.rCofDaysCode) || !TextUtils.isEmpty(lastFlightModel.rCofPriceCode) || !TextUtils.isEmpty(lastFlightModel.rCofRateCode);
                }
            }
            result.add(pm);
        }

        return result;
    }

    public void hideInput(View view) {
        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }

    public void showSchedule(List<ScheduletemViewModel> schedules) {
        ScheduleFragment fragment = new ScheduleFragment();
        // The list must really be an ArrayList, or this cast throws ClassCastException.
        fragment.setScheduleAdapterData((ArrayList<ScheduletemViewModel>) schedules);
        fragment.setListener(new ScheduleCloseListener(this));
        // Added with a back stack entry, which is why closeSchedule pops the back stack as well as
        // removing the fragment.
        getFragmentManager().beginTransaction().setCustomAnimations(R.animator.slide_in_right, 0).add(R.id.schedule_layout, fragment, "ScheduleFragment").addToBackStack("").commitAllowingStateLoss();
        ScheduleShown = true;
    }

    private void closeSchedule() {
        Fragment orderListFragment = getFragmentManager().findFragmentByTag("ScheduleFragment");
        if (orderListFragment != null) {
            getFragmentManager().beginTransaction().setCustomAnimations(0, R.animator.slide_out_right).remove(orderListFragment).commitAllowingStateLoss();
            // After the schedule is removed, the trip tab is refreshed, if it can be found by its
            // tag.
            getFragmentManager().popBackStack();

            final TripFragment fragment = getTripFragment();
            if (fragment != null) {
                fragment.refresh();
            }
        }
        ScheduleShown = false;
    }

    private String switcherTag(int id) { // tag a view pager adapter gives the fragment at this position
        return "android:switcher:" + viewPager.getId() + ":" + id;
    }

    final TripFragment getTripFragment() {
        Fragment fragment = getFragmentManager().findFragmentByTag(TripFragment.TAG);
        // Returns null when no fragment carries the trip tag.
        return fragment != null ? (TripFragment) fragment : null;
    }

    private void requestCorpNoteToolTip() {
        // request corp tooltip.
        final GetCorpNoteToolTipRequest toolTipRequest = new GetCorpNoteToolTipRequest();
        toolTipRequest.corpId = PreferencesKeeper.getUserCropId(getApplicationContext());
        ApiClient.getCorpNoteToolTip(toolTipRequest).subscribe(new CorpNoteSuccessListener(this), new CorpNoteErrorListener(this));
    }

    private void requestSourceMode() {
        final GetSourceModeRequest getSourceModeRequest = new GetSourceModeRequest();
        ApiClient.getSourceMode(getSourceModeRequest).subscribe(new SourceModeSuccessListener(this), new SourceModeErrorListener(this));
    }

    private void requestCorpInfo() {
        final GetCorpInfoRequest request = new GetCorpInfoRequest();
        request.corpID = PreferencesKeeper.getUserCropId(this);
        new AccountAPI().getCorpInfo(request).subscribe(new CorpInfoSuccessListener(this), new CorpInfoErrorListener(this));
    }

    private void handleBackExit() {
        // Two presses less than 2000 ms apart exit. For example, a press at 10 000 ms shows the
        // tip, a press at 11 500 ms exits, and a press at 12 500 ms instead would show the tip
        // again and restart the window.
        if (System.currentTimeMillis() - lastBackPressTime > 2000) {
            DialogHelper.showMessage(getWindow().getDecorView().findViewById(android.R.id.content), R.string.quit_tip);
            lastBackPressTime = System.currentTimeMillis();
        } else {
            exitApp();
        }
    }

    private void hideFragment(String name, Fragment hideFragment) {
        Fragment fragment = getFragmentManager().findFragmentByTag(name);
        if (fragment != null) {
            getFragmentManager().beginTransaction().hide(hideFragment).commitAllowingStateLoss();
        }
    }

    /**
     * Checks again, whenever the screen comes back, that the user is still signed in.
     */
    final void resumeCheck() {
        // Finishing screens are skipped, so ensureLoggedIn runs at most once per close. Its own
        // login check repeats this one.
        if (!isFinishing() && !((SolberioApplication) getApplication()).isLoggedIn()) {
            ensureLoggedIn();
        }
    }

    /**
     * The second back press within two seconds closes the app.
     */
    private void exitApp() {
        finish();
    }

    /**
     * The handler of this screen, on the main thread.
     */
    static class LanguageHandler extends Handler {
        /**
         * The activity argument is not stored; the handler only ties itself to the main looper.
         */
        LanguageHandler(IndexActivity activity) {
            super(Looper.getMainLooper());
        }
    }

    /**
     * The bottom tabs: trips (home), my trips, me. Each tab's fragment is added to detail_layout
     * the first time, and shown while the others are hidden.
     */
    static class BottomNavListener implements BottomNavigation.OnMenuItemSelectionListener {
        private final IndexActivity activity;
        private final Fragment[] tabs;

        BottomNavListener(IndexActivity activity, Fragment tripFragment, Fragment mineFragment, Fragment userFragment) {
            this.activity = activity;
            this.tabs = new Fragment[]{tripFragment, mineFragment, userFragment};
        }

        @Override
        public void onMenuItemSelect(int itemId, int position, boolean fromUser) {
            android.app.FragmentTransaction transaction = activity.getFragmentManager().beginTransaction();
            for (int i = 0; i < tabs.length; i++) {
                if (i == position) {
                    if (tabs[i].isAdded()) {
                        transaction.show(tabs[i]);
                    } else {
                        transaction.add(R.id.detail_layout, tabs[i], tabs[i].getClass().getSimpleName());
                    }
                } else if (tabs[i].isAdded()) {
                    transaction.hide(tabs[i]);
                }
            }
            transaction.commitAllowingStateLoss();
        }

        @Override
        public void onMenuItemReselect(int itemId, int position, boolean fromUser) {
        }
    }

    static class UserInfoSuccessListener implements Action1<UserInfoResponse> {
        private final IndexActivity activity;

        UserInfoSuccessListener(IndexActivity activity) {
            this.activity = activity;
        }

        @Override
        public void call(UserInfoResponse response) {
            // The field is set before onUserInfoLoaded because that method and registerClient read
            // it.
            activity.userInfo = response;
            activity.onUserInfoLoaded();
        }
    }

    /**
     * Without the server's answer the cached user info is used.
     */
    static class UserInfoErrorListener implements Action1<Throwable> {
        private final IndexActivity activity;

        UserInfoErrorListener(IndexActivity activity) {
            this.activity = activity;
        }

        @Override
        public void call(Throwable throwable) {
            activity.loadCachedUserInfo();
        }
    }

    static class RegisterSuccessListener implements Action1<RegisterClientResponse> {
        RegisterSuccessListener(IndexActivity activity) {
        }

        @Override
        public void call(RegisterClientResponse response) {
        }
    }

    /**
     * Push registration is retried at the next start. The other background loads fail the same
     * way (logged, nothing shown), so their error listeners are this one.
     */
    static class RegisterErrorListener implements Action1<Throwable> {
        RegisterErrorListener(IndexActivity activity) {
        }

        @Override
        public void call(Throwable throwable) {
            throwable.printStackTrace();
        }
    }

    static class PushAliasListener implements a_2.AliasCallback {
        PushAliasListener(IndexActivity activity) {
        }

        @Override
        public void onSuccess(String alias) {
        }
    }

    /**
     * The company's note hints, kept comma-separated for the order forms.
     */
    static class CorpNoteSuccessListener implements Action1<GetCorpNoteToolTipResponse> {
        private final IndexActivity activity;

        CorpNoteSuccessListener(IndexActivity activity) {
            this.activity = activity;
        }

        @Override
        public void call(GetCorpNoteToolTipResponse response) {
            StringBuilder hints = new StringBuilder();
            // For tips ["a", "b"], "a,b" is saved. A null list saves an empty string, which
            // overwrites the earlier hints.
            if (response.NoteToolTips != null) {
                for (String tip : response.NoteToolTips) {
                    if (hints.length() > 0) hints.append(',');
                    hints.append(tip);
                }
            }
            PreferencesKeeper.saveRemarkHints(activity.getApplicationContext(), hints.toString());
        }
    }

    static class CorpNoteErrorListener extends RegisterErrorListener {
        CorpNoteErrorListener(IndexActivity activity) {
            super(activity);
        }
    }

    /**
     * The booking source mode, kept with the other cached answers.
     */
    static class SourceModeSuccessListener implements Action1<GetSourceModeResponse> {
        SourceModeSuccessListener(IndexActivity activity) {
        }

        @Override
        public void call(GetSourceModeResponse response) {
            // Stored under the response class's name, the key a later reader uses with
            // getResponseFromMemoryCache.
            CacheManager.getInstance().putBeanToMemoryCache(GetSourceModeResponse.class.getName(), response);
        }
    }

    static class SourceModeErrorListener extends RegisterErrorListener {
        SourceModeErrorListener(IndexActivity activity) {
            super(activity);
        }
    }

    /**
     * The company's info, kept with the other cached answers.
     */
    static class CorpInfoSuccessListener implements Action1<GetCorpInfoResponse> {
        CorpInfoSuccessListener(IndexActivity activity) {
        }

        @Override
        public void call(GetCorpInfoResponse response) {
            CacheManager.getInstance().putBeanToMemoryCache(GetCorpInfoResponse.class.getName(), response);
        }
    }

    static class CorpInfoErrorListener extends RegisterErrorListener {
        CorpInfoErrorListener(IndexActivity activity) {
            super(activity);
        }
    }

    /**
     * The channel's config: the customer service phone that the screens dial.
     */
    static class ConfigSuccessListener implements Action1<GetConfigResponse> {
        private final IndexActivity activity;

        ConfigSuccessListener(IndexActivity activity) {
            this.activity = activity;
        }

        @Override
        public void call(GetConfigResponse response) {
            // An empty or missing phone leaves the phone number saved earlier in place.
            if (!StringUtils.isEmpty(response.servicePhone)) {
                PreferencesKeeper.saveServicePhone(activity.getApplicationContext(), response.servicePhone);
            }
        }
    }

    static class ConfigErrorListener extends RegisterErrorListener {
        ConfigErrorListener(IndexActivity activity) {
            super(activity);
        }
    }

    /**
     * The taxi cities and their car levels, kept for a day.
     */
    static class CityCarSuccessListener implements Action1<ArrayList<TaxiCityModel>> {
        private final IndexActivity activity;
        private final TaxiHelper taxiHelper;

        CityCarSuccessListener(IndexActivity activity, TaxiHelper taxiHelper) {
            this.activity = activity;
            this.taxiHelper = taxiHelper;
        }

        @Override
        public void call(ArrayList<TaxiCityModel> cities) {
            // The timestamp is saved only after the insert, so a failed query or a crash in the
            // insert leaves the old time, and the next onCreate asks again.
            new DBHelper(activity).insertTaxiCityList(cities);
            PreferencesKeeper.saveLastCityCarTime(activity.getApplicationContext(), System.currentTimeMillis());
        }
    }

    static class CityCarErrorListener extends RegisterErrorListener {
        CityCarErrorListener(IndexActivity activity) {
            super(activity);
        }
    }

    /**
     * The cost centres, kept for building the passengers of an order.
     */
    static class CostCenterSuccessListener implements Action1<GetCorpCostResponse> {
        CostCenterSuccessListener(IndexActivity activity, FlightOrderModel order) {
        }

        @Override
        public void call(GetCorpCostResponse response) {
            // This key is the one buildPassengerList reads, so the cost centers are there for the
            // next order that gets built.
            CacheManager.getInstance().putBeanToMemoryCache(GetCorpCostResponse.class.getName(), response);
        }
    }

    static class CostCenterErrorListener extends RegisterErrorListener {
        CostCenterErrorListener(IndexActivity activity) {
            super(activity);
        }
    }

    static class ScheduleCloseListener implements ScheduleFragment.OnCloseListener {
        private final IndexActivity activity;

        ScheduleCloseListener(IndexActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClose() {
            // Closing from inside the fragment takes the same path as a back press, so the flag
            // and the trip refresh stay in step.
            activity.closeSchedule();
        }
    }

    /**
     * The update dialog's confirm asks once more before downloading.
     */
    static class UpdateDialogListener implements UpdateDialogFragment.OnConfirmedListener {
        private final IndexActivity activity;
        private final String note;
        private final String url;
        private final String versionName;

        UpdateDialogListener(IndexActivity activity, String note, String url, String versionName) {
            this.activity = activity;
            this.note = note;
            this.url = url;
            this.versionName = versionName;
        }

        @Override
        public void onConfirmed() {
            // Passes the values captured when the dialog was built on to the confirm dialog.
            activity.showUpdateConfirmDialog(url, versionName, note);
        }
    }

    static class UpdateConfirmListener implements MaterialDialog.SingleButtonCallback {
        private final IndexActivity activity;
        private final String versionName;
        private final String url;

        /**
         * The note is accepted but not kept; only the url and versionName are needed for the
         * download.
         */
        UpdateConfirmListener(IndexActivity activity, String versionName, String note, String url) {
            this.activity = activity;
            this.versionName = versionName;
            this.url = url;
        }

        @Override
        public void onClick(MaterialDialog dialog, DialogAction which) {
            // The banner is shown before the download is enqueued, even when downloadApk then does
            // nothing because the url is empty.
            activity.downloadView.setVisibility(View.VISIBLE);
            activity.downloadApk(url, versionName);
        }
    }

    static class UpdateCancelListener implements MaterialDialog.SingleButtonCallback {
        UpdateCancelListener(IndexActivity activity, String url, String versionName) {
        }

        @Override
        public void onClick(MaterialDialog dialog, DialogAction which) {
            // Cancelling only closes the dialog. No download is queued, and apkPath keeps its
            // previous value.
            dialog.dismiss();
        }
    }
}
