/*
 * Shows image URLs as square thumbnails of imageSize pixels, loaded through the shared Universal
 * Image Loader instance. getView reuses row views through an ImageViewHolder stored in the view
 * tag and resizes the image view. It then asks ImageUtils for a URL sized to imageSize and hands
 * it to the loader with options built once in the constructor.
 */
package com.talsatec.personal.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.talsatec.personal.R;
import com.talsatec.personal.ui.customeview.ImageUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

/**
 * 动态图片适配器
 *
 */
public class GridImageAdapter extends ArrayAdapter<String> {
    private String tag = this.getClass().getSimpleName();

    private String[] items;
    private int imageSize;
    private DisplayImageOptions displayOptions;

    public GridImageAdapter(Context context, String[] items, int imageSize) {
        super(context, 0, items);
        setItems(items);
        setImageSize(imageSize);
        initDisplayOptions();
    }

    private void initDisplayOptions() {
        // Images are cached on disk only, not in memory, and decoded as RGB_565 at two bytes per
        // pixel. They are scaled exactly to the target size and faded in over 300 ms. The default
        // background shows while loading and on failure.
        displayOptions = new DisplayImageOptions.Builder()
                .cacheInMemory(false)
                .cacheOnDisk(true)
                .showImageOnFail(R.drawable.default_background)
                .showImageOnLoading(R.drawable.default_background)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .considerExifParams(false)
                .displayer(new FadeInBitmapDisplayer(300))
                .imageScaleType(ImageScaleType.EXACTLY)
                .build();
    }

    private void setItems(String[] items) {
        this.items = items;
    }

    private void setImageSize(int imageSize) {
        this.imageSize = imageSize;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        final ImageViewHolder holder;
        if (view == null) {
            view = LayoutInflater.from(getContext()).inflate(R.layout.dynamic_image_gridview_item_layout, parent, false);
            holder = new ImageViewHolder();
            // Keeping the holder in the tag lets a recycled view skip inflation and the
            // findViewById lookup.
            view.setTag(holder);
            holder.imageView = (ImageView) view.findViewById(R.id.dynamicImage);
        } else {
            holder = (ImageViewHolder) view.getTag();
        }

        String item = getItem(position);

        // Layout params are reset on every bind, so a recycled view always ends up imageSize by
        // imageSize.
        holder.imageView.setLayoutParams(new LinearLayout.LayoutParams(imageSize, imageSize));

        // The rewritten URL requests an image with the same width and height as the view.
        item = ImageUtils.getSpecifiedSizeImageUrl(item, imageSize, imageSize, 100);

        // displayImage binds the request to the ImageView, so the loader drops an earlier request
        // when the view is recycled and shows the loading and failure placeholders.
        ImageLoader.getInstance().displayImage(item, holder.imageView, displayOptions);

        return view;
    }

    class ImageViewHolder {
        private ImageView imageView;
    }
}
