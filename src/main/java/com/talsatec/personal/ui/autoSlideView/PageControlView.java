/*
 * Draws one round dot per page in a horizontal row, coloring the current page's dot with
 * currentColor and the rest with indicatorColor. Every constructor funnels into init, which
 * applies defaults, overrides them from AutoSlideView attributes, and builds the row if a page
 * count was given. setTotalPage rebuilds all dots, setCurrPage recolors only the old and new dot,
 * and setHideForSinglePage shows or removes a lone dot. dotViews mirrors the child views by index,
 * so setCurrPage depends on rebuildDots having filled it.
 */
package com.talsatec.personal.ui.autoSlideView;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.talsatec.personal.R;

import java.util.ArrayList;
import java.util.List;

public class PageControlView extends PageControlBase {

    /**
     * Both strings go through Color.parseColor, so any value here or from attributes must be in a
     * form it accepts.
     */
    private final String defaultCurrentColor = "#cccccc", defaultIndicatorColor = "#999999";
    /**
     * Both are in dp and converted to pixels when dots are built; a radius of 4 gives an 8 dp
     * diameter.
     */
    private final float defaultDotSpacing = 10.0F, defaultDotRadius = 4.0F;
    private DensityHelper densityHelper;
    private List<ImageView> dotViews;

    public PageControlView(Context context) {
        super(context);
        init(context, null);
    }

    public PageControlView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public PageControlView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public PageControlView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        dotRadius = defaultDotRadius;
        indicatorColor = defaultIndicatorColor;
        currentColor = defaultCurrentColor;
        dotSpacing = defaultDotSpacing;

        if (attrs != null) {
            // Attributes are read by index within the AutoSlideView styleable, so these positions
            // must follow its declared order; color strings absent from the XML keep the defaults.
            TypedArray a = context.getTheme().obtainStyledAttributes(attrs, R.styleable.AutoSlideView, 0, 0);
            dotRadius = a.getFloat(0, dotRadius);
            dotSpacing = a.getFloat(2, dotSpacing);
            totalPages = a.getInt(4, 0);
            currentPage = a.getInt(5, 0);

            if (a.getString(1) != null)
                indicatorColor = a.getString(1);

            if (a.getString(3) != null)
                currentColor = a.getString(3);
        }
        LinearLayout.LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        setOrientation(HORIZONTAL);
        setLayoutParams(params);
        densityHelper = new DensityHelper(getContext());
        // Dots are built only for a positive count; otherwise the row stays empty until
        // setTotalPage is called.
        if (totalPages > 0 && currentPage >= 0)
            rebuildDots();

        int height = densityHelper.dp2px(8.0f);
        setMinimumHeight(height);
    }

    @Override
    public void setTotalPage(int totalPage) {
        totalPages = totalPage;
        // With hiding on and a count of 0 or 1, the old dots are removed and dotViews is emptied.
        if (hideForSinglePage & totalPage <= 1) {
            removeAllViews();
            if (dotViews != null)
                dotViews.clear();
            return;
        }
        rebuildDots();
    }

    @Override
    public void setCurrPage(int currPage) {
        // Out-of-range pages and an unbuilt row are ignored; with 3 pages, setCurrPage(3) does
        // nothing.
        if (currPage >= totalPages || dotViews == null || dotViews.size() <= 0)
            return;
        // The old index is bounds-checked because currentPage can come from attributes and exceed
        // the number of built dots.
        if (currentPage < dotViews.size())
            dotViews.get(currentPage).setImageDrawable(createDotDrawable(indicatorColor));
        currentPage = currPage;
        dotViews.get(currentPage).setImageDrawable(createDotDrawable(currentColor));
    }

    @Override
    public void setHideForSinglePage(boolean hide) {
        hideForSinglePage = hide;
        // Only the single-page case is toggled here; with 2 or more pages setTotalPage shows the
        // dots regardless of this flag.
        if (totalPages == 1)
            if (!hide)
                rebuildDots();
            else
                removeAllViews();
    }

    private void rebuildDots() {
        // Clears and recreates every dot so dotViews and the child views keep the same order; the
        // first dot has no left margin and each later one gets dotSpacing converted to pixels.
        if (totalPages <= 0 || currentPage < 0)
            return;
        removeAllViews();
        if (dotViews != null)
            dotViews.clear();
        else
            dotViews = new ArrayList<>();
        for (int i = 0; i < totalPages; i ++) {
            ImageView imageView = new ImageView(getContext());
            if (i == currentPage) {
                imageView.setImageDrawable(createDotDrawable(currentColor));
            } else {
                imageView.setImageDrawable(createDotDrawable(indicatorColor));
            }
            dotViews.add(i, imageView);
            LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            if (i > 0) {
                params.leftMargin = densityHelper.dp2px(dotSpacing);
            }
            params.gravity = Gravity.CENTER;
            addView(imageView, params);
        }
    }

    private GradientDrawable createDotDrawable(String color) {
        GradientDrawable dotDrawable = new GradientDrawable();
        dotDrawable.setShape(GradientDrawable.OVAL);
        // Width and height are both the diameter: radius 4 dp at density 2 gives a 16 px oval.
        dotDrawable.setSize(densityHelper.dp2px(dotRadius * 2.0f), densityHelper.dp2px(dotRadius * 2.0f));
        dotDrawable.setColor(Color.parseColor(color));
        return dotDrawable;
    }
}
