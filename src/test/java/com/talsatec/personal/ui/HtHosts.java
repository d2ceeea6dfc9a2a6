package com.talsatec.personal.ui;

import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.talsatec.personal.R;
import com.talsatec.personal.activity.FragmentActivityBase;
import com.talsatec.personal.crosslineshopping.fragment.FragmentMessageNew;

/**
 * Hosts for the cross-border screens that no screen of the app opens (such a screen works when started):
 * the H5 home page FragmentHtIndex (argument ht_index_url) and the message centre FragmentMessageNew.
 */
class HtHosts {

    public static class IndexHost extends FragmentActivityBase {
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            FrameLayout root = new FrameLayout(this);
            root.setId(R.id.container);
            setContentView(root);
            Bundle args = new Bundle();
            args.putString("ht_index_url", getIntent().getStringExtra("ht_index_url"));
            push(FragmentHtIndex.class, args);
        }

        @Override
        public int containerId() {
            return R.id.container;
        }
    }

    public static class MessageHost extends ActivityBase {
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            FrameLayout container = new FrameLayout(this);
            container.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            container.setId(R.id.container);
            addContentView(container);
            switchFragment(new FragmentMessageNew(), R.id.container, false, false);
        }
    }
}
