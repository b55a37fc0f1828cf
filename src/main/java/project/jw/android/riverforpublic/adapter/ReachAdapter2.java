/*
 * Lists river reaches in a RecyclerView, with the name and grade in each row. A tap on a row hands
 * that reach to an optional OnReachClickListener set by the caller.
 */
package project.jw.android.riverforpublic.adapter;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

import project.jw.android.riverforpublic.R;
import project.jw.android.riverforpublic.bean.RowsBean;

public class ReachAdapter2 extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<RowsBean> reaches;
    private OnReachClickListener listener;

    public ReachAdapter2(List<RowsBean> reaches) {
        this.reaches = reaches;
    }

    public void setOnReachClickListener(OnReachClickListener listener) {
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.recycler_low_reach, parent, false);
        return new ReachViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof ReachViewHolder) {
            String reachName = reaches.get(position).getReachName();
            String grade = reaches.get(position).getGrade();
            ((ReachViewHolder) holder).reachNameText.setText(TextUtils.isEmpty(reachName) ? "" : reachName);
            ((ReachViewHolder) holder).gradeText.setText(TextUtils.isEmpty(grade) ? "" : grade);
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a listener, taps are ignored.
                if (listener != null) {
                    listener.onReachClick(v, reaches.get(position));
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return reaches.size();
    }

    /**
     * Gives the caller the tapped row view and the reach it displays.
     */
    public interface OnReachClickListener {
        void onReachClick(View view, RowsBean reach);
    }


    /**
     * Finds the name and grade views once per holder, so each bind only sets text.
     */
    class ReachViewHolder extends RecyclerView.ViewHolder {
        TextView reachNameText;
        TextView gradeText;

        public ReachViewHolder(View itemView) {
            super(itemView);
            reachNameText = itemView.findViewById(R.id.tv_reachName);
            gradeText = itemView.findViewById(R.id.tv_sub_grade);
        }
    }
}
