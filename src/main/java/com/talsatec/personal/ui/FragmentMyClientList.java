/*
 * Lists the user's team members page by page in a pull-to-refresh RecyclerView, with the total and
 * new-member counts shown above it. onActivityCreated creates the requester and builds the list
 * view once. onDataLoad, pull-to-refresh and load-more all go through requestClientPage, which
 * uses the loadingMore flag to keep only one page request outstanding and sends the current
 * pageIndex. onRequestSuccess replaces the rows on page 1 or appends them on later pages, then
 * advances pageIndex. Tapping a row records it in selectedClient. For user type 2, a getUser
 * request follows, and its reply code decides which detail screen opens.
 */
package com.talsatec.personal.ui;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.talsatec.personal.R;
import com.talsatec.personal.api.HttpRequester;
import com.talsatec.personal.constant.Constants;
import com.talsatec.personal.fragment.FragmentBaseCompat;
import com.talsatec.personal.model.ClientInfo;
import com.talsatec.personal.model.ClientList;
import com.talsatec.personal.model.response.ResObj;
import com.talsatec.personal.opt.ui.activity.ActivityStoreDetail;
import com.talsatec.personal.thirdparty.fragmentbinding.ViewInjector;
import com.talsatec.personal.ui.customeview.BaseViewHolder;
import com.talsatec.personal.ui.customeview.LoadImageView;
import com.talsatec.personal.ui.customeview.PullToRefreshRecyclerView;
import com.talsatec.personal.ui.listener.ImageLoaderScrollListener;
import com.talsatec.personal.util.ImageUtils;
import com.talsatec.personal.util.MessageHelper;
import com.talsatec.personal.util.TimeUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的客户
 */
public class FragmentMyClientList extends FragmentBaseCompat {

    @BindView(R.id.clientNumberTextView)
    TextView clientNumberTextView;
    @BindView(R.id.newClientNumber)
    TextView newClientNumber;
    @BindView(R.id.clientListContainer)
    LinearLayout clientListContainer;

    private HttpRequester presenter;
    /**
     * The next page to request, starting at 1. onDataLoad and refresh reset it to 1, and each
     * successful page reply increments it.
     */
    private int pageIndex = 1;
    /**
     * True while a page request is outstanding. It is cleared by a successful page, by an
     * error-code reply and by a request error.
     */
    private boolean loadingMore;
    /**
     * Built in initClientList and added to clientListContainer. Every reply handler uses it, so it
     * must exist before the first request.
     */
    private PullToRefreshRecyclerView<ClientInfo> clientListView;
    /**
     * The row last tapped. The getUser reply reads its id, name and head image to open the detail
     * screen.
     */
    private ClientInfo selectedClient;

    public FragmentMyClientList() {
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_my_client_list, container, false);
        new ViewInjector(this, this, view);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        presenter = new HttpRequester(this);

        loadingStarted();

        // Runs after the requester is created. initClientList builds the list view that every
        // later reply handler expects.
        initClientList();
    }

    /**
     * Holds the views of one item_client_list row, looked up once per holder instead of on every
     * bind.
     */
    class ClientViewHolder extends BaseViewHolder {
        View levelColorView;
        LoadImageView headImageView;
        TextView nicknameView;
        TextView registerTimeView;

        public ClientViewHolder(View itemView) {
            super(itemView);
            levelColorView = itemView.findViewById(R.id.levelColorView);
            headImageView = (LoadImageView) itemView.findViewById(R.id.headImage);
            nicknameView = (TextView) itemView.findViewById(R.id.nickNameTextView);
            registerTimeView = (TextView) itemView.findViewById(R.id.registerTimeTextView);
        }


    }

    @OnClick(R.id.backBtn)
    public void onClickByButterKnife(View v) {
        switch (v.getId()) {
            case R.id.backBtn:
                pop();
                break;
        }
    }

    @Override
    public void onDataLoad() {
        // Both values are reset so that a fresh load starts at page 1 and a stale flag cannot
        // block the request.
        pageIndex = 1;
        loadingMore = false;
        requestClientPage();
    }

    private void requestClientPage() {
        // Calls made while a page request is still pending are dropped, for example a load-more
        // fired during a refresh.
        if (!loadingMore) {
            loadingMore = true;

            presenter.GET("v1.0/user/getMyTeamTotal", true, pageIndex + "");
        }
    }

    @Override
    public void onRequestSuccess(String requestID, ResObj response, boolean isOfflineData) {
        super.onRequestSuccess(requestID, response, isOfflineData);

        loadingFinished();
        dissmissLoadingDialog();

        if (ResObj.CODE_SUCCESS == response.getCode()) {
            switch (requestID) {
                case "v1.0/user/getMyTeamTotal":
                    if (response.getData() instanceof ClientList) {
                        ClientList clientList = (ClientList) response.getData();
                        clientNumberTextView.setText("用户合计: " + clientList.getTotal() + "人");
                        newClientNumber.setText(clientList.getNewNum() + "");

                        // A page with fewer than 2 rows turns load-more off. A page of 1 or 0 rows
                        // therefore ends paging until the next refresh.
                        ArrayList<ClientInfo> listPerPage = clientList.getRows();

                        //返回的条目数少于2时不再加载下一页
                        if (listPerPage.size() < 2) {
                            clientListView.setCanLoadMore(false);

                        } else {
                            clientListView.setCanLoadMore(true);
                        }

                        List<ClientInfo> list = clientListView.getDatas();

                        // On page 1 the old rows are cleared, and touches are blocked until the
                        // new rows are in place below.
                        if (pageIndex == 1) {
                            clientListView.getRecyclerView().setTouchable(false);

                            list.clear();
                        }

                        int beforeSize = list.size();

                        list.addAll(listPerPage);

                        // When appending to existing rows, only the new range is announced. With
                        // 20 rows already shown and 10 arriving, the insert is at 20 with a count
                        // of 10. The first page and an empty page use a full refresh instead.
                        if (listPerPage.size() > 0 && beforeSize > 0) {
                            clientListView.notifyItemRangeInserted(beforeSize, list.size() - beforeSize);
                        } else
                            clientListView.notifyDataSetChanged();

                        clientListView.setRefreshing(false);

                        // The page index advances even after an empty page.
                        pageIndex++;

                        loadingMore = false;

                        clientListView.setVisibility(View.VISIBLE);
                        clientListView.getRecyclerView().setTouchable(true);

                    } else {
                        // Data that is not a ClientList shows a total of 0 and hides the list.
                        clientNumberTextView.setText("用户合计: 0人");

                        clientListView.setVisibility(View.GONE);
                    }

                    break;
            }
        } else {
            switch (requestID) {
                case "v1.0/user/getMyTeamTotal":
                    // An error code stops the spinner and frees the flag. pageIndex is left
                    // unchanged, so the next request asks for the same page.
                    clientListView.setRefreshing(false);

                    loadingMore = false;
                    break;
                // Handled the same way as in FragmentMyClient, but driven by selectedClient: code
                // 100082 opens the store detail and code 100083 opens the seller account page.
                case "v1.1/user/getUser":
                    switch (response.getCode()) {
                        case 100082:
                            ActivityStoreDetail.storeFlag = 1;
                            Intent intent = new Intent(getActivity(), ActivityStoreDetail.class);
                            intent.putExtra("seller_id", selectedClient.getDmId());
                            intent.putExtra("seller_name", selectedClient.getNickname());
                            intent.putExtra("seller_headImg", selectedClient.getHeadimg());
                            startActivity(intent);
                            break;
                        case 100083:
                            FragmentSellerAccountDetail.userId = selectedClient.getDmId();
                            FragmentSellerAccountDetail.pageFlag = 1;
                            FragmentSellerAccountDetail.title = selectedClient.getNickname();
                            Intent intent1 = new Intent(getActivity(), ActivityDaDongmen.class);
                            intent1.putExtra("beingOpenedFragmentID", Constants.FRAGMENT_IDS.SELLER_ACCOUNT_DETAIL);
                            startActivity(intent1);
                            break;
                    }
                    break;
            }

        }
    }

    @Override
    public void onRequestError(String requestID, int errorCode, String errorMsg) {
        super.onRequestError(requestID, errorCode, errorMsg);

        loadingFinished();
        dissmissLoadingDialog();

        switch (requestID) {
            case "v1.0/user/getMyTeamTotal":
                // The list is made visible so that its error state can be seen even when no page
                // has loaded yet.
                clientListView.setVisibility(View.VISIBLE);

                clientListView.setError();

                loadingMore = false;
                break;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    private void initClientList() {
        // The null check builds the list view only once per fragment instance, even if
        // onActivityCreated runs again.
        if (clientListView == null) {
            clientListView = new PullToRefreshRecyclerView<ClientInfo>(getActivity()) {

                @Override
                public void onBindBaseViewHolder(RecyclerView.ViewHolder holder, int position) {
                    if (holder != null) {
                        // When a holder exists, its adapter position replaces the position passed
                        // in. The bounds check then skips any position outside the data, such as
                        // -1.
                        position = holder.getAdapterPosition();
                    }
                    if (position >= 0 && position < getDatas().size()) {
                        ClientInfo client = getDatas().get(position);
                        bindClientItem(client, holder);
                    }
                }

                @Override
                public RecyclerView.ViewHolder onCreateBaseViewHolder(ViewGroup parent, int viewType) {
                    View itemView = LayoutInflater.from(getContext()).inflate(R.layout.item_client_list, parent, false);
                    return new ClientViewHolder(itemView);
                }

                @Override
                public int getBaseItemViewType(int position) {
                    return position;
                }

                @Override
                public void onLoadMore() {
                    // Load-more asks for pageIndex, which the last successful page has already
                    // advanced.
                    FragmentMyClientList.this.requestClientPage();
                }

                @Override
                public void onRefreshing() {
                    // Refresh restarts at page 1, so a successful reply clears the old rows before
                    // adding the new ones.
                    FragmentMyClientList.this.pageIndex = 1;
                    FragmentMyClientList.this.requestClientPage();
                }
            };

            //为recyclerView添加图片加载的滑动监听
            clientListView.getRecyclerView().addOnScrollListener(new ImageLoaderScrollListener(ImageLoader.getInstance(), true, true));

            // Hidden until the first successful page makes it visible.
            clientListView.setVisibility(View.GONE);

            clientListContainer.addView(clientListView);
        }
    }

    /**
     * Fills one row. The cast relies on onCreateBaseViewHolder creating every holder. A missing
     * nickname falls back to the phone number, and a ctrime of 0 hides the registration time.
     */
    private void bindClientItem(final ClientInfo client, RecyclerView.ViewHolder holder) {
        ClientViewHolder viewHolder = (ClientViewHolder) holder;

        //头像
        if (!TextUtils.isEmpty(client.getHeadimg())) {
            viewHolder.headImageView.setUriRoundCornerImage(client.getHeadimg(), 20);

        } else {
            // With no head image URL, the default local drawable is shown instead.
            viewHolder.headImageView.setUriRoundCornerImage(ImageUtils.generateLocalResImgUri(R.drawable.register_head_default_logo), 20);

        }

        //昵称
        viewHolder.nicknameView.setText(!TextUtils.isEmpty(client.getNickname()) ? client.getNickname() : client.getMphonenum());

        //用户等级
        if (client.getCredit() == 100) {
            // Credit values of 100, 200 and 300 each get their own colour. Any other value leaves
            // the row's existing background unchanged.
            viewHolder.levelColorView.setBackgroundColor(Color.parseColor("#ff5555"));

        } else if (client.getCredit() == 200) {
            viewHolder.levelColorView.setBackgroundColor(Color.parseColor("#3ecf85"));

        } else if (client.getCredit() == 300) {
            viewHolder.levelColorView.setBackgroundColor(Color.parseColor("#55b1ff"));
        }

        //注册时间
        if (0L != client.getCtrime())
            viewHolder.registerTimeView.setText(TimeUtils.getFormatTime(client.getCtrime(), "yyyy-MM-dd\nHH:mm:ss"));

        else
            viewHolder.registerTimeView.setVisibility(View.INVISIBLE);

        final int userType = client.getUserType();
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Recorded before any request is sent, so the getUser reply can identify the
                // tapped row.
                selectedClient = client;
                switch (userType) {
                    case 1:
                        FragmentPersonAccountDetail.dmId = client.getDmId();
                        Intent intent =new Intent(getActivity(),ActivityMyAccount.class);
                        intent.putExtra("beingOpenedFragmentID",Constants.FRAGMENT_IDS.PERSON_ACCOUNT_DETAIL);
                        startActivity(intent);
                        break;
                    case 2:
                        showLoadingDialog();
                        presenter.GET("v1.1/user/getUser",true,client.getDmId() + "");
                        break;
                    default:
                        // Users of any type other than 1 or 2 get only a toast and no navigation.
                        MessageHelper.getInstance().showToast(getActivity(), "该用户没有完善信息");
                }

            }
        });
    }
}
