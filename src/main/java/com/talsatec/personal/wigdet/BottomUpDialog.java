/*
 * A bottom-anchored list dialog that shows an array of strings as tappable rows above a cancel
 * button and reports the tapped row's index to a listener. Each constructor stores the items and
 * listener before calling initViews, which reads the items to size the layout and build the
 * adapter. Row taps go to onItemClick, which passes the position to whichever listener was set,
 * and the cancel button only dismisses. With the listener that receives the dialog, the caller can
 * dismiss it from the callback.
 */
package com.talsatec.personal.wigdet;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.talsatec.personal.R;
import com.talsatec.personal.adapter.common.ViewHolder;

/**
 * Bottom up dialog
 * Use listview show alerm,one buttons.
 *
 */

public class BottomUpDialog extends BaseDialog implements View.OnClickListener,
				AdapterView.OnItemClickListener{

	/**
	 * Must be non-null before initViews runs, because its length is read there; the theme
	 * constructor supplies an empty array for this reason.
	 */
	private String[] items;

	private ListView listView;

	private TextView cancelButton;

	/**
	 * Each constructor sets at most one of these two listeners. When both are null, a tap does
	 * nothing and the dialog stays open.
	 */
	private PositionClickListener positionListener;

	private ItemClickWithDialogListener positionWithDialogListener;

	public BottomUpDialog(Context context, String[] items) {
		super(context);
		this.items = items;
		initViews();
	}

	public BottomUpDialog(Context context, String[] items, PositionClickListener positionListener) {
		super(context);
		this.items = items;
		this.positionListener = positionListener;
		initViews();
	}

    public BottomUpDialog(Context context, String[] items, ItemClickWithDialogListener positionWithDialogListener) {
        super(context);
		this.items = items;
		this.positionWithDialogListener = positionWithDialogListener;
		initViews();
    }

	/**
	 * This constructor takes no items, so the list starts empty.
	 */
	public BottomUpDialog(Context context, int themeResId) {
		super(context, themeResId);
		this.items = new String[0];
		initViews();
	}

	private void initViews() {
		setContentView(R.layout.bottom_up_dialog_layout);
		listView = (ListView)findViewById(R.id.listview);
		cancelButton = (TextView)findViewById(R.id.btnCancel);
		cancelButton.setOnClickListener(this);

		getWindow().setWindowAnimations(R.style.DialogAnimation);
		//set the dialog below screen bottom
		getWindow().setGravity(Gravity.BOTTOM);

		// More than five items shows the balanceView. For example, seven items show it and five
		// hide it.
		if (items.length > 5) {
			findViewById(R.id.balanceView).setVisibility(View.VISIBLE);
		} else {
			findViewById(R.id.balanceView).setVisibility(View.GONE);
		}

		BottomUpAdapter adapter = new BottomUpAdapter(getContext(), items);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.btnCancel:
				dismiss();
				break;
			default:
				break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (this.positionListener != null && items != null) {
			this.positionListener.onPositionClick(position);
		}
		if (this.positionWithDialogListener != null && items != null) {
            this.positionWithDialogListener.onPositionClick(position,this);
        }
	}

	class BottomUpAdapter extends ArrayAdapter<String>{

		public BottomUpAdapter(Context context, String[] data) {
			super(context, 0, data);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			final ViewHolder viewHolder = ViewHolder.getViewHolder(getContext(),
                    convertView, parent,R.layout.bottom_up_dlg_item_layout, position);

			final TextView titleView = (TextView) viewHolder.getView(R.id.title);
			final int count = getCount();
			final View view = viewHolder.getView(R.id.itemView);

			titleView.setText(getItem(position));

			// Picks a row background by position. A single row gets the plain item selector.
			// Otherwise the first row is rounded at the top, the last at the bottom, and rows in
			// between have no rounding, so with three items positions 0, 1 and 2 get top, none and
			// bottom.
			if (getCount() == 1) {
				view.setBackgroundResource(R.drawable.bottom_up_item_selector);
			} else if (position == 0) {
				view.setBackgroundResource(R.drawable.dlg_radius_top_left_right_selector);
			} else if(position < getCount() -1) {
				view.setBackgroundResource(R.drawable.dlg_no_selector);
			} else {
				view.setBackgroundResource(R.drawable.dlg_radius_bottom_left_right_selector);
			}

			return viewHolder.getConvertView();
		}
	};

	/**
	 * Single item position listener.
	 */
	public interface PositionClickListener {
		void onPositionClick(int position);
	}

	/**
	 * Single item position listener.
	 * Dialog is the current Bottom up dialog and can dismiss !
	 */
	public interface ItemClickWithDialogListener {
		void onPositionClick(int position,BottomUpDialog dialog);
	}
}
