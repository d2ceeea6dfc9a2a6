package com.zenbevio.secure.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenbevio.secure.model.CardItem;
import com.zenbevio.secure.resources.ResourceTables;
import com.zenbevio.secure.resources.SelectableItemView;

import java.util.List;

public class BankItemAdapter extends BaseAdapter
{
    public List    items = null;
    
    private Context context;
    
    public CardItem selected;
    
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
            checkView = (ImageView) root.findViewById(ResourceTables.Ids.itemCheck);
        }
    }
    
    public BankItemAdapter(Context context)
    {
        this.context = context;
    }
    
    public CardItem getItemAt(int position)
    {
        return (CardItem) items.get(position);
    }
    
    public void setSelected(CardItem item)
    {
        this.selected = item;
    }
    
    public void setItems(List list)
    {
        items = list;
        notifyDataSetChanged();
    }
    
    @Override
    public int getCount()
    {
        return items == null ? 0 : items.size();
    }
    
    @Override
    public Object getItem(int position)
    {
        return getItemAt(position);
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
        CardItem item = getItemAt(position);
        
        if (isEnabled(position))
        {
            holder.actionView.setVisibility(View.GONE);
            holder.root.setEnabled(true);
        }
        else
        {
            holder.actionView.setVisibility(View.VISIBLE);
            holder.root.setEnabled(false);
        }
        
        if (selected != null
                && selected.cardType.equals(item.cardType)
                && selected.bankCode.equals(item.bankCode))
        {
            holder.checkView.setVisibility(View.VISIBLE);
        }
        else
        {
            holder.checkView.setVisibility(View.GONE);
        }
        holder.nameView.setText(item.bankName);
    }
    
    @Override
    public boolean isEnabled(int position)
    {
        return getItemAt(position).suspendFlag.equals("0");
    }
}
