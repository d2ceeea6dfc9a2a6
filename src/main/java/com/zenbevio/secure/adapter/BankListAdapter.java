package com.zenbevio.secure.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zenbevio.secure.model.ConfigHolder;
import com.zenbevio.secure.model.PageConfig;
import com.zenbevio.secure.resources.BankCardItem;
import com.zenbevio.secure.resources.BankGroupHeader;
import com.zenbevio.secure.resources.ResourceTables;
import com.zenbevio.secure.util.BankListCache;
import com.zenbevio.secure.util.UiHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class BankListAdapter extends BaseAdapter
{
    private List    bank      = new ArrayList();
    
    private Context title    = null;
    
    private ConfigHolder config = null;
    
    class HeaderViewHolder
    {
        public TextView titleView;
        
        public HeaderViewHolder(View view)
        {
            titleView = (TextView) view.findViewById(ResourceTables.Ids.groupTitle);
        }
    }
    
    class ItemViewHolder
    {
        public TextView nameView;
        
        public TextView detailView;
        
        public TextView tagView;
        
        public ItemViewHolder(View view)
        {
            nameView = (TextView) view.findViewById(ResourceTables.Ids.bankName);
            detailView = (TextView) view.findViewById(ResourceTables.Ids.cardTail);
            tagView = (TextView) view.findViewById(ResourceTables.Ids.bankStatus);
        }
    }
    
    public class Item
    {
        public String     label     = "";
        
        public PageConfig bankModel = null;
        
        public Item(String label, PageConfig info)
        {
            this.label = label;
            this.bankModel = info;
        }
    }
    
    public Item getItemAt(int position)
    {
        return (Item) bank.get(position);
    }
    
    public BankListAdapter(Context context,ConfigHolder config)
    {
        title = context;
        this.config = config;
    }
    
    public void setItems(List list)
    {
        bank.clear();
        
        List newList = new ArrayList();
        List newList1 = new ArrayList();
        
        for (int i = 0; i < list.size(); i++)
        {
            PageConfig bankInfo = (PageConfig) list.get(i);
            if (bankInfo.cardType.equals("1"))
            {
                newList.add(new Item("", bankInfo));
            }
            else
            {
                newList1.add(new Item("", bankInfo));
            }
        }
        if (newList.size() != 0)
        {
            bank.add(new Item(ResourceTables.Strings.groupTypeOne
                    , null));
            bank.addAll(newList);
        }
        if (newList1.size() != 0)
        {
            bank.add(new Item(ResourceTables.Strings.groupOtherTypes
                    , null));
            bank.addAll(newList1);
        }
        newList.clear();
        newList1.clear();
        
        notifyDataSetChanged();
    }
    
    @Override
    public int getCount()
    {
        return bank == null ? 0 : bank.size();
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
    public int getItemViewType(int position)
    {
        Item item = getItemAt(position);
        int type;
        
        if (TextUtils.isEmpty(item.label))
        {
            type = 1;
        }
        else
        {
            type = 0;
        }
        
        return type;
    }
    
    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        Item item = getItemAt(position);
        View view;
        
        if (TextUtils.isEmpty(item.label))
        {
            ItemViewHolder holder;
            if (convertView != null
                    && convertView.getTag() != null
                    && convertView.getTag() instanceof ItemViewHolder)
            {
                view = convertView;
                holder = (ItemViewHolder) view.getTag();
            }
            else
            {
                BankCardItem item2 = new BankCardItem(title);
                
                view = item2;
                holder = new ItemViewHolder(view);
                view.setTag(holder);
            }
            bindItem(holder, item);
        }
        else
        {
            HeaderViewHolder holder;
            if (convertView != null
                    && convertView.getTag() != null
                    && convertView.getTag() instanceof HeaderViewHolder)
            {
                view = convertView;
                holder = (HeaderViewHolder) view.getTag();
            }
            else
            {
                BankGroupHeader item3 = new BankGroupHeader(title);
                
                view = item3;
                holder = new HeaderViewHolder(view);
                view.setTag(holder);
            }
            bindHeader(holder, item);
        }
        return view;
    }
    
    @Override
    public int getViewTypeCount()
    {
        return 2;
    }
    
    @Override
    public boolean isEnabled(int position)
    {
        return getItemAt(position).bankModel != null;
    }
    
    private String formatLabel(PageConfig bankInfo)
    {
        String fourNumber = UiHelper.lastFourDigits(bankInfo.cardNo);
        String format = String.format(Locale.getDefault(),
                ResourceTables.Strings.cardTailFormat, fourNumber);
        return format;
    }
    
    private void bindItem(ItemViewHolder holder, Item item)
    {
    	PageConfig bankInfo = item.bankModel;
        
        holder.nameView.setText(bankInfo.bankName);
        holder.detailView.setText(formatLabel(bankInfo));
        
        // 显示锁死
        if (config != null && BankListCache.isBankSuspended(config
                .getBankConfig(), bankInfo))
        {
            holder.tagView.setVisibility(View.VISIBLE);
            holder.tagView.setText(ResourceTables.Strings.bankSuspended);
        }
        // 显示挂失
        else if (BankListCache.isBlocked(bankInfo))
        {
            holder.tagView.setVisibility(View.VISIBLE);
            holder.tagView.setText(ResourceTables.Strings.bankBlocked);
        }
        else
        {
            holder.tagView.setVisibility(View.GONE);
        }
    }
    
    private void bindHeader(HeaderViewHolder holder, Item item)
    {
        holder.titleView.setText(item.label);
    }
}
