// Stand-in for RongCloud IMKit's ConversationListFragment (not served by Maven Central): the kit's conversation list,
// configured by a rong:// uri naming the conversation types: each conversation of the in-process RongIMClient as its
// target's name, the latest message and the unread count; a tap opens the conversation.
package io.rong.imkit.fragment;

import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import io.rong.imkit.RongIM;
import io.rong.imkit.widget.provider.IContainerItemProvider;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.UserInfo;
import io.rong.message.TextMessage;

public class ConversationListFragment extends Fragment {

    private Uri uri;
    private List<Conversation> conversations = new ArrayList<>();
    private BaseAdapter adapter;

    private final Runnable refresh = new Runnable() {
        @Override
        public void run() {
            load();
        }
    };

    public void setUri(Uri uri) {
        this.uri = uri;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ListView list = new ListView(inflater.getContext());
        adapter = new BaseAdapter() {
            @Override
            public int getCount() {
                return conversations.size();
            }

            @Override
            public Object getItem(int position) {
                return conversations.get(position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                Conversation conversation = conversations.get(position);
                LinearLayout row = new LinearLayout(parent.getContext());
                row.setOrientation(LinearLayout.VERTICAL);
                TextView name = new TextView(parent.getContext());
                name.setText(title(conversation));
                row.addView(name);
                TextView latest = new TextView(parent.getContext());
                latest.setText(summary(conversation.getLatestMessage().getContent()));
                row.addView(latest);
                if (conversation.getUnreadMessageCount() > 0) {
                    TextView unread = new TextView(parent.getContext());
                    unread.setText(String.valueOf(conversation.getUnreadMessageCount()));
                    row.addView(unread);
                }
                return row;
            }
        };
        list.setAdapter(adapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Conversation conversation = conversations.get(position);
                RongIM.getInstance().startConversation(getActivity(), conversation.getConversationType(),
                        conversation.getTargetId(), title(conversation));
            }
        });
        return list;
    }

    @Override
    public void onResume() {
        super.onResume();
        RongIMClient.getInstance().addObserver(refresh);
        load();
    }

    @Override
    public void onPause() {
        super.onPause();
        RongIMClient.getInstance().removeObserver(refresh);
    }

    private void load() {
        conversations = new ArrayList<>();
        for (Conversation conversation : RongIMClient.getInstance().getConversationList()) {
            if (uri == null || uri.getQueryParameter(conversation.getConversationType().name().toLowerCase()) != null) {
                conversations.add(conversation);
            }
        }
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    private static String title(Conversation conversation) {
        UserInfo user = RongIM.getUserInfo(conversation.getTargetId());
        return user != null && user.getName() != null ? user.getName() : conversation.getTargetId();
    }

    @SuppressWarnings("unchecked")
    private static CharSequence summary(MessageContent content) {
        IContainerItemProvider.MessageProvider template = RongIM.getMessageTemplate(content.getClass());
        if (template != null) {
            return template.getContentSummary(content);
        }
        return content instanceof TextMessage ? ((TextMessage) content).getContent() : "";
    }
}
