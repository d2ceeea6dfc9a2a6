/*
 * Shows a paged, pull-to-refresh list of team members for the level given to newInstance, and
 * opens a detail screen when a row is tapped. onActivityCreated builds the list and, for a
 * non-zero level, requests the first page. onRefreshing and onLoadMore request further pages
 * through loadTeamMembers, and onNetworkResponse appends or replaces rows, advances pageNo and
 * clears the loading flag. bindMemberItem draws each row by user type. Tapping a seller row stores
 * the seller fields and sends a second request, and its failure codes 100082 and 100083 are turned
 * into navigation that uses those stored fields.
 */
package com.talsatec.personal.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talsatec.personal.R;
import com.talsatec.personal.api.result.HttpUtils;
import com.talsatec.personal.api.result.NetworkResponse2;
import com.talsatec.personal.constant.Constants;
import com.talsatec.personal.model.CatergoryTag;
import com.talsatec.personal.model.IndustryCatergory;
import com.talsatec.personal.model.User;
import com.talsatec.personal.model.UserRegion;
import com.talsatec.personal.opt.ui.activity.ActivityStoreDetail;
import com.talsatec.personal.ui.customeview.BaseViewHolder;
import com.talsatec.personal.ui.customeview.PullToRefreshRecyclerView;
import com.talsatec.personal.ui.listener.ImageLoaderScrollListener;
import com.talsatec.personal.util.ImageUtils;
import com.talsatec.personal.util.MessageHelper;
import com.talsatec.personal.util.StringUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class FragmentMyTeamList extends FragmentBase {
    /**
     * Parent that initListView adds the list to, since the list is created in code rather than
     * inflated.
     */
    private RelativeLayout container;

    /**
     * Team level sent with every list request; with 0, onActivityCreated makes no request and the
     * list stays hidden.
     */
    private int level;
    private PullToRefreshRecyclerView<User> teamList;

    /**
     * Page to request next. It starts at 1, is reset to 1 by refresh and onResume, and grows by
     * one after each page that arrives; a response that comes while it is 1 replaces the list
     * instead of appending to it.
     */
    private int pageNo = 1;
    /**
     * True while a list request is in flight, so refresh and load-more calls made meanwhile are
     * dropped; it is cleared in the 1025 branches of onNetworkResponse.
     */
    private boolean loading;

    // 团队成员跳转到卖家主页的用户信息
    private long sellerId;
    /**
     * Set by a seller row tap just before getMainPageUserData is sent, and read back in the 1001
     * failure branch of onNetworkResponse, so they describe the last seller tapped.
     */
    private String sellerName, sellerHeadImg;

    /**
     * Stores level in the arguments, which onActivityCreated reads back; a fragment created
     * another way keeps level at 0 and loads nothing on start.
     */
    public static FragmentMyTeamList newInstance(int level) {
        FragmentMyTeamList fragment = new FragmentMyTeamList();
        Bundle args = new Bundle();
        args.putInt("level", level);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        fragmentView = inflater.inflate(R.layout.fragment_my_team_list, container, false);
        return fragmentView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        if (getArguments() != null)
            level = getArguments().getInt("level");

        // container must be found before initListView runs, because the list is added to it there.
        container = (RelativeLayout) fragmentView.findViewById(R.id.myTeamListContainer);
        initListView();
        if (level != 0) {
            // This showLoading is paired with the dismissLoading call at the end of
            // onNetworkResponse.
            showLoading();
            loadTeamMembers();
        }
    }

    /**
     * Builds the list once per fragment instance; when teamList already exists the call does
     * nothing.
     */
    private void initListView() {
        if (teamList == null) {
            teamList = new PullToRefreshRecyclerView<User>(activity) {

                @Override
                public int getBaseItemViewType(int position) {
                    // Uses the position itself as the view type, so each row has its own type
                    // value.
                    return position;
                }

                @Override
                public RecyclerView.ViewHolder onCreateBaseViewHolder(ViewGroup parent, int viewType) {
                    View view = LayoutInflater.from(activity).inflate(R.layout.fragment_my_team_list_item, parent, false);
                    return new MyTeamViewHolder(view);
                }

                @Override
                public void onBindBaseViewHolder(RecyclerView.ViewHolder holder, int position) {
                    // Positions outside the current data and null entries are left unbound.
                    if (position >= 0 && position < getDatas().size()) {
                        User user = getDatas().get(position);
                        if (user != null)
                            bindMemberItem(user, holder);
                    }
                }

                @Override
                public void onRefreshing() {
                    // A refresh restarts from page 1, so the page that arrives replaces the old
                    // rows.
                    pageNo = 1;
                    loadTeamMembers();
                }

                @Override
                public void onLoadMore() {
                    // Load-more sends the current pageNo, which the last successful page has
                    // already advanced.
                    loadTeamMembers();
                }
            };
            // Stays hidden until a 1025 response makes it visible.
            teamList.setVisibility(View.GONE);
            teamList.getRecyclerView().addOnScrollListener(new ImageLoaderScrollListener(ImageLoader.getInstance(), true, true));
            container.addView(teamList);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Resetting pageNo means the next list response replaces the rows rather than appending to
        // them.
        pageNo = 1;
        // Toolbar settings change only while the fragment is visible and configured, but
        // setToolbar runs either way.
        if (!isHidden() && toolbarConfig != null) {
            toolbarConfig.toolbarVisibility = View.VISIBLE;
            toolbarConfig.navigationVisible = true;
            toolbarConfig.middleTitleVisible = true;
            toolbarConfig.title = "我的粉丝";
            activity.setOnBackPressedListener(FragmentMyTeamList.this);
        }
        setToolbar();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.toolbarNavigation:
                // Navigation returns to the fragment that opened this one when it is set;
                // otherwise the base class handles the click.
                if (previousFragment != null)
                    showFragment(previousFragment, true);
                else
                    super.onClick(v);
                break;
        }
    }

    private void loadTeamMembers() {
        // A call made while a request is pending is dropped; loading stays true until
        // onNetworkResponse clears it.
        if (!loading) {
            loading = true;
            HttpUtils.getHttpUtils().getMyTeamUserList(simpleName, level, pageNo, this);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onNetworkResponse(int what, NetworkResponse2 nr) {
        // Responses that arrive after the fragment has lost its activity are ignored entirely,
        // including the loading flag.
        if (activity != null) {
            super.onNetworkResponse(what, nr);
            int code = nr.getCode();
            if (code == 0) {
                switch (what) {
                    case 1025:
                        List<User> users = nr.getObjectList(User.class);
                        if (users != null && teamList != null) {
                            // A page of fewer than two users is taken as the last page and
                            // switches load-more off; two or more users keep it on.
                            if (users.size() < 2)
                                teamList.setCanLoadMore(false);
                            else
                                teamList.setCanLoadMore(true);
                            List<User> datas = teamList.getDatas();
                            if (pageNo == 1) {
                                // Touch is blocked while the old rows are cleared and restored
                                // once the new rows are in place.
                                teamList.getRecyclerView().setTouchable(false);
                                datas.clear();
                            }
                            // Example: with 10 rows shown and 10 arriving, length is 10 and
                            // notifyItemRangeInserted(10, 10) is called. On page 1 the list was
                            // just cleared, so length is 0 and the whole list is refreshed
                            // instead, as it also is when the page is empty.
                            int length = datas.size();
                            datas.addAll(users);
                            if (users.size() > 0 && length > 0)
                                teamList.notifyItemRangeInserted(length, datas.size() - length);
                            else
                                teamList.notifyDataSetChanged();
                            teamList.setRefreshing(false);
                            // pageNo advances only on success, so the next load-more requests a
                            // failed page again.
                            pageNo += 1;
                            loading = false;
                            teamList.setVisibility(View.VISIBLE);
                            teamList.getRecyclerView().setTouchable(true);
                        } else if (teamList != null) {
                            teamList.setRefreshing(false);
                            teamList.setError();
                            loading = false;
                        }

                        break;

                    default:
                        break;
                }
            } else {
                switch (what) {
                    // For 1001 failures, codes 100082 and 100083 open a seller screen built from
                    // sellerId, sellerName and sellerHeadImg; other codes show the matching text
                    // from Constants.messages.
                    case 1001:
                        dismissLoading();
                        switch (code) {
                            case 100082:
                                ActivityStoreDetail.storeFlag = 1;
                                Intent t = new Intent(activity,
                                        ActivityStoreDetail.class);
                                t.putExtra("seller_id", sellerId);
                                t.putExtra("seller_name", sellerName);
                                t.putExtra("seller_headImg", sellerHeadImg);
                                startActivity(t);
                                break;
                            case 100083:
                                // FragmentSellerAccountDetail reads its input from static fields,
                                // so these must be set before ActivityDaDongmen is started.
                                FragmentSellerAccountDetail.userId = sellerId;
                                FragmentSellerAccountDetail.title = sellerName;
                                FragmentSellerAccountDetail.pageFlag = 1;
                                activity.startActivity(
                                        Constants.FRAGMENT_IDS.SELLER_ACCOUNT_DETAIL,
                                        ActivityDaDongmen.class);
                                break;
                            default:
                                MessageHelper.getInstance().showToast(activity, Constants.messages.get(code));
                                break;
                        }
                        break;
                    case 1025:
                        // A failed list request shows the list in its error state even when no
                        // page has loaded yet.
                        if (teamList != null) {
                            teamList.setVisibility(View.VISIBLE);
                            teamList.setError();
                        }
                        loading = false;
                        break;
                }
            }
            // Runs for every response handled while the activity exists, which closes the loading
            // view opened before a request.
            dismissLoading();
        }
    }

    /**
     * Fills one row; the user type decides which of the sex icon, service tag, distance and
     * signature views show and what the signature line holds.
     */
    private void bindMemberItem(final User user, RecyclerView.ViewHolder holder) {
        final MyTeamViewHolder viewHolder = (MyTeamViewHolder) holder;
        // Remote avatars get a fixed suffix added to the URL, and a missing URL falls back to a
        // bundled default image; both use the same rounded-corner options.
        if (!TextUtils.isEmpty(user.getHeadimg())) {
            ImageLoader.getInstance().displayImage(user.getHeadimg() + "@150h_150w_0e", viewHolder.avatarView, ImageUtils.getRoundCornerImageOptions(10));
        } else {
            ImageLoader.getInstance().displayImage(ImageUtils.generateLocalResImgUri(R.drawable.register_head_default_logo), viewHolder.avatarView, ImageUtils.getRoundCornerImageOptions(10));
        }
        // Rows without a nickname show the phone number instead.
        viewHolder.nicknameView.setText(!TextUtils.isEmpty(user.getNickname()) ? user.getNickname() : user.getMphonenum());

        final int userType = user.getUserType();
        if (userType == 0) { // 未完善信息
            viewHolder.sexView.setVisibility(View.GONE);
            viewHolder.distanceIconView.setVisibility(View.GONE);
            viewHolder.distanceView.setVisibility(View.GONE);
            viewHolder.serviceTagView.setText("未完善");
            // Type 0 falls back to default_signat, while type 1 falls back to a different string,
            // no_sinature.
            viewHolder.signatureView.setText(!TextUtils.isEmpty(user.getSignat()) ? user.getSignat() : activity.getString(R.string.default_signat));
        } else if (userType == 1) {
            viewHolder.sexView.setVisibility(View.VISIBLE);
            viewHolder.distanceView.setVisibility(View.GONE);
            viewHolder.distanceView.setText(StringUtils.m2KM(user.getDis()));
            viewHolder.serviceTagView.setVisibility(View.GONE);
            // Sex 0 shows the female icon; any other value shows the male one.
            if (user.getSex() == 0)
                ImageLoader.getInstance().displayImage(ImageUtils.generateLocalResImgUri(R.drawable.me_sex_female), viewHolder.sexView, ImageUtils.getDisplayImageOptions());
            else
                ImageLoader.getInstance().displayImage(ImageUtils.generateLocalResImgUri(R.drawable.me_sex_male), viewHolder.sexView, ImageUtils.getDisplayImageOptions());
            viewHolder.signatureView.setText(!TextUtils.isEmpty(user.getSignat()) ? user.getSignat() : activity.getString(R.string.no_sinature));
        } else if (userType == 2) { // 卖家
            viewHolder.sexView.setVisibility(View.GONE);
            viewHolder.distanceView.setVisibility(View.GONE);
            viewHolder.distanceView.setText(StringUtils.m2KM(user.getDis()));
            List<IndustryCatergory> categoryList = user.getCategorys();
            viewHolder.serviceTagView.setVisibility(View.GONE);
            // The service tag is the name of the first tag in the first category. It stays hidden
            // when either list is empty, its first entry is null, or the name is empty.
            if (categoryList != null && categoryList.size() > 0 && categoryList.get(0) != null) {
                IndustryCatergory industryCatergory = categoryList.get(0);
                List<CatergoryTag> tagList = industryCatergory.getCategoryList();
                if (tagList != null && tagList.size() > 0 && tagList.get(0) != null) {
                    String serviceTag = tagList.get(0).getName(); // 第一个二级标签
                    if (StringUtils.isEmpty(serviceTag))
                        viewHolder.serviceTagView.setVisibility(View.GONE);
                    else {
                        viewHolder.serviceTagView.setVisibility(View.VISIBLE);
                        viewHolder.serviceTagView.setText(serviceTag);
                    }
                }
            }
            UserRegion userRegion = user.getUserRegion();
            // The signature line shows the seller's region, or falls back to noSellerAddress. For
            // example, a region of "Zhejiang-Hangzhou" becomes "ZhejiangHangzhou". An empty region
            // with a non-empty address gives an empty line, because the address itself is never
            // displayed. When both are empty, the fallback text is kept.
            String noSellerAddress = getString(R.string.noSellerAddress);
            if (userRegion != null) {
                String region = userRegion.getRegion();
                String address = userRegion.getAddress();
                if (!StringUtils.isEmpty(region) || !StringUtils.isEmpty(address)) {
                    if (StringUtils.isEmpty(region)) {
                        region = "";
                    } else {
                        region = region.replaceAll("-", "");
                    }
                    noSellerAddress = region;
                }
            }
            viewHolder.signatureView.setText(noSellerAddress);
        }
        // Click behaviour is chosen from the userType captured when the row was bound.
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Type 1 opens the person detail through the static dmId. Type 2 sends a request,
                // and navigation happens in onNetworkResponse. Every other type, including 0, only
                // shows a toast.
                switch (userType) {
                    default:
                        MessageHelper.getInstance().showToast(activity, "该用户没有完善信息");
                        break;
                    case 1:
                        if (activity != null) {
                            FragmentPersonAccountDetail.dmId = user.getDmId();
                            activity.startActivity(Constants.FRAGMENT_IDS.PERSON_ACCOUNT_DETAIL, ActivityContacts.class);
                        }
                        break;
                    case 2: // 卖家
                        // This showLoading is dismissed at the end of onNetworkResponse once the
                        // response arrives.
                        showLoading();
                        sellerId = user.getDmId();
                        sellerName = user.getNickname();
                        sellerHeadImg = user.getHeadimg();
                        HttpUtils.getHttpUtils().getMainPageUserData(simpleName, user.getDmId(), FragmentMyTeamList.this);
                        break;
                }
            }
        });
    }

    /**
     * Holds the row views, looked up once in bindViews so binding does not search the layout
     * again.
     */
    public static class MyTeamViewHolder extends BaseViewHolder {
        ImageView avatarView, distanceIconView, sexView;
        TextView nicknameView, distanceView, serviceTagView, signatureView;

        public MyTeamViewHolder(View itemView) {
            super(itemView);
            bindViews(itemView);
        }

        private void bindViews(View itemView) {
            avatarView = (ImageView) itemView.findViewById(R.id.headImageView);
            nicknameView = (TextView) itemView.findViewById(R.id.nicknameView);
            distanceIconView = (ImageView) itemView.findViewById(R.id.distanceImageView);
            distanceView = (TextView) itemView.findViewById(R.id.distanceView);
            sexView = (ImageView) itemView.findViewById(R.id.invivationPersonSexView);
            serviceTagView = (TextView) itemView.findViewById(R.id.serviceTagView);
            signatureView = (TextView) itemView.findViewById(R.id.signatureView);
        }
    }
}
