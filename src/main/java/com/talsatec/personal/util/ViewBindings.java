/*
 * Static helpers that fill TextView and ImageView content from model objects: an input length
 * limit, coupon status badges, a rotate animation, a sex label and a user's industry tag. Each
 * method writes straight to the view it is given. Only setDynamicTag checks its arguments for
 * null, and it falls back to setSexBackground when the user has no categories.
 */
package com.talsatec.personal.util;

import android.content.Context;
import android.text.InputFilter;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.talsatec.personal.R;
import com.talsatec.personal.model.CatergoryTag;
import com.talsatec.personal.model.IndustryCatergory;
import com.talsatec.personal.model.User;
import com.talsatec.personal.model.UserCoupon;

import java.util.List;

public class ViewBindings {

    public static void setMaxInputWords(TextView textView, int maxCount){
        // Replaces every existing filter on the view with this single limit of maxCount
        // characters.
        InputFilter[] inputFilters = {new InputFilter.LengthFilter(maxCount)};
        textView.setFilters(inputFilters);
    }

    /**
     * Checked in order: expired, then publish status 2, then use status 1; only the first match is
     * shown and the badge is hidden when none applies. getCoupon must not return null.
     */
    public static void setPersonalCouponStatus(ImageView imageView,UserCoupon userCoupon){
        if (userCoupon.getCoupon().isFailure()){
            imageView.setImageResource(R.drawable.person_coupon_item_overdue);
            imageView.setVisibility(View.VISIBLE);
        }else if (userCoupon.getCoupon().getPublishStatus() == 2){
            imageView.setImageResource(R.drawable.person_coupon_item_undo);
            imageView.setVisibility(View.VISIBLE);
        }else if (userCoupon.getUseStatus() == 1){
            imageView.setImageResource(R.drawable.person_coupon_item_used);
            imageView.setVisibility(View.VISIBLE);
        }else{
            imageView.setVisibility(View.GONE);
        }
    }

    public static void setCouponExpiredRotate(Context context,TextView textView){
        Animation rotateAnimation = AnimationUtils.loadAnimation(context, R.anim.rotate_right_45dp_no_duration_anim);
        // Keeps the view in its rotated end position after the animation ends.
        rotateAnimation.setFillAfter(true);
        textView.setAnimation(rotateAnimation);
    }

    public static void setSexBackground(TextView textView, int sex){
        // The same background is set for every value; sex 0 shows the female label, any other
        // value the male one.
        textView.setBackgroundResource(R.drawable.seller_bg_normal);
        if (sex == 0){
            textView.setText(" 女 ");
        }else{
            textView.setText(" 男 ");
        }
    }

    /**
     * 如果关注了某个行业的动态显示该行业
     * @param textView
     * @param user
     */
    public static void setDynamicTag(TextView textView, User user){
        if (user == null || textView == null) return;
        List<IndustryCatergory> catergorys = user.getCategorys();
        if (catergorys != null && catergorys.size() > 0){
            //显示第一个行业
            textView.setTextColor(textView.getResources().getColor(R.color.theme_text_color));
            // Only the first category is used; its first tag's name is shown if it has tags,
            // otherwise the category's own name.
            IndustryCatergory data = catergorys.get(0);
            List<CatergoryTag> categoryList = data.getCategoryList();
            if (categoryList == null || categoryList.size() == 0){
                textView.setText(data.getName());
            }else{
                if (categoryList != null && categoryList.size() > 0){
                    textView.setText(categoryList.get(0).getName());
                }
            }
        }else{
            // With no categories the view gets the sex label; the theme text color above is not
            // applied in this branch.
            setSexBackground(textView,user.getSex());
        }
    }
}
