/*
 * A base screen for dynamic lists. It inflates the shared layout, exposes container, dynamicList
 * and dynamics to subclasses, and keeps rows current from two sources. A broadcast receiver,
 * registered in onCreate and unregistered in onDestroy, swaps in a changed dynamic sent with the
 * "broadcast_action_dynamic_changed" action. onReceived parses pushed command notifications as
 * JSON, counts them in a header banner, queues them for the message screen and swaps in the
 * dynamic they carry. Subclasses must assign dynamicList and dynamics, or no update is applied.
 */
package com.talsatec.personal.ui.dynamic;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.talsatec.personal.R;
import com.talsatec.personal.model.DynamicData;
import com.talsatec.personal.model.DynamicMessage;
import com.talsatec.personal.model.OnRongCloudMessageReveivedListener;
import com.talsatec.personal.model.UserDynamic;
import com.talsatec.personal.ui.ActivityBase;
import com.talsatec.personal.ui.customeview.PullToRefreshRecyclerView;
import com.talsatec.personal.util.CollectionUtil;
import com.talsatec.personal.util.LogUtils;

import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.message.CommandNotificationMessage;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ActivityDynamicBase extends ActivityBase implements OnRongCloudMessageReveivedListener {


    protected PullToRefreshRecyclerView<UserDynamic> dynamicList;
    protected List<UserDynamic> dynamics;
    protected LinearLayout container;
    private DyanmicChangeBroadcastReceiver changeReceiver;
    private View headView;
    private TextView msgCountText;
    /**
     * Pushes received since the banner was last tapped. It drives the "N条消息" (N messages) text.
     */
    private int unreadCount = 0;
    /**
     * Created in initHeadView, which must run before the first push arrives.
     */
    private List<DynamicMessage> pendingMessages;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addContentView(R.layout.activity_dynamic_layout);
        // context must be set before the banner listener runs, because that listener builds its
        // Intent from it.
        context = this;
        container = (LinearLayout) findViewById(R.id.container);
        initHeadView();
        setHeadVisible(false);
        registerChangeReceiver();
    }

    private void registerChangeReceiver() {
        changeReceiver = new DyanmicChangeBroadcastReceiver();
        IntentFilter filter = new IntentFilter("broadcast_action_dynamic_changed");
        registerReceiver(changeReceiver, filter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate. Each instance registers once and unregisters
        // once.
        unregisterReceiver(changeReceiver);
    }

    @Override
    public void onReceived(Message message, int left) {
        if (message != null) {
            MessageContent content = message.getContent();
            // Only command notifications are handled. Their data string is parsed into a
            // DynamicMessage with fastjson.
            if (content instanceof CommandNotificationMessage) {
                String data = ((CommandNotificationMessage) content).getData();
                final DynamicMessage dynamicMessage = JSON.parseObject(data, DynamicMessage.class);
                // Counter, queue and view changes are posted to the UI thread, where the banner's
                // click listener also reads and clears them.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The count grows even when parsing yields null, so two pushes always show
                        // "2条消息".
                        unreadCount++;
                        setMsgCountText(unreadCount + "条消息");

                        if (dynamicMessage != null) {
                            pendingMessages.add(dynamicMessage);
                        }
                        setHeadVisible(true);

                        if (dynamicMessage != null) {
                            DynamicData dynamicData = dynamicMessage.getData();
                            if (dynamicData != null) {
                                UserDynamic userDynamic = dynamicData.getUserDynamic();
                                refreshDynamic(userDynamic);
                            }
                        }
                    }
                });
                LogUtils.e(className,"message" + message);
            }
        }
    }

    /**
     * Replaces the first entry whose dmId matches and rebinds the list. Nothing happens when
     * dynamics is null or empty, or when no entry matches.
     */
    private void refreshDynamic(UserDynamic userDynamic) {
        if (userDynamic != null && dynamics != null && dynamics.size() > 0) {
            for (int i = 0; i < dynamics.size(); i++) {
                UserDynamic dynamic = dynamics.get(i);
                if (dynamic.getDmId() == userDynamic.getDmId()) {
                    dynamics.set(i, userDynamic);
                    dynamicList.notifyDataSetChanged();
                    break;
                }
            }
        }
    }

    /**
     * Can run more than once, because a subclass calls it again. Each call makes a new empty queue
     * and sets the click listener again.
     */
    protected void initHeadView() {
        headView = findViewById(R.id.headView);
        msgCountText = (TextView) headView.findViewById(R.id.msgCount);
        pendingMessages = new ArrayList<DynamicMessage>();
        msgCountText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                unreadCount = 0;
                Intent intent = new Intent(context, ActivityDynamicMessage.class);
                // The cast needs the list to be Serializable, which the ArrayList made in
                // initHeadView is. The queue is cleared and the banner hidden after the screen
                // starts.
                intent.putExtra("DynamicMessage", (Serializable) pendingMessages);
                startActivity(intent);
                pendingMessages.clear();
                setHeadVisible(false);
            }
        });
    }

    protected void setHeadVisible(boolean flag) {
        headView.setVisibility(flag ? View.VISIBLE : View.GONE);
    }

    protected void setMsgCountText(String text) {
        msgCountText.setText(text);
    }


    public class DyanmicChangeBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            LogUtils.e(className, "onReceive action = " + intent.getAction());

            LogUtils.e(className, "onReceive dynamic = " + intent.getSerializableExtra("broadcast_send_data"));

            // Intents without a UserDynamic under "broadcast_send_data" change nothing.
            UserDynamic userDynamic = (UserDynamic) intent.getSerializableExtra("broadcast_send_data");
            if(userDynamic != null) {
                refreshDynamic(userDynamic);
            }


            CollectionUtil.printList(dynamics);
        }
    }
}
