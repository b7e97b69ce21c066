/*
 * Shows the announcements passed in the starting intent, or an error panel when that list is
 * missing or empty. onCreate reads the list and an error message from the intent and picks one of
 * three panels (list, loading, error); each show method makes one panel visible and hides the
 * other two. Tapping the error panel runs loadData, which shows the loading panel, waits 600 ms
 * and calls getAnnouncement. Its success and failure callbacks update the shared arrayList,
 * errorMessage and reload fields, then call getList to choose the panel again.
 */
package com.solrorix.android.user.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.solrorix.android.BaseActivity;
import com.solrorix.android.R;
import com.solrorix.android.business.comm.AnnouncementContext;
import com.solrorix.android.business.comm.ShowAnnouncementRequest;
import com.solrorix.android.business.comm.ShowAnnouncementResponse;
import com.solrorix.android.common.helper.CommonBusinessHelper;
import com.solrorix.android.rx.RequestErrorThrowable;
import com.solrorix.android.user.adapter.NoticenInfoAdapter;
import com.solrorix.android.utils.StringUtils;
import com.solrorix.android.widget.MyLayoutManager;

import java.util.ArrayList;

import rx.functions.Action1;

/**
 * User Announcement Activity.
 */
public class UserNoticeInfoActivity extends BaseActivity {

    @Bind(R.id.list_view)
    RecyclerView mRecyclerView;
    @Bind(R.id.loading_layout)
    View mViewLoading;
    @Bind(R.id.error_layout)
    View mViewError;
    @Bind(R.id.info_view)
    View mViewInfo;
    @Bind(R.id.error_text)
    TextView mTvError;
    @Bind(R.id.retry_text)
    TextView mTvRetryText;

    NoticenInfoAdapter   noticenInfoAdapter;
    /**
     * Announcements currently shown; replaced by the intent's list in onCreate and by the server's
     * list after a successful reload.
     */
    ArrayList<AnnouncementContext> arrayList = new ArrayList<>();
    String       errorMessage = "";
    /**
     * Set once a reload produces a result; tells getList to keep the values the callbacks stored
     * instead of reading the intent again.
     */
    boolean      reload       = false;
    private Handler handler = new Handler();
    /**
     * Screen height in pixels, read once in onCreate and passed to every adapter built afterwards.
     */
    int height;

    @SuppressWarnings("unchecked")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_notice_info);
        ButterKnife.bind(this);
        setUpToolbar();
        getSupportActionBar().setTitle(getString(R.string.user_announcement_info));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        WindowManager wm = getWindowManager();
        Display display = wm.getDefaultDisplay();
        height = display.getHeight();
        MyLayoutManager myLayoutManager = new MyLayoutManager(this);
        mRecyclerView.setLayoutManager(myLayoutManager);

        Intent intent = getIntent();
        errorMessage = intent.getStringExtra("errorMsg");
        arrayList = (ArrayList<AnnouncementContext>) intent.getSerializableExtra("annContext");

        // With no announcements the error panel is shown: without a message it reads as "no
        // announcements" and cannot be tapped, and with a message it offers a retry.
        if (arrayList == null || arrayList.size() == 0) {
            showLoadingErrorView();
            if (StringUtils.isEmpty(errorMessage)) {
                mTvError.setText(getString(R.string.user_not_announcement_info));
                // Turning off clicks stops the panel from starting a reload when there is simply
                // nothing to show.
                mViewError.setClickable(false);
            } else {
                mTvError.setText(errorMessage);
                mTvRetryText.setText(getString(R.string.retry));
            }

        } else {
            noticenInfoAdapter = new NoticenInfoAdapter(arrayList,height);
            mRecyclerView.setAdapter(noticenInfoAdapter);

            showListView();
        }
    }


    /**
     * Chooses the panel again after a reload attempt. Before any reload it reads the intent
     * exactly as onCreate does; after one it uses the fields the callbacks set. The list branch
     * only changes visibility and relies on the adapter already set by onCreate or by the success
     * callback.
     */
    private void getList() {
        if (!reload) {
            Intent intent = getIntent();
            errorMessage = intent.getStringExtra("errorMsg");
            arrayList = (ArrayList<AnnouncementContext>) intent.getSerializableExtra("annContext");
        }
        if (arrayList == null || arrayList.size() == 0) {
            showLoadingErrorView();
            // An error answer may carry no message, so errorMessage can be null here.
            if (StringUtils.isEmpty(errorMessage)) {
                mTvError.setText(getString(R.string.user_not_announcement_info));
                mViewError.setClickable(false);
            } else {
                mTvError.setText(errorMessage);
                mTvRetryText.setText(getString(R.string.retry));
            }

        } else {

            showListView();
        }

    }

    /**
     * The method for show ListView.
     */
    private void showListView() {
        mViewInfo.setVisibility(View.VISIBLE);
        mViewLoading.setVisibility(View.GONE);
        mViewError.setVisibility(View.GONE);
    }

    /**
     * The method for show loading view.
     */
    private void showLoadingView() {
        mViewLoading.setVisibility(View.VISIBLE);
        mViewError.setVisibility(View.GONE);
        mViewInfo.setVisibility(View.GONE);
    }


    /**
     * The method for show error view.
     */
    private void showLoadingErrorView() {
        mViewInfo.setVisibility(View.GONE);
        mViewLoading.setVisibility(View.GONE);
        mViewError.setVisibility(View.VISIBLE);
    }


    @OnClick(R.id.error_layout)
    public void loadData() {
        showLoadingView();
        // The 600 ms delay keeps the loading panel on screen before the request starts; the task
        // runs on the handler created with this activity, on its main thread.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                getAnnouncement();
            }
        }, 600);
    }

    public void getAnnouncement() {


        final ShowAnnouncementRequest showAnnouncementRequest = new ShowAnnouncementRequest();
        // At most 20 announcements are requested.
        showAnnouncementRequest.maxsize = 20;
        CommonBusinessHelper.showAnnouncement(showAnnouncementRequest).subscribe(new Action1<ShowAnnouncementResponse>() {
            @Override
            public void call(ShowAnnouncementResponse showAnnouncementResponse) {
                // A non-empty answer replaces the list, installs a new adapter and hands the list
                // back to the caller under "data" with result code 0. An empty answer leaves
                // arrayList unchanged, so getList falls back to the earlier list or the error
                // panel.
                if (showAnnouncementResponse.corpAnns.size() > 0) {
                    arrayList = showAnnouncementResponse.corpAnns;
                    noticenInfoAdapter = new NoticenInfoAdapter(arrayList, height);
                    mRecyclerView.setAdapter(noticenInfoAdapter);
                    noticenInfoAdapter.notifyDataSetChanged();
                    showListView();
                    Intent intent = new Intent();
                    intent.putExtra("data", showAnnouncementResponse.corpAnns);
                    setResult(0, intent);
                }
                // reload is set before getList so that it does not overwrite the new list with the
                // intent's copy.
                reload = true;
                getList();
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                // Only a RequestErrorThrowable supplies a message and sets reload; any other
                // failure leaves reload as it was, so getList may read the intent again before
                // choosing the panel.
                if (throwable instanceof RequestErrorThrowable) {
                    RequestErrorThrowable errorThrowable = (RequestErrorThrowable) throwable;

                    errorMessage = errorThrowable.getMessage();
                    reload = true;
                }
                getList();
            }
        });
    }
}
