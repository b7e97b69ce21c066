/*
 * Lists cost centers in a RecyclerView, each row showing the center's name, its approvers and a
 * radio button marking the chosen center. setData must come before binding, since it supplies the
 * list, the initially selected model and the user name that decides whether a row can be picked.
 * Tapping a radio button records that model as the selection, reports it through OnSelectListener
 * and redraws every row so that only the matching row stays checked. Tapping the row body instead
 * reports the model through OnDoneListener.
 */
package com.solrorix.android.common.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import com.solrorix.android.R;
import com.solrorix.android.business.comm.CostCenterListApprovalModel;
import com.solrorix.android.business.comm.GetCostCenterModel;

import java.util.ArrayList;

public class GroupDetailAdapter extends RecyclerView.Adapter<GroupDetailAdapter.ViewHolder> implements View.OnClickListener {

    private ArrayList<GetCostCenterModel> data;
    private Context context;
    OnDoneListener onDoneListener;
    OnSelectListener onSelectListener;
    /**
     * Current selection. A row is drawn checked when its CostCenterListId equals this model's id.
     */
    private GetCostCenterModel selectModel;
    /**
     * Compared against approver names to block picking a center whose only approver is this user.
     */
    private String userName;

    public GroupDetailAdapter(Context context) {
        super();
        this.context = context;
    }

    @Override
    public void onClick(View view) {
        // Only content_layout clicks are handled, and the view's tag holds the model attached in
        // onBindViewHolder.
        switch (view.getId()) {
            case R.id.content_layout:
                GetCostCenterModel model = (GetCostCenterModel) view.getTag();
                if (onDoneListener != null) {
                    onDoneListener.onDone(model);
                }
                Log.e("group_text===", "group_text");
                break;
        }

    }

    /**
     * Stores the list by reference and does not notify, so the view changes only once the owner
     * refreshes the adapter.
     */
    public void setData(ArrayList<GetCostCenterModel> data, GetCostCenterModel selectModel, String userName) {
        this.data = data;
        this.selectModel = selectModel;
        this.userName = userName;
    }

    /**
     * Only records the selection; rows show it the next time they are bound.
     */
    public void setCurrent(GetCostCenterModel selectModel) {
        this.selectModel = selectModel;
    }

    /**
     * Clears the stored list in place, which also empties the caller's list because setData keeps
     * the same reference.
     */
    public void clearData() {
        data.clear();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.group_detail_item, null);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        GetCostCenterModel model = data.get(position);
        holder.costCenterName.setText(model.CostCenterListName);

        if (model.costCenterListApprovalModels != null) {
            // Starts with a space and adds a space after each name, so approvers A and B give " A
            // B ".
            String approvaleName = " ";

            for (CostCenterListApprovalModel approvalModel : model.costCenterListApprovalModels) {
                approvaleName += approvalModel.ApproverName + " ";
            }
            holder.approvalName.setText("审批人: " + approvaleName);

            // A center whose single approver is the current user cannot be chosen. Approvers
            // [userName] disable the button, while [userName, other] leave it enabled.
            if (model.costCenterListApprovalModels.size() == 1 && model.costCenterListApprovalModels.get(0).ApproverName.equals(userName)) {
                holder.radioButton.setEnabled(false);
            } else {
                holder.radioButton.setEnabled(true);
            }
        } else {
            // A center with no approvers is also not selectable.
            holder.approvalName.setText("暂无审批人");
            holder.radioButton.setEnabled(false);
        }

        holder.radioButton.setTag(model);
        // A new listener is set on every bind so the click captures this row's model, not the one
        // a recycled holder showed before.
        holder.radioButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.e("view===", "view");
                selectModel = model;
                if (onSelectListener != null) {
                    onSelectListener.onSelect(selectModel);
                }
                // A full refresh makes the previously checked row rebind and uncheck.
                notifyDataSetChanged();
            }
        });
        // With no selection, this step leaves the button's checked state unchanged.
        if (selectModel != null) {

            if (model.CostCenterListId == selectModel.CostCenterListId) {
                holder.radioButton.setChecked(true);
            } else {
                holder.radioButton.setChecked(false);

            }
        }

        // A row tap reaches onClick, which reads the model back from this tag.
        holder.contentLayout.setTag(model);
        holder.contentLayout.setOnClickListener(this);
    }

    @Override
    public long getItemId(int position) {
        // The adapter position doubles as the item id.
        return position;
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so nothing is shown before setData.
        return data == null ? 0 : data.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        TextView costCenterName;
        TextView approvalName;
        RadioButton radioButton;
        View contentLayout;

        public ViewHolder(View itemView) {
            super(itemView);
            costCenterName = (TextView) itemView.findViewById(R.id.cost_center_name);
            approvalName = (TextView) itemView.findViewById(R.id.group_approval_name);
            radioButton = (RadioButton) itemView.findViewById(R.id.radio_button);
            contentLayout = itemView.findViewById(R.id.content_layout);
        }
    }

    public void setOnDoneListener(OnDoneListener onDone) {
        this.onDoneListener = onDone;
    }

    public interface OnDoneListener {
        void onDone(GetCostCenterModel model);
    }

    public void setOnSelectListener(OnSelectListener onSelect) {
        this.onSelectListener = onSelect;
    }

    public interface OnSelectListener {
        void onSelect(GetCostCenterModel model);
    }
}
