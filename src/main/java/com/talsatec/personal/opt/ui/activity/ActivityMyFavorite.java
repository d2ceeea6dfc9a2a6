/*
 * Shows the user's favourite shops in a list loaded from the server each time the screen comes to
 * the foreground. The reply fills `favorites` and builds a new adapter. Tapping a row opens that
 * store's detail screen with its id, name and head image.
 */
package com.talsatec.personal.opt.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.talsatec.personal.R;
import com.talsatec.personal.activity.ActivityBaseCompat;
import com.talsatec.personal.api.HttpRequester;
import com.talsatec.personal.model.response.ResGetFavorListObj;
import com.talsatec.personal.model.response.ResObj;
import com.talsatec.personal.opt.adapter.FavoriteAdapter;

import java.util.List;

/**
 * 查看我的收藏
 */

public class ActivityMyFavorite extends ActivityBaseCompat {

	private HttpRequester httpClient;
	private RecyclerView favoriteList;

	private List<ResGetFavorListObj> favorites;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_favorite);
		toolbar().setTitle("我的收藏");
		httpClient = new HttpRequester(ActivityMyFavorite.this);
		// The reply lands in `onRequestSuccess` under this same path.
		httpClient.GET("v1.1/user/favoriteShopsList", true);
		favoriteList = (RecyclerView) findViewById(R.id.rv_my_favorite);
		showLoadingDialog();
	}

	@Override
	public void onRequestSuccess(String tag, ResObj response, boolean headerFlag) {
		super.onRequestSuccess(tag, response, headerFlag);
		switch (tag) {
			case "v1.1/user/favoriteShopsList":
				dissmissLoadingDialog();
				// If the data is not a list, `favorites` keeps its previous value, null on the
				// first load, and the adapter is still rebuilt with it.
				if (response.getData() instanceof List) {
					favorites = (List<ResGetFavorListObj>) response.getData();
				}
				initAdapter();
				break;
		}
	}

	@Override
	public void onRequestError(String tag, int errorCode, String errorMessage) {
		super.onRequestError(tag, errorCode, errorMessage);
		dissmissLoadingDialog();
	}

	private void initAdapter() {
		// A new adapter is created on every reply rather than refreshing the existing one.
		FavoriteAdapter adapter = new FavoriteAdapter(favorites);
		favoriteList.setAdapter(adapter);
		adapter.setClickListener(new FavoriteAdapter.FavoriteClickListener() {
			@Override
			public void onClick(View view, int position) {
				// The row position indexes `favorites`, which the click listener reads when
				// tapped, so it must still be the list the adapter was built from.
				Intent detail = new Intent(ActivityMyFavorite.this, ActivityStoreDetail.class);
				detail.putExtra("seller_id", favorites.get(position).getDmId());
				detail.putExtra("seller_name", favorites.get(position).getNickname());
				detail.putExtra("seller_headImg", favorites.get(position).getHeadimg());
				startActivity(detail);
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reloads each time the activity returns to the foreground, such as after coming back from
		// a store detail page.
		httpClient.GET("v1.1/user/favoriteShopsList", true);
	}
}
