/*
 * Shows the insurance explanation page in a WebView with a progress bar over it. The layout is
 * inflated, the page is asked for with type=both, and the WebView's progress callback drives the
 * bar, hiding it once loading reaches 100.
 */
package com.solrorix.android.flight.fragment;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ProgressBar;

import com.solrorix.android.R;

/**
 * 保险说明，盖在填写订单页上（FlightFillOrderActivity.insuranceInfo）；与 FlightInsuranceInfoActivity
 * 显示同一个页面，两种保险都显示
 */
public class InsuranceInfoFragment extends Fragment {

    /**
     * Visible while the page loads and hidden by the progress callback when progress reaches 100.
     */
    private ProgressBar progressBar;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.flight_insurance_info_fragment, container, false);
        WebView webView = (WebView) view.findViewById(R.id.web_insurance_info);
        progressBar = (ProgressBar) view.findViewById(R.id.progress_bar);
        String url = "http://static.booking.example/WebResource/insurance/insurance.html" + "?type=both";
        webView.loadUrl(url);
        WebSettings setting = webView.getSettings();
        setting.setJavaScriptEnabled(true);
        setting.setSupportZoom(true);
        setting.setBuiltInZoomControls(true);
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                if (newProgress == 100) {
                    progressBar.setVisibility(View.GONE);
                } else {
                    // A new load that starts after the bar was hidden makes it visible again
                    // before its progress is set.
                    if (progressBar.getVisibility() == View.GONE)
                        progressBar.setVisibility(View.VISIBLE);
                    progressBar.setProgress(newProgress);
                }
                super.onProgressChanged(view, newProgress);
            }
        });
        return view;
    }
}
