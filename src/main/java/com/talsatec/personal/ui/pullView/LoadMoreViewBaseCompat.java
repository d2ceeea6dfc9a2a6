/*
 * ScrollView-based form of the same contract, letting a wrapper scroll its list and footer as one;
 * LoadMoreRecyclerView extends it.
 */
package com.talsatec.personal.ui.pullView;

import android.content.Context;
import android.view.View;
import android.widget.ScrollView;

public abstract class LoadMoreViewBaseCompat extends ScrollView {
    public LoadMoreViewBaseCompat(Context context) {
        super(context);
    }

    public abstract View loadMoreView();

    public abstract void addFooterView(View footer);

    public abstract void removeFooterView(View footer);
}
