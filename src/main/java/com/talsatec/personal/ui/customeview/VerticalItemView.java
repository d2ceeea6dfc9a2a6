/*
 * Shows a titled block whose body is a list of text lines, between optional top and bottom
 * dividers. Each constructor inflates the layout and reads the styleable attributes once through
 * applyAttributes. setContent later fills the list through ContentAdapter, which reads the
 * contentColor and showIndex fields taken from those attributes.
 */
package com.talsatec.personal.ui.customeview;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talsatec.personal.R;
import com.talsatec.personal.adapter.common.ViewHolder;
import com.talsatec.personal.util.StringUtils;

public class VerticalItemView extends RelativeLayout {

	private ListViewInScroll contentList;
	private TextView titleView;
	private boolean showIndex;
	private View bottomDivider;
	private int contentColor;

	public VerticalItemView(Context context) {
		// Delegates so the layout is inflated with default attribute values.
		this(context, null);
	}

	public VerticalItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
		applyAttributes(attrs, 0);
	}

	public VerticalItemView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		applyAttributes(attrs, defStyle);
	}

	/**
	 * Attributes are read by index within the VerticalItemView styleable. Indexes 0 and 1 are the
	 * dividers, 2 the title text, 3 the numbering, 4 the title visibility, and 5 and 6 the title
	 * and content colors.
	 */
	private void applyAttributes(AttributeSet attrs, int defStyle) {
		View rootView = inflate(getContext(), R.layout.vertical_item_view_layout, this);
		titleView = (TextView) rootView.findViewById(R.id.verticalItemTitle);
		contentList = (ListViewInScroll) rootView.findViewById(R.id.verticalItemContent);
		View topDivider = rootView.findViewById(R.id.topDivider);
		bottomDivider = rootView.findViewById(R.id.bottomDivider);
		TypedArray a = getContext().getTheme().obtainStyledAttributes(attrs, R.styleable.VerticalItemView, defStyle, 0);
		boolean showTopDivider = a.getBoolean(0, true);
		boolean showBottomDivider = a.getBoolean(1, true);
		boolean showTitle = a.getBoolean(4, true);
		// The defaults are the color values resolved from the light_black and black resources.
		int titleColor = a.getColor(5, getResources().getColor(R.color.light_black));
		contentColor = a.getColor(6, getResources().getColor(R.color.black));
		showIndex = a.getBoolean(3, false);
		String title = a.getString(2);
		
		topDivider.setVisibility(showTopDivider ? View.VISIBLE : View.GONE);
		bottomDivider.setVisibility(showBottomDivider ? View.VISIBLE : View.GONE);
		// A missing or empty title attribute falls back to the no_input string rather than showing
		// an empty title.
		titleView.setText(StringUtils.isEmpty(title) ? getResources().getString(R.string.no_input) : title);
		titleView.setVisibility(showTitle ? View.VISIBLE : View.GONE);
		setTitleColor(titleColor);
	}
	
	/**
	 * Despite the parameter name, this takes a resolved color value, which is what applyAttributes
	 * passes from getColor, not a resource id.
	 */
	public void setTitleColor(int colorId){
		titleView.setTextColor(colorId);
	}
	
	public void setContent(String text){
		// Empty text leaves the list as it was, so this cannot clear or hide earlier content.
		if (!StringUtils.isEmpty(text)) {
			contentList.setAdapter(new ContentAdapter(getContext(), new String[]{text}));
			contentList.setVisibility(View.VISIBLE);
		}
	}
	
	public void setBottomDividerVisibility(boolean visible){
		bottomDivider.setVisibility(visible ? View.VISIBLE : View.GONE);
	}
	
	public void setContent(String[] texts){
		// Only the first entry is checked for emptiness. Later empty entries still become rows.
		if (texts != null && texts.length != 0 && !StringUtils.isEmpty(texts[0])) {
			contentList.setAdapter(new ContentAdapter(getContext(), texts));
			contentList.setVisibility(View.VISIBLE);
		}
	}
	
	class ContentAdapter extends ArrayAdapter<String>{
		
		public ContentAdapter(Context context, String[] resource) {
			super(context, 0, resource);
		}
		
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = ViewHolder.getViewHolder(getContext(), convertView, parent, R.layout.vertical_item_view_list_item_layout, position);
			TextView textView = (TextView) holder.getView(R.id.textView);
			textView.setTextColor(contentColor);
			// With showIndex the row number is 1-based, so position 0 of {"a","b"} shows "1.a".
			if (showIndex) {
				textView.setText((position + 1) + "." + getItem(position));
			}else {
				textView.setText(getItem(position));
			}
			return holder.getConvertView();
		}
	}

}
