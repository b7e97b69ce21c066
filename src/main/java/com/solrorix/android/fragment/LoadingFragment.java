/*
 * Shows a loading spinner or an error or empty panel in place of content, and asks for the data
 * through an event bus. newInstance stores an event name in the arguments. Once the view exists,
 * onViewCreated posts that name on the default Bus, and a retry tap switches back to the loading
 * view and posts it again a second later. The host calls showLoadingView, showErrorView,
 * showEmptyView or hide to switch panels. All of these use the bound views, so they belong between
 * onCreateView and onDestroyView. onDestroy hands the fragment to LeakCanary's RefWatcher.
 */
package com.solrorix.android.fragment;

import android.annotation.SuppressLint;
import android.app.Fragment;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.solrorix.android.SolberioApplication;
import com.solrorix.android.R;
import com.solrorix.android.utils.StringUtils;
import com.mcxiaoke.bus.Bus;
import com.squareup.leakcanary.RefWatcher;

@SuppressLint("ValidFragment")
public class LoadingFragment extends Fragment {

    public static final String TAG = "LoadingFragment";
    /**
     * Arguments key for the event name that is posted to the Bus when the view is created and
     * again on retry.
     */
    private static final String KEY_EVENT = "EVENT";

    /**
     * Delay, in milliseconds, between showing the spinner on retry and posting the event again.
     */
    private static final long RETRY_WAIT_MILLIS = 1000L;

    @Bind(R.id.error_layout)
    LinearLayout mErrorLayout;
    @Bind(R.id.loading_layout)
    FrameLayout mLoadingLayout;
    @Bind(R.id.error_text)
    TextView mTVError;
    @Bind(R.id.retry_text)
    TextView mTVRetry;
    @Bind(R.id.progress_wheel)
    ProgressBar mLoadingProgressbar;

    @OnClick(R.id.retry_text)
    void onClick() {
        showLoadingView();
        // The runnable is queued through the error layout and runs RETRY_WAIT_MILLIS later on the
        // main thread, so the loading view is already visible when the event is sent again.
        mErrorLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Arguments are set by newInstance and restored with the fragment, so they are
                // present here.
                Bundle args = getArguments();
                // An empty name means there is no event to send, so a retry then only shows the
                // spinner.
                String event = args.getString(KEY_EVENT, "");
                if (!TextUtils.isEmpty(event)) {
                    Bus.getDefault().post(event);
                }
            }
        }, RETRY_WAIT_MILLIS);
    }

    /**
     * The event name goes into the arguments Bundle, which the framework keeps when it recreates
     * the fragment, so onViewCreated and retry can still read it.
     */
    public static LoadingFragment newInstance(@NonNull String eventName) {
        Bundle args = new Bundle();
        args.putString(KEY_EVENT, eventName);
        LoadingFragment fragment = new LoadingFragment();
        fragment.setArguments(args);
        return fragment;
    }
    public LoadingFragment() {
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // attachToRoot is false because the framework adds the returned view to the container
        // itself.
        View layout = inflater.inflate(R.layout.loading_error_layout, container, false);
        // Fills the five view fields through the generated binder; every show and hide method
        // below depends on them.
        ButterKnife.bind(this, layout);
        return layout;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs each time a view is created, so a recreated view posts the event again.
        Bundle args = getArguments();
        String event = args.getString(KEY_EVENT, "");
        if (!TextUtils.isEmpty(event)) {
            Bus.getDefault().post(event);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Children are removed before the fields are cleared. After this, the show and hide
        // methods have no views to work on, so hosts must stop calling them once the view is gone.
        mLoadingLayout.removeAllViews();
        mErrorLayout.removeAllViews();
        mLoadingLayout = null;
        mErrorLayout = null;
        mLoadingProgressbar = null;
        mTVError = null;
        ButterKnife.unbind(this);
    }

    public void stopSpinning() {
    }

    public void showLoadingView() {
        mErrorLayout.setVisibility(View.GONE);
        mLoadingLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Shows emptyMsg with the empty icon and hides the retry text. When isWhiteImage is false,
     * both texts are switched to gray; otherwise their colours stay as they were.
     */
    public void showEmptyView(String emptyMsg, boolean isWhiteImage) {
        mTVError.setText(emptyMsg);
        mLoadingLayout.setVisibility(View.GONE);
        mTVRetry.setVisibility(View.GONE);
        mTVError.setVisibility(View.VISIBLE);
        mErrorLayout.setVisibility(View.VISIBLE);
        if(isWhiteImage){
            mTVError.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_empty, 0, 0);
        }else{
            mTVError.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_empty, 0, 0);
        }

        if(!isWhiteImage){
            mTVError.setTextColor(getResources().getColor(R.color.gray_6));
            mTVRetry.setTextColor(getResources().getColor(R.color.gray_6));
        }
    }
    /**
     * Hides the error panel and its texts but leaves the loading layout's visibility unchanged.
     */
    public void hide(){
        mErrorLayout.setVisibility(View.GONE);
        mTVError.setVisibility(View.GONE);
        mTVRetry.setVisibility(View.GONE);
    }
    /**
     * Chooses the text and icon from errorCode, using the white icon when isWhiteImage is true.
     * For example, 2451 with isWhiteImage false gives the fixed failure text and ic_error. Any
     * other code shows errorMsg, or the same text as 2451 when errorMsg is empty, with the
     * network-error icon. The panel then appears with the retry text visible and the loading
     * layout gone.
     */
    public void showErrorView(int errorCode, String errorMsg, boolean isWhiteImage) {
        switch (errorCode) {
            case 2449://无网络
                mTVError.setText("无网络链接,请检查网络设置");
                if (isWhiteImage) {
                    mTVError.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_network_error_white, 0, 0);
                } else {
                    mTVError.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_network_error, 0, 0);
                }
                break;
            case 2450://连接超时
                mTVError.setText("连接超时,请检查网络或重试");
                if (isWhiteImage) {
                    mTVError.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_network_error_white, 0, 0);
                } else {
                    mTVError.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_network_error, 0, 0);
                }
                break;
            case 2451://获取数据失败
                mTVError.setText("获取数据失败");
                if (isWhiteImage) {
                    mTVError.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_error_white, 0, 0);
                } else {
                    mTVError.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_error, 0, 0);
                }
                break;

            default:
                if (StringUtils.isEmpty(errorMsg)) {
                    errorMsg = "获取数据失败";
                }
                mTVError.setText(errorMsg);
                if (isWhiteImage) {
                    mTVError.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_network_error_white, 0, 0);
                } else {
                    mTVError.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_network_error, 0, 0);
                }
                break;
        }
        // Colours are set only for the non-white variant. With isWhiteImage true, the texts keep
        // whatever colour they had, including one set by an earlier call.
        if (!isWhiteImage) {
            mTVError.setTextColor(getActivity().getResources().getColor(R.color.gray_6));
            mTVRetry.setTextColor(getActivity().getResources().getColor(R.color.blue));
        }
        mLoadingLayout.setVisibility(View.GONE);
        mTVRetry.setVisibility(View.VISIBLE);
        mTVError.setVisibility(View.VISIBLE);
        mErrorLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Registers the destroyed fragment with LeakCanary so that it is reported if the instance
        // is still reachable afterwards.
        RefWatcher refWatcher = SolberioApplication.getRefWatcher(getActivity());
        refWatcher.watch(this);
    }
}
