/*
 * Adapts a list of institutions for a ListView-style widget, showing each one's name in a single
 * text row. setInstitutions only swaps the list reference, so the caller must notify the adapter
 * afterwards.
 */
package project.jw.android.riverforpublic.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

import project.jw.android.riverforpublic.R;
import project.jw.android.riverforpublic.bean.InstitutionBean;

public class InstitutionAdapter extends BaseAdapter {
    List<InstitutionBean.RowsBean> institutions;
    private Context context;

    public InstitutionAdapter(List<InstitutionBean.RowsBean> institutions, Context context) {
        this.institutions = institutions;
        this.context = context;
    }

    public void setInstitutions(List<InstitutionBean.RowsBean> institutions) {
        this.institutions = institutions;
    }

    @Override
    public int getCount() {
        return institutions.size();
    }

    @Override
    public Object getItem(int position) {
        return institutions.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so ids do not stay tied to an institution when the list
        // changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new row is inflated on every call and convertView is not reused. An empty name leaves
        // the layout's default text.
        View view = LayoutInflater.from(context).inflate(R.layout.list_area_item, null);
        InstitutionBean.RowsBean rowsBean = institutions.get(position);
        TextView textView = view.findViewById(R.id.text);
        String name = rowsBean.getName();
        if (!TextUtils.isEmpty(name)) {
            textView.setText(name);
        }

        return view;
    }
}
