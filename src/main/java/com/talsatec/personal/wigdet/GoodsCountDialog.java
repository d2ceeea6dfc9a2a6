/*
 * Shows one Goods item with an image carousel, price, name and a selected count, and lets the user
 * raise or lower that count in place. The dialog edits the Goods object it was given, refreshes
 * the count text and then passes that same object to the add or minus listener so the caller can
 * react to the new count. setPicHeight only has an effect once initViews has found the picture
 * container.
 */
package com.talsatec.personal.wigdet;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talsatec.personal.R;
import com.talsatec.personal.model.Goods;
import com.talsatec.personal.model.ViewFlowInfo;
import com.talsatec.personal.ui.customeview.viewflow.ImageCycleView;
import com.talsatec.personal.util.ImageUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class GoodsCountDialog extends BaseDialog implements View.OnClickListener {

    private TextView countView;
    private OnAddClickListener addButtonListener;
    private OnMinusClickListener minusButtonListener;

    private Goods goods;
    private LinearLayout picContainer;


    public GoodsCountDialog(Context context, Goods goods, OnAddClickListener addListener, OnMinusClickListener minusListener) {
        super(context);
        this.goods = goods;
        setAddButtonClickListener(addListener);
        setMinusButtonClickListener(minusListener);
        initViews();
    }

    private void initViews() {
        setContentView(R.layout.good_detail_alert_dialog_layout);
        picContainer = (LinearLayout) findViewById(R.id.picContainer);
        ImageCycleView viewFlow = (ImageCycleView) findViewById(R.id.viewFlowView);

        // Without a Goods object the layout is inflated but nothing is filled in and no button is
        // wired.
        if (goods != null) {
            String imgUrlStr = goods.getDescImgs();
            // The image field holds comma-separated URLs; for example "a.jpg,b.jpg" yields two
            // carousel entries, one per URL, in the same order.
            String[] imgUrlArray = imgUrlStr.split(",");
            List<ViewFlowInfo> infoList = new ArrayList<>();
            for (int i = 0; i < imgUrlArray.length; i++) {
                ViewFlowInfo info = new ViewFlowInfo();
                info.setImgUrl(imgUrlArray[i]);
                infoList.add(info);
            }

            viewFlow.setImageResources(infoList, new ImageCycleView.ImageCycleListener() {
                // Tapping a carousel image does nothing.
                @Override
                public void onImageClick(ViewFlowInfo info, int postion, View view) {
                }

                @Override
                public void displayImage(String imageURL, ImageView imageView) {
                    // Each page loads through the shared ImageLoader using ImageUtils'
                    // top-round-corner options with the argument 15.
                    ImageLoader.getInstance().displayImage(imageURL, imageView, ImageUtils.getTopRoundCornerImageOptions(15));
                }
            });

            TextView priceView = (TextView) findViewById(R.id.good_detail_price_view);
            priceView.setText(String.valueOf(goods.getPrice()));

            TextView nameView = (TextView) findViewById(R.id.good_detail_name_view);
            nameView.setText(goods.getGoodsName());

            countView = (TextView) findViewById(R.id.good_detail_count_view);
            countView.setText(String.valueOf(goods.getSelectCount()));

            ImageButton addButton = (ImageButton) findViewById(R.id.good_detail_add_btn);
            ImageButton minusButton = (ImageButton) findViewById(R.id.good_detail_minus_btn);
            addButton.setOnClickListener(this);
            minusButton.setOnClickListener(this);
            findViewById(R.id.good_detail_close_btn).setOnClickListener(this);
        }
    }

    void setAddButtonClickListener(OnAddClickListener listener) {
        this.addButtonListener = listener;
    }

    void setMinusButtonClickListener(OnMinusClickListener listener) {
        this.minusButtonListener = listener;
    }

    public interface OnAddClickListener {
        void onAddButtonClick(Goods goods);
    }

    public interface OnMinusClickListener {
        void onMinusButtonClick(Goods goods);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.good_detail_close_btn:
                dismiss();
                break;
            case R.id.good_detail_minus_btn:
                // The count never goes below zero: at 0 a minus tap leaves it at 0, yet the text
                // is still refreshed and the minus listener is still called, so the listener must
                // cope with an unchanged count.
                if (goods.getSelectCount() > 0) {
                    goods.setSelectCount(goods.getSelectCount() - 1);
                }
                countView.setText(String.valueOf(goods.getSelectCount()));
                if (minusButtonListener != null) {
                    minusButtonListener.onMinusButtonClick(goods);
                }
                break;
            case R.id.good_detail_add_btn:
                // No upper bound is applied; a count of 3 becomes 4 and is shown on screen before
                // the add listener sees the updated Goods.
                goods.setSelectCount(goods.getSelectCount() + 1);
                countView.setText(String.valueOf(goods.getSelectCount()));
                if (addButtonListener != null) {
                    addButtonListener.onAddButtonClick(goods);
                }
                break;
            default:
        }
    }

    public void setPicHeight(int height) {
        if (picContainer != null) {
            // The height is in pixels, as LayoutParams expect; the width is reset to MATCH_PARENT,
            // and any margins from the layout are lost with the old params.
            picContainer.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
        }
    }
}
