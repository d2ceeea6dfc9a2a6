/*
 * Shows a seller's reviews as one list headed by a summary row. Once the activity exists, it
 * resets three load flags and fires three GET requests for the seller: star levels for the last
 * four weeks, label counts and the first page of reviews. Each reply in onRequestSuccess converts
 * its data and sets its flag. Only when all three flags are set is a header item holding the week
 * scores and label strings put in front of the reviews and handed to refreshAdapter.
 */
package com.talsatec.personal.opt.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.talsatec.personal.R;
import com.talsatec.personal.api.HttpRequester;
import com.talsatec.personal.fragment.FragmentBaseCompat;
import com.talsatec.personal.model.request.ReqDmidObj;
import com.talsatec.personal.model.response.ResCommentInfoObj;
import com.talsatec.personal.model.response.ResGetTagCountObj;
import com.talsatec.personal.model.response.ResGetWeekLevelObj;
import com.talsatec.personal.model.response.ResObj;
import com.talsatec.personal.opt.adapter.CommentAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 评价
 */
public class FragmentStoreComments extends FragmentBaseCompat {

    /**
     * The seller id is kept in the fragment arguments, so every instance keeps its own id.
     */
    public static Fragment newInstance(long sellerId) {
        // Also copies the id into the static field, which onActivityCreated falls back to when the
        // arguments lack the key.
        FragmentStoreComments.sellerId = sellerId;
        FragmentStoreComments fragment = new FragmentStoreComments();
        Bundle args = new Bundle();
        args.putLong("sellerId", sellerId);
        fragment.setArguments(args);
        return fragment;
    }

    public static long sellerId;

    private RecyclerView recyclerView;

    private CommentAdapter adapter;

    /**
     * Page number sent with the review list request; only its starting value 1 is sent in this
     * code.
     */
    private int page = 1;

    private List<ResGetWeekLevelObj> weekLevels;

    private List<ResCommentInfoObj> commentList;

    private List<ResGetTagCountObj> tagCounts;

    private List<ResCommentInfoObj> comments;

    /**
     * Sized for four weeks; weeks missing from the reply leave 0.0 in their slots.
     */
    private double[] weekLevelScores;

    private List<String> labels;

    /**
     * Each flag turns true when its reply arrives, even if that reply held no List data, so the
     * header waits for all three.
     */
    private boolean weekLevelLoaded = false;
    private boolean labelLoaded = false;
    private boolean appraisalLoaded = false;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        recyclerView = (RecyclerView) inflater.inflate(R.layout.fragment_store_pages, container, false);
        // When the view is rebuilt but the fragment kept its adapter, the loaded reviews reappear
        // at once without waiting for a request.
        if (adapter != null) {
            recyclerView.setAdapter(adapter);
        }
        return recyclerView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Cleared before the requests go out, so the combined header waits for a full new set of
        // three replies.
        weekLevelLoaded = false;
        labelLoaded = false;
        appraisalLoaded = false;
        long sellerId = getArguments() != null
                ? getArguments().getLong("sellerId", FragmentStoreComments.sellerId)
                : FragmentStoreComments.sellerId;
        HttpRequester requester = new HttpRequester(this);
        ReqDmidObj obj = new ReqDmidObj();
        obj.setSellerId(sellerId + "");
        showLoadingDialog();
        // 获取近四周
        requester.GET("v1.0/apppraisal/weekStartLevel", obj);

        // 获取标签
        requester.GET("v1.0/apppraisal/appriaseLabel", obj);

        // 获取评价列表
        requester.GET("v1.0/apppraisal/getAppraisalList", true, new String[]{sellerId + "", page + ""});
    }

    @Override
    public void onRequestSuccess(String apiId, ResObj response, boolean busy) {
        // 关闭加载框
        dissmissLoadingDialog();
        super.onRequestSuccess(apiId, response, busy);
        switch (apiId){
            // 近四周评分
            case "v1.0/apppraisal/weekStartLevel":
                if (response.getData() instanceof List) {
                    // Each week's order level is scaled by ten, so a level of 4 becomes 40.0.
                    weekLevels = (List<ResGetWeekLevelObj>) response.getData();
                    weekLevelScores = new double[4];
                    for(int i = 0;i<weekLevels.size();i++){
                        weekLevelScores[i] = weekLevels.get(i).getOrderLevel()*10.0;
                    }
                }
                weekLevelLoaded = true;
                break;
            // 获取标签
            case "v1.0/apppraisal/appriaseLabel":
                if (response.getData() instanceof List) {
                    tagCounts = (List<ResGetTagCountObj>) response.getData();
                    labels = new ArrayList<>();
                    for(int i = 0;i<tagCounts.size();i++){
                        ResGetTagCountObj obj = tagCounts.get(i);
                        // Each label is shown with its count, so a label "Fast" with count 3
                        // becomes "Fast(3)".
                        labels.add(obj.getLabel() + "(" + obj.getCount() + ")");
                    }
                }
                labelLoaded = true;
                break;

            case "v1.0/apppraisal/getAppraisalList":
                if(response.getData() instanceof List) {
                    commentList = (List<ResCommentInfoObj>) response.getData();
                    // Copying into a new list keeps the later header insert from changing the
                    // reply's own list.
                    comments = new ArrayList<>();
                    for(int i = 0;i<commentList.size();i++){
                        ResCommentInfoObj obj = commentList.get(i);
                        comments.add(obj);
                    }
                }
                appraisalLoaded = true;
                break;
        }



        // Whichever of the three replies completes the set triggers the header and the refresh.
        if(appraisalLoaded && labelLoaded && weekLevelLoaded) {

            ResCommentInfoObj commentInfoObj = new ResCommentInfoObj();
            commentInfoObj.setmWeekLevel(weekLevelScores);
            commentInfoObj.setmTagCount(labels);
            if (comments != null) {
                // Index 0 puts the summary row first; if the review reply held no List and
                // comments is still null, no summary row is added.
                comments.add(0, commentInfoObj);
            }
            refreshAdapter();
        }
    }

    @Override
    public void onRequestError(String apiId, int stateCode, String errorMsg) {
        // 关闭加载框
        dissmissLoadingDialog();
        super.onRequestError(apiId, stateCode, errorMsg);
    }
    /**
    * 刷新适配器
    * param : []
    * return: void
    **/
    private void refreshAdapter() {

        if (adapter == null) {
            // The first refresh creates the adapter with the activity as context; later ones swap
            // the data and notify the adapter.
            adapter = new CommentAdapter(getActivity());
            adapter.setData(comments);
            recyclerView.setAdapter(adapter);
        } else {
            adapter.setData(comments);
            adapter.notifyDataSetChanged();
        }
    }
}
