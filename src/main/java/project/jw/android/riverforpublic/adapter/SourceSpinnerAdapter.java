/*
 * Feeds a list of strings to a Spinner, one text row per entry, with the string itself as the item
 * and the position as its id.
 */
package project.jw.android.riverforpublic.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

import project.jw.android.riverforpublic.R;

public class SourceSpinnerAdapter extends BaseAdapter {
    private Context context; // 运行上下文
    /**
     * Kept by reference; getCount, getItemText and getView all read it directly.
     */
    private List<String> items; // 数据集合

    public SourceSpinnerAdapter(Context context, List<String> list) {
        this.items= list;
        this.context = context;

    }
    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public Object getItem(int position) {
        return getItemText(position);
    }

    public String getItemText(int position) {
        return items.get(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view;
        // A recycled convertView is reused and only its text is replaced; otherwise
        // spinner_item_source is inflated. BaseAdapter's getDropDownView calls getView, so the
        // dropdown rows use this same layout.
        if (convertView == null) {
            view = LayoutInflater.from(context).inflate(R.layout.spinner_item_source, null);
        } else {
            view = convertView;
        }
        TextView tv_source = (TextView) view
                .findViewById(R.id.tv_source);
        tv_source.setText(items.get(position));
        return view;
    }
}
