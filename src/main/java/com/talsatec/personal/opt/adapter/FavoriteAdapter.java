/*
 * Lists favorite entries, each row showing a rounded icon, a nickname, the rating as both a bar
 * and a number, and the added time formatted by TimeUtils. Taps on a row are forwarded with the
 * row's adapter position to an optional listener set through setClickListener. The listener field
 * is read at click time, so it can be set or replaced after rows are bound.
 */
package com.talsatec.personal.opt.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talsatec.personal.R;
import com.talsatec.personal.util.ImageUtils;
import com.talsatec.personal.util.TimeUtils;
import com.talsatec.personal.model.response.ResGetFavorListObj;
import com.talsatec.personal.opt.utils.RatingBarEX;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class FavoriteAdapter extends RecyclerView.Adapter<FavoriteAdapter.FavoriteViewHolder> {

	private List<ResGetFavorListObj> favorites;
	private FavoriteClickListener clickListener;

	public FavoriteAdapter(List<ResGetFavorListObj> favorites) {
		this.favorites = favorites;
	}

	@Override
	public FavoriteViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

		View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_my_favorite_item, parent, false);
		FavoriteViewHolder favoriteViewHolder =  new FavoriteViewHolder(view);
		return favoriteViewHolder;
	}

	@Override
	public void onBindViewHolder(FavoriteViewHolder holder, int position) {

		// Images load through the shared loader with a fixed suffix on the URL and rounded-corner
		// display options built from 10.
		ImageLoader.getInstance().displayImage(favorites.get(position).getHeadimg() +
				"@150h_150w_0e", holder.iconView, ImageUtils.getRoundCornerImageOptions(10));
		holder.nicknameView.setText(favorites.get(position).getNickname());
		holder.ratingBar.setRating(favorites.get(position).getRating());
		// Concatenating with an empty string turns the numeric rating into its text form for the
		// label beside the bar.
		holder.ratingText.setText(favorites.get(position).getRating() + "");
		holder.addedTimeView.setText(TimeUtils.format(favorites.get(position).getDate()));
	}

	@Override
	public int getItemCount() {
		return favorites == null ? 0 : favorites.size();
	}

	public void setClickListener(FavoriteClickListener clickListener) {
		this.clickListener = clickListener;
	}

	class FavoriteViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{

		public ImageView iconView;
		public TextView nicknameView;
		public RatingBarEX ratingBar;
		public TextView ratingText;
		public TextView newGoodsView;
		public TextView addedTimeView;
		public RelativeLayout itemLayout;

		public FavoriteViewHolder(View itemView) {
			super(itemView);
			iconView = (ImageView) itemView.findViewById(R.id.iv_store_icon);
			nicknameView = (TextView) itemView.findViewById(R.id.tv_store_name);
			ratingBar = (RatingBarEX) itemView.findViewById(R.id.rbex_rating_bar);
			ratingText = (TextView) itemView.findViewById(R.id.tv_rating);
			newGoodsView = (TextView) itemView.findViewById(R.id.tv_new_goods);
			addedTimeView = (TextView) itemView.findViewById(R.id.tv_added_time);
			itemLayout = (RelativeLayout) itemView.findViewById(R.id.rl_my_fav_item);
			// Only the item layout listens for taps; the holder is its own listener so it can
			// report the position it currently holds.
			itemLayout.setOnClickListener(this);
		}

		@Override
		public void onClick(View v) {
			// With no listener set, taps are ignored.
			if (clickListener != null) {
				// getAdapterPosition returns RecyclerView.NO_POSITION (-1) when the row's position
				// is not known after a data change, so receivers need to check for it.
				clickListener.onClick(itemView, getAdapterPosition());
			}
		}
	}

	/**
	 * Receives the whole row view and its adapter position.
	 */
	public interface FavoriteClickListener {
		void onClick(View view, int position);
	}
}
