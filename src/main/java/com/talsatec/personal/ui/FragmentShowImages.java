/*
 * Shows one or more images full screen in a swipeable pager, each page loading its image from a
 * URL with a progress bar. The URLs come from the hosting activity's intent when the fragment's
 * activity is created. A single URL takes precedence over a list, and an optional start position
 * picks the first page. The pager adapter builds each page on demand and hands the view back as
 * its key.
 */
package com.talsatec.personal.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.talsatec.personal.R;
import com.talsatec.personal.util.ImageUtils;
import com.talsatec.personal.util.StringUtils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import io.rong.photoview.PhotoView;

import java.util.ArrayList;
import java.util.List;

public class FragmentShowImages extends FragmentBase  {

    /**
     * Single URL from the intent; when it is non-empty it becomes the only entry in imageUrls.
     */
    String imageUrl = "";
    List<String> imageUrls = new ArrayList<>();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return fragmentView = inflater.inflate(R.layout.fragment_show_images, container, false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        Intent intent = activity.getIntent();
        if (intent != null) {
            // The single-URL extra wins; the list extra is read only when it is empty.
            imageUrl = intent.getStringExtra("imageUrls");

            if (StringUtils.isEmpty(imageUrl)) {
                imageUrls = intent.getStringArrayListExtra("imageArrayUrls");
            } else {
                imageUrls.add(imageUrl);
            }
            // The list extra may be absent, so a missing list becomes empty and the adapter shows
            // no pages.
            if(imageUrls == null) {
                imageUrls = new ArrayList<>();
            }
            int positionToShow = intent.getIntExtra("positionToShow", 0);
            FrameLayout showImagesContainer = (FrameLayout) fragmentView.findViewById(R.id.showImagesContainer);
            ViewPager viewPager = (ViewPager) fragmentView.findViewById(R.id.viewPager);
            viewPager.setAdapter(new ImagePagerAdapter());
            // An out-of-range start position is ignored and the pager stays on its first page.
            if(positionToShow < imageUrls.size()) {
                viewPager.setCurrentItem(positionToShow);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        if (!this.isHidden()) {
            if (toolbarConfig != null) {
                toolbarConfig.navigationVisible = true;
                toolbarConfig.title = "查看照片";
                toolbarConfig.toolbarVisibility = View.VISIBLE;
                toolbarConfig.backgroundResId = 0;

                // Only called when a config exists, and only while the fragment is visible.
                setToolbar();
            }
        }
    }

    class ImagePagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return imageUrls.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Each page's inflated view is also the key returned by instantiateItem, so identity
            // comparison is enough.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Each page is inflated fresh and added to the container before the image starts
            // loading.
            View view = View.inflate(activity, R.layout.show_img_item, null);
            PhotoView photoView = (PhotoView) view.findViewById(R.id.photoView);
            final ProgressBar progressBar = (ProgressBar) view.findViewById(R.id.progressBar);
            // Shown until loading completes, fails or is cancelled; starting a load leaves it
            // unchanged.
            progressBar.setVisibility(View.VISIBLE);
            container.addView(view);
            ImageLoader.getInstance().displayImage(imageUrls.get(position), photoView, ImageUtils.getDisplayImageOptions(), new ImageLoadingListener() {
                @Override
                public void onLoadingStarted(String s, View view) {

                }

                @Override
                public void onLoadingFailed(String s, View view, FailReason failReason) {
                    progressBar.setVisibility(View.GONE);
                }

                @Override
                public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                    progressBar.setVisibility(View.GONE);
                }

                @Override
                public void onLoadingCancelled(String s, View view) {
                    progressBar.setVisibility(View.GONE);
                }
            });
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes the view that instantiateItem added and returned as this page's key.
            container.removeView((View) object);
        }

    }
}
