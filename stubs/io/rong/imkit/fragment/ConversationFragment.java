// Stand-in for RongCloud IMKit's ConversationFragment (not served by Maven Central): the kit's chat view for the
// conversation named by a rong:// uri (type and targetId): the messages of the in-process RongIMClient, drawn as text
// or by the registered message template, and an input line whose send button sends a TextMessage.
package io.rong.imkit.fragment;

import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import io.rong.imkit.RongIM;
import io.rong.imkit.widget.provider.IContainerItemProvider;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.message.TextMessage;

public class ConversationFragment extends Fragment {

    private Uri uri;
    private Conversation.ConversationType type;
    private String targetId;
    private List<Message> messages = new ArrayList<>();
    private BaseAdapter adapter;

    private final Runnable refresh = new Runnable() {
        @Override
        public void run() {
            load();
        }
    };

    public void setUri(Uri uri) {
        this.uri = uri;
        type = Conversation.ConversationType.valueOf(uri.getLastPathSegment().toUpperCase());
        targetId = uri.getQueryParameter("targetId");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout root = new LinearLayout(inflater.getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        ListView list = new ListView(inflater.getContext());
        adapter = new BaseAdapter() {
            @Override
            public int getCount() {
                return messages.size();
            }

            @Override
            public Object getItem(int position) {
                return messages.get(position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            @SuppressWarnings("unchecked")
            public View getView(int position, View convertView, ViewGroup parent) {
                Message message = messages.get(position);
                IContainerItemProvider.MessageProvider template = RongIM.getMessageTemplate(message.getContent().getClass());
                if (template != null) {
                    View view = template.newView(parent.getContext(), parent);
                    template.bindView(view, position, message.getContent(), message);
                    return view;
                }
                TextView text = new TextView(parent.getContext());
                if (message.getContent() instanceof TextMessage) {
                    text.setText(((TextMessage) message.getContent()).getContent());
                }
                return text;
            }
        };
        list.setAdapter(adapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            @SuppressWarnings("unchecked")
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Message message = messages.get(position);
                IContainerItemProvider.MessageProvider template = RongIM.getMessageTemplate(message.getContent().getClass());
                if (template != null) {
                    template.onItemClick(view, position, message.getContent(), message);
                }
            }
        });
        root.addView(list, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));

        LinearLayout inputLine = new LinearLayout(inflater.getContext());
        final EditText input = new EditText(inflater.getContext());
        inputLine.addView(input, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        Button send = new Button(inflater.getContext());
        send.setText("发送");
        send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String text = input.getText().toString().trim();
                if (text.isEmpty()) {
                    return;
                }
                int before = RongIMClient.getInstance().getHistoryMessages(type, targetId).size();
                RongIM.getInstance().sendMessage(Message.obtain(targetId, type, TextMessage.obtain(text)));
                if (RongIMClient.getInstance().getHistoryMessages(type, targetId).size() == before) {
                    Toast.makeText(v.getContext(), "消息发送失败", Toast.LENGTH_SHORT).show();
                } else {
                    input.setText("");
                }
            }
        });
        inputLine.addView(send);
        root.addView(inputLine);
        return root;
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
        RongIMClient.getInstance().clearMessagesUnreadStatus(type, targetId);
        messages = RongIMClient.getInstance().getHistoryMessages(type, targetId);
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }
}
