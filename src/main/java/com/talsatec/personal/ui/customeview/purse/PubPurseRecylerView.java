/*
 * Base for purse bill lists that fill a PullToRefreshRecyclerView from network requests.
 * Pull-to-refresh resets pageIndex to 1 and calls the subclass's getDataList, while load-more
 * calls it directly. Subclasses share the loading flag, requestTag and selectDate, and report back
 * through itemClickListener and resultListener. Responses reach the hosting ActivityBase when the
 * context is one.
 */
package com.talsatec.personal.ui.customeview.purse;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;

import com.talsatec.personal.api.result.HttpUtils;
import com.talsatec.personal.api.result.NetworkResponse2;
import com.talsatec.personal.model.purse.BillBase;
import com.talsatec.personal.ui.ActivityBase;
import com.talsatec.personal.ui.customeview.PullToRefreshRecyclerView;

public abstract class PubPurseRecylerView extends PullToRefreshRecyclerView implements HttpUtils.ResponseCallback
{
    protected Context        context;

    /**
     * Starts at 1 and is reset to 1 by refresh; nothing in this class advances it, so only
     * subclasses or setPageIndex change it otherwise.
     */
    protected int            pageIndex = 1;
    /**
     * Set and cleared by subclasses around their requests; refresh does nothing while it is true.
     */
    protected boolean        loading;
    protected String         requestTag;
    protected String         selectDate;
    protected OnBillItemClickListener itemClickListener;
    protected OnNetResultListener     resultListener;

    public PubPurseRecylerView(final Context context)
    {
        super(context);
        this.context = context;
    }

    public PubPurseRecylerView(final Context context, @Nullable final AttributeSet attrs)
    {
        super(context, attrs);
        this.context = context;
    }

    @Override
    public void onLoadMore()
    {
        // Does not check loading itself and relies on getDataList to skip a duplicate request.
        getDataList();
    }

    @Override
    public void onRefreshing()
    {
        refresh();
    }

    public void refresh()
    {
        // A refresh during an outstanding request is dropped, not queued.
        if (!loading)
        {
            this.pageIndex = 1;
            getDataList();
        }
    }

    public abstract void getDataList();

    @Override
    public void onNetworkResponse(int requestTag, NetworkResponse2 response)
    {
        // Only an ActivityBase host receives the response; any other context skips this step.
        if (context instanceof ActivityBase) {
            ((ActivityBase) context).onNetworkResponse(requestTag, response);
        }
    }

    public void setOnItemClickListener(OnBillItemClickListener listener)
    {
        this.itemClickListener = listener;
    }

    public void setOnNetWorkResultListener(OnNetResultListener listener)
    {
        this.resultListener = listener;
    }

    public interface OnBillItemClickListener
    {
        void onItemClick(PubPurseRecylerView billView, int position, BillBase billBase);
    }

    public interface OnNetResultListener
    {
        void onResultSuccess();

        void onResultFail();
    }

    public void setRequestTag(String tag)
    {
        this.requestTag = tag;
    }

    public void setmSelectDate(String selectDate)
    {
        this.selectDate = selectDate;
    }

    public void setPageIndex(int pageIndex)
    {
        this.pageIndex = pageIndex;
    }
}
