package com.talsatec.personal.ui;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.talsatec.personal.R;
import com.talsatec.personal.activity.FragmentActivityBase;

/**
 * 我的粉丝: FragmentMyClient, 其下级界面(FragmentMyClientList)由push()放入同一容器
 */
public class ActivityMyClient extends FragmentActivityBase {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        FrameLayout root = new FrameLayout(this);
        root.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        root.setId(R.id.container);
        setContentView(root);

        push(FragmentMyClient.class, new Bundle());
    }

    @Override
    public int containerId() {
        return R.id.container;
    }
}
