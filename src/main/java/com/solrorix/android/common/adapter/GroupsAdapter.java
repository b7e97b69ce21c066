/*
 * Shows cost-center names as clickable text, tinting the last entry gray and every earlier entry
 * blue. setData supplies the list without refreshing the view. Binding tags each name view with
 * its model, so a tap is forwarded as that model to OnClickDoneListener.
 */
package com.solrorix.android.common.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solrorix.android.R;
import com.solrorix.android.business.comm.GetCostCenterModel;

import java.util.ArrayList;

public class GroupsAdapter extends RecyclerView.Adapter<GroupsAdapter.ViewHolder> implements View.OnClickListener {

    private ArrayList<GetCostCenterModel> data;
    private Context context;
    OnClickDoneListener onClickDoneListener;
    OnDeleteDoneListener onDeleteDoneListener;

    public GroupsAdapter(Context context) {
        super();
        this.context = context;
    }

    @Override
    public void onClick(View view) {
        // Only group_text views are handled; any other id is ignored.
        switch (view.getId()) {
            case R.id.group_text:
                GetCostCenterModel model = (GetCostCenterModel) view.getTag();
                if (onClickDoneListener != null) {
                    onClickDoneListener.onClickDone(model);
                }
                break;
            default:
                break;
        }
    }

    public void setData(ArrayList<GetCostCenterModel> data) {
        this.data = data;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.select_group_item, null);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

        GetCostCenterModel model = data.get(position);
        // Only the final position is gray. With 3 items, position 2 is gray and positions 0 and 1
        // are blue.
        if (position == data.size() - 1) {
            holder.name.setTextColor(context.getResources().getColor(R.color.gray));
        } else {
            holder.name.setTextColor(context.getResources().getColor(R.color.blue));
        }
        holder.name.setText(model.CostCenterListName);

        // The tag carries the model to onClick, which casts it back.
        holder.name.setTag(model);
        holder.name.setOnClickListener(this);

    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemCount() {
        // Before setData the list is null, which yields zero rows.
        return data == null ? 0 : data.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        TextView name;

        public ViewHolder(View itemView) {
            super(itemView);
            name = (TextView) itemView.findViewById(R.id.group_text);
        }
    }

    public interface OnClickDoneListener {
        void onClickDone(GetCostCenterModel model);
    }

    public void setOnClickDoneListener(OnClickDoneListener onClickDone) {
        this.onClickDoneListener = onClickDone;
    }

    /**
     * Unlike the click callback, this one receives a row position rather than a model.
     */
    public interface OnDeleteDoneListener {
        void onDeleteDone(int position);
    }

    public void setOnDeleteDoneListener(OnDeleteDoneListener onDeleteDone) {
        this.onDeleteDoneListener = onDeleteDone;
    }
}
