/*
 * A store card. setData fills the image, tinted title, distance, rating and at most one coupon tag
 * from a MainSpecialStoreList, and a tap anywhere on the card reports that store to the listener.
 * ViewMainCuxiao builds one card per store and recolours the view returned by getContainer to mark
 * the selected page.
 */
package com.talsatec.personal.wigdet;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.talsatec.personal.R;
import com.talsatec.personal.util.StringUtils;
import com.talsatec.personal.model.Coupon;
import com.talsatec.personal.model.MainSpecialStoreList;
import com.talsatec.personal.ui.customeview.LoadImageView;

public class ViewMainStore extends LinearLayout {

	MainSpecialStoreList store ;
	/**
	 * View.inflate with this as root returns this, so container is the card itself, and
	 * getContainer hands back this view.
	 */
	private View container ;
	
	private LoadImageView picture;
	private TextView titleText;
	private RatingBar ratingBar;
	private TextView distanceText;

	private View couponContainer;
	private TextView favorableCouponText ;
	private TextView discountCouponText ;
	private TextView freeCouponText ;
	private TextView giftCouponText ;
	
	ViewMainCuxiao.OnStoreClickListener listener ;

	public ViewMainStore(Context context, ViewMainCuxiao.OnStoreClickListener listener) {
		super(context);
		this.listener = listener ;
		initViews(context);
	}

	/**
	 * Cards built from XML have no listener, so taps on them do nothing.
	 */
	public ViewMainStore(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews(context);
	}
	
	public ViewMainStore(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initViews(context);
	}

	public View getContainer(){
		return container;
	}
	
	private void initViews(Context context) {
		container = View.inflate(context, R.layout.view_main_store, this); 
		picture = (LoadImageView) container.findViewById(R.id.img_store_pic);
		titleText = (TextView) container.findViewById(R.id.txt_store_name);
		ratingBar = (RatingBar) container.findViewById(R.id.rb_stars);
		distanceText = (TextView) container.findViewById(R.id.txt_distance);
		
		couponContainer = container.findViewById(R.id.storeCouponContainer);
		favorableCouponText = (TextView) container.findViewById(R.id.favorableCouponDesIcon);
		discountCouponText = (TextView) container.findViewById(R.id.discountCouponDesIcon);
		freeCouponText = (TextView) container.findViewById(R.id.freeCouponDesIcon);
		giftCouponText = (TextView) container.findViewById(R.id.giftCouponDesIcon);
		// The tap handler reads store at tap time, so it reports whatever setData set last; before
		// setData it does nothing.
		container.setOnClickListener( new OnClickListener() {
			@Override
			public void onClick(View v) {
				//进入活动界面
				if ( listener != null && store != null )
					listener.onClick( store.getStrID() , store.getNickname(), store.getGoodsImg() ) ;
			}
		});
	}
	public void setData( String rgb , MainSpecialStoreList store ){
		this.store = store ;
		if ( !TextUtils.isEmpty( store.getGoodsImg() ) )
			picture.setUriTopRoundCornerImage( store.getGoodsImg(), 10 );
		if ( !TextUtils.isEmpty( store.getNickname() )){
			try{
				// An empty rgb leaves the title background untouched. A string that
				// Color.parseColor rejects falls back to the red text colour. Either way, alpha
				// 220 of 255 leaves the colour about 86% opaque.
				if ( !TextUtils.isEmpty( rgb ) ){
					titleText.setBackgroundColor( Color.parseColor( rgb )  );
					titleText.getBackground().setAlpha( 220 );
				}
			}catch ( Exception e ){
				e.printStackTrace();
				titleText.setBackgroundColor( getResources().getColor( R.color.red_text_color ) );
				titleText.getBackground().setAlpha( 220 );
			}
			titleText.setText( store.getNickname() );
		}
		distanceText.setText(StringUtils.m2KM( store.getDis() ) );
		ratingBar.setRating(store.getRating());
		
		//默认隐藏
		couponContainer.setVisibility( View.GONE );
		// All tags are reset first, so a repeat setData leaves no tag from earlier data.
		favorableCouponText.setVisibility(View.GONE) ;
		discountCouponText.setVisibility(View.GONE) ;
		freeCouponText.setVisibility(View.GONE) ;
		giftCouponText.setVisibility(View.GONE) ;
		
		if ( store.getCoupons() != null && store.getCoupons().size() > 0 ){
			couponContainer.setVisibility( View.VISIBLE );
			// The break after the switch means only the first coupon's type is read. A type
			// outside 0 to 3 leaves the container visible with no tag shown.
			for ( int i = 0 ; i < store.getCoupons().size() ; i ++ ){
				switch ( store.getCoupons().get(i).getType() ){
					case 0 : //满减
						favorableCouponText.setVisibility( View.VISIBLE );
						break ;
					case 1 : //免单
						freeCouponText.setVisibility( View.VISIBLE );
						break ;
					case 2 : //打折
						discountCouponText.setVisibility( View.VISIBLE );
						break ;
					case 3 : //赠送
						giftCouponText.setVisibility( View.VISIBLE );
						break ;
				}
				//显示一个
				break ;
			}
		}
		
		
	}
}
