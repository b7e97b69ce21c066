/*
 * Fragment that shows a LoadingView and, on failure or error, fades in an error message with
 * optional retry and service phone views. newInstance stores an event name and a normal color in
 * the arguments, and onViewCreated reads both once the views are bound in onCreateView. Every
 * public setter and show method touches the bound views, so they are usable only between
 * onCreateView and onDestroyView. Retry and removal both go through runnables posted on the
 * LoadingView, which delays the work on the UI thread.
 */
package com.solberio.android.fragment;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.app.Fragment;
import android.app.FragmentManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.mcxiaoke.bus.Bus;
import com.solberio.android.SolberioApplication;
import com.solberio.android.R;
import com.solberio.android.common.AccountHelper;
import com.solberio.android.helper.DialogHelper;
import com.solberio.android.util.StringUtils;
import com.solberio.android.widget.LoadingView;

public class LoadingFragment extends Fragment {

    private static final String EXTRA_EVENT = "EVENT";
    private static final String EXTRA_NORMAL_COLOR = "normalColor";

    public static final String TAG = "LoadingFragment";

    private static final long CLICK_DELAY_MS = 1000;


    @Bind(R.id.loading_view)
    LoadingView mLoadingView;
    @Bind(R.id.error_text)
    TextView mTVError;
    @Bind(R.id.retry_text)
    TextView mTVRetry;
    @Bind(R.id.and_layout)
    View mViewAndLayout;
    @Bind(R.id.service_phone)
    TextView mTvServicePhone;


    @OnClick(R.id.service_phone)
    void onServicePhone() {
        DialogHelper.createDialog(getActivity(), getString(R.string.customer_service),
                new ServicePhoneListener(this)).show();
    }


    @OnClick(R.id.retry_text)
    void onClick() {
        // Acts only in state 2, the state showFailure sets; reset switches to 0 at once, so
        // further taps during the one second delay schedule no extra RetryRunnable.
        if (mLoadingView.getViewState() == 2) {

            reset();
            mLoadingView.postDelayed(new RetryRunnable(this), CLICK_DELAY_MS);
        }
    }

    /**
     * Arguments carry the event and color; onViewCreated and showFailure read them, so instances
     * built without this factory have no arguments to read.
     */
    public static LoadingFragment newInstance(@NonNull String event, int normalColor) {
        Bundle args = new Bundle();
        args.putString(EXTRA_EVENT, event);
        args.putInt(EXTRA_NORMAL_COLOR, normalColor);
        LoadingFragment fragment = new LoadingFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Public and empty so the framework can recreate the fragment; use newInstance so instances
     * always carry their arguments.
     */
    @SuppressLint("ValidFragment")
    public LoadingFragment() {

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.loading_error_layout, container, false);
        ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // A missing color key reads as 0, which is then passed to the LoadingView as the normal
        // color.
        int defaultColor = getArguments().getInt(EXTRA_NORMAL_COLOR);
        mLoadingView.setNormalColor(defaultColor);

        // The empty default covers a missing key, and only a non-empty event reaches the Bus call.
        String extraEvent = getArguments().getString(EXTRA_EVENT, "");
        if (!TextUtils.isEmpty(extraEvent)) {
            Bus.a().d(extraEvent);
        }
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // ButterKnife.unbind also nulls all five fields through the generated binder, including
        // the two not cleared here.
        mLoadingView = null;
        mTVError = null;
        mTVRetry = null;
        ButterKnife.unbind(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        SolberioApplication.getRefWatcher(getActivity()).a(this);
    }

    public void setNormalColor(int color) {
        mLoadingView.setNormalColor(color);
    }

    public void setSuccessColor(int color) {
        mLoadingView.setSuccessColor(color);
    }

    public void setFailedColor(int color) {
        mLoadingView.setFailedColor(color);
    }

    public void setEmptyResultColor(int color) {
        mLoadingView.setEmptyResultColor(color);
    }

    /**
     * Returns every overlay view to INVISIBLE rather than GONE, so the layout keeps its space when
     * the failure views reappear.
     */
    public void reset() {
        mLoadingView.setViewState(0);
        mTVError.setVisibility(View.INVISIBLE);
        mTVRetry.setVisibility(View.INVISIBLE);
        mViewAndLayout.setVisibility(View.INVISIBLE);
        mTvServicePhone.setVisibility(View.INVISIBLE);
    }

    public void showError(final String error, boolean successColor) {
        // Unlike showFailure this sets state 3, so a later retry tap does nothing and only the
        // error text is shown.
        mLoadingView.setViewState(3);

        mTVError.setText(error);
        if (!successColor) {
            mTVError.setTextColor(getResources().getColor(R.color.gray_6));
            mTVRetry.setTextColor(getResources().getColor(R.color.gray_6));
        }
        mTVError.setVisibility(View.VISIBLE);

        // Alpha drops to zero before the animator starts, so the text does not flash at full
        // opacity for a frame.
        mTVError.setAlpha(0.0f);

        ObjectAnimator fadeInError = ObjectAnimator.ofFloat(mTVError, "alpha", 0f, 1f);
        fadeInError.setDuration(1200);
        fadeInError.addListener(new ErrorAnimatorListener(this));
        fadeInError.start();
    }

    public void onEmpty() {

    }

    public void removeFrom(FragmentManager manager) {
        if (manager != null) {
            // The removal runs 800 ms later on the LoadingView's handler; a null manager is
            // ignored and nothing is posted.
            mLoadingView.postDelayed(new RemoveFragmentRunnable(this, manager), 800);
        }
    }

    public void showFailure(int error_code, String error_msg, boolean successColor) {
        mLoadingView.setViewState(2);
        // Three specific codes get fixed messages; any other code uses error_msg, falling back to
        // the same text as code 2451 when it is empty.
        switch (error_code) {
            case 2449:
                mTVError.setText("无网络链接,请检查网络设置");
                break;
            case 2450:
                mTVError.setText("连接超时,请检查网络或重试");
                break;
            case 2451:
                mTVError.setText("获取数据失败");
                break;
            default:
                if (StringUtils.isEmpty(error_msg)) {
                    error_msg = "获取数据失败";
                }
                mTVError.setText(error_msg);
                break;
        }


        if (!successColor) {
            mTVError.setTextColor(getActivity().getResources().getColor(R.color.gray_6));
            mTVRetry.setTextColor(getActivity().getResources().getColor(R.color.gray_6));
        }
        mTVError.setVisibility(View.VISIBLE);

        mTVRetry.setVisibility(View.VISIBLE);
        mViewAndLayout.setVisibility(View.VISIBLE);
        mTvServicePhone.setVisibility(View.VISIBLE);
        // Retry and phone text always take the normal color from the arguments, so the gray
        // applied above ends up only on the error text.
        mTVRetry.setTextColor(getArguments().getInt(EXTRA_NORMAL_COLOR));
        mTvServicePhone.setTextColor(getArguments().getInt(EXTRA_NORMAL_COLOR));
        mTVError.setAlpha(0.0f);
        mTVRetry.setAlpha(0.0f);
        mViewAndLayout.setAlpha(0.0f);
        mTvServicePhone.setAlpha(0.0f);

        ObjectAnimator fadeInError = ObjectAnimator.ofFloat(mTVError, "alpha", 0f, 1f);
        ObjectAnimator fadeInRetry = ObjectAnimator.ofFloat(mTVRetry, "alpha", 0f, 1f);
        ObjectAnimator fadeIn = ObjectAnimator.ofFloat(mViewAndLayout, "alpha", 0f, 1f);
        ObjectAnimator fadeInServer = ObjectAnimator.ofFloat(mTvServicePhone, "alpha", 0f,
                1f);


        AnimatorSet set = new AnimatorSet();
        // All four fades run together, and the set's 1200 ms duration applies to each of them.
        set.play(fadeInError).with(fadeInRetry).with(fadeIn).with(fadeInServer);
        set.setDuration(1200);
        set.addListener(new FailureAnimatorListener(this));
        set.start();
        // With no service phone stored, the phone row is removed from the layout even though its
        // fade has already started.
        if (StringUtils.isEmpty(AccountHelper.getServicePhone(getActivity()))) {
            mViewAndLayout.setVisibility(View.GONE);
            mTvServicePhone.setVisibility(View.GONE);
        }

    }
}
