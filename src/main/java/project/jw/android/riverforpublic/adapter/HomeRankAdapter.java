/*
 * Shows a list of plain strings, one per row, and reports taps by position to a listener the host
 * sets. onCreateViewHolder and onBindViewHolder only forward to createHolder and bindHolder. The
 * listener field is read at tap time, so a listener set after rows are bound still takes effect,
 * and a null listener means taps are ignored.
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

public class HomeRankAdapter extends RecyclerView.Adapter {

    /**
     * Kept as given; getItemCount and bindHolder read it directly by index.
     */
    private List<String> items;

    public HomeRankAdapter(List<String> items) {
        this.items = items;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        bindHolder((RankViewHolder) holder, position);
    }

    public RankViewHolder createHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.recycler_item_home_rank, parent, false);
        return new RankViewHolder(view);

    }

    public void bindHolder(@NonNull RankViewHolder rankViewHolder, int position) {

        String ranking = items.get(position);
        rankViewHolder.institutionText.setText(ranking);
        // Each bind replaces the recycled row's listener. The callback receives the position from
        // this bind, not a position looked up again at tap time.
        rankViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onItemClick(position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    class RankViewHolder extends RecyclerView.ViewHolder {

        TextView institutionText;

        public RankViewHolder(View itemView) {
            super(itemView);
            institutionText = itemView.findViewById(R.id.tv_check_institution);
        }
    }

    private RankItemClickListener listener;

    public void setItemClickListener(RankItemClickListener itemClickListener) {
        this.listener = itemClickListener;
    }

    /**
     * Callback for row taps; the position indexes the items list passed to the constructor.
     */
    public interface RankItemClickListener {
        void onItemClick(int position);
    }

}
