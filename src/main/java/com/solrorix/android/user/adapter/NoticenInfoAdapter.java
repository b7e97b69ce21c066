/*
 * Shows announcements as cards in a RecyclerView, each with a title, content and an update date
 * taken from the number between parentheses in lastUpdateTime. After the content text is laid out,
 * a one-shot pre-draw listener reads its line count and sets the card container's height from a
 * fixed table keyed on the height passed to the constructor. The lineCount field is shared by
 * every holder and is overwritten on each such pass.
 */
package com.solrorix.android.user.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.solrorix.android.R;
import com.solrorix.android.business.comm.AnnouncementContext;
import com.solrorix.android.utils.DateUtils;

import java.util.ArrayList;
import java.util.Date;

/**
 * 通知公告信息列表适配器
 */
public class NoticenInfoAdapter extends RecyclerView.Adapter<NoticenInfoAdapter.ViewHolder> {

    /**
     * Replaced by the constructor with the caller's list, so later changes the caller makes to
     * that list show up here.
     */
    private ArrayList<AnnouncementContext> list = new ArrayList<AnnouncementContext>();

    /**
     * Scratch value written inside each pre-draw pass and read straight after in the same pass.
     */
    int lineCount;
    /**
     * Matched against the exact values 1280, 2560, 960 and 1920 when sizing cards.
     */
    int widowHeight;

    public NoticenInfoAdapter(ArrayList myDataset, int height) {
        this.list = myDataset;
        this.widowHeight = height;
    }

    // Create new views (invoked by the layout manager)
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // create a new view
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.notice_info_card_layout, null);
        // Its fields are filled by ButterKnife in the ViewHolder constructor.
        ViewHolder viewHelper = new ViewHolder(v);

        return viewHelper;
    }

    // Replace the contents of a view (invoked by the layout manager)
    @Override
    public void onBindViewHolder(final ViewHolder viewHolder, final int position) {

        // With an empty list getItemCount is zero, so this is not normally reached; the guard only
        // skips binding.
        if (list.size() != 0) {
            viewHolder.mTvTitleDate.setText(list.get(position).title);
            viewHolder.mTvNoticeInfo.setText(list.get(position).content);

            // Takes the characters between the first "(" and the first ")", so "x(12345)y" gives
            // "12345". With no ")" the end index is -1 and substring throws.
            String dateString = list.get(position).lastUpdateTime.substring(
                    list.get(position).lastUpdateTime.indexOf("(") + 1,
                    list.get(position).lastUpdateTime.indexOf(")"));
            // Throws NumberFormatException if the extracted text is not a plain long.
            long lTime = Long.parseLong(dateString);
            Date createDate = new Date();
            createDate.setTime(lTime);
            // The label is built from the raw milliseconds, not from createDate.
            viewHolder.mTvDateView.setText(DateUtils.getDateFromLong3(lTime));

            // 根据公告内容行数和屏幕高度调整卡片高度
            ViewTreeObserver vto = viewHolder.mTvNoticeInfo.getViewTreeObserver();
            // The line count is only known after layout, so the height is set in a pre-draw pass.
            // The listener removes itself on its first pass, so rebinding does not accumulate listeners.
            vto.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                public boolean onPreDraw() {
                    viewHolder.mTvNoticeInfo.getViewTreeObserver().removeOnPreDrawListener(this);
                    // Valid here because the pre-draw pass runs after the TextView has been
                    // measured and laid out.
                    lineCount = viewHolder.mTvNoticeInfo.getLineCount();
                    // A single-line notice gets a fixed height per screen value; any other height
                    // value leaves the layout params untouched.
                    if (lineCount == 1) {
                        LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) viewHolder.mLinearLayout.getLayoutParams();
                        if (widowHeight == 1280) {
                            linearParams.height = 145;
                            viewHolder.mLinearLayout.setLayoutParams(linearParams);
                        }else if (widowHeight == 2560) {
                            linearParams.height = 240;
                            viewHolder.mLinearLayout.setLayoutParams(linearParams);
                        }else if (widowHeight == 960) {
                            linearParams.height = 105;
                            viewHolder.mLinearLayout.setLayoutParams(linearParams);
                        }else if (widowHeight == 1920) {
                            linearParams.height = 200;
                            viewHolder.mLinearLayout.setLayoutParams(linearParams);
                        }

                    } else {
                        LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) viewHolder.mLinearLayout.getLayoutParams();
                        if (widowHeight == 1280) {
                            // Height grows linearly with lines: 3 lines at 1280 gives 120 + 3 * 37
                            // = 231.
                            linearParams.height = 120 + lineCount * 37;
                            viewHolder.mLinearLayout.setLayoutParams(linearParams);
                        } else if (widowHeight == 2560) {
                            linearParams.height = 155 + lineCount * 60;
                            viewHolder.mLinearLayout.setLayoutParams(linearParams);
                        }else if (widowHeight == 960) {
                            linearParams.height = 82 + lineCount * 24;
                            viewHolder.mLinearLayout.setLayoutParams(linearParams);
                        } else if (widowHeight == 1920) {
                            linearParams.height = 160 + lineCount * 48;
                            viewHolder.mLinearLayout.setLayoutParams(linearParams);
                        } else {
                           // Only multi-line notices fall back to a flat 200 for unmatched height
                           // values.
                           linearParams.height = 200;
                           viewHolder.mLinearLayout.setLayoutParams(linearParams);
                       }
                    }
                    // Returning true lets the current frame draw.
                    return true;
                }
            });
        }
    }

    // Return the size of your dataset (invoked by the layout manager)
    @Override
    public int getItemCount() {
        // The item count follows the shared list directly, so any change to it shows up on the
        // next layout pass.
        return list.size();
    }

    /**
     * Fields are package-visible so the ViewBinder can assign them directly.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder  {
        @Bind(R.id.title_view)
        TextView mTvTitleDate;
        @Bind(R.id.info_view)
        TextView mTvNoticeInfo;
        @Bind(R.id.date_view)
        TextView mTvDateView;
        @Bind(R.id.taxi_card_view)
        LinearLayout mLinearLayout;

        public ViewHolder(View itemView) {
            super(itemView);
            // Fills the four @Bind fields from itemView at construction, once per recycled holder.
            ButterKnife.bind(this, itemView);
        }

    }
}
