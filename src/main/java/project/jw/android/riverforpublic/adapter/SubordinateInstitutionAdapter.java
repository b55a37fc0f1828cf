/*
 * Shows a list of plain strings in a RecyclerView, one row per string, and reports row taps by
 * index to an optional listener. The list given to the constructor is kept by reference, and
 * getItemCount and bindInstitution both read it directly, so the list's contents when a row is
 * bound decide what that row shows. onCreateViewHolder inflates each row through
 * createInstitutionHolder, and onBindViewHolder fills it through bindInstitution.
 */
package project.jw.android.riverforpublic.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

import project.jw.android.riverforpublic.R;

public class SubordinateInstitutionAdapter extends RecyclerView.Adapter<SubordinateInstitutionAdapter.InstitutionViewHolder> {

    private List<String> institutions;
    /**
     * Optional. The click handler reads this field when a tap happens, so it can be set before or
     * after rows are bound. Taps are ignored while it is null.
     */
    private OnItemClickListener listener;

    public void setListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public SubordinateInstitutionAdapter(List<String> institutions) {
        this.institutions=institutions;
    }

    //创建ViewHolder，返回InstitutionViewHolder
    @Override
    public InstitutionViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createInstitutionHolder(parent,viewType);
    }

    public InstitutionViewHolder createInstitutionHolder(ViewGroup parent, int viewType){
        // attachToRoot is false because the RecyclerView attaches the item view itself.
        View view= LayoutInflater.from(parent.getContext()).inflate(R.layout.recycler_item_subordinate_river_official,parent,false);
        return new InstitutionViewHolder(view);
    }

    //绑定数据与点击事件
    @Override
    public void onBindViewHolder(@NonNull InstitutionViewHolder holder, final int position) {
        bindInstitution(holder, position);
    }

    public void bindInstitution(@NonNull InstitutionViewHolder holder, final int position) {
        String institution=institutions.get(position);
        holder.institutionText.setText(institution);
        // Each rebind of a recycled row installs a new handler that replaces the old one, so a tap
        // reports the position from that row's latest bind.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(listener!=null){
                    listener.onItemClick(position);
                }
            }
        });
    }


    class InstitutionViewHolder extends RecyclerView.ViewHolder {
        TextView institutionText;

        public InstitutionViewHolder(View itemView) {
            super(itemView);
            institutionText=itemView.findViewById(R.id.tv_check_institution);
        }
    }

    public interface OnItemClickListener{
        void onItemClick(int position);
    }

    @Override
    public int getItemCount() {
        return institutions.size();
    }
}
