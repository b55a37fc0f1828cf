/*
 * Lists river reach records with their name, institution and a water-quality badge, and a tap on a
 * row opens ReachInformationActivity with that record in the "rowsBean" extra. A blank quality
 * shows "-" in light gray on the badge's original background; any other value shows the value
 * followed by "类" in the original text colors on a background color chosen by
 * AppUtils.getQualityColorRes. Each holder saves the badge's original colors and background when
 * built, so recycled rows can undo what an earlier bind set.
 */
package project.jw.android.riverforpublic.adapter;

import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

import project.jw.android.riverforpublic.R;
import project.jw.android.riverforpublic.activity.ReachInformationActivity;
import project.jw.android.riverforpublic.bean.RowsBean;
import project.jw.android.riverforpublic.util.AppUtils;

public class ReachListAdapter3 extends RecyclerView.Adapter{

    private List<RowsBean> rows;
    private Context context;


    /**
     * The list is held by reference; the caller changes it and then notifies the adapter.
     */
    public ReachListAdapter3(List<RowsBean> rows){
        this.rows = rows;
    }

    public ReachViewHolder createReachViewHolder(ViewGroup parent, int viewType) {
        // The parent's context is kept for color lookup and for starting the activity during
        // binding.
        context = parent.getContext();
        View v = LayoutInflater.from(context).inflate(R.layout.recycler_reach_info_item,parent,false);
        return new ReachViewHolder(v);
    }
    public void bindViewHolder(ReachViewHolder holder, int position) {
        final RowsBean rowsBean = rows.get(position);
        rowsBean.getReachCode();
        String name = rowsBean.getReachName();
        String quality = rowsBean.getWaterQuality();
        String institution = rowsBean.getInstitution();
        rowsBean.getGrade();
        holder.nameView.setText(name);
        holder.institutionView.setText(institution);
        // Trimming first makes a whitespace-only quality count as blank.
        if(TextUtils.isEmpty(quality.trim())){
            holder.qualityView.setText("-");
            holder.qualityView.setTextColor(Color.LTGRAY);
            // Restores the saved background, replacing any color a previous bind set on this
            // recycled view.
            ViewCompat.setBackground(holder.qualityView, holder.defaultQualityBackground);
        }else {
            int colorRes = AppUtils.getQualityColorRes(quality);
            // Example: a quality value of "2" is shown as "2类".
            holder.qualityView.setText(quality+"类");
            // Restores the original text colors, since the blank branch may have left light gray
            // on this recycled view.
            holder.qualityView.setTextColor(holder.defaultQualityColors);
            // ContextCompat.getColor turns the color resource id into a color value for the
            // ColorDrawable.
            ViewCompat.setBackground(holder.qualityView, new ColorDrawable(ContextCompat.getColor(context,colorRes)));
        }
        // Each bind attaches a fresh listener that captures this row's record, so the tap opens
        // the record shown now.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, ReachInformationActivity.class);
                intent.putExtra("rowsBean",rowsBean);
                context.startActivity(intent);
            }
        });
    }

    @Override
    public ReachViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createReachViewHolder(parent,viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindViewHolder((ReachViewHolder) holder, position);
    }

    @Override
    public int getItemCount() {
        return rows.size();
    }


    class ReachViewHolder extends RecyclerView.ViewHolder {
        TextView nameView;
        TextView qualityView;
        TextView institutionView;
        ColorStateList defaultQualityColors;
        Drawable defaultQualityBackground;

        ReachViewHolder(View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.tv_reachName);
            qualityView = itemView.findViewById(R.id.tv_quality);
            institutionView = itemView.findViewById(R.id.tv_institution);
            // Captured before any binding changes them, so these stay the layout's defaults for
            // the holder's whole life.
            defaultQualityColors = qualityView.getTextColors();
            defaultQualityBackground = qualityView.getBackground();
        }
    }
}
