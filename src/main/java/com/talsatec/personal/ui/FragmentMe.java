/*
 * Builds the personal profile screen. It inflates the layout, connects the header views and a
 * six-entry shortcut grid to click handlers, and fills the header from the logged-in user whenever
 * the fragment resumes or is shown again. Header clicks go through onClick and grid clicks through
 * onItemClick. Both open other screens, mostly through the host activity's startActivity overloads
 * keyed by Constants.FRAGMENT_IDS values. refreshUserInfo reads the view fields that
 * onActivityCreated assigns, so it can only run once those fields are set; in the normal lifecycle
 * onResume comes after onActivityCreated, which meets this order.
 */
package com.talsatec.personal.ui;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.talsatec.personal.R;
import com.talsatec.personal.constant.Constants;
import com.talsatec.personal.util.ImageUtils;
import com.talsatec.personal.util.StringUtils;
import com.talsatec.personal.model.MeBottom;
import com.talsatec.personal.model.User;
import com.talsatec.personal.opt.ui.activity.ActivityMyFavorite;
import com.talsatec.personal.ui.coupon.ActivityMyCoupon2;
import com.talsatec.personal.wigdet.AutoSizeGridView;
import com.talsatec.personal.ui.customeview.LoadImageView;
import com.talsatec.personal.ui.dynamic.ActivityPersonalDynamic;
import com.talsatec.personal.wigdet.ConfirmDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * Header views register this fragment as their click listener, so onClick receives their clicks;
 * the grid uses the OnItemClickListener implemented here.
 */
public class FragmentMe extends FragmentBase implements AdapterView.OnItemClickListener {
    
    /**
     * Caches the icon and title views of one grid cell, so findViewById runs only when a cell is
     * first inflated, not on every recycle.
     */
    class ViewHolder {
        LoadImageView icon;
        TextView title;
    }
    
    /**
     * Adapts the fixed shortcut list built in onActivityCreated; the list is held as passed and
     * must not be null, since getCount calls size on it.
     */
    class MeBottomAdapter extends BaseAdapter {
        private List<MeBottom> items;
        
        MeBottomAdapter(List<MeBottom> items) {
            this.items = items;
        }
        
        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The id is just the position; onItemClick switches on position, so ids carry no extra
            // meaning.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                holder = new ViewHolder();
                
                LayoutInflater layoutInflater = LayoutInflater.from(activity);
                convertView = layoutInflater.inflate(R.layout.me_bottom_list_item, null);
                
                holder.icon = (LoadImageView) convertView.findViewById(R.id.imageView);
                holder.title = (TextView) convertView.findViewById(R.id.textView);
                
                // Storing the holder as the tag lets a recycled convertView skip inflation and
                // lookups in the else branch.
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            
            MeBottom mb = items.get(position);
            holder.icon.setUri("drawable://" + mb.getImg());
            holder.title.setText(mb.getName());
            return convertView;
        }
    }
    
    /**
     * Assigned in onActivityCreated and rewritten by refreshUserInfo on each resume or unhide.
     */
    private TextView nicknameView, accountView;
    private LoadImageView headImageView, vipImageView, partnerImageView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inherited fragmentView keeps the root so onActivityCreated and refreshUserInfo can
        // look up child views later.
        fragmentView = inflater.inflate(R.layout.fragment_me, container, false);
        
        return fragmentView;
    }
    
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        
        // Each clickable header view sends its clicks to onClick, which tells them apart by view
        // id.
        LoadImageView settingView = (LoadImageView) fragmentView.findViewById(R.id.settingView);
        settingView.setOnClickListener(this);
        
        headImageView = (LoadImageView) fragmentView.findViewById(R.id.headImageView);
        headImageView.setOnClickListener(this);
        
        nicknameView = (TextView) fragmentView.findViewById(R.id.nicknameView);
        nicknameView.setOnClickListener(this);
        
        accountView = (TextView) fragmentView.findViewById(R.id.accountView);
        accountView.setOnClickListener(this);
        
        TextView myQRView = (TextView) fragmentView.findViewById(R.id.myQRView);
        myQRView.setOnClickListener(this);
        
        View couponContainer = fragmentView.findViewById(R.id.couponContainer);
        couponContainer.setOnClickListener(this);
        
        View walletContainer = fragmentView.findViewById(R.id.walletContainer);
        walletContainer.setOnClickListener(this);
        
        vipImageView = (LoadImageView) fragmentView.findViewById(R.id.vipImageView);
        vipImageView.setOnClickListener(this);
        
        partnerImageView = (LoadImageView) fragmentView.findViewById(R.id.partnerImageView);
        partnerImageView.setOnClickListener(this);
        
        AutoSizeGridView categoryGridView = (AutoSizeGridView) fragmentView.findViewById(R.id.categoryGridView);
        // The order of these entries fixes positions 0 to 5, which onItemClick handles as
        // consumption details, dynamics, fans, shipping address, invite friends and favorites; any
        // reordering here must be matched in that switch.
        List<MeBottom> items = new ArrayList<>();
        
        items.add(new MeBottom(R.drawable.me_index_con_detail_icon, "消费明细"));
        items.add(new MeBottom(R.drawable.me_index_dynamic_icon, "动态"));
        items.add(new MeBottom(R.drawable.me_index_fans_icon, "我的粉丝"));
        items.add(new MeBottom(R.drawable.me_index_address_icon, "收货地址"));
        items.add(new MeBottom(R.drawable.me_index_invitefriends_icon, "邀请好友"));
        items.add(new MeBottom(R.drawable.me_index_collect_icon, "收藏"));
        
        categoryGridView.setAdapter(new MeBottomAdapter(items));
        categoryGridView.setOnItemClickListener(this);
    }
    
    /**
     * Reloads the inherited loginUser and redraws the header; with no user or no inner User it
     * returns without changes, so the views keep whatever they showed before.
     */
    private void refreshUserInfo() {
        loginUser = getLoginUser();
        if(loginUser != null && loginUser.getUser() != null) {
            User user = loginUser.getUser();
            
            final String headImage = user.getHeadimg();
            if(!StringUtils.isEmpty(headImage)) {
                // A non-empty head image URL gets a size suffix, so "a.jpg" becomes
                // "a.jpg@150h_150w_0e", and is drawn with corner radius 10; an empty one falls
                // back to the launcher icon.
                headImageView.setUriRoundCornerImage(headImage + "@" + 150 + "h_" + 150 + "w_0e", 10);
            } else {
                headImageView.setUriRoundCornerImage(ImageUtils.generateLocalResImgUri(R.drawable.ic_launcher), 10);
            }
            
            nicknameView.setText(user.getNickname());
            //是否保持vip状态 0表示是
            if(user.getIsVip() == 0) {
                //vip即将过期
                if(user.getVipRemainDay() > 0 && user.getVipRemainDay() <= 5) {
                    // This runs only when 1 to 5 days remain; because refresh happens on every
                    // resume and unhide, the reminder can appear again each time.
                    showVipExpireDialog(user.getVipRemainDay());
                }
                vipImageView.setUri(ImageUtils.generateLocalResImgUri(R.drawable.me_vip_selected_icon));
            } else {
                vipImageView.setUri(ImageUtils.generateLocalResImgUri(R.drawable.me_vip_unselect_icon));
            }
            
            //是否保持partner状态 0表示是
            if(user.getIsPartner() == 0) {
                partnerImageView.setUri(ImageUtils.generateLocalResImgUri(R.drawable.me_partner_selected_icon));
            } else {
                partnerImageView.setUri(ImageUtils.generateLocalResImgUri(R.drawable.me_partner_unselect_icon));
            }
            
            // With an empty account the phone number is shown instead; otherwise the account is
            // shown with a label prefix.
            if(StringUtils.isEmpty(loginUser.getUser().getAccount())) {
                accountView.setText(loginUser.getUser().getMphonenum());
            } else {
                accountView.setText("悦享号: " + loginUser.getUser().getAccount());
            }
            
            // The sex tag is made visible only here, so it stays in the layout's initial state
            // until a user is present; a sex value of 1 shows the male icon and any other value
            // shows the female icon.
            LoadImageView sexTagView = (LoadImageView) fragmentView.findViewById(R.id.sexTagView);
            sexTagView.setVisibility(View.VISIBLE);
            if(loginUser.getUser().getSex() == 1) {
                sexTagView.setUri(ImageUtils.generateLocalResImgUri(R.drawable.me_sex_male));
            } else {
                sexTagView.setUri(ImageUtils.generateLocalResImgUri(R.drawable.me_sex_female));
            }
        }
    }
    
    @Override
    public void onResume() {
        super.onResume();
        
        // The toolbar is hidden only while the fragment is visible and a config exists; setToolbar
        // then applies the current config.
        if(!isHidden() && toolbarConfig != null) {
            toolbarConfig.toolbarVisibility = View.GONE;
        }
        
        setToolbar();
        
        refreshUserInfo();
    }
    
    @Override
    public void onHiddenChanged(boolean hidden) {
        // Show and hide transactions do not trigger onResume, so the header is refreshed here each
        // time the fragment becomes visible again.
        if(!hidden) {
            refreshUserInfo();
        }
    }

    @Override
    public void onClick(View view) {
        // The base handler runs first; after it, every case is gated on a logged-in user, so with
        // no user these views do nothing here.
        super.onClick(view);
        
        loginUser = getLoginUser();
        
        if(loginUser != null && loginUser.getUser() != null) {
            switch (view.getId()) {
                case R.id.headImageView:
                    if(loginUser != null && loginUser.getUser() != null) {
                        final String headImage = loginUser.getUser().getHeadimg();
                        // Without a head image the user is sent to pick one from the library; with
                        // one, the single URL is passed as the "imageUrls" extra to show the full
                        // image.
                        if(StringUtils.isEmpty(headImage)) {
                            ActivityImageLibraryBrowser.chooseImageFromLibrary(FragmentMe.this);
                        } else {
                            //浏览原图
                            Intent intent = new Intent(activity, ActivityShowImages.class);
                            intent.putExtra("imageUrls", loginUser.getUser().getHeadimg());
                            activity.startActivity(Constants.FRAGMENT_IDS.SHOW_IMAGES, intent);
                        }
                    }
                    
                    break;
                case R.id.couponContainer:
                    startActivity(new Intent(activity, ActivityMyCoupon2.class));
                    break;
                case R.id.nicknameView:
                case R.id.accountView:
                    // Only users whose type is 1 open the account info page; for any other type,
                    // tapping the nickname or account does nothing.
                    if (loginUser.getUser().getUserType() == 1) {
                        activity.startActivity(Constants.FRAGMENT_IDS.MY_ACCOUNT_INFO, ActivityMyAccount.class);
                    }
                    
                    break;
                case R.id.settingView:
                    // The settings, wallet, consumption-detail and invite-friends entries all
                    // start ActivityMyAccount and differ only in the FRAGMENT_IDS value passed.
                    activity.startActivity(Constants.FRAGMENT_IDS.SETTING, ActivityMyAccount.class);
                    break;
                case R.id.vipImageView:
                    Intent vipIntent = new Intent(activity, ActivityOpenVipPartner.class);
                    // open_type 0 selects the VIP flow and 1 the partner flow on the same
                    // activity; the expiry dialog also uses 0.
                    vipIntent.putExtra("open_type", 0);
                    activity.startActivity(vipIntent);
                    
                    break;
                case R.id.partnerImageView:
                    Intent partnerIntent = new Intent(activity, ActivityOpenVipPartner.class);
                    partnerIntent.putExtra("open_type", 1);
                    activity.startActivity(partnerIntent);
                    break;
                case R.id.myQRView:
                    activity.startActivity(Constants.FRAGMENT_IDS.MY_QR, ActivityDaDongmen.class);
                    break;
                case R.id.walletContainer:
                    activity.startActivity(Constants.FRAGMENT_IDS.PURSE, ActivityMyAccount.class);
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Positions follow the order of the list built in onActivityCreated.
        switch (position) {
            case 0:
                activity.startActivity(Constants.FRAGMENT_IDS.CONSUMPTION_DETAIL, ActivityMyAccount.class);
                break;
            case 1:
                // Only this entry checks login first; the current User is passed as the "user"
                // extra, and a logged-out user gets the login dialog instead.
                if(ActivityMain.isUserLogin()) {
                    Intent dynamicIntent = new Intent(activity, ActivityPersonalDynamic.class);
                    dynamicIntent.putExtra("user", getLoginUser().getUser());
                    startActivity(dynamicIntent);
                } else {
                    ActivityMain.showLoginDialog(activity, "");
                }
                
                break;
            case 2:
                startActivity(new Intent(activity, ActivityMyClient.class));
                break;
            case 3:
                // This static field is shared state, set to 1 before the address screen starts so
                // that the fragment reads it when it opens.
                FragmentShippingAddress.operationType = 1;
                activity.startActivity(Constants.FRAGMENT_IDS.PERSON_SHIPPING_ADDRESS, ActivityDealDetail.class);
                break;
            case 4:
                activity.startActivity(Constants.FRAGMENT_IDS.ADD_FRIENDS, ActivityMyAccount.class);
                break;
            case 5:
                startActivity(new Intent(activity, ActivityMyFavorite.class));
                break;
            default:
                break;
        }
    }
    
    /**
     * Reminds the user that the VIP membership expires soon and offers renewal.
     *
     * @param remainDays days left before the VIP membership expires
     */
    private void showVipExpireDialog(int remainDays) {
        // For example, remainDays 3 puts 3 before the day suffix; toString on the Spanned from
        // Html.fromHtml gives plain text, so the dialog receives the message without the font tag.
        String msg = "您的VIP会员还剩<font color='#ff2d4b'>" + remainDays + "天过期</font>";
        ConfirmDialog confirmDialog = new ConfirmDialog(activity, Html.fromHtml(msg).toString(), new ConfirmDialog.ConfirmPositiveListener() {
            
            // Only the variants that receive the Dialog do any work: the positive one opens the
            // VIP flow and then dismisses, and the negative one just dismisses.
            @Override
            public void onPositiveButtonClick() {
            }

            @Override
            public void onPositiveButtonClick(Dialog dialog) {
                Intent vipIntent = new Intent(activity, ActivityOpenVipPartner.class);
                vipIntent.putExtra("open_type", 0);
                activity.startActivity(vipIntent);
                
                dialog.dismiss();
            }
        }, new ConfirmDialog.ConfirmNegativeListener() {
            
            @Override
            public void oNegativeButtonClick() {
            }

            @Override
            public void oNegativeButtonClick(Dialog dialog) {
                dialog.dismiss();
            }
        });
        confirmDialog.setPositiveButtonText("去续费");
        confirmDialog.setNegativeButtonText("取消");
        confirmDialog.setButtonTextColor(R.color.fbutton_default_color);
        confirmDialog.show();
    }
    
    @Override
    public boolean onBackPressed() {
        // Returning true marks the back press as consumed after goHome has run.
        goHome();
        
        return true;
    }
}
