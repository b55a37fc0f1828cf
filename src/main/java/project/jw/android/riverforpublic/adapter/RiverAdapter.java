/*
 * Shows a home-page list of river reaches with a name, a grade and a water-quality badge, and
 * opens ReachInformationActivity with the tapped reach. createHolder records the Context that
 * bindHolder uses for colours and the Intent. Each RiverViewHolder saves the quality view's
 * original text colours and background when it is inflated. Rows with no quality overwrite both,
 * and the holder may be reused, so bindHolder restores the saved values for rows that have a
 * quality.
 */
package project.jw.android.riverforpublic.adapter;

import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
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
import project.jw.android.riverforpublic.customview.CustomTextView;
import project.jw.android.riverforpublic.util.AppUtils;

/**
 * 首页河道列表展示适配器
 */

public class RiverAdapter extends RecyclerView.Adapter {

    private List<RowsBean> rivers;
    private Context context;

    public RiverAdapter(List<RowsBean> rivers) {
        this.rivers = rivers;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        bindHolder((RiverViewHolder) holder, position);
    }

    @Override
    public int getItemCount() {
        return rivers.size();
    }


    public RiverViewHolder createHolder(ViewGroup parent, int viewType) {
        context = parent.getContext();
        View inflate = LayoutInflater.from(context).inflate(R.layout.recycler_homepage_river_item, parent, false);
        return new RiverViewHolder(inflate);
    }


    public void bindHolder(RiverViewHolder holder, final int position) {
        RiverViewHolder viewHolder = holder;
        RowsBean rowsBean = rivers.get(position);

        String riverName = rowsBean.getReachName();
        String quality = rowsBean.getWaterQuality();
        String levelStr = rowsBean.getGrade();

        viewHolder.riverNameText.setText(riverName);

        viewHolder.levelText.setText(levelStr);

        // quality must be non-null because trim is called on it. Blank or all-space values show an
        // empty white badge with light gray text.
        if (TextUtils.isEmpty(quality.trim())) {
            viewHolder.qualityView.setText("");
            viewHolder.qualityView.setTextColor(Color.LTGRAY);
            viewHolder.qualityView.setBackgroundColor(Color.parseColor("#ffffff"));
        } else {
            // This is the colour resource that AppUtils.getQualityColorRes picks for the quality
            // value.
            int colorRes = AppUtils.getQualityColorRes(quality);
            // Restoring first undoes the gray text and white background left by an earlier
            // blank-quality item in the same holder.
            viewHolder.qualityView.setTextColor(viewHolder.defaultQualityColors);
            ViewCompat.setBackground(viewHolder.qualityView, viewHolder.defaultQualityBackground);
            // The text is the value plus the "类" suffix, so "3" shows as "3类".
            viewHolder.qualityView.setText(quality + "类");
            // The resolved colour goes to the CustomTextView through setSolidColor, after the
            // default background is back in place.
            viewHolder.qualityView.setSolidColor(ContextCompat.getColor(context, colorRes));
        }

        // On tap, the listener looks up the item again at the position captured during this bind.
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


    static class RiverViewHolder extends RecyclerView.ViewHolder {
        TextView levelText;
        TextView riverNameText;
        CustomTextView qualityView;
        ColorStateList defaultQualityColors;
        Drawable defaultQualityBackground;

        public RiverViewHolder(View itemView) {
            super(itemView);
            levelText = itemView.findViewById(R.id.tv_level);
            riverNameText = itemView.findViewById(R.id.tv_riverName);
            qualityView = itemView.findViewById(R.id.tv_quality);
            // These are captured right after inflation, before any bind changes them, so they stay
            // the layout's originals.
            defaultQualityColors = qualityView.getTextColors();
            defaultQualityBackground = qualityView.getBackground();
        }
    }

}
