/*
 * Shows cost-center search results with their approvers, plus a line naming each center's
 * higher-level center once showHigherCostCenter has been called. A row is tappable only when the
 * current user is not its sole approver, and a tap hands the row's model to OnDoneListener. The
 * data and user name come from setData. No method here notifies the view, so the owner must
 * refresh it after changing them.
 */
package com.solrorix.android.common.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solrorix.android.R;
import com.solrorix.android.business.comm.CostCenterListApprovalModel;
import com.solrorix.android.business.comm.GetCostCenterModel;

import java.util.ArrayList;

public class SearchGroupAdapter extends RecyclerView.Adapter<SearchGroupAdapter.ViewHolder> implements View.OnClickListener {

    private ArrayList<GetCostCenterModel> data;
    private Context context;
    OnDoneListener onDoneListener;
    OnSelectListener onSelectListener;
    private String userName;
    private boolean isShowHigherCostCenter = false;

    public SearchGroupAdapter(Context context) {
        super();
        this.context = context;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Only rows judged selectable in onBindViewHolder carry a tag and this listener, so
            // the model here is always one of those.
            case R.id.content_layout:
                GetCostCenterModel model = (GetCostCenterModel) view.getTag();
                if (onDoneListener != null) {
                    onDoneListener.onDone(model);
                }

                break;
            default:
                break;
        }

    }

    /**
     * Keeps the caller's list by reference, so clearData empties that same list.
     */
    public void setData(ArrayList<GetCostCenterModel> data, String userName) {
        this.data = data;
        this.userName = userName;
    }

    public void setCurrent(GetCostCenterModel selectModel) {
        // This adapter does not track a selected item.
    }

    /**
     * Clearing before any setData is a no-op.
     */
    public void clearData() {
        if (data != null) {
            data.clear();
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.select_order_group_item, null);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        GetCostCenterModel model = data.get(position);
        holder.costCenterName.setText(model.CostCenterListName);
        // Holders are recycled, so the tag and listener are reset first. Without this, a row that
        // should not be tappable could keep the model and listener from its previous binding.
        holder.contentLayout.setTag(null);
        holder.contentLayout.setOnClickListener(null);

        if (model.costCenterListApprovalModels != null) {
            // Starts with a space and adds a space after each name, so approvers A and B give " A
            // B ".
            String approvaleName = " ";

            for (CostCenterListApprovalModel approvalModel : model.costCenterListApprovalModels) {
                approvaleName += approvalModel.ApproverName + " ";
            }
            holder.approvalName.setText("审批人: " + approvaleName);

            // Only selectable when the user is not the sole approver
            if (model.costCenterListApprovalModels.size() != 1 || !model.costCenterListApprovalModels.get(0).ApproverName.equals(userName)) {
                holder.contentLayout.setTag(model);
                holder.contentLayout.setOnClickListener(this);
            }
        } else {
            // A center with no approvers stays untappable because its tag and listener remain
            // cleared.
            holder.approvalName.setText("暂无审批人");
        }

        // The flag decides, per bind, whether the higher-center line is visible or removed from
        // the layout.
        if (isShowHigherCostCenter) {
            holder.groupHigherName.setVisibility(View.VISIBLE);
            // A null grade name is replaced by the fallback text.
            String higherName = "上级c成本中心:" + (model.CostCenterGradeName == null ? "无" : model.CostCenterGradeName);
            holder.groupHigherName.setText(higherName);
        } else {
            holder.groupHigherName.setVisibility(View.GONE);
        }
    }

    /**
     * Nothing here sets the flag back to false, and rows already bound change only after a rebind.
     */
    public void showHigherCostCenter() {
        isShowHigherCostCenter = true;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemCount() {
        // A null list means zero rows.
        return data == null ? 0 : data.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        TextView costCenterName;
        TextView approvalName;
        View contentLayout;
        TextView groupHigherName;

        public ViewHolder(View itemView) {
            super(itemView);
            costCenterName = (TextView) itemView.findViewById(R.id.cost_center_name);
            approvalName = (TextView) itemView.findViewById(R.id.group_approval_name);
            contentLayout = itemView.findViewById(R.id.content_layout);
            groupHigherName = (TextView) itemView.findViewById(R.id.group_higher_name);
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
