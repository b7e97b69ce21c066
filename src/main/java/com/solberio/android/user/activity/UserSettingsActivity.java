/*
 * Drives a settings screen. On creation it lays out the screen, shows the stored language and the
 * installed version name, starts a version request on userApi and registers a receiver for
 * finished downloads. Click handlers open dialogs for logout, language choice, update checks and a
 * download-code image, and the listener objects attached to those dialogs and requests are built
 * with this activity. versionInfo is shared by checkUpdate and hasNewVersion. downloadReceiver
 * links each download queued by downloadApk to the receiver that onCreate registers and onDestroy
 * removes.
 */
package com.solberio.android.user.activity;

import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.afollestad.materialdialogs.MaterialDialog;
import com.mcxiaoke.bus.Bus;
import com.solberio.android.BaseActivity;
import com.solberio.android.DownLoadCompleteReceiver;
import com.solberio.android.R;
import com.solberio.android.business.account.LogoutRequest;
import com.solberio.android.business.comm.VersionInfo;
import com.solberio.android.data.AccountHelper;
import com.solberio.android.fragment.CancelOrderDialog;
import com.solberio.android.fragment.MessageDialogFragment;
import com.solberio.android.fragment.ProgressDialogFragment;
import com.solberio.android.fragment.UpdateDialogFragment;
import com.solberio.android.helper.DialogHelper;
import com.solberio.android.home.activity.IndexActivity;
import com.solberio.android.user.api.UserApi;
import com.solberio.android.user.service.AccountService;
import com.solberio.android.utils.StringUtils;
import com.squareup.picasso.Picasso;

import java.util.Locale;

public class UserSettingsActivity extends BaseActivity {

    @Bind(R.id.version_text) TextView mTvVersionText;
    @Bind(R.id.current_language) TextView mTvCurrentLanguage;
    @Bind(R.id.update_version) TextView mTvUpdateVersion;
    @Bind(R.id.download_pic) TextView downloadBtn;

    /**
     * Holds the label for the stored language and is set once in onCreate.
     */
    String language;
    /**
     * Set to true when checkUpdate starts a fresh version request; nothing in this class sets it
     * back.
     */
    boolean isChecking = false;
    UserApi userApi;
    /**
     * Server version data read by checkUpdate and hasNewVersion; checkUpdate does nothing at all
     * while it is null.
     */
    VersionInfo versionInfo;
    /**
     * Created and registered in onCreate, and downloadApk hands it each queued download id, so
     * downloadApk must only run after onCreate.
     */
    DownLoadCompleteReceiver downloadReceiver;

    @OnClick(R.id.back_setting)
    public void onBack() {
        onBackPressed();
    }

    @OnClick(R.id.download_pic)
    public void onDownLoadPic(){
        showDownloadDialog();
    }

    /**
     * When versionInfo is present, a status of 0 also starts a new version request. The dialog is
     * then chosen from the current versionInfo: an update dialog when hasNewVersion holds,
     * otherwise a no-update message.
     */
    @OnClick(R.id.update)
    public void checkUpdate(){

        if(versionInfo != null) {
            if (versionInfo.status == 0){
                isChecking = true;
                userApi.checkVersion().subscribe(new CheckUpdateSuccessListener(this), new CheckUpdateErrorListener(this));
            }
            if(hasNewVersion()){
                showUpdateDialog(versionInfo.url, versionInfo.message, versionInfo.version);
            } else {
                MessageDialogFragment messageDialog = new MessageDialogFragment();
                messageDialog.setMessage(getString(R.string.user_not_update));
                messageDialog.show(getFragmentManager(), "");
            }
        }

    }

    @OnClick(R.id.logout)
    public void exit(){
        showLogoutConfirm();
    }

    @OnClick(R.id.select_language)
    public void changeLanguage(){
        showLanguageDialog();
    }

    /**
     * ButterKnife.bind must come after setContentView, because it looks up the views in the layout
     * just set and every bound field below depends on it.
     */
    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.user_settings_layout);
        ButterKnife.bind(this);
        View holderView = findViewById(R.id.setting_place_holder_view);
        // From Lollipop on, content is drawn under a transparent status bar and the placeholder
        // stays INVISIBLE so it still takes up that space. On earlier versions the placeholder is
        // GONE.
        if(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(Color.TRANSPARENT);
            getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            holderView.setVisibility(View.INVISIBLE);
        }else{
            holderView.setVisibility(View.GONE);
        }



        // A stored "zh" maps to the Chinese label and "en" to the English label. Anything else,
        // including the unset default from getLanguage, gets the system-language label.
        if("zh".equals(getLanguage())){
            language = getString(R.string.cn);
        }else if(getLanguage().equals("en")){
            language = getString(R.string.en);
        }else{
            language = getString(R.string.system_language);
        }
        mTvCurrentLanguage.setText(language);

        // The download button is shown only when a download-code image URL is stored;
        // showDownloadDialog loads that same URL.
        if(StringUtils.isEmpty(AccountHelper.getDownloadCodeUrl(getApplicationContext()))) downloadBtn.setVisibility(View.GONE);
        else downloadBtn.setVisibility(View.VISIBLE);

        loadVersionName();
        userApi = new UserApi();
        // checkUpdate later reuses this same userApi field, so it must be created here before any
        // click can reach it.
        userApi.checkVersion().subscribe(new LoadUserSuccessListener(this), new LoadUserErrorListener(this));

        downloadReceiver=new DownLoadCompleteReceiver();
        // Registered here and unregistered in onDestroy; the filter lets through only
        // DownloadManager completion broadcasts.
        registerReceiver(downloadReceiver, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));

    }

    @Override
    protected void onDestroy() {
        // unregisterReceiver throws IllegalArgumentException for a receiver that is not
        // registered, so the call is guarded and super.onDestroy still runs.
        try {
            if (downloadReceiver != null) unregisterReceiver(downloadReceiver);
        }catch(Exception e){
            e.printStackTrace();
        }
        super.onDestroy();
    }

    /**
     * Runs the default back handling, then starts IndexActivity with CLEAR_TOP, which removes
     * activities above an existing IndexActivity, and finishes this screen. onBack routes the
     * on-screen back button here as well.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        Intent intent = new Intent();
        intent.setClass(this, IndexActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }

    /**
     * 显示退出登录确认框
     */
    private void showLogoutConfirm(){
        // Confirmation goes through a CancelOrderDialog whose confirm listener holds this
        // activity.
        CancelOrderDialog cancelOrderDialog = new CancelOrderDialog();
        cancelOrderDialog.setMessage(getString(R.string.log_out_confirm));
        cancelOrderDialog.setOnConfirmListener(new LogoutConfirmListener(this));
        cancelOrderDialog.show(getFragmentManager(), "");
    }

    /**
     * 退出登录
     */
    final void logout(){
        // The progress dialog is shown before the request starts and is passed to both the success
        // and the error listener, which hold the only references to it.
        ProgressDialogFragment progressDialog = new ProgressDialogFragment();
        progressDialog.setMessage(getString(R.string.log_out_ing));
        progressDialog.show(getFragmentManager(), "");
        AccountService.logout(new LogoutRequest()).subscribe(new LogoutSuccessListener(this, progressDialog),
                new LogoutErrorListener(this, progressDialog));
    }

    /**
     * Shows versionName; any failure is only logged and leaves the text view unchanged.
     */
    private void loadVersionName(){
        try {
            PackageInfo packageInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            String versionCode = packageInfo.versionName;
            mTvVersionText.setText(versionCode);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 判断是否有新版本
     */
    final boolean hasNewVersion() {
        // Example: a server versionCode of 12 against an installed 10 gives true, while equal
        // codes give false.
        return versionInfo.versionCode > getVersionCode();
    }

    /**
     * 获取当前app的versionCode
     */
    private int getVersionCode() {
        // Starts at 0, so a failed package lookup returns 0 and any positive server versionCode
        // then counts as newer.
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
     * 显示更新提示框
     */
    private void showUpdateDialog(String url, String message, String version){
        UpdateDialogFragment updateDialog = new UpdateDialogFragment();
        updateDialog.setMessage(message);
        updateDialog.setVersion(version);
        updateDialog.setUrl(url);
        // The listener gets its own copies of version and url, separate from the values set on the
        // dialog above.
        updateDialog.setOnUpdateListener(new UpdateDialogListener(this, version, url));
        updateDialog.show(getFragmentManager(), "UpdateDialogFragment");
    }

    /**
     * 显示更新确认框
     */
    final void showUpdateConfirm(String url, String version){
        CancelOrderDialog cancelOrderDialog = new CancelOrderDialog();
        cancelOrderDialog.setMessage(getString(R.string.update_confirm_text));
        cancelOrderDialog.setOnConfirmListener(new UpdateConfirmListener(this, url, version));
        cancelOrderDialog.show(getFragmentManager(), null);
    }

    /**
     * 下载最新的APK
     */
    final void downloadApk(String uri, String version) {
        // A uri that StringUtils.isEmpty rejects queues nothing and leaves the receiver's download
        // id untouched.
        if(StringUtils.isEmpty(uri)) return;
        DownloadManager manager = (DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE);
        Uri resource = Uri.parse(uri);
        DownloadManager.Request request = new DownloadManager.Request(resource);
        // Both mobile and Wi-Fi networks are allowed, and the download is kept out of the
        // Downloads app list.
        request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_MOBILE | DownloadManager.Request.NETWORK_WIFI);
        request.setVisibleInDownloadsUi(false);
        // The title is the user_download string with the version text appended directly, with no
        // separator added.
        request.setTitle(getString(R.string.user_download) + version);
        request.setDescription(getString(R.string.user_update));
        long downloadId = manager.enqueue(request);
        // Passes the id returned by enqueue to the receiver registered in onCreate.
        downloadReceiver.setDownloadId(downloadId);
    }

    /**
     * 显示语言选择对话框
     */
    private void showLanguageDialog(){
        // Labels are ordered system, Chinese, English, so positions 0, 1 and 2 of the list dialog
        // follow that order.
        String[] languages = new String[]{getString(R.string.system_language), getString(R.string.cn), getString(R.string.en)};
        DialogHelper.createListDialog(this, R.string.select_language, languages, new LanguageSelectListener(this)).show();
    }

    /**
     * 显示下载页面
     */
    private void showDownloadDialog(){
        final MaterialDialog.Builder builder = new MaterialDialog.Builder(UserSettingsActivity.this);
        final View contentView = getLayoutInflater().inflate(R.layout.user_dowload_layout, null);
        TextView hideBtn = (TextView) contentView.findViewById(R.id.hide_btn);
        ImageView imageView = (ImageView) contentView.findViewById(R.id.download_code_imageview);
        String path = AccountHelper.getDownloadCodeUrl(getApplicationContext());

        // The image is requested only for a non-empty path. The same placeholder drawable is shown
        // while loading and when loading fails.
        if(!StringUtils.isEmpty(path)) {
            Picasso.with(getApplicationContext()).load(path).placeholder(R.drawable.place_holder_big)
                    .error(R.drawable.place_holder_big).into(imageView);
        }
        builder.customView(contentView, false);
        final MaterialDialog dialog = builder.h();
        dialog.show();
        // The hide button's listener receives the dialog built and shown just above.
        hideBtn.setOnClickListener(new DownloadDialogCloseListener(this, dialog));
    }

    /**
     * 应用语言选择结果
     */
    private void applyLanguage(String language) {
        // Nothing happens when the chosen code equals the stored one, so picking the current
        // language neither saves it nor restarts the screen.
        if(!language.equals(getLanguage())) {
            Bus.getDefault().d("languageChanged");
            SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(this);
            SharedPreferences.Editor editor = sp.edit();
            editor.putString("language", language);
            editor.apply();

            // The base context's configuration is changed in place and pushed back through
            // updateConfiguration, so resources loaded afterwards use the new locale.
            Configuration config = getBaseContext().getResources().getConfiguration();
            // An empty language stands for the system language choice, so the device's locale is used.
            config.locale = "".equals(language) ? Resources.getSystem().getConfiguration().locale : new Locale(language);
            getBaseContext().getResources().updateConfiguration(config, getBaseContext().getResources().getDisplayMetrics());
            // After the new locale is in place, returns to IndexActivity with CLEAR_TOP and
            // finishes this screen.
            Intent intent = new Intent();
            intent.setClass(this, IndexActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            finish();
            if((!"".equals(language))&&!config.locale.getLanguage().equals(language)){
            }
        }
    }

    /**
     * Reads the "language" preference that applyLanguage writes, returning "" when it was never
     * set.
     */
    private String getLanguage() {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(this);
        return sp.getString("language", "");
    }
}
