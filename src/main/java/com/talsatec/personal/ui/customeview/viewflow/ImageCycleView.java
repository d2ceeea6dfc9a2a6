package com.talsatec.personal.ui.customeview.viewflow;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.talsatec.personal.model.ViewFlowInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 轮播图：图片横向翻页，每隔几秒自动切到下一张，底部圆点指示当前页；
 * 多于一张时可以无限循环滑动。图片的加载和点击交给 ImageCycleListener。
 */
public class ImageCycleView extends FrameLayout {

    /**
     * 自动切换的间隔，毫秒
     */
    private static final long CYCLE_DELAY = 3000;

    /**
     * 轮播图回调
     */
    public interface ImageCycleListener {
        /**
         * 把 imageURL 指向的图片显示到 imageView
         */
        void displayImage(String imageURL, ImageView imageView);

        /**
         * 点击了第 postion 张图片
         */
        void onImageClick(ViewFlowInfo info, int postion, View imageView);
    }

    private ViewPager viewPager;
    private LinearLayout indicatorContainer;
    private final List<ViewFlowInfo> infos = new ArrayList<>();
    private ImageCycleListener listener;
    private final Handler handler = new Handler(Looper.getMainLooper());

    private final Runnable cycleTask = new Runnable() {
        @Override
        public void run() {
            if (infos.size() > 1) {
                viewPager.setCurrentItem(viewPager.getCurrentItem() + 1, true);
                handler.postDelayed(this, CYCLE_DELAY);
            }
        }
    };

    public ImageCycleView(Context context) {
        super(context);
        initViews(context);
    }

    public ImageCycleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    private void initViews(Context context) {
        viewPager = new ViewPager(context);
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                updateIndicator(position);
            }
        });

        indicatorContainer = new LinearLayout(context);
        indicatorContainer.setOrientation(LinearLayout.HORIZONTAL);
        LayoutParams indicatorParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        indicatorParams.bottomMargin = dp(8);
        addView(indicatorContainer, indicatorParams);
    }

    /**
     * 设置轮播的图片并开始自动切换
     */
    public void setImageResources(List<ViewFlowInfo> infoList, ImageCycleListener imageCycleListener) {
        stopImageCycle();
        listener = imageCycleListener;
        infos.clear();
        infos.addAll(infoList);

        indicatorContainer.removeAllViews();
        // 只有一张时不显示圆点
        if (infos.size() > 1) {
            int size = dp(6);
            for (int i = 0; i < infos.size(); i++) {
                View dot = new View(getContext());
                LinearLayout.LayoutParams dotParams = new LinearLayout.LayoutParams(size, size);
                dotParams.leftMargin = dotParams.rightMargin = dp(3);
                indicatorContainer.addView(dot, dotParams);
            }
        }

        viewPager.setAdapter(new CycleAdapter());
        // 从中间开始，向左向右都能一直滑；起点对齐到第一张
        int start = 0;
        if (infos.size() > 1) {
            int middle = Integer.MAX_VALUE / 2;
            start = middle - middle % infos.size();
        }
        viewPager.setCurrentItem(start, false);
        updateIndicator(start);
        startImageCycle();
    }

    private void startImageCycle() {
        handler.removeCallbacks(cycleTask);
        if (infos.size() > 1) {
            handler.postDelayed(cycleTask, CYCLE_DELAY);
        }
    }

    private void stopImageCycle() {
        handler.removeCallbacks(cycleTask);
    }

    private void updateIndicator(int position) {
        int count = indicatorContainer.getChildCount();
        if (count == 0) {
            return;
        }
        int selected = position % count;
        for (int i = 0; i < count; i++) {
            GradientDrawable dot = new GradientDrawable();
            dot.setShape(GradientDrawable.OVAL);
            dot.setColor(i == selected ? Color.WHITE : Color.parseColor("#80FFFFFF"));
            indicatorContainer.getChildAt(i).setBackgroundDrawable(dot);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // 手指按住时暂停自动切换，松开后重新计时
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                stopImageCycle();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                startImageCycle();
                break;
            default:
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        startImageCycle();
    }

    @Override
    protected void onDetachedFromWindow() {
        stopImageCycle();
        super.onDetachedFromWindow();
    }

    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    private class CycleAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return infos.size() > 1 ? Integer.MAX_VALUE : infos.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            final int index = position % infos.size();
            final ViewFlowInfo info = infos.get(index);
            final ImageView imageView = new ImageView(getContext());
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            imageView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onImageClick(info, index, v);
                    }
                }
            });
            container.addView(imageView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            if (listener != null) {
                listener.displayImage(info.getImgUrl(), imageView);
            }
            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }
}
