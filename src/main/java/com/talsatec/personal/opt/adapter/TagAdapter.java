/*
 * Supplies tag views to a list-style container from an internal list that callers fill through
 * onlyAddAll or clearAndAddAll, both of which notify observers after the change. Items are exposed
 * by position, and each item's id is simply its position.
 */
package com.talsatec.personal.opt.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.talsatec.personal.R;

import java.util.ArrayList;
import java.util.List;

public class TagAdapter<T> extends BaseAdapter {

    private final Context context;
    private final List<T> items;

    public TagAdapter(Context context) {
        this.context = context;
        items = new ArrayList<T>();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new view is inflated on every call without a parent; only String items set the tag
        // text, and other types keep the layout's default.
        View view = LayoutInflater.from(context).inflate(
                R.layout.layout_comments_tag, null);
        final TextView tv = (TextView) view.findViewById(R.id.tv_tag);
        final T item = items.get(position);
        if (item instanceof String) {
            tv.setText((String) item);
        }
        return view;
    }

    public void onlyAddAll(List<T> tag) {
        items.addAll(tag);
        notifyDataSetChanged();
    }

    /**
     * Clearing first and then delegating means observers get a single notification for the whole
     * replacement.
     */
    public void clearAndAddAll(List<T> tag) {
        items.clear();
        onlyAddAll(tag);
    }
}
