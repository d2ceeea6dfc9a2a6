/*
 * Shows the usable coupons from an order price calculation result as a vertical list and hands the
 * tapped coupon back to the rest of the app. newInstance stores the whole result object as an
 * argument, onCreate pulls its usable coupons into couponList, and onCreateView inflates the
 * layout into fragmentView. onActivityCreated then wires a CouponAdapter that reads couponList to
 * the inner RecyclerView. Tapping a row posts a SelectedCouponEvent on the default EventBus and
 * then navigates back.
 */
package com.talsatec.personal.ui;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talsatec.personal.R;
import com.talsatec.personal.util.TimeUtils;
import com.talsatec.personal.model.Coupon;
import com.talsatec.personal.model.eventbus.SelectedCouponEvent;
import com.talsatec.personal.model.response.ResCalculateOrderPriceObj;
import com.talsatec.personal.ui.customeview.BounceRecyclerView;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

public class FragmentUsableCoupon extends FragmentBase {
    /**
     * Set only in onCreate when arguments exist; the adapter calls size() on it, so instances
     * should come from newInstance.
     */
    private List<Coupon> couponList;

    public static FragmentUsableCoupon newInstance(ResCalculateOrderPriceObj couponObj)
    {
        FragmentUsableCoupon fragment = new FragmentUsableCoupon();
        Bundle args = new Bundle();
        // The key must match the one read in onCreate; the whole response object is stored, not
        // just its list.
        args.putSerializable("coupon_list", couponObj);
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // Reads back the object stored by newInstance and keeps only its usable coupons.
            couponList = ((ResCalculateOrderPriceObj)getArguments().getSerializable("coupon_list")).getUsableCoupons();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        fragmentView = inflater.inflate(R.layout.fragment_usable_coupon, container, false);

        return fragmentView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Relies on fragmentView assigned in onCreateView, which runs before this callback; the
        // layout manager and adapter go on the RecyclerView wrapped by BounceRecyclerView.
        BounceRecyclerView recyclerView = (BounceRecyclerView) fragmentView.findViewById(R.id.couponRecyclerView);
        RecyclerView rv = recyclerView.getRecyclerView();
        rv.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        rv.setAdapter(new CouponAdapter());
    }

    @Override
    public void onResume() {
        super.onResume();
        // Hidden fragments leave the shared toolbar untouched.
        if (!isHidden())
            setToolbar();
    }

    @Override
    public void setToolbar() {
        // Shows the toolbar with a back arrow and no menus before the base class applies the
        // config.
        if (!isHidden() && toolbarConfig != null) {
            toolbarConfig.toolbarVisibility = View.VISIBLE;
            toolbarConfig.navigationVisible = true;
            toolbarConfig.menuVisible = false;
            toolbarConfig.rightMenuVisible = false;
            toolbarConfig.backgroundResId = 0;
            toolbarConfig.title = "我的优惠券";
        }
        super.setToolbar();
    }

    // whichCase 1 formats a money amount, anything else a discount rate
    private String formatPriceHtml(float originPrice, int whichCase)
    {
        // Splits the float's text form at the decimal point, e.g. 12.5f gives "12.5" and so ["12",
        // "5"].
        String[] arr = ("" + originPrice).split("[.]");
        if(whichCase == 1)
        {
            if(arr.length > 1)
            {
                // For 12.5 this renders a large "12" followed by a small ".50元".
                return "<big><big><big>" + arr[0] + "</big></big></big>"+"<small>."+arr[1]+"0元</small>";
            }
            // Reached only when the number's text has no decimal point.
            return "<big><big><big>" + originPrice + "</big></big></big>"+"<small>.00元</small>";
        }
        else
        {
            if(arr.length > 1)
            {
                // Rate case keeps a non-zero fraction, so 8.5 renders as "8.5折" and 8.0 as "8折".
                return "<big><big><big>" + arr[0] + ("0".equals(arr[1]) ? "" : "." + arr[1]) + "</big></big></big>"+"<small>折</small>";
            }
            // Reached only when the number's text has no decimal point; the whole value is shown
            // before the rate suffix.
            return "<big><big><big>" + originPrice + "</big></big></big>"+"<small>折</small>";
        }
    }

    /**
     * Caches the five text views of one item layout so binding does not look them up again.
     */
    class CouponViewHolder extends RecyclerView.ViewHolder
    {
        TextView titleView;
        TextView ruleView;
        TextView timeView;
        TextView moneyView;
        TextView useButton;

        CouponViewHolder(View itemView) {
            super(itemView);
            titleView = (TextView)itemView.findViewById(R.id.couponTitleTextView);
            ruleView = (TextView)itemView.findViewById(R.id.couponRuleTextView);
            timeView = (TextView)itemView.findViewById(R.id.couponTimeTextView);
            moneyView = (TextView)itemView.findViewById(R.id.couponMoney);
            useButton = (TextView)itemView.findViewById(R.id.nowUseBtn);
        }
    }

    class CouponAdapter extends RecyclerView.Adapter
    {
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflates without attaching, because the RecyclerView adds the row itself.
            View itemView = LayoutInflater.from(activity)
                    .inflate(R.layout.activity_my_coupon_item2, parent, false);
            return new CouponViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
            // Out-of-range positions leave the row unchanged.
            if(position < 0 || position >= couponList.size())
                return;
            CouponViewHolder viewHolder = (CouponViewHolder) holder;
            final Coupon coupon = couponList.get(position);
            // Each bind replaces the listener so that it captures this row's coupon; subscribers
            // to SelectedCouponEvent receive the choice, then onBackPressed leaves this screen.
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    EventBus.getDefault().post(new SelectedCouponEvent(coupon));
                    onBackPressed();
                }
            });
            if (coupon != null) {
                viewHolder.useButton.setVisibility(View.VISIBLE);
                // Formats measure as a money amount by default; a non-numeric measure makes
                // parseFloat throw NumberFormatException. Type 2 overwrites this text with the
                // rate form.
                viewHolder.moneyView.setText(Html.fromHtml(formatPriceHtml(Float.parseFloat(coupon.getMeasure()), 1)));
                // Type codes chosen here are 0, 1, 2 and 3; any other value keeps the background,
                // title and button color that the recycled view last had.
                switch(coupon.getType())
                {
                    case 0:
                        viewHolder.itemView.setBackgroundResource(R.drawable.person_coupon_item_favorable_bg);
                        viewHolder.titleView.setText("优惠券");
                        viewHolder.useButton.setTextColor(Color.parseColor("#f88a8a"));
                        break;
                    case 2:
                        viewHolder.itemView.setBackgroundResource(R.drawable.person_coupon_item_discount_bg);
                        viewHolder.titleView.setText("折扣券");
                        // A measure of "8.5" renders as a large "8.5" followed by a small "折", and
                        // "8" renders as "8折".
                        viewHolder.moneyView.setText(Html.fromHtml(formatPriceHtml(Float.parseFloat(coupon.getMeasure()), 2)));
                        viewHolder.useButton.setTextColor(Color.parseColor("#ffac3d"));
                        break;
                    case 1:
                        viewHolder.itemView.setBackgroundResource(R.drawable.person_coupon_item_free_bg);
                        viewHolder.titleView.setText("免单券");
                        viewHolder.useButton.setTextColor(Color.parseColor("#0f93e3"));
                        break;
                    case 3:
                        viewHolder.itemView.setBackgroundResource(R.drawable.person_coupon_item_gift_bg);
                        viewHolder.titleView.setText("礼品券");
                        viewHolder.useButton.setTextColor(Color.parseColor("#2bd07c"));
                        break;
                }
                viewHolder.ruleView.setText(coupon.getRulesString());
                // The end time is shown with minute precision after the validity label.
                viewHolder.timeView.setText("有效期: " + TimeUtils.getFormatTime(coupon.getEndTime(), "yyyy-MM-dd HH:mm"));
            }
        }

        @Override
        public int getItemCount() {
            // Counts every entry, including null ones, which get only a click listener when bound.
            return couponList.size();
        }
    }
}
