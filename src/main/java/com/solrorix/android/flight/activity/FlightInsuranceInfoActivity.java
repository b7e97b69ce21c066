/*
 * Shows an insurance description page in a WebView. onCreate builds the page address from the
 * "type" extra sent by FlightEditInsuranceActivity.openInsuranceInfo, loads it, turns on
 * JavaScript and zoom, and attaches a WebChromeClient. The client drives the progress bar while
 * the page loads.
 */
package com.solrorix.android.flight.activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ProgressBar;

import com.solrorix.android.BaseActivity;
import com.solrorix.android.SolberioApplication;
import com.solrorix.android.R;

/**
 * 保险介绍页面
 */
public class FlightInsuranceInfoActivity extends BaseActivity {
    public static final String TAG = "FlightInsuranceInfoActivity";
    private WebView webView;
    private ProgressBar progressBar;

    @Override
    public void onDestroy() {
        super.onDestroy();
        SolberioApplication.getInstance(this).onActivityDestroyed(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.flight_insurance_info_fragment);
        setUpToolbar();
        getSupportActionBar().setTitle(getString(R.string.flight_insurance_info));
        webView = (WebView) findViewById(R.id.web_insurance_info);
        progressBar = (ProgressBar) findViewById(R.id.progress_bar);
        // The type extra is appended unencoded as the query value. If the extra is missing,
        // getStringExtra returns null and the query reads "type=null".
        String url = "http://static.booking.example/WebResource/insurance/insurance.html" + "?type=" + getIntent().getStringExtra("type");
        webView.loadUrl(url);
        // The settings are changed after loadUrl has already been called on the same WebView.
        WebSettings setting = webView.getSettings();
        setting.setJavaScriptEnabled(true);
        setting.setSupportZoom(true);
        setting.setBuiltInZoomControls(true);
        webView.getSettings().setBuiltInZoomControls(true);
        webView.setWebChromeClient(new InsuranceWebChromeClient());
    }


    /**
     * An inner class is used so the callback can reach the activity's progressBar field directly.
     */
    public class InsuranceWebChromeClient extends WebChromeClient {

        @Override
        public void onProgressChanged(WebView view, int newProgress) {

            // At 100 the bar is hidden. Any lower value makes it visible again if it was gone and
            // updates its progress, so a later navigation shows it anew.
            if (newProgress == 100) {

                progressBar.setVisibility(View.GONE);

            } else {

                if (progressBar.getVisibility() == View.GONE)

                    progressBar.setVisibility(View.VISIBLE);

                progressBar.setProgress(newProgress);

            }

            super.onProgressChanged(view, newProgress);

        }
    }
}
