/*
 * Lists per-reach complaint figures as ranked rows, where the rank is the row position plus one,
 * so the list must already be in ranking order. onCreateViewHolder stores the Context and inflates
 * the row. onBindViewHolder fills in the name, the rank, the total, the unfinished count and a
 * percentage.
 */
package project.jw.android.riverforpublic.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

import project.jw.android.riverforpublic.R;
import project.jw.android.riverforpublic.bean.ComplainRankingBean;

public class ComplainRankingAdapter extends RecyclerView.Adapter {

    private List<ComplainRankingBean.RowsBean> rows;
    private Context context;

    public ComplainRankingAdapter(List<ComplainRankingBean.RowsBean> rows) {
        this.rows = rows;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        context = parent.getContext();
        View inflate = LayoutInflater.from(context).inflate(R.layout.recycler_complain_ranking_item, parent, false);
        return new ComplainRankingViewHolder(inflate);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The item is fetched before the type check, so the position must be valid even though
        // only ComplainRankingViewHolder rows are filled.
        ComplainRankingBean.RowsBean rowsBean = rows.get(position);
        if (holder instanceof ComplainRankingViewHolder) {
            ComplainRankingViewHolder rankingHolder = (ComplainRankingViewHolder) holder;

            String reachName = rowsBean.getReachName();
            int total = rowsBean.getTotal();
            int unFinish = rowsBean.getUnFinish();
            int scoreFive = rowsBean.getScoreFive();
            int scoreFour = rowsBean.getScoreFour();
            int scoreNull = rowsBean.getScoreNull();

            rankingHolder.unfinishedText.setText(unFinish+"");

            rankingHolder.nameText.setText(reachName);
            // The rank is 1-based: position 0 shows "1".
            rankingHolder.rankingText.setText((position+1) + "");
            rankingHolder.sumText.setText(total+"");

            // The percentage counts items scored five, scored four or not scored against the
            // total; the unfinished count shown above comes from unFinish instead.
            int unfinishedNumber = scoreFive + scoreFour+scoreNull;
            // This uses float division and then truncation: 5 + 3 + 2 = 10 out of 40 gives 25.0,
            // shown as "25%", and 7 out of 30 gives 23.33, shown as "23%". A total of 0 with all
            // three scores at 0 gives NaN, which the int cast turns into 0, shown as "0%".
            float percent = (float) unfinishedNumber / total * 100;
            rankingHolder.percentText.setText((int)percent+"%");

        }
    }

    @Override
    public int getItemCount() {
        return rows.size();
    }

    class ComplainRankingViewHolder extends RecyclerView.ViewHolder {

        TextView nameText;
        TextView rankingText;
        TextView sumText;
        TextView percentText;
        TextView unfinishedText;


        public ComplainRankingViewHolder(View itemView) {
            super(itemView);
            nameText = itemView.findViewById(R.id.tv_name);
            rankingText = itemView.findViewById(R.id.tv_ranking);
            sumText = itemView.findViewById(R.id.tv_sum);
            percentText = itemView.findViewById(R.id.tv_percent);
            unfinishedText = itemView.findViewById(R.id.tv_unfinished);
        }
    }
}
