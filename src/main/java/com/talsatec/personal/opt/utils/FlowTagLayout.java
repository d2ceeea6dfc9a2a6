package com.talsatec.personal.opt.utils;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListAdapter;

import com.talsatec.personal.ui.customeview.FlowLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 标签流式布局：标签由 adapter 提供，从左到右排列、放不下时换行。
 * 选择模式：0 只显示不可选，1 单选，2 多选；选中的标签 setSelected(true)，
 * 每次选择变化后把全部选中位置报告给 OnFlowTagSelectListener。
 */
public class FlowTagLayout extends FlowLayout {

    private static final int CHECKED_MODE_NONE = 0;
    private static final int CHECKED_MODE_SINGLE = 1;

    private ListAdapter adapter;
    private int tagCheckedMode = CHECKED_MODE_NONE;
    private OnFlowTagSelectListener onTagSelectListener;
    private final List<Integer> selectedPositions = new ArrayList<>();

    private final DataSetObserver dataSetObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            reloadTags();
        }

        @Override
        public void onInvalidated() {
            reloadTags();
        }
    };

    public FlowTagLayout(Context context) {
        super(context);
    }

    public FlowTagLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FlowTagLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setAdapter(ListAdapter adapter) {
        if (this.adapter != null) {
            this.adapter.unregisterDataSetObserver(dataSetObserver);
        }
        this.adapter = adapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(dataSetObserver);
        }
        reloadTags();
    }

    public ListAdapter getAdapter() {
        return adapter;
    }

    /**
     * @param tagCheckedMode 0 不可选，1 单选，2 多选；切换模式会清空已选
     */
    public void setTagCheckedMode(int tagCheckedMode) {
        this.tagCheckedMode = tagCheckedMode;
        clearSelection();
    }

    public void setOnTagSelectListener(OnFlowTagSelectListener onTagSelectListener) {
        this.onTagSelectListener = onTagSelectListener;
    }

    /**
     * 按 adapter 的内容重建全部标签，已选状态清空
     */
    private void reloadTags() {
        removeAllViews();
        selectedPositions.clear();
        if (adapter == null) {
            return;
        }
        for (int i = 0; i < adapter.getCount(); i++) {
            final int position = i;
            View tagView = adapter.getView(i, null, this);
            addView(tagView);
            tagView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    onTagClick(v, position);
                }
            });
        }
    }

    private void onTagClick(View tagView, int position) {
        if (tagCheckedMode == CHECKED_MODE_NONE) {
            return;
        }
        Integer boxed = position;
        if (selectedPositions.contains(boxed)) {
            selectedPositions.remove(boxed);
            tagView.setSelected(false);
        } else {
            if (tagCheckedMode == CHECKED_MODE_SINGLE) {
                clearSelection();
            }
            selectedPositions.add(boxed);
            tagView.setSelected(true);
        }
        if (onTagSelectListener != null) {
            onTagSelectListener.onItemSelect(this, new ArrayList<>(selectedPositions));
        }
    }

    private void clearSelection() {
        selectedPositions.clear();
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setSelected(false);
        }
    }
}
