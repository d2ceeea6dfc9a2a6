/*
 * Drives a comment list made of one header row, the comment rows and a trailing footer row.
 * getItemViewType maps position 0 to type 2 (header), position equal to the list size to type 3
 * (footer) and the rest to type 1. onCreateViewHolder inflates the matching layout, and the holder
 * looks up only that layout's views. The header is filled from the first list element's week
 * levels and tag counts, so comment rows show elements 1 to size minus 1, while the tag adapter is
 * kept across binds.
 */
package com.talsatec.personal.opt.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talsatec.personal.R;
import com.talsatec.personal.util.TimeUtils;
import com.talsatec.personal.model.response.ResCommentInfoObj;
import com.talsatec.personal.opt.utils.FlowTagLayout;
import com.talsatec.personal.opt.utils.LineChart;
import com.talsatec.personal.opt.utils.RatingBarEX;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class CommentAdapter extends RecyclerView.Adapter<CommentAdapter.CommentViewHolder> {

    /**
     * Created on the first header bind and attached to that header's tag layout; later header
     * binds only refill its contents.
     */
    private TagAdapter tagAdapter;
    private List<ResCommentInfoObj> comments;
    private Context context;

    public CommentAdapter(Context context) {
        this.context = context;
    }

    @Override
    public CommentViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Any other view type returns null; getItemViewType only produces 1, 2 and 3.
        CommentViewHolder holder = null;

        if (viewType == 2) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_comments_header, parent, false);
            holder = new CommentViewHolder(view, 2);
        } else if (viewType == 3) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_comments_footer, parent, false);
            holder = new CommentViewHolder(view, 3);
        } else if (viewType == 1) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_comments_item, parent, false);
            holder = new CommentViewHolder(view, 1);
        }

        return holder;
    }

    @Override
    public void onBindViewHolder(CommentViewHolder holder, int position) {

        // The footer sits at position size, which fails this check, so nothing is bound for it;
        // with an empty list only the header exists and it is also left unbound.
        if (position >= 0 && position < comments.size()) {

            if (position == 0 && holder.viewType == 2) {

                // Grade data comes from the first element; null falls back to a grade text of 4.0
                // and a flat chart at 40.
                double[] weekLevels = comments.get(position).getmWeekLevel();
                if (weekLevels == null) {
                    holder.gradeView.setText("4.0");
                    holder.gradeChart.setLineChartData(new int[] {40, 40, 40});
                } else {
                    // Example: {35.0, 42.7, 48.0, 45.0} gives chart values {35, 42, 48}, truncated
                    // by the cast, and a grade text of 4.5 from index 3 divided by 10; the grade
                    // read needs at least four entries.
                    int[] levels = new int[3];
                    for (int j = 0; j < weekLevels.length -1; j++) {
                        if (j <= 2) {   //只取前三个值
                            levels[j] = (int) weekLevels[j];
                        }
                    }
                    holder.gradeView.setText((weekLevels[3] / 10) + "");
                    holder.gradeChart.setLineChartData(levels);
                }
                // The tag section's title shows only when the first element has a non-empty tag
                // list; otherwise it is hidden.
                if (comments.get(position).getmTagCount() != null && !comments.get(position).getmTagCount().isEmpty()) {
                    holder.commentsTitle.setVisibility(View.VISIBLE);
                    if (tagAdapter == null) {
                        tagAdapter = new TagAdapter<String>(context);
                        holder.tagLayout.setAdapter(tagAdapter);
                    }
                    // Replacing rather than appending keeps tags from an earlier bind from piling
                    // up.
                    tagAdapter.clearAndAddAll(comments.get(position).getmTagCount());
                    holder.tagLayout.setTagCheckedMode(0);
                } else {
                    holder.commentsTitle.setVisibility(View.GONE);
                }

                return;
            } else if (position == comments.size() && holder.viewType == 3) {
                return;
            } else {
                // The first message supplies the customer's icon, name, text and date; a second
                // message, when present, fills the seller reply section.
                if (comments.get(position).getAppraisalMsgs() != null && comments.get(position).getAppraisalMsgs().size() > 0) {
                    ImageLoader.getInstance().displayImage(comments.get(position)
                            .getAppraisalMsgs().get(0).getImgs() + "@150h_150w_0e", holder.userIcon);
                    holder.userName.setText(comments.get(position).getAppraisalMsgs().get(0).getUserName());
                    holder.commentContent.setText(comments.get(position).getAppraisalMsgs().get(0).getMessage());
                    holder.commentDate.setText(TimeUtils.getFormatTime(comments.get(position).getAppraisalMsgs().get(0).getMsgDate(), "yyyy-MM-dd HH:mm"));
                        if (comments.get(position).getAppraisalMsgs().size() > 1) {
                            holder.sellerReplyLayout.setVisibility(View.VISIBLE);
                            holder.sellerReplyMessage.setText(comments.get(position).getAppraisalMsgs().get(1).getMessage());
                            holder.sellerReplyDate.setText(TimeUtils.getFormatTime(comments.get(position).getAppraisalMsgs().get(1).getMsgDate(), "yyyy-MM-dd HH:mm"));
                        } else {
                            holder.sellerReplyLayout.setVisibility(View.GONE);
                        }
                } else {
                    // Holders are recycled, so every field is reset here to keep a previous row's
                    // image, text and reply from showing.
                    ImageLoader.getInstance().displayImage(null, holder.userIcon);
                    holder.userName.setText("");
                    holder.commentContent.setText("");
                    holder.commentDate.setText("");
                    holder.sellerReplyLayout.setVisibility(View.GONE);
                }
                // The rating is set on every comment row, whether or not messages exist.
                holder.userRating.setRating((float) comments.get(position).getOrderLevel());
                // An empty tag and the literal text "(null)" both hide the tag view.
                if(comments.get(position)!=null &&  !TextUtils.isEmpty(comments.get(position).getUsertag()) 
                        &&  !comments.get(position).getUsertag().equals("(null)")){
                    holder.userTag.setVisibility(View.VISIBLE);
                    holder.userTag.setText(comments.get(position).getUsertag());
                }else{
                    holder.userTag.setVisibility(View.GONE);
                }
            }
        }
    }

    @Override
    public int getItemCount() {
        // One slot beyond the list holds the footer; a null list shows nothing at all.
        return comments != null ? comments.size() + 1 : 0;
    }

    @Override
    public int getItemViewType(int position) {
    	// This reads comments.size(), so it relies on getItemCount returning 0 while comments is
    	// null, which keeps the view from asking for any type.
    	if(position == 0) {
            return 2;
        } else if(position == comments.size()) {
            return 3;
        } else {
            return 1;
        }
    }

    /**
     * Only swaps the list reference; the adapter is not notified here, so the view shows the new
     * data once a notify call is made.
     */
    public void setData(List<ResCommentInfoObj> comments) {
        this.comments = comments;
    }

    /**
     * Holds views for one of the three row layouts; viewType records which, and the fields
     * belonging to the other layouts stay null.
     */
    class CommentViewHolder extends RecyclerView.ViewHolder {

        public int viewType;

        //header
        public RelativeLayout normalLayout;
        public TextView commentsTitle;
        public FlowTagLayout tagLayout;
        public TextView gradeView;
        public LineChart gradeChart;

        //comments
        public RelativeLayout headerLayout;
        public ImageView userIcon;
        public TextView userName;
        public TextView commentDate;
        public TextView arrivalTime;
        public TextView commentContent;
        public TextView sellerReplyMessage;
        public TextView sellerReplyDate;
        public RatingBarEX userRating;
        public TextView userTag;
        public View sellerReplyLayout;

        public CommentViewHolder(View itemView, int viewType) {
            super(itemView);
            this.viewType = viewType;
            if(viewType == 2) {
                gradeView = (TextView) itemView.findViewById(R.id.tv_storeGrade);
                tagLayout = (FlowTagLayout) itemView.findViewById(R.id.ftl_storeDetailsTag);
                gradeChart = (LineChart) itemView.findViewById(R.id.lc_grade);
                normalLayout = (RelativeLayout) itemView.findViewById(R.id.rl_itemNormal);
                commentsTitle = (TextView) itemView.findViewById(R.id.tv_userComments);
            }
            if(viewType == 1) {
                userIcon = (ImageView) itemView.findViewById(R.id.iv_userIcon);
                userName = (TextView) itemView.findViewById(R.id.tv_userName);
                commentDate = (TextView) itemView.findViewById(R.id.tv_commentDate);
                arrivalTime = (TextView) itemView.findViewById(R.id.tv_arrivalTime);
                commentContent = (TextView) itemView.findViewById(R.id.tv_commentsContent);
                sellerReplyDate = (TextView) itemView.findViewById(R.id.tv_sellerReplayDate);
                sellerReplyMessage = (TextView) itemView.findViewById(R.id.tv_sellerReplayMessage);
                userRating = (RatingBarEX) itemView.findViewById(R.id.ratingBar_user);
                headerLayout = (RelativeLayout) itemView.findViewById(R.id.rl_itemHeader);
                userTag = (TextView) itemView.findViewById(R.id.tv_userTag);
                sellerReplyLayout = itemView.findViewById(R.id.rl_seller_replay_details);
            }
        }
    }
}
