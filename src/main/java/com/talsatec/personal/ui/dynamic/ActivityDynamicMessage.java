/*
 * Shows a read-only list of messages passed in through the launching intent, one row per message,
 * in a pull-to-refresh recycler view added to the activity's container layout. onCreate stores the
 * list and two pixel sizes in fields, then builds the recycler view, whose bind callback reads
 * those fields for each row. A row shows the user's avatar and nickname, a date, and a preview
 * chosen by the message ID and the dynamic's publish value. Tapping a row opens the detail screen
 * for its dynamic, while refresh and load-more only stop the spinner.
 */
package com.talsatec.personal.ui.dynamic;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talsatec.personal.R;
import com.talsatec.personal.ui.customeview.BaseViewHolder;
import com.talsatec.personal.model.Comments;
import com.talsatec.personal.model.DynamicData;
import com.talsatec.personal.model.DynamicMessage;
import com.talsatec.personal.model.User;
import com.talsatec.personal.model.UserDynamic;
import com.talsatec.personal.ui.ActivityBase;
import com.talsatec.personal.ui.customeview.ImageUtils;
import com.talsatec.personal.ui.customeview.PullToRefreshRecyclerView;
import com.talsatec.personal.util.TimeUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class ActivityDynamicMessage extends ActivityBase {
    /**
     * The bind callback indexes into this list, so it must hold the same items, in the same order,
     * as the copy handed to the recycler view in setupRecyclerView.
     */
    private List<DynamicMessage> messages;

    private PullToRefreshRecyclerView recyclerView;
    private LinearLayout containerLayout;
    private int logoWidth;
    private int imageSize;

    /**
     * Inside the anonymous recycler view and click listener, this refers to the inner object, so
     * the activity is kept here for inflating and starting intents.
     */
    private Context context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;

        addContentView(R.layout.activity_dynamic_msg_layout);
        setToolbarMiddleTitle(getString(R.string.message));
        containerLayout = (LinearLayout) findViewById(R.id.container);
        // Unchecked cast of the serialized extra; when the extra is absent the list falls back to
        // empty and no rows are shown.
        messages = (List<DynamicMessage>) getIntent().getSerializableExtra("DynamicMessage");
        if (messages == null) {
            messages = new ArrayList<DynamicMessage>();
        }

        // getDimension returns pixels as a float and the cast truncates, so 40.7 becomes 40; both
        // sizes are passed to ImageUtils when building image URLs.
        imageSize = (int) getResources().getDimension(R.dimen.dynamic_msg_image_size);
        logoWidth = (int) getResources().getDimension(R.dimen.dynamic_logo_width);

        // Must run after messages and the sizes are set, because it copies messages into the view
        // and binding reads the sizes.
        setupRecyclerView();
        containerLayout.addView(recyclerView);
    }

    private void setupRecyclerView() {
        recyclerView = new PullToRefreshRecyclerView<DynamicMessage>(context) {
            @Override
            public void onLoadMore() {
            }

            @Override
            public void onRefreshing() {
                // There is no source to reload from, so the refresh indicator is turned off as
                // soon as a refresh starts.
                ActivityDynamicMessage.this.recyclerView.setRefreshing(false);
            }

            @Override
            public RecyclerView.ViewHolder onCreateBaseViewHolder(ViewGroup parent, int viewType) {
                return new BaseViewHolder(LayoutInflater.from(context).inflate(
                        R.layout.activity_dynamic_msg_item_layout, parent, false));
            }

            @Override
            public void onBindBaseViewHolder(RecyclerView.ViewHolder holder, int position) {
                // Positions outside the message list are left unbound.
                if (position >= 0 && position < messages.size()) {
                    BaseViewHolder commonViewHolder = (BaseViewHolder) holder;
                    View itemView = commonViewHolder.getView(R.id.itemView);
                    final ImageView headImage = (ImageView) commonViewHolder.getView(R.id.headImage);
                    final ImageView dynamicImage = (ImageView) commonViewHolder.getView(R.id.dynamicImage);
                    final ImageView imagePraise = (ImageView) commonViewHolder.getView(R.id.imagePraise);
                    TextView userNameView = (TextView) commonViewHolder.getView(R.id.userName);
                    TextView contentView = (TextView) commonViewHolder.getView(R.id.content);
                    TextView dynamicContentView = (TextView) commonViewHolder.getView(R.id.dynamicContent);
                    TextView timeView = (TextView) commonViewHolder.getView(R.id.time);
                    TextView couponMoneyView = (TextView) commonViewHolder.getView(R.id.coupon_money);
                    View couponContainer = commonViewHolder.getView(R.id.couponContainer);
                    DynamicMessage message = messages.get(position);
                    DynamicData data = message.getData();
                    final Comments comment = data.getComment();
                    final UserDynamic userDynamic = data.getUserDynamic();
                    final User user = data.getUser();
                    if (user != null) {
                        String url = ImageUtils.getSpecifiedSizeImageUrl(
                                user.getHeadimg(), logoWidth);
                        ImageLoader.getInstance().displayImage(url, headImage);
                        userNameView.setText(user.getNickname());
                    }

                    // Without a comment, the date comes from the message time instead of the
                    // comment's creation time; both use a month-and-day pattern with no year.
                    if (comment != null) {
                        contentView.setText(comment.getContent());
                        timeView.setText(
                                TimeUtils.getFormatTime(comment.getCrtime(), "MM月dd日"));
                    } else {
                        timeView.setText(TimeUtils.getFormatTime(message.getTime(), "MM月dd日"));
                    }
                    int publish = userDynamic.getPublish();
                    // Only IDs 101 and 102 change the praise icon and comment text visibility; any
                    // other ID leaves them as the layout set them.
                    if (message.getMsgID() == 101) {
                        imagePraise.setVisibility(View.INVISIBLE);
                        contentView.setVisibility(View.VISIBLE);
                    } else if (message.getMsgID() == 102) {
                        imagePraise.setVisibility(View.VISIBLE);
                        contentView.setVisibility(View.INVISIBLE);
                    }

                    // A publish value other than 3, 1 or 0 falls through, leaving all three
                    // preview views as the layout set them.
                    if (publish == 3) {   // 优惠券动态
                        couponContainer.setVisibility(View.VISIBLE);
                        dynamicImage.setVisibility(View.INVISIBLE);
                        dynamicContentView.setVisibility(View.INVISIBLE);
                        couponMoneyView.setText(userDynamic.getCoupon().getMeasure());
                    } else if (publish == 1) {    // 多图动态
                        couponContainer.setVisibility(View.INVISIBLE);
                        dynamicImage.setVisibility(View.VISIBLE);
                        dynamicContentView.setVisibility(View.INVISIBLE);
                        String[] imgs = userDynamic.getImgs();
                        // Only the first image is shown, scaled to imageSize; with no images the
                        // view stays visible but nothing is loaded into it.
                        if (imgs != null && imgs.length > 0) {
                            String url = ImageUtils.getSpecifiedSizeImageUrl(imgs[0], imageSize);
                            ImageLoader.getInstance().displayImage(url, dynamicImage);
                        }
                    } else if (publish == 0) {  //　纯文字动态
                        couponContainer.setVisibility(View.INVISIBLE);
                        dynamicImage.setVisibility(View.INVISIBLE);
                        dynamicContentView.setVisibility(View.VISIBLE);
                        dynamicContentView.setText(userDynamic.getContent());
                    }

                    // The final userDynamic captured here is sent to the detail screen under the
                    // key "userDynamic".
                    itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(context, ActivityDynamicDetail.class);
                            intent.putExtra("userDynamic", userDynamic);
                            ActivityDynamicMessage.this.startActivity(intent);
                        }
                    });
                }
            }

            @Override
            public int getBaseItemViewType(int position) {
                // Returns the row's position as its type, so no two rows share a view type value.
                return position;
            }
        };
        recyclerView.removeDivider();
        // The view keeps its own data list, filled once here from messages; later changes to
        // messages would need another copy and notify.
        recyclerView.getDatas().addAll(messages);
        recyclerView.notifyDataSetChanged();
        // With load-more disabled and refreshing stopped, the list stays exactly the intent's
        // messages.
        recyclerView.setCanLoadMore(false);
        recyclerView.setRefreshing(false);
    }
}
