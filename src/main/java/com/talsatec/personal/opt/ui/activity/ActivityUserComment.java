/*
 * Lets a logged-in user rate an order's seller, pick preset tags, add at most one custom tag and
 * post the review. onCreate posts the label request and then runs initViews, which creates the
 * tagAdapter that onRequestSuccess fills from the label reply. The subAppraisal reply shows a
 * success dialog, posts an OrderCommentEvent and finishes the activity one second later. The
 * shared commentRequest is rewritten by the tag selection listener, both custom-tag dialogs and
 * the submit handler, so its orderLabel holds whatever the last of them wrote. Submission is
 * refused unless a login user loads and orderLabel is non-null.
 */
package com.talsatec.personal.opt.ui.activity;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.talsatec.personal.R;
import com.talsatec.personal.activity.ActivityBaseCompat;
import com.talsatec.personal.api.HttpRequester;
import com.talsatec.personal.model.LoginUser;
import com.talsatec.personal.model.eventbus.OrderCommentEvent;
import com.talsatec.personal.model.request.ReqObj;
import com.talsatec.personal.model.request.ReqUserComObj;
import com.talsatec.personal.model.response.ResObj;
import com.talsatec.personal.model.response.ResTagObj;
import com.talsatec.personal.opt.adapter.TagAdapter;
import com.talsatec.personal.opt.utils.FlowTagLayout;
import com.talsatec.personal.opt.utils.OnFlowTagSelectListener;
import com.talsatec.personal.opt.utils.RatingBarEX;
import com.talsatec.personal.ui.customeview.RoundedTextView;
import com.talsatec.personal.util.MessageHelper;
import com.talsatec.personal.util.StorageUtils;
import com.talsatec.personal.util.StringUtils;
import com.talsatec.personal.thirdparty.bugly.CrashReporter;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;

/**
 * 评论界面activity
 */
public class ActivityUserComment extends ActivityBaseCompat {

    private ImageView storeIcon; //商店图标

    private TextView storeName; //店铺名

    private RatingBarEX ratingBar; //评分条

    private ImageView addTagsIcon; //添加标签图标

    private EditText commentInput; //评论输入框

    private Button commitButton; //发表按钮

    private TextView scoreText; // 星星文本

    private TextView userTagText; // 用户标签文本

    private FlowTagLayout tagLayout; // TagView

    /**
     * Filled by onRequestSuccess, so it must exist before the label reply is handled.
     */
    private TagAdapter<String> tagAdapter; // TagView适配器

    private HttpRequester requestClient; //请求客户端

    private List<ResTagObj> appraisalLabels; //标签请求结果

    /**
     * Key values taken from appraisalLabels in the same order; these strings are what the tag
     * layout shows and what the selection listener joins into the order label.
     */
    private List<String> labelNames;

    /**
     * Created once in initViews and reused on every submit; submit rewrites its user, order,
     * seller, level and message fields each time, while orderLabel carries over between attempts.
     */
    private ReqUserComObj commentRequest; // 评论提交请求

    private RoundedTextView deleteTagView; //自定义标签的删除视图

    /**
     * Null when nothing is stored or parsing fails; the submit handler tries loading again before
     * giving up.
     */
    private LoginUser loginUser; //获取当前登陆用户信息

    /**
     * Null when the activity is started without the extra; it is passed into the request
     * unchanged.
     */
    private String orderId; //订单ID


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_user_comments);

        toolbar().setTitle("评价");

        // One client serves both calls made here, and its replies arrive through onRequestSuccess
        // keyed by the api path.
        requestClient = new HttpRequester(ActivityUserComment.this);

        // 获取订单标签
        showLoadingDialog();
        // The request body is an empty ReqObj. The loading dialog shown just before is dismissed
        // in onRequestSuccess.
        requestClient.POST("v1.0/apppraisal/getAppraisalLabel", new ReqObj());

        if (getIntent() != null) {
            orderId = getIntent().getStringExtra("orderId");
        }

        // initViews must run before initListeners, which attaches handlers to the views and to the
        // commentRequest that initViews creates.
        initViews();

        initListeners();
    }

    @Override
    public void onRequestSuccess(String api, ResObj res, boolean isCache) {
        super.onRequestSuccess(api, res, isCache);

        dissmissLoadingDialog();

        if (res.getCode() == 0) {
            switch (api) {
                // 获取订单标签
                case "v1.0/apppraisal/getAppraisalLabel":
                    // Data that is not a List is ignored, which leaves the tag layout empty.
                    if (res.getData() instanceof List) {
                        appraisalLabels = (List<ResTagObj>) res.getData();

                        labelNames = new ArrayList<>();

                        // For example, labels whose key values are "A", "B" and "C" give
                        // labelNames ["A","B","C"].
                        for (int i = 0; i < appraisalLabels.size(); i++) {
                            ResTagObj resTagObj = appraisalLabels.get(i);
                            labelNames.add(resTagObj.getKeyValue());
                        }

                        if (labelNames != null) {
                            tagAdapter.onlyAddAll(labelNames);
                        }
                    }
                    break;

                case "v1.0/apppraisal/subAppraisal":

                    final View successedView = LayoutInflater.from(ActivityUserComment.this).inflate(R.layout.layout_dialog_commit_comments_successed, null);
                    final Dialog successedDialog = new Dialog(ActivityUserComment.this);

                    //设置dialog背景透明
                    successedDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    // This call must come before setContentView below, because the platform
                    // rejects window features requested after content is set.
                    successedDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    successedDialog.getWindow().setContentView(successedView);
                    successedDialog.show();

                    //发送订单评论发送成功广播
                    EventBus.getDefault().post(new OrderCommentEvent());

                    // The task runs once after 1000 ms on the Timer's own thread. Cancelling
                    // inside the task ends that thread after the single run.
                    final Timer timer = new Timer();
                    timer.schedule(new TimerTask() {
                        @Override
                        public void run() {

                            successedDialog.dismiss();
                            ActivityUserComment.this.finish();
                            timer.cancel();
                        }
                    }, 1000);

                    break;
            }
        }
    }

    @Override
    public void onRequestError(String api, int code, String msg) {
        super.onRequestError(api, code, msg);
    }

    /**
     * 加载登陆后的信息
     */
    private LoginUser loadLoginUser() {
        String user = StorageUtils.getStringFromInternalStorage("loginUser");

        if (StringUtils.isEmpty(user)) {
            return null;
        } else {
            try {
                LoginUser loginUser = JSON.parseObject(user, LoginUser.class);
                return loginUser;
            } catch (Exception e) {
                CrashReporter.postCatchedException(new Throwable(e.getMessage()));
                return null;
            }
        }
    }

    /**
     * 初始化视图组件
     */
    private void initViews() {

        storeIcon = (ImageView) findViewById(R.id.iv_storeIcon);

        storeName = (TextView) findViewById(R.id.tv_storeName);

        ratingBar = (RatingBarEX) findViewById(R.id.ratingBar);

        addTagsIcon = (ImageView) findViewById(R.id.iv_addTags);

        commentInput = (EditText) findViewById(R.id.et_comments);

        scoreText = (TextView) findViewById(R.id.tv_score);

        userTagText = (TextView) findViewById(R.id.tv_user_tag);

        commitButton = (Button) findViewById(R.id.btn_commitComments);

        deleteTagView = (RoundedTextView) findViewById(R.id.rtv_delete);

        if (getIntent() != null) {

            storeName.setText(getIntent().getStringExtra("sellerName"));

            // A fixed suffix is appended to the sellerImg URL before the image loader displays it.
            ImageLoader.getInstance().displayImage(getIntent().getStringExtra("sellerImg") + "@150h_150w_0e", storeIcon);
        }

        tagLayout = (FlowTagLayout) findViewById(R.id.ftl_commments_tags);

        tagAdapter = new TagAdapter<>(ActivityUserComment.this);

        tagLayout.setTagCheckedMode(2);
        tagLayout.setAdapter(tagAdapter);

        //获取当前登陆信息
        loginUser = loadLoginUser();

        // A new request has no order label, so submit is refused until a tag is selected or a
        // custom tag is added.
        commentRequest = new ReqUserComObj();

    }

    /**
     * 初始化监听器
     */
    private void initListeners() {

        ratingBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {

                // Shows the raw float, so a rating of 4.5 is shown as "4.5".
                scoreText.setText(String.valueOf(rating));
            }
        });

        tagLayout.setOnTagSelectListener(new OnFlowTagSelectListener() {
            @Override
            public void onItemSelect(FlowTagLayout parent, List<Integer> selectedList) {

                // The label is rebuilt from scratch on every change, which drops a custom tag that
                // the add dialog wrote; submit appends it again from userTagText.
                if (selectedList != null && selectedList.size() > 0) {

                    StringBuilder sb = new StringBuilder();
                    // Each selected name is followed by a comma, in selectedList order. Indices 0
                    // and 2 over ["A","B","C"] give "A,C,".
                    for (int i : selectedList) {
                        sb.append(parent.getAdapter().getItem(i));
                        sb.append(",");
                    }

                    commentRequest.setOrderLabel(sb.toString());


                } else {
                    // Clearing every selection sets the label to null even while a custom tag is
                    // shown, and submit then refuses.
                    commentRequest.setOrderLabel(null);
                }

            }
        });

        // Only one custom tag can exist, because confirming disables this icon until the tag is
        // removed.
        addTagsIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                //屏幕中央提示dialog提示
                final View dialogView = LayoutInflater.from(ActivityUserComment.this).inflate(R.layout.layout_dialog, null);
                final Dialog dialog = new Dialog(ActivityUserComment.this);

                //设置dialog背景透明
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.getWindow().setContentView(dialogView);
                dialog.show();

                final EditText editText = (EditText) dialogView.findViewById(R.id.et_dialog_message);


                //点击取消
                Button negativeButton = (Button) dialogView.findViewById(R.id.btn_negative);
                negativeButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });

                //点击确定
                Button positiveButton = (Button) dialogView.findViewById(R.id.btn_positive);
                positiveButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        String tag = editText.getText().toString();

                        // Empty input keeps the dialog open and shows a toast. Input made only of
                        // spaces counts as non-empty.
                        if (tag.length() > 0) {
                            userTagText.setVisibility(View.VISIBLE);
                            deleteTagView.setVisibility(View.VISIBLE);

                            userTagText.setText(tag);

                            dialog.dismiss();

                            addTagsIcon.setClickable(false);

                            addTagsIcon.setImageResource(R.drawable.addtags_gray);

                            // Overwrites any preset selection with just the custom tag; at submit,
                            // userTagText is appended unless the label already holds it.
                            commentRequest.setOrderLabel(tag + ",");
                        } else {
                            Toast.makeText(ActivityUserComment.this, "输入不能为空", Toast.LENGTH_SHORT).show();
                        }
                    }
                });

            }
        });

        // Tapping the shown custom tag opens the same dialog layout as a yes/no prompt, with its
        // input field hidden.
        userTagText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                //屏幕中央提示dialog提示
                final View dialogView = LayoutInflater.from(ActivityUserComment.this).inflate(R.layout.layout_dialog, null);
                final Dialog dialog = new Dialog(ActivityUserComment.this);

                //设置dialog背景透明
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.getWindow().setContentView(dialogView);
                dialog.show();

                TextView textView = (TextView) dialogView.findViewById(R.id.tv_dialog_title);
                textView.setText("          是否移除该标签           ");

                //让EditText隐身
                EditText editText = (EditText) dialogView.findViewById(R.id.et_dialog_message);
                editText.setVisibility(View.GONE);

                //点击取消
                Button negativeButton = (Button) dialogView.findViewById(R.id.btn_negative);
                negativeButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });

                //点击确定
                Button positiveButton = (Button) dialogView.findViewById(R.id.btn_positive);
                positiveButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // Removing the tag clears userTagText's text and drops it from the order label.
                        String removedTag = userTagText.getText().toString();
                        String currentLabel = commentRequest.getOrderLabel();
                        // Worked cases with tag "Fast": the label "Fast," becomes null, "A,Fast"
                        // becomes "A,", and "A,B," does not match either form and stays unchanged.
                        if (currentLabel != null && currentLabel.equals(removedTag + ",")) {
                            commentRequest.setOrderLabel(null);
                        } else if (currentLabel != null && currentLabel.endsWith("," + removedTag)) {
                            commentRequest.setOrderLabel(currentLabel.substring(0, currentLabel.length() - removedTag.length()));
                        }
                        userTagText.setText("");
                        userTagText.setVisibility(View.GONE);
                        deleteTagView.setVisibility(View.GONE);

                        // The add icon is enabled again, so a new custom tag can be entered.
                        addTagsIcon.setClickable(true);

                        addTagsIcon.setImageResource(R.drawable.addtags_red);

                        dialog.dismiss();
                    }
                });
            }
        });

        commentInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                //点击回车时消费该事件
                if (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
                    return true;
                }
                return false;
            }
        });

        commitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Nothing is sent if no login user was loaded.
                if (loginUser == null) {
                    // The user may have logged in after initViews ran, so storage is read again.
                    loginUser = loadLoginUser();
                }
                if (loginUser == null || loginUser.getUser() == null) {
                    MessageHelper.getInstance().showToast(ActivityUserComment.this,"请先登录",0);
                    return;
                }
                // The numeric dmId is turned into a string by concatenation.
                commentRequest.setUserCode(loginUser.getUser().getDmId() + "");

                commentRequest.setUserName(loginUser.getUser().getNickname());

                commentRequest.setOrderId(orderId);

                commentRequest.setSellerId(getIntent().getStringExtra("sellerId"));

                // The float rating is sent as text, so 3.5f becomes "3.5".
                commentRequest.setOrderLevel(ratingBar.getRating() + "");

                // An empty box sends a null message. Otherwise the text is trimmed, so input of
                // only spaces is sent as an empty string.
                if (commentInput.getText() != null && commentInput.length() > 0) {
                    commentRequest.setMessage(commentInput.getText().toString().trim());
                } else {
                    commentRequest.setMessage(null);
                }

                // Order label is the only field whose absence blocks submission.
                if(commentRequest.getOrderLabel()!=null) {

                    String customTag = userTagText.getText().toString();
                    String currentLabel = commentRequest.getOrderLabel();
                    // The two checks match the two forms the custom tag can take in the label:
                    // alone with a trailing comma, as the add dialog writes it, or at the end
                    // after a comma, as an earlier submit leaves it.
                    if(customTag.length()>0 && !currentLabel.equals(customTag + ",") && !currentLabel.endsWith("," + customTag)){
                        // Appended after the existing trailing comma, e.g. "A,C," plus "Fast"
                        // gives "A,C,Fast". It is appended only once.
                        commentRequest.setOrderLabel(commentRequest.getOrderLabel()+userTagText.getText());
                    }

                    //提交评论请求
                    showLoadingDialog();

                    // The reply is handled in the subAppraisal case of onRequestSuccess. The
                    // loading dialog shown above is dismissed there.
                    requestClient.POST("v1.0/apppraisal/subAppraisal", commentRequest);


                }else{
                    MessageHelper.getInstance().showToast(ActivityUserComment.this,"请选择至少一个标签",0);
                }
            }
        });
    }
}
