/*
 * Generic base for ListView-style adapters that keeps its items in one internal list and gives
 * subclasses a LayoutInflater, leaving getView to them. addItems appends and clearItems empties,
 * and each then notifies the adapter. getItems and getDataList return that same live list, so
 * changes made through them need a notifyDataSetChanged call.
 */
package project.jw.android.riverforpublic.adapter.masterAdapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 泛型adapter
 */
public abstract class ListDataAdapter<T> extends BaseAdapter {
    private List<T> items = new ArrayList<>();
    protected LayoutInflater inflater;

    public ListDataAdapter(Context context) {
        inflater = LayoutInflater.from(context);
    }

    public LayoutInflater getInflater() {
        return inflater;
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public T getItem(int position) {
        return items == null ? null : items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the position, so ids shift whenever items are inserted or removed.
        return position;
    }

    public void addItems(List<T> items) {
        this.items.addAll(items);
        this.notifyDataSetChanged();
    }

    public List<T> getItems() {
        return items;
    }

    public void clearItems() {
        items.clear();
        this.notifyDataSetChanged();
    }

    public List<T> getDataList() {
        return items;
    }
}
