/*
 * Shows a list of ID-type rows, hands the tapped row to a listener, then closes. setIdtypeArray
 * must supply the rows before show(), because both the adapter and the click handler read
 * idtypeArray.
 */
package com.zenbevio.secure.widget.dialog;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.zenbevio.secure.adapter.StringPairAdapter;
import com.zenbevio.secure.layout.IdTypeLayout;
import com.zenbevio.secure.resources.ResourceTables.Ids;

public class IdTypeDialog {
	/** 证件类型数组 */
	String[][] idtypeArray;
	/**ListView的适配器类*/
	static StringPairAdapter adapter;
	
	/**
	 * 设置证件类型集合
	 * @param idType 证件类型数组
	 */
	public void setIdtypeArray(String[][] idType) {
		this.idtypeArray = idType;
	}
	
	/**
	 * 显示证件类型选择项
	 * @param context 环境信息
	 * @param listener 选择结果的监听实例
	 */
	public void show(Context context, final IdTypeSelectListener listener) {
		View rootView = new IdTypeLayout(context);
        ListView listView = (ListView) rootView
                .findViewById(Ids.idTypeList);
        // 对话框构建
        final ActionDialog dialogBuilder = new ActionDialog(context);

        
        // adapter is static, so each show() replaces the one shared by all instances.
        adapter = new StringPairAdapter(context);
        
        // 绑定证件类型数据显示
        adapter.setRows(idtypeArray);
        listView.setAdapter(adapter);
        // listview选择监听器
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The row at the tapped position is passed whole. The dialog closes even when
				// there is no listener.
				if(listener != null)
					listener.onSelect(idtypeArray[position]);
				dialogBuilder.dismiss();
				
			}
		});
        dialogBuilder.view(rootView);
        dialogBuilder.title(0);
        dialogBuilder.show();
	}
	
	/**
	 * 证件类型选择的监听接口
	 *
	 */
	public interface IdTypeSelectListener{
		/**
		 * 选择后的监听返回 
		 * @param item 选中的证件类型
		 */
		public void onSelect(final String[] item);
	}
	
	
	
	/** 默认的证件列表*/
	String[][] emptyIdtypes = new String[][]{};
}
