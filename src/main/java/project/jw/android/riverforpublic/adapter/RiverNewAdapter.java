/*
 * Shows a newer home-page list of reaches. Each row has the reach name, its grade with the "河道"
 * suffix and a quality image chosen from eight drawables, and a tap opens
 * ReachInformationActivity. onCreateViewHolder and onBindViewHolder forward to createHolder and
 * bindHolder. createHolder stores the parent's Context, which the click Intent needs, so creation
 * must come before any tap.
 */
package project.jw.android.riverforpublic.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import project.jw.android.riverforpublic.R;
import project.jw.android.riverforpublic.activity.ReachInformationActivity;
import project.jw.android.riverforpublic.bean.RowsBean;

/**
 * 首页河道列表展示适配器
 */

public class RiverNewAdapter extends RecyclerView.Adapter {

    /**
     * This is the caller's list, indexed by position in binds, in the count and in clicks.
     */
    private List<RowsBean> rivers;
    private Context context;

    public RiverNewAdapter(List<RowsBean> rivers) {
        this.rivers = rivers;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        bindHolder((RiverNewViewHolder) holder, position);
    }

    @Override
    public int getItemCount() {
        return rivers.size();
    }


    public RiverNewViewHolder createHolder(ViewGroup parent, int viewType) {
        // Overwritten on every holder creation; only the click listener reads it.
        context = parent.getContext();
        View inflate = LayoutInflater.from(context).inflate(R.layout.recycler_homepage_river_new_item, parent, false);
        return new RiverNewViewHolder(inflate);
    }


    /**
     * Every bound view is set on each call, including the image in the fallback case, so a
     * recycled holder keeps nothing from its previous item.
     */
    public void bindHolder(RiverNewViewHolder holder, final int position) {
        RiverNewViewHolder viewHolder = holder;
        RowsBean rowsBean = rivers.get(position);

        String riverName = rowsBean.getReachName();
        String quality = rowsBean.getWaterQuality();
        String levelStr = rowsBean.getGrade();

        viewHolder.riverNameText.setText(riverName);

        // String concatenation turns a null grade into the text "null" followed by the suffix; a
        // grade of "1" shows as "1河道".
        viewHolder.levelText.setText(levelStr+"河道");

        // Each level is accepted as a digit or as its label (Ⅰ to Ⅴ, 劣Ⅴ, 干河, 施工), and both forms
        // map to the same drawable. A null value or one matching no case clears the image.
        switch (quality == null ? "" : quality){
            case "1":
            case "Ⅰ":
                viewHolder.qualityImage.setImageResource(R.drawable.home_grade_1);
                break;
            case "2":
            case "Ⅱ":
                viewHolder.qualityImage.setImageResource(R.drawable.home_grade_2);
                break;
            case "3":
            case "Ⅲ":
                viewHolder.qualityImage.setImageResource(R.drawable.home_grade_3);
                break;
            case "4":
            case "Ⅳ":
                viewHolder.qualityImage.setImageResource(R.drawable.home_grade_4);
                break;
            case "5":
            case "Ⅴ":
                viewHolder.qualityImage.setImageResource(R.drawable.home_grade_5);
                break;
            case "6":
            case "劣Ⅴ":
                viewHolder.qualityImage.setImageResource(R.drawable.home_grade_6);
                break;
            case "7":
            case "干河":
                viewHolder.qualityImage.setImageResource(R.drawable.home_grade_7);
                break;
            case "8":
            case "施工":
                viewHolder.qualityImage.setImageResource(R.drawable.home_grade_8);
                break;
            default:
                viewHolder.qualityImage.setImageDrawable(null);
                break;
        }

        // On tap, the item is looked up again at the position captured during this bind and sent
        // as the "rowsBean" extra.
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RowsBean rowsBean = rivers.get(position);
                Intent intent = new Intent(context, ReachInformationActivity.class);
                intent.putExtra("rowsBean", rowsBean);
                context.startActivity(intent);
            }
        });

    }


    static class RiverNewViewHolder extends RecyclerView.ViewHolder {
        TextView levelText;
        TextView riverNameText;
        ImageView qualityImage;

        public RiverNewViewHolder(View itemView) {
            super(itemView);
            levelText = itemView.findViewById(R.id.tv_level);
            riverNameText = itemView.findViewById(R.id.tv_riverName);
            // Despite its id, this view is used as an ImageView that receives the grade drawables.
            qualityImage = itemView.findViewById(R.id.tv_quality);
        }
    }

}
