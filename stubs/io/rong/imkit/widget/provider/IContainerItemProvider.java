// Stand-in for RongCloud IMKit's IContainerItemProvider (not served by Maven Central): a message template draws one
// kind of custom message in the chat view and gives its one-line summary for the conversation list.
package io.rong.imkit.widget.provider;

import android.content.Context;
import android.text.Spannable;
import android.view.View;
import android.view.ViewGroup;

import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;

public interface IContainerItemProvider {

    abstract class MessageProvider<T extends MessageContent> implements IContainerItemProvider {

        public abstract View newView(Context context, ViewGroup group);

        public abstract void bindView(View view, int position, T content, Message message);

        public abstract Spannable getContentSummary(T content);

        public abstract void onItemClick(View view, int position, T content, Message message);
    }
}
