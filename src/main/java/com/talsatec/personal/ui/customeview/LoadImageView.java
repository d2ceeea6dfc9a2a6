/*
 * ImageView that loads either a drawable resource named in XML, through Universal Image Loader, or
 * a URI set from code, and cancels its pending load when its hosting activity is destroyed. Every
 * constructor runs readAttributes, which reads the resource id, starts loadDrawable, and registers
 * the view as a lifecycle delegate when the context is an ActivityBaseCompat; that registration is
 * how onActivityDestroy gets called. Failed resource loads are reported to CrashReporter and
 * retried under the limit kept in retryCount.
 */
package com.talsatec.personal.ui.customeview;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.talsatec.personal.R;
import com.talsatec.personal.activity.ActivityBaseCompat;
import com.talsatec.personal.activity.delegate.LifecycleCallbacks;
import com.talsatec.personal.thirdparty.bugly.CrashReporter;
import com.talsatec.personal.util.ImageUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

public class LoadImageView extends ImageView implements LifecycleCallbacks {
    /**
     * Counts failed resource loads for this view. It is only ever incremented, so the cap applies
     * over the whole life of the view.
     */
    private int retryCount = 0;

    public LoadImageView(Context context) {
        super(context);

        readAttributes(context, null);
    }

    public LoadImageView(Context context, AttributeSet attrs) {
        super(context, attrs);

        readAttributes(context, attrs);
    }

    public LoadImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        readAttributes(context, attrs);
    }

    @TargetApi(21)
    public LoadImageView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);

        readAttributes(context, attrs);
    }

    private void readAttributes(Context context, AttributeSet attrs) {
        // Skips both loading and delegate registration when the view is drawn in the layout
        // editor.
        if (isInEditMode()) {
            return;
        }

        int drawableId = -1;

        if (attrs != null) {
            TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.LazyImageView, 0, 0);

            drawableId = array.getResourceId(0, -1);

            array.recycle();
        }

        // The id defaults to -1 when the attribute is absent, and only positive ids start a load.
        if (drawableId > 0) {
            loadDrawable(drawableId);
        }

        if (context instanceof ActivityBaseCompat) {
            ((ActivityBaseCompat) context).addDelegate(this);
        }
    }

    private void loadDrawable(final int drawableId) {
        // Caps the attempts. The first load runs with retryCount 0; its failure raises it to 1 and
        // retries. A second failure raises it to 2, and the next call returns here. At most two
        // attempts are made, and both failures are reported.
        if (retryCount == 2) {
            return;
        }

        ImageLoader.getInstance().displayImage("drawable://" + drawableId, this,
                ImageUtils.getDisplayImageOptions(), new ImageLoadingListener() {

            @Override
            public void onLoadingStarted(String imageUri, View view) {
            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                CrashReporter.postCatchedException(new Throwable("onLoadingFailed: " + imageUri + "," +
                        failReason.toString() + ",RetryCount = " + retryCount));

                retryCount++;

                loadDrawable(drawableId);
            }

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
            }

            @Override
            public void onLoadingCancelled(String imageUri, View view) {
            }
        });
    }

    public void setUri(String uri, DisplayImageOptions options) {
        // Null or empty URIs are ignored and the current image is left in place; the round-corner
        // setters below do not check for this.
        if (!TextUtils.isEmpty(uri)) {
            ImageLoader.getInstance().displayImage(uri, this, options);
        }
    }

    public void setUri(String uri) {
        setUri(uri, null);
    }

    public void setUriRoundCornerImage(String uri, int radius) {
        ImageLoader.getInstance().displayImage(uri, this, ImageUtils.getRoundCornerImageOptions(radius));
    }

    public void setUriTopRoundCornerImage(String uri, int radius) {
        ImageLoader.getInstance().displayImage(uri, this, ImageUtils.getTopRoundCornerImageOptions(radius));
    }

    /*图片返回周期*/
    @Override
    public void onCreate(Bundle savedInstanceState) {
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onResume() {
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onStop() {
    }

    @Override
    public void onActivityDestroy() {
        // Cancels the image loader's pending display task for this view when the hosting activity
        // is destroyed; the other lifecycle callbacks do nothing.
        ImageLoader.getInstance().cancelDisplayTask(this);
    }
}
