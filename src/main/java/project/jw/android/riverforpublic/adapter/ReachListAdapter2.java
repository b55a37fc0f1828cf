/*
 * Adapts a list of reaches for a ListView, showing each reach's name and its HTML introduction in
 * a WebView, and opens ReachInformationActivity for the tapped reach. getView reuses convertView
 * together with the ReachViewHolder stored in its tag, so view lookups happen once per row view.
 * Everything that depends on the item, including the click listener, is set again on each call.
 */
package project.jw.android.riverforpublic.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

import project.jw.android.riverforpublic.R;
import project.jw.android.riverforpublic.activity.ReachInformationActivity;
import project.jw.android.riverforpublic.bean.RowsBean;

public class ReachListAdapter2 extends BaseAdapter {

    private List<RowsBean> reaches;
    private Context context;

    public ReachListAdapter2(List<RowsBean> reaches, Context context) {
        this.reaches = reaches;
        this.context = context;
    }

    @Override
    public int getCount() {
        return reaches.size();
    }

    @Override
    public Object getItem(int position) {
        return reaches.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are simply the positions.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ReachViewHolder holder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.list_item, null);
            holder = new ReachViewHolder(convertView);
            // The tag stores the holder so the else branch can recover it when the row view is
            // reused.
            convertView.setTag(holder);
        } else {
            holder = (ReachViewHolder) convertView.getTag();
        }

        final RowsBean rowsBean = reaches.get(position);
        holder.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, ReachInformationActivity.class);
                // The RowsBean is passed whole as the "rowsBean" extra, so it must be Serializable
                // or Parcelable.
                intent.putExtra("rowsBean", rowsBean);
                context.startActivity(intent);
            }
        });
        String reachName = rowsBean.getReachName();
        String introduce = rowsBean.getIntroduce();
        holder.nameText.setText(reachName);
        // The introduction is rendered as HTML with a null base URL, which WebView treats as
        // about:blank when resolving relative links.
        holder.introWebView.loadDataWithBaseURL(null,introduce,"text/html","utf-8",null);

        return convertView;
    }

    static class ReachViewHolder {
        View rootView;
        TextView nameText;
        WebView introWebView;


        public ReachViewHolder(View rootView) {
            this.rootView = rootView;
            nameText = rootView.findViewById(R.id.tv_reachName);
            introWebView = rootView.findViewById(R.id.tv_introduce);

        }
    }

}
