/*
 * Lists pool records by name and type, and a tap on a row opens PoolInformationActivity with that
 * record in the "rowsBean" extra. The context is taken from the parent while creating a holder and
 * is then used by binding and click handling, so a holder must be created before any binding,
 * which RecyclerView ensures.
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
import project.jw.android.riverforpublic.activity.PoolInformationActivity;
import project.jw.android.riverforpublic.bean.PoolBean;

public class PoolListAdapter2 extends RecyclerView.Adapter{

    private Context context;
    private List<PoolBean.RowsBean> pools;

    /**
     * The list is held by reference; after changing it the caller must notify the adapter.
     */
    public PoolListAdapter2(List<PoolBean.RowsBean> pools){
        this.pools = pools;
    }

    public PoolViewHolder createPoolViewHolder(ViewGroup parent, int viewType) {
        // The parent's context is stored for later use when starting the activity.
        context = parent.getContext();
        View v = LayoutInflater.from(context).inflate(R.layout.recycler_pool_info_item,parent,false);
        return new PoolViewHolder(v);
    }
    public void bindViewHolder(PoolViewHolder holder, int position) {
        final PoolBean.RowsBean rowsBean = pools.get(position);
        String name = rowsBean.getWaterName();
        rowsBean.getWaterCode();
        String type = rowsBean.getType();
        holder.nameView.setText(name);
        holder.typeView.setText(type);
        // A new listener on each bind captures this row's record, so a recycled row opens the
        // record it now shows.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, PoolInformationActivity.class);
                // The record is put into the Intent as an object, so its type has to be one that
                // putExtra accepts, either Parcelable or Serializable.
                intent.putExtra("rowsBean",rowsBean);
                context.startActivity(intent);
            }
        });
    }

    @Override
    public PoolViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createPoolViewHolder(parent,viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder,
                                 int position) {
        bindViewHolder((PoolViewHolder) holder, position);
    }

    @Override
    public int getItemCount() {
        return pools.size();
    }

    public class PoolViewHolder extends RecyclerView.ViewHolder {
        TextView nameView;
        TextView typeView;

        public PoolViewHolder(View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.tv_poolName);
            typeView = itemView.findViewById(R.id.tv_poolType);
        }
    }

}
