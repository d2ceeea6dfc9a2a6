package com.zenbevio.secure.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenbevio.secure.resources.ResourceTables;
import com.zenbevio.secure.resources.SelectableItemView;

public class StringPairAdapter extends BaseAdapter
{
    private Context context;
    String[][]  rows;
    
    class ViewHolder
    {
        View      root;
        
        TextView  nameView;
        
        TextView  actionView;
        
        ImageView checkView;
        
        public ViewHolder(View root)
        {
            this.root = root;
            
            nameView = (TextView) root.findViewById(ResourceTables.Ids.itemName);
            actionView = (TextView) root.findViewById(ResourceTables.Ids.itemAction);
            actionView.setVisibility(View.GONE);
            checkView = (ImageView) root.findViewById(ResourceTables.Ids.itemCheck);
            checkView.setVisibility(View.GONE);
        }
    }
    
    public StringPairAdapter(Context context)
    {
        this.context = context;
    }
    
    public void setRows(String[][] rows)
    {
        this.rows=rows;
    }
    
    @Override
    public int getCount()
    {
        return rows.length;
    }
    
    @Override
    public Object getItem(int position)
    {
        return rows[position];
    }
    
    @Override
    public long getItemId(int position)
    {
        return position;
    }
    
    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        ViewHolder holder;
        
        View root;
        if (convertView == null)
        {
            SelectableItemView view = new SelectableItemView(context);
            root = view;
            holder = new ViewHolder(root);
            root.setTag(holder);
        }
        else
        {
            root = convertView;
            holder = (ViewHolder) root.getTag();
        }
        bindView(holder, position);
        return root;
    }
    
    private void bindView(ViewHolder holder, int position)
    {
        String[] item = rows[position];
        
        holder.nameView.setText(item[1]);
    }
    
}
