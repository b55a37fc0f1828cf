/*
 * Lists reservoirs by name and location, and opens ReservoirInformationActivity for the tapped
 * one. createHolder keeps the parent's Context. bindViewHolder's click handler later uses it to
 * start the activity and passes the whole row bean along.
 */
package project.jw.android.riverforpublic.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

import project.jw.android.riverforpublic.R;
import project.jw.android.riverforpublic.activity.ReservoirInformationActivity;
import project.jw.android.riverforpublic.bean.ReservoirBean;

public class ReservoirAdapter extends RecyclerView.Adapter {
    /**
     * Kept by reference, and the count and every bind read it directly, so the caller must notify
     * the adapter after changing it.
     */
    private List<ReservoirBean.RowsBean> items; // 数据集合指的是Bean的集合
    private Context context;

    public ReservoirAdapter(List<ReservoirBean.RowsBean> items) {
        this.items = items;
    }

    // 创建ViewHolder
    public ReservoirViewHolder createHolder(ViewGroup parent, int viewType) {
        // Stored for the click handler. RecyclerView creates a holder before binding it, so this
        // is set before any click can happen.
        context = parent.getContext();
        View view = LayoutInflater.from(context).inflate(R.layout.recycler_reservoir_info_item, parent, false);
        ReservoirViewHolder viewHolder = new ReservoirViewHolder(view);

        return viewHolder;
    }

    // 绑定ViewHolder
    public void bindViewHolder(ReservoirViewHolder holder, int position) {
        // Declared final so the click listener can carry this exact row into the Intent.
        final ReservoirBean.RowsBean item = items.get(position);
        String name = item.getRvoirName();
        String location = item.getLocation();
        String rvoirCode = item.getRvoirCode();
        holder.nameView.setText(name);
        holder.locationView.setText(location);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, ReservoirInformationActivity.class);
                // The whole bean travels as the rowsBean extra, so RowsBean has to be Parcelable
                // or Serializable for this putExtra overload to apply.
                intent.putExtra("rowsBean",item);
                context.startActivity(intent);
            }
        });

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder y, int position) {
        bindViewHolder((ReservoirViewHolder) y, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    public class ReservoirViewHolder extends RecyclerView.ViewHolder {
        TextView nameView;
        TextView locationView;

        public ReservoirViewHolder(View itemView) {
            super(itemView);
            nameView = (TextView) itemView.findViewById(R.id.tv_reservoirName);
            locationView = (TextView) itemView.findViewById(R.id.tv_reservoirLocation);
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
