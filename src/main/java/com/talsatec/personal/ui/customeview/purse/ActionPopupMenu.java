/*
 * Shows a dropdown list in a PopupWindow. The constructor inflates a layout, keeps its ListView
 * and installs the layout as the window's content. The public setters then pass adapters, click
 * handlers and divider styling straight to that list, which stays empty until setAdapter is
 * called.
 */
package com.talsatec.personal.ui.customeview.purse;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.talsatec.personal.R;
import com.talsatec.personal.util.DensityUtils;

public class ActionPopupMenu extends PopupWindow {

    /*****************************成员变量****************************/
    private Context context;

    // components
    private ListView listView;

    /*****************************构造函数****************************/
    public ActionPopupMenu(Context context) {
        this(context, null);
    }

    public ActionPopupMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    /*****************************初始化****************************/
    private void initView(Context context) {
        this.context = context;

        View root = View.inflate(context, R.layout.purse_day_bill_listview_layout, null);

        listView = (ListView) root.findViewById(R.id.listView);

        setContentView(root);

        // Outside-touchable plus focusable lets the window receive touches outside its bounds and
        // key events while it is shown.
        setOutsideTouchable(true);
        setFocusable(true);
    }

    /*****************************公有方法****************************/
    public void setAdapter(BaseAdapter adapter) {
        listView.setAdapter(adapter);
    }
    /**
     * 获得adapter
     */
    public BaseAdapter getAdapter() {
        // No header or footer views are added to this list, so getAdapter returns the adapter
        // given to setAdapter and the cast holds. It is null before any setAdapter call.
        return (BaseAdapter) listView.getAdapter();
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        listView.setOnItemClickListener(listener);
    }

    public void setListViewDividerColor(int color) {
        listView.setDivider(new ColorDrawable(color));
    }

    public void setListViewDividerHeight(int height) {
        // The argument is taken in dp and converted to pixels by DensityUtils.dp2px before it
        // reaches the ListView.
        listView.setDividerHeight(DensityUtils.dp2px(height));
    }
}
