/*
 * Pauses and resumes an ImageLoader from RecyclerView scroll state: loading resumes whenever
 * scrolling stops, and pauses during a finger drag or a fling only when the matching flag is on.
 */
package com.talsatec.personal.ui.listener;

import android.support.v7.widget.RecyclerView;

import com.nostra13.universalimageloader.core.ImageLoader;

public class ImageLoaderScrollListener extends RecyclerView.OnScrollListener {
    private ImageLoader imageLoader;
    private boolean pauseOnDrag = true;
    private boolean pauseOnFling = true;

    public ImageLoaderScrollListener(ImageLoader imageLoader, boolean pauseOnDrag, boolean pauseOnFling) {
        this.imageLoader = imageLoader;
        this.pauseOnDrag = pauseOnDrag;
        this.pauseOnFling = pauseOnFling;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        switch (newState) {
            case RecyclerView.SCROLL_STATE_IDLE:
                // Resume runs on every return to idle, even if nothing was paused, so loading
                // restarts once a drag or fling ends.
                imageLoader.resume();
                break;
            case RecyclerView.SCROLL_STATE_DRAGGING:
                if (pauseOnDrag) {
                    imageLoader.pause();
                }
                break;
            case RecyclerView.SCROLL_STATE_SETTLING:
                if (pauseOnFling) {
                    imageLoader.pause();
                }
                break;
        }
    }
}
