/*
 * Runs the user settings screen: it shows the installed version name and the chosen language,
 * checks the server for a newer build, and handles logout. onCreate binds the views, then asks
 * UserSettingsViewModel for the remote version and stores the reply in versionResponse. The update
 * click and checkVersion read that stored reply, and an accepted update goes through
 * showUpdateDialog and startDownLoad to a DownloadManager request. The id of that request is
 * handed to the download receiver registered in onCreate. Choosing a language writes the
 * "language" preference, updates the base resources' locale and restarts at IndexActivity.
 */
package com.solrorix.android.user.activity;

import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.afollestad.materialdialogs.MaterialDialog;
import com.solrorix.android.BaseActivity;
import com.solrorix.android.DownLoadCompleteReceiver;
import com.solrorix.android.home.activity.IndexActivity;
import com.solrorix.android.LoginActivity;
import com.solrorix.android.SolberioApplication;
import com.solrorix.android.R;
import com.solrorix.android.business.account.LogoutRequest;
import com.solrorix.android.business.account.LogoutResponse;
import com.solrorix.android.business.comm.GetAppVersionResponse;
import com.solrorix.android.fragment.ConfirmDialogFragment;
import com.solrorix.android.fragment.ErrorInfoDialog;
import com.solrorix.android.fragment.ProgressDialog;
import com.solrorix.android.fragment.UpdateDialogFragment;
import com.solrorix.android.helper.HttpHelper;
import com.solrorix.android.helper.ViewHelper;
import com.solrorix.android.rx.RequestErrorThrowable;
import com.solrorix.android.storage.CacheManager;
import com.solrorix.android.user.helper.UserBusinessHelper;
import com.solrorix.android.user.viewModel.UserSettingsViewModel;
import com.solrorix.android.utils.StringUtils;
import com.mcxiaoke.bus.Bus;
import com.umeng.analytics.MobclickAgent;

import java.util.Locale;

import rx.functions.Action1;

public class UserSettingsActivity extends BaseActivity {
    @Bind(R.id.version_text) TextView mTvVersionText;
    @Bind(R.id.current_language) TextView mTvCurrentLanguage;
    @Bind(R.id.update_version) TextView mTvUpdateVersion;
    /**
     * Created and registered in onCreate and unregistered in onDestroy; startDownLoad gives it the
     * id of each queued download, so onCreate must have run before any download starts.
     */
    DownLoadCompleteReceiver mCompleteReceiver;
    UserSettingsViewModel settingsViewModel;
    /**
     * Stays null until the first version request succeeds; checkUpdate does nothing while it is
     * null.
     */
    GetAppVersionResponse versionResponse;
    String language;
    /**
     * Starts false, so the version request in onCreate only updates the label text. checkUpdate
     * sets it to true before refetching, and from then on a successful reply that has a newer
     * version also opens the update dialog at once. Nothing resets it.
     */
    boolean isReNet = false;

    @OnClick(R.id.back_setting)
    public void onBack() {
        onBackPressed();
    }

    @OnClick(R.id.update)
    public void checkUpdate() {
        // A tap before the first version reply arrives is ignored, because there is no stored
        // response to compare against.
        if (versionResponse != null) {
            // A stored versionCode of 0 is never treated as a real remote version. Instead the
            // version is fetched again, and the success handler below decides between the label
            // and the dialog.
            if (versionResponse.versionCode == 0) {

                isReNet = true;
                settingsViewModel.getVersion(getPackageName())
                        .subscribe(new Action1<GetAppVersionResponse>() {
                            @Override
                            public void call(GetAppVersionResponse getAppVersionResponse) {
                                versionResponse = getAppVersionResponse;

                                // checkVersion reads the versionResponse that was just assigned on
                                // the previous line, so the order of these two steps matters.
                                if (!checkVersion()) {
                                    mTvUpdateVersion.setText(getString(R.string.no_update));
                                    return;
                                } else {
                                    mTvUpdateVersion.setText(getString(R.string.has_new_version));

                                    if (isReNet) {
                                        showUpdateDialog(versionResponse.versionName,
                                                versionResponse.updateNotes, versionResponse.apkUrl);
                                    }
                                }
                            }
                        }, new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                                // Only RequestErrorThrowable is shown to the user as a toast with
                                // its message; any other error is dropped silently here.
                                if (throwable instanceof RequestErrorThrowable) {
                                    RequestErrorThrowable errorThrowable =
                                            (RequestErrorThrowable) throwable;
                                    ViewHelper.showToast(
                                            UserSettingsActivity.this.getWindow().getDecorView(),
                                            errorThrowable.getMessage());
                                }
                            }
                        });
            } else if (checkVersion()) {
                showUpdateDialog(versionResponse.versionName, versionResponse.updateNotes,
                        versionResponse.apkUrl);
            } else {
                // The remote version is not newer, so an error dialog tells the user there is
                // nothing to update.
                ErrorInfoDialog errorDialog = new ErrorInfoDialog();
                errorDialog.setErrorText(getString(R.string.user_not_update));
                errorDialog.show(getFragmentManager(), "");
            }
        }
    }

    @OnClick(R.id.logout)
    public void exit() {
        showConfirmDialog();
    }

    @OnClick(R.id.select_language)
    public void changeLanguage() {
        showLanguageDialog();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.user_settings_layout);
        ButterKnife.bind(this);

        View placeHolderView = findViewById(R.id.setting_place_holder_view);
        // From Lollipop on, the status bar is made transparent and the content is laid out
        // underneath it. The placeholder is then INVISIBLE, which keeps its layout space. On older
        // versions it is GONE and takes no space.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(Color.TRANSPARENT);
            getWindow().getDecorView()
                    .setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                            | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            placeHolderView.setVisibility(View.INVISIBLE);
        } else {
            placeHolderView.setVisibility(View.GONE);
        }

        // The stored preference only ever holds "zh" or "en" once changeLang has run, because
        // changeLang resolves "default" before storing it. As a result, the system-language label
        // shows only while the preference is still unset, since getLang then returns "".
        if ("zh".equals(getLang())) {
            language = getString(R.string.cn);
        } else if (getLang().equals("en")) {
            language = getString(R.string.en);
        } else {
            language = getString(R.string.system_language);
        }
        mTvCurrentLanguage.setText(language);

        getLocalVersion();

        settingsViewModel = new UserSettingsViewModel();
        settingsViewModel.getVersion(getPackageName());
        settingsViewModel.getVersion(getPackageName())
                .subscribe(new Action1<GetAppVersionResponse>() {
                    @Override
                    public void call(GetAppVersionResponse getAppVersionResponse) {
                        versionResponse = getAppVersionResponse;

                        if (!checkVersion()) {
                            mTvUpdateVersion.setText(getString(R.string.no_update));
                            return;
                        } else {
                            mTvUpdateVersion.setText(getString(R.string.has_new_version));

                            if (isReNet) {
                                showUpdateDialog(versionResponse.versionName,
                                        versionResponse.updateNotes, versionResponse.apkUrl);
                            }
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        if (throwable instanceof RequestErrorThrowable) {
                            RequestErrorThrowable errorThrowable =
                                    (RequestErrorThrowable) throwable;
                            ViewHelper.showToast(
                                    UserSettingsActivity.this.getWindow().getDecorView(),
                                    errorThrowable.getMessage());
                        }
                    }
                });
        // Listens for DownloadManager completion broadcasts so that startDownLoad can pass it the
        // id of the download to follow.
        mCompleteReceiver = new DownLoadCompleteReceiver();
        registerReceiver(mCompleteReceiver, new IntentFilter(
                DownloadManager.ACTION_DOWNLOAD_COMPLETE));
    }

    @Override
    protected void onDestroy() {
        // unregisterReceiver throws if the receiver is not registered, so the call is wrapped and
        // any failure is only logged, letting super.onDestroy still run.
        try {
            if (null != mCompleteReceiver) {
                unregisterReceiver(mCompleteReceiver);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // After the default back handling, IndexActivity is started with CLEAR_TOP, which removes
        // any activities above an existing instance of it. This activity then finishes. The back
        // button in the layout goes through this same path.
        Intent intent_reSet = new Intent();
        intent_reSet.setClass(this, IndexActivity.class);
        intent_reSet.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent_reSet);
        finish();
    }

    private void showConfirmDialog() {
        ConfirmDialogFragment fragment = new ConfirmDialogFragment();
        fragment.setText(getString(R.string.log_out_confirm));
        fragment.setListener(new ConfirmDialogFragment.OnConfirmedListener() {
            @Override
            public void onConfirmed() {
                logout();
            }
        });
        fragment.show(getFragmentManager(), "");
    }

    private void logout() {
        // The progress dialog is shown before the logout request. It is closed with
        // dismissAllowingStateLoss because the reply can arrive after the activity state has been
        // saved.
        final ProgressDialog progressDialog = new ProgressDialog();
        progressDialog.setInfo(getString(R.string.log_out_ing));
        progressDialog.show(getFragmentManager(), "");
        LogoutRequest logoutRequest = new LogoutRequest();
        UserBusinessHelper.logout(logoutRequest)
                .subscribe(new Action1<LogoutResponse>() {
                    @Override
                    public void call(LogoutResponse logoutResponse) {
                        progressDialog.dismissAllowingStateLoss();
                        // On success, the local session is torn down in this order: the
                        // application's logout, deletion of the stored user info, a full cache
                        // clear, and the "languageChanged" bus event. Then the analytics profile
                        // is signed off and LoginActivity is opened with CLEAR_TOP before this
                        // screen finishes.
                        SolberioApplication application =
                                (SolberioApplication) UserSettingsActivity.this.getApplication();
                        application.logout();
                        CacheManager.getInstance().deleteUserInfo(UserSettingsActivity.this);
                        CacheManager.getInstance().clearCache();
                        Bus.getDefault().post("languageChanged");
                        MobclickAgent.onProfileSignOff();
                        Intent intent = new Intent(UserSettingsActivity.this, LoginActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);
                        UserSettingsActivity.this.finish();
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        if (throwable instanceof RequestErrorThrowable) {
                            RequestErrorThrowable requestErrorThrowable =
                                    (RequestErrorThrowable) throwable;
                            String errorMsg = requestErrorThrowable.getMessage();
                            progressDialog.dismissAllowingStateLoss();
                            // An empty server message is replaced with the generic log_out_failed
                            // text, so the toast is never blank.
                            if (StringUtils.isEmpty(errorMsg)) {
                                errorMsg = getString(R.string.log_out_failed);
                            }
                            ViewHelper.showToast(getWindow().getDecorView(), errorMsg);
                        }
                    }
                });
    }

    /**
     * Shows the installed versionName. If the package lookup fails, the label keeps its layout
     * text and the stack trace is only logged.
     */
    private void getLocalVersion() {
        try {
            PackageManager manager = this.getPackageManager();
            PackageInfo info = manager.getPackageInfo(this.getPackageName(), 0);
            String version = info.versionName;
            mTvVersionText.setText(version);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reports an update only when the remote versionCode is strictly greater than the installed
     * one. Equal codes, such as 11 against 11, return false.
     */
    private boolean checkVersion() {
        return versionResponse.versionCode > getVersionNumCode();
    }

    /**
     * Returns 0 if the package lookup fails, so in that case any positive remote versionCode
     * counts as newer.
     */
    private int getVersionNumCode() {
        int version = 0;
        try {
            PackageManager packageManager = getPackageManager();
            PackageInfo packInfo;

            packInfo = packageManager.getPackageInfo(getPackageName(), 0);
            version = packInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        return version;
    }

    private void showUpdateDialog(String versionName, String updateNotes, String url) {

        UpdateDialogFragment fragment = new UpdateDialogFragment();
        fragment.setText(updateNotes);
        fragment.setAppUrl(url);
        fragment.setVersionName(versionName);
        fragment.setOnConfirmedListener(new UpdateDialogFragment.OnConfirmedListener() {
            @Override
            public void onConfirmed() {
                // When a network is present but it is not Wi-Fi (mobile data, for example), the
                // user is asked to confirm first. On Wi-Fi, or when hasNetwork reports no network,
                // the download is queued directly.
                if (HttpHelper.hasNetwork(getApplicationContext())
                        && !HttpHelper.isWifiConnected(getApplicationContext())) {
                    showConfirmDialog(url, versionName);
                } else {
                    startDownLoad(url, versionName);
                }
            }
        });
        fragment.show(getFragmentManager(), "UpdateDialogFragment");
    }

    /**
     * This overload is the mobile-data confirmation for a download; it differs from the logout
     * confirmation only in its parameters and text.
     */
    private void showConfirmDialog(final String url, final String versionName) {
        ConfirmDialogFragment fragment = new ConfirmDialogFragment();
        fragment.setText(getString(R.string.update_confirm_text));
        fragment.setListener(new ConfirmDialogFragment.OnConfirmedListener() {
            @Override
            public void onConfirmed() {
                startDownLoad(url, versionName);
            }
        });
        fragment.show(getFragmentManager(), null);
    }

    private void startDownLoad(String url, String versionName) {
        // An empty URL queues nothing and leaves the receiver's download id unchanged.
        if (!StringUtils.isEmpty(url)) {
            DownloadManager downloadManager = (DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE);
            Uri uri = Uri.parse(url);
            DownloadManager.Request request = new DownloadManager.Request(uri);
            // Both mobile and Wi-Fi are allowed because the mobile-data case has already been
            // confirmed in showUpdateDialog. The download is kept out of the Downloads UI and
            // titled with the download text plus the version name.
            request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_MOBILE
                    | DownloadManager.Request.NETWORK_WIFI);
            request.setVisibleInDownloadsUi(false);
            request.setTitle(getString(R.string.user_download) + versionName);
            request.setDescription(getString(R.string.user_update));
            // enqueue returns the id that identifies this download in the completion broadcast, so
            // the receiver is given that id to match against.
            long downloadId = downloadManager.enqueue(request);
            mCompleteReceiver.setDownloadId(downloadId);
        }
    }

    private void showLanguageDialog() {
        // The item order defines the positions that the click handler checks: 0 is the system
        // language, 1 is Chinese and 2 is English.
        final String[] items = new String[] {getString(R.string.system_language),
                getString(R.string.cn),
                getString(R.string.en)};
        MaterialDialog dialog = ViewHelper.buildListDialog(this, R.string.select_language, items,
                new ViewHelper.OnListItemClickedListener() {
                    @Override
                    public void onListItemClicked(int pos, String value) {
                        // changeLang may already have finished the activity and started
                        // IndexActivity before the label is set here. The label text is still
                        // updated on this instance.
                        if (pos == 0) {
                            changeLang("default");
                            language = getString(R.string.system_language);
                        }
                        if (pos == 1) {
                            changeLang("zh");
                            language = getString(R.string.cn);
                        }
                        if (pos == 2) {
                            changeLang("en");
                            language = getString(R.string.en);
                        }
                        mTvCurrentLanguage.setText(language);
                    }
                });
        dialog.show();
    }

    private void changeLang(String lang) {
        // "default" is resolved to the device language and then narrowed to "zh" or "en". For
        // example, a device set to French gives "en" and a device set to Chinese gives "zh".
        if ("default".equals(lang)) {
            lang = Locale.getDefault().getLanguage();
            if (!"zh".equals(lang)) {
                lang = "en";
            }
        }
        // Nothing happens when the resolved code equals the stored one. Because getLang returns ""
        // when unset, the first explicit choice always counts as a change.
        if (!lang.equals(getLang())) {
            // The event is posted before the preference is written, so a receiver that reads
            // getLang synchronously at that moment still sees the old value.
            Bus.getDefault().post("languageChanged");
            // apply writes the preference asynchronously. The language code stored here is what
            // onCreate reads back when it picks the label.
            SharedPreferences.Editor ed = PreferenceManager.getDefaultSharedPreferences(this).edit();
            ed.putString("language", lang);
            ed.apply();

            // The new locale is set on the base context's resources so that later getString calls
            // pick up the chosen language.
            Configuration config = getBaseContext().getResources().getConfiguration();
            config.locale = new Locale(lang);
            getBaseContext().getResources()
                    .updateConfiguration(config,
                            getBaseContext().getResources().getDisplayMetrics());

            // Restarts at IndexActivity with CLEAR_TOP and finishes this screen, so the screens
            // are created again under the new locale.
            Intent intent_reSet = new Intent();
            intent_reSet.setClass(this, IndexActivity.class);
            intent_reSet.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent_reSet);
            finish();
            if (!"".equals(lang) && !config.locale.getLanguage().equals(lang)) {
            }
        }
    }

    /**
     * Returns "" when no language has ever been stored, which onCreate shows as the
     * system-language label.
     */
    private String getLang() {
        return PreferenceManager.getDefaultSharedPreferences(this).getString("language", "");
    }
}
