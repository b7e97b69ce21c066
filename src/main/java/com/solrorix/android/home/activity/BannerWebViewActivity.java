/*
 * Shows a remote handbook page in a WebView under a toolbar, with a progress bar that tracks page
 * loading. onCreate inflates the layout, finds both views, starts the load, then enables
 * JavaScript and zoom and attaches ProgressChromeClient, which reads the progressBar field set
 * earlier in onCreate.
 */
package com.solrorix.android.home.activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ProgressBar;

import com.solrorix.android.BaseActivity;
import com.solrorix.android.SolberioApplication;
import com.solrorix.android.R;

public class BannerWebViewActivity extends BaseActivity {

    public static final String TAG = "FlightInsuranceInfoActivity";

    private WebView webView;
    private ProgressBar progressBar;

    @Override
    public void onDestroy() {
        super.onDestroy();
        // After normal teardown, hands this activity to the application's reference watcher so a
        // lingering instance can be reported.
        SolberioApplication.getRefWatcher(this).watch(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.flight_insurance_info_fragment);

        setUpToolbar();
        getSupportActionBar().setTitle("操作手册");

        webView = (WebView) findViewById(R.id.web_insurance_info);
        progressBar = (ProgressBar)findViewById(R.id.progress_bar);
        webView.loadUrl("http://app.handbook.example:35131/book/");
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setSupportZoom(true);
        settings.setBuiltInZoomControls(true);
        webView.getSettings().setBuiltInZoomControls(true);
        webView.setWebChromeClient(new ProgressChromeClient());
    }

    /**
     * Inner, not static, so callbacks reach the enclosing activity's progressBar field.
     */
    public class ProgressChromeClient extends WebChromeClient {

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            if (newProgress == 100) {
                progressBar.setVisibility(View.GONE);//加载完网页进度条消失
            } else {
                if (progressBar.getVisibility() == View.GONE) {//开始加载网页时显示进度条
                    progressBar.setVisibility(View.VISIBLE);
                }
                // Any value below 100 updates the bar; for example, 40 sets it to 40 and first
                // re-shows it if an earlier finished load had hidden it.
                progressBar.setProgress(newProgress);
            }
            super.onProgressChanged(view, newProgress);
        }
    }
}
