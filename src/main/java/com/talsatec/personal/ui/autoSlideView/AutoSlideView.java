package com.talsatec.personal.ui.autoSlideView;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

/**
 * 自动轮播: 一组页面放在ViewPager里, 每隔timeInterval毫秒翻到下一页, 底部圆点指示当前页
 */
public class AutoSlideView extends AutoSlideBase {

    private final ViewPager viewPager;
    private final PageControlView pageControl;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private ArrayList<View> slideViews = new ArrayList<>();
    private int timeInterval = 3000;

    private final Runnable slideTask = new Runnable() {
        @Override
        public void run() {
            if (slideViews.size() > 1) {
                viewPager.setCurrentItem((viewPager.getCurrentItem() + 1) % slideViews.size());
            }
            handler.postDelayed(this, timeInterval);
        }
    };

    public AutoSlideView(Context context) {
        this(context, null);
    }

    public AutoSlideView(Context context, AttributeSet attrs) {
        super(context, attrs);
        viewPager = new ViewPager(context);
        // 没有页面时不占高度(ViewPager的wrap_content会占满父布局)
        addView(viewPager, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
        pageControl = new PageControlView(context);
        addView(pageControl, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                pageControl.setCurrPage(position);
            }
        });
    }

    public void setTimeInterval(int timeInterval) {
        this.timeInterval = timeInterval;
    }

    public void setSlideViews(ArrayList<View> views) {
        slideViews = views == null ? new ArrayList<View>() : views;
        for (int i = 0; i < slideViews.size(); i++) {
            final int position = i;
            slideViews.get(i).setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemClickListener != null) {
                        onItemClickListener.onItemClick(position, v);
                    }
                }
            });
        }
        if (!slideViews.isEmpty() && slideViews.get(0).getLayoutParams() != null) {
            // 轮播的高度取页面的高度
            viewPager.getLayoutParams().height = slideViews.get(0).getLayoutParams().height;
        }
        viewPager.setAdapter(new SlideAdapter());
        pageControl.setTotalPage(slideViews.size());
        pageControl.setCurrPage(0);
    }

    /**
     * 开始自动翻页, 重复调用只保留一个计时
     */
    public void autoSlide() {
        handler.removeCallbacks(slideTask);
        handler.postDelayed(slideTask, timeInterval);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        handler.removeCallbacks(slideTask);
    }

    private class SlideAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return slideViews.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View view = slideViews.get(position);
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
    }
}
