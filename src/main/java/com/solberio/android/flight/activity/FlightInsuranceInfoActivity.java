/*
 * Shows an insurance information page in a WebView, picking the page variant from the type extra
 * supplied by the caller, and mirrors the page's load progress in a progress bar.
 */
package com.solberio.android.flight.activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ProgressBar;

import com.solberio.android.BaseActivity;
import com.solberio.android.SolberioApplication;
import com.solberio.android.R;

public class FlightInsuranceInfoActivity extends BaseActivity {
    public static final String TAG = "FlightInsuranceInfoActivity";
    private WebView webView;
    private ProgressBar progressBar;

    @Override
    public void onDestroy() {
        super.onDestroy();
        SolberioApplication.getRefWatcher(this).watch(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.flight_insurance_info_fragment);
        initToolbar();
        getSupportActionBar().setTitle(getString(R.string.flight_insurance_info));
        webView = (WebView) findViewById(R.id.web_insurance_info);
        progressBar = (ProgressBar) findViewById(R.id.progress_bar);
        // FlightEditInsuranceActivity passes twenty, thirty or both as type; if the extra is
        // absent, string concatenation appends the text null.
        String url = "http://webresource.example/WebResource/insurance/insurance.html?type=" + getIntent().getStringExtra("type");
        webView.loadUrl(url);
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setSupportZoom(true);
        webSettings.setBuiltInZoomControls(true);
        webView.getSettings().setBuiltInZoomControls(true);
        webView.setWebChromeClient(new ProgressChromeClient());
    }

    /**
     * As a non-static inner class it reads progressBar from the enclosing activity, which onCreate
     * assigns before this client is set.
     */
    public class ProgressChromeClient extends WebChromeClient {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            // Below 100 the bar is shown again if hidden and set to the value, so a reload after
            // completion brings it back. For example, 40 then 100 shows 40, then hides the bar.
            if (newProgress == 100) {
                progressBar.setVisibility(View.GONE);//加载完网页进度条消失
            } else {
                if (progressBar.getVisibility() == View.GONE) {
                    progressBar.setVisibility(View.VISIBLE);//开始加载网页时显示进度条
                }
                progressBar.setProgress(newProgress);//设置进度值
            }
            super.onProgressChanged(view, newProgress);
        }
    }
}
