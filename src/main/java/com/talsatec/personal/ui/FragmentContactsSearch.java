/*
 * Searches fans, followed friends or users by phone number, depending on the static searchType,
 * and lists the results in a PullToRefreshRecyclerView that is created on the first search. Text
 * submitted in the SearchView arrives in onAction, which stores the keyword, resets the page,
 * picks an exact or fuzzy search in phone mode and calls requestSearch. onNetworkResponse fills
 * users from the reply, sets load-more and swaps between the list and an empty view. Tapping a
 * userType 1 result opens a person detail screen. A userType 2 tap requests the user's main page
 * data, and the error code of request id 1001 then picks a store screen or a seller screen. The
 * loading flag keeps one search out at a time.
 */
package com.talsatec.personal.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.text.InputType;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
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
import com.talsatec.personal.ui.customeview.PullToRefreshRecyclerView;
import com.talsatec.personal.ui.customeview.SearchView;
import com.talsatec.personal.util.ImageUtils;
import com.talsatec.personal.util.LogUtils;
import com.talsatec.personal.util.MessageHelper;
import com.talsatec.personal.util.StringUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class FragmentContactsSearch extends FragmentBase implements SearchView.ActionListener {
    /**
     * Must be set before onActivityCreated: 1 searches fans, 2 followed friends, 3 by phone; -1
     * makes onActivityCreated close the activity. onAction rewrites phone mode to 4 or 5, and
     * onDestroy restores -1.
     */
    static int searchType = -1;
    /**
     * Each search type is also the request id passed to its HttpUtils call and matched in
     * onNetworkResponse; these are final constants so they can serve as case labels.
     */
    private final int exactPhoneSearchType = 4;
    private final int fuzzyPhoneSearchType = 5;
    private SearchView searchView;
    private FrameLayout resultContainer;
    /**
     * Created lazily by setupResultList on the first search, so it is null before that.
     */
    private PullToRefreshRecyclerView resultList;
    private View emptyView;
    /**
     * The result list's data list once resultList exists; null before the first search.
     */
    private List<User> users;
    /**
     * Last searched text; the same text is not searched again.
     */
    private String keyword = "";
    private int page = 1;
    private boolean loading;
    /**
     * Saved on a userType 2 click and read when request 1001 fails with a code that opens a store
     * or seller screen.
     */
    private long sellerId;
    private String sellerName;
    private String sellerHeadImg;

    public FragmentContactsSearch() {

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return fragmentView = inflater.inflate(R.layout.fragment_contacts_search, container, false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Without a type there is nothing to search, so the activity is closed.
        if (searchType == -1) {
            activity.finish();
            return;
        }
        searchView = (SearchView) fragmentView.findViewById(R.id.mySearchView);
        resultContainer = (FrameLayout) fragmentView.findViewById(R.id.searchResultContainer);
        emptyView = fragmentView.findViewById(R.id.noneSearchResultView);
        searchView.setOnSearchViewActionListener(this);
        searchView.setEditTextSize(14);

        // Only types 1 to 3 get a hint, and phone mode also switches the keyboard to phone input.
        switch (searchType) {
            case 1:
                searchView.setSearchHint("搜索粉丝");
                break;
            case 2:
                searchView.setSearchHint("搜索关注的好友");
                break;
            case 3:
                searchView.setSearchHint("手机号查找好友");
                searchView.setInputType(InputType.TYPE_CLASS_PHONE);
                break;
        }
    }

    private void setupResultList() {
        // Builds the list once; later searches reuse it and its data list.
        if (resultList == null) {
            resultList = new PullToRefreshRecyclerView<User>(activity) {
                @Override
                public void onBindBaseViewHolder(RecyclerView.ViewHolder holder, int position) {
                    // Positions outside users bind nothing.
                    if (position >= 0 && position < users.size()) {
                        final User user = users.get(position);

                        bindUserItem(user, holder, position);
                    }
                }

                @Override
                public RecyclerView.ViewHolder onCreateBaseViewHolder(ViewGroup parent, int viewType) {
                    View convertView = LayoutInflater.from(activity).inflate(R.layout.fragment_contact_search_item, null, false);

                    return new SearchResultHolder(convertView);
                }

                @Override
                public int getBaseItemViewType(int position) {
                    // Each position is its own view type, and every type gets the same holder.
                    return position;
                }

                @Override
                public void onLoadMore() {
                    // Uses the current page, which the last successful paged reply already
                    // advanced.
                    requestSearch();
                }

                @Override
                public void onRefreshing() {
                    // The page is reset even while a request is out; requestSearch then drops the
                    // call because of its loading guard.
                    page = 1;
                    requestSearch();
                }
            };

            users = resultList.getDatas();
            resultContainer.addView(resultList);
        }

    }

    /**
     * Fills a row by userType. Type 0 shows a fixed tag and a default signature. Type 1 shows sex,
     * distance and signature. Type 2 shows distance, the first service tag and the address in the
     * signature view. Any other type sets only the avatar and the nickname.
     */
    private void bindUserItem(final User user, RecyclerView.ViewHolder holder, int position) {
        SearchResultHolder resultHolder = (SearchResultHolder) holder;

        // 头像
        if (!TextUtils.isEmpty(user.getHeadimg())) {
            ImageLoader imageLoader = ImageLoader.getInstance();
            // A size suffix is appended to the avatar URL before loading it with rounded corners.
            imageLoader.displayImage(user.getHeadimg() + "@150h_150w_0e",
                    resultHolder.avatarView, ImageUtils.getRoundCornerImageOptions(10));
        }

        // 昵称
        String nickname = user.getNickname();
        if (TextUtils.isEmpty(nickname)) {
            // Users without a nickname are shown by their phone number.
            nickname = user.getMphonenum();
        }
        resultHolder.nicknameView.setText(nickname);

        final int userType = user.getUserType();

        if (userType == 0) {
            resultHolder.sexView.setVisibility(View.GONE);
            resultHolder.distanceView.setVisibility(View.GONE);
            resultHolder.distanceView.setVisibility(View.GONE);
            resultHolder.serviceTagView.setText("未完善");

            String signature = user.getSignat();
            if (TextUtils.isEmpty(signature)) {
                signature = activity.getString(R.string.default_signat);
            }
            resultHolder.signatureView.setText(signature);
        } else if (userType == 1) {
            resultHolder.sexView.setVisibility(View.VISIBLE);

            resultHolder.distanceView.setVisibility(View.VISIBLE);
            // StringUtils.m2KM converts the distance before display.
            resultHolder.distanceView.setText(StringUtils.m2KM(user.getDis()));
            resultHolder.serviceTagView.setVisibility(View.GONE);
            //性别
            if (user.getSex() == 0) {
                resultHolder.sexView.setImageResource(R.drawable.me_sex_female);
            } else {
                resultHolder.sexView.setImageResource(R.drawable.me_sex_male);
            }
            // 签名
            String signature = user.getSignat();
            if (TextUtils.isEmpty(signature)) {
                signature = activity.getString(R.string.no_sinature);
            }
            resultHolder.signatureView.setText(signature);
        } else if (userType == 2) {
            resultHolder.sexView.setVisibility(View.GONE);
            resultHolder.distanceView.setVisibility(View.VISIBLE);
            resultHolder.distanceView.setText(StringUtils.m2KM(user.getDis()));

            // 服务项目
            List<IndustryCatergory> categorys = user.getCategorys();
            String category = "";
            resultHolder.serviceTagView.setVisibility(View.GONE);
            // Only the first tag of the first category is shown; a null or empty step anywhere
            // along the way leaves the tag hidden.
            if (categorys != null && categorys.size() > 0) {
                IndustryCatergory catergory1 = categorys.get(0);
                if (catergory1 != null) {
                    List<CatergoryTag> catergory2 = catergory1.getCategoryList();
                    if (catergory2 != null && catergory2.size() > 0) {
                        CatergoryTag catergoryTag = catergory2.get(0);
                        if (catergoryTag != null) {
                            category = catergoryTag.getName();
                            if (StringUtils.isEmpty(category)) {
                                resultHolder.serviceTagView.setVisibility(View.GONE);
                            } else {
                                resultHolder.serviceTagView.setVisibility(View.VISIBLE);
                                resultHolder.serviceTagView.setText(category);
                            }
                        }
                    }
                }
            }

            // 地址
            UserRegion address = user.getUserRegion();
            // Text for the signature view. It keeps the default no-address string when there is no
            // region object or both parts are empty. It becomes an empty string when only the
            // detail address exists. Otherwise it is the region with each "-" removed, so "a-b-c"
            // becomes "abc".
            String region = getString(R.string.noSellerAddress);
            if (address != null) {
                String area = address.getRegion();
                String detailAddress = address.getAddress();
                if (StringUtils.isEmpty(area) && StringUtils.isEmpty(detailAddress)) {
                } else if (StringUtils.isEmpty(area)) {
                    region = "";
                } else {
                    area = area.replaceAll("-", "");
                    region = area;
                }
            }
            resultHolder.signatureView.setText(region);
        }

        // userType is a final local, so the click handler sees this row's type.
        resultHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (userType) {
                    case 1:
                        if (activity != null) {
                            // The detail screen's id is passed through a static field set before
                            // the activity starts.
                            FragmentPersonAccountDetail.dmId = user.getDmId();
                            activity.startActivity(Constants.FRAGMENT_IDS.PERSON_ACCOUNT_DETAIL, ActivityContacts.class);
                        }
                        break;
                    case 2:
                        // The loading indicator shown here is dismissed in onNetworkResponse under
                        // request id 1001, which also reads the seller fields saved below.
                        showLoading();
                        sellerId = user.getDmId();
                        sellerName = user.getNickname();
                        sellerHeadImg = user.getHeadimg();
                        HttpUtils.getHttpUtils().getMainPageUserData(simpleName, user.getDmId(), FragmentContactsSearch.this);
                        break;
                    default:
                        MessageHelper.getInstance().showToast(activity, "该用户没有完善信息");
                }
            }
        });

    }


    /**
     * Creates the list if needed and sends the search for the current searchType, unless a request
     * is already out. The exact phone search sends no page.
     */
    private void requestSearch() {
        if (!loading) {
            loading = true;
            setupResultList();
            switch (searchType) {
                case 1:
                    HttpUtils.getHttpUtils().searchFans(keyword, page, 1, this);
                    break;
                case 2:
                    HttpUtils.getHttpUtils().searchFriends(keyword, page, 2, this);
                    break;
                case exactPhoneSearchType:
                    HttpUtils.getHttpUtils().searchUserByExactPhoneNum(keyword, exactPhoneSearchType, this);
                    break;
                case fuzzyPhoneSearchType:
                    HttpUtils.getHttpUtils().searchUserByFuzzyPhoneNum(keyword, page, fuzzyPhoneSearchType, this);
                    break;
            }
        }

    }

    @Override
    public void onNetworkResponse(int requestId, NetworkResponse2 response) {
        super.onNetworkResponse(requestId, response);
        // Replies that arrive when there is no activity are ignored.
        if (activity != null) {
            int code = response.getCode();
            if (code == 0) {
                List<User> datas;
                switch (requestId) {
                    case 1:
                    case 2:
                    // The paged searches share one handler.
                    case fuzzyPhoneSearchType:
                        datas = response.getObjectList(User.class);
                        if (datas == null) {
                            resultList.setCanLoadMore(false);
                        } else {
                            // More than 2 results keeps paging: 3 results turn load more on, 2
                            // turn it off.
                            if (datas.size() > 2) {
                                resultList.setCanLoadMore(true);
                            } else {
                                resultList.setCanLoadMore(false);
                            }
                            // The first page replaces earlier results, and later pages append.
                            if (page == 1) {
                                users.clear();
                            }
                            users.addAll(datas);
                        }
                        // Advanced even when datas is null.
                        page++;
                        break;
                    case exactPhoneSearchType:
                        // The user is read as a string under "user" and then converted to User.
                        String userStr = response.getObjectString("user");
                        User user = response.getObject(userStr, User.class);
                        // An exact-phone reply with no valid user leaves the list empty.
                        users.clear();
                        if (user != null && user.getDmId() > 0) {
                            users.add(user);
                        }
                        resultList.setCanLoadMore(false);
                        break;
                }

                // Whichever of the list and the empty view fits the current results is shown, and
                // the other is hidden.
                if (users.size() == 0) {
                    resultList.setVisibility(View.GONE);
                    emptyView.setVisibility(View.VISIBLE);
                } else {
                    resultList.setVisibility(View.VISIBLE);
                    emptyView.setVisibility(View.GONE);
                }
                resultList.setRefreshing(false);
                resultList.notifyDataSetChanged();
                loading = false;
            } else {
                switch (requestId) {
                    case 1:
                    case 2:
                    case fuzzyPhoneSearchType:
                        break;
                    case exactPhoneSearchType:
                        // No user has this number: the earlier results do not match it.
                        users.clear();
                        break;
                    // Code 100082 opens a store detail screen and code 100083 opens a seller
                    // account screen, both built from the seller fields saved on the click; any
                    // other code shows its message.
                    case 1001:
                        dismissLoading();
                        switch (code) {
                            case 100082:
                                // The static fields are set before each screen starts.
                                ActivityStoreDetail.storeFlag = 1;
                                Intent intent = new Intent(activity, ActivityStoreDetail.class);
                                intent.putExtra("seller_id", sellerId);
                                intent.putExtra("seller_name", sellerName);
                                intent.putExtra("seller_headImg", sellerHeadImg);
                                startActivity(intent);
                                break;
                            case 100083:
                                FragmentSellerAccountDetail.userId = sellerId;
                                FragmentSellerAccountDetail.title = sellerName;
                                FragmentSellerAccountDetail.pageFlag = 1;
                                activity.startActivity(Constants.FRAGMENT_IDS.SELLER_ACCOUNT_DETAIL,
                                        ActivityDaDongmen.class);
                                break;
                            default:
                                MessageHelper.getInstance().showToast(activity, Constants.messages.get(code));
                        }
                        break;
                    default:
                        MessageHelper.getInstance().showToast(activity, Constants.messages.get(code), 0);
                        break;
                }
                // Every failure, request 1001 included, marks the list as errored and clears the
                // loading flag.
                resultList.setError();
                loading = false;
            }
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        if (!isHidden() && toolbarConfig != null) {
            toolbarConfig.toolbarVisibility = View.GONE;
            setToolbar();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Resets the shared type, so a later instance has to be given a type again.
        searchType = -1;
    }

    @Override
    public void onAction(int actionViewId, String text) {
        switch (actionViewId) {
            case 1:
                // 是否有必要进行搜索
                if (TextUtils.isEmpty(text) || text.equals(keyword)) {
                    LogUtils.i(tag, "输入的内容为空或重复:" + text);
                } else {
                    keyword = text;
                    // A new keyword starts again at page 1.
                    page = 1;
                    // Type 3 becomes 4 or 5, and each later phone search picks 4 or 5 again from
                    // its own text.
                    if (searchType == 3 || searchType == exactPhoneSearchType || searchType == fuzzyPhoneSearchType) {
                        // 手机号查找好友
                        if (StringUtils.isValidatePhoneNumber(text)) {
                            searchType = exactPhoneSearchType; // 用于获取响应数据
                        } else {
                            searchType = fuzzyPhoneSearchType; // 用于获取响应数据
                        }
                    }
                    requestSearch();
                }
                break;
            case 3:
                activity.finish();
                break;
        }
    }

    /**
     * Views of one result row, looked up once when the holder is created.
     */
    class SearchResultHolder extends RecyclerView.ViewHolder {
        ImageView avatarView;
        TextView nicknameView;
        ImageView sexView;
        TextView serviceTagView;
        TextView distanceView;
        TextView signatureView;

        public SearchResultHolder(View convertView) {
            super(convertView);
            avatarView = (ImageView) convertView.findViewById(R.id.headImageView);
            nicknameView = (TextView) convertView.findViewById(R.id.nicknameView);
            sexView = (ImageView) convertView.findViewById(R.id.invivationPersonSexView);
            serviceTagView = (TextView) convertView.findViewById(R.id.serviceTagView);
            distanceView = (TextView) convertView.findViewById(R.id.distanceView);
            signatureView = (TextView) convertView.findViewById(R.id.signatureView);
        }
    }
}
