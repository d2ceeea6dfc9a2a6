package com.zenbevio.secure.widget.dialog;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.zenbevio.secure.resources.CancelButtonStyle;
import com.zenbevio.secure.resources.ConfirmButtonStyle;
import com.zenbevio.secure.resources.ResourceTables.Strings;

/**
 * 用于显示消息内容的对话框
 * 
 */
public class MessageDialog {

    /**
     * 显示消息内容
     * 
     * @param context 环境信息
     * @param message 显示的消息内容
     * @param firstListener 第一个按钮的监听对象
     * @param secondListener 第二个按钮的监听对象
     * @return 对话框构建对象
     */
    public static ActionDialog show(Context context, String message, View.OnClickListener firstListener,
            View.OnClickListener secondListener) {
        return show(context, message, firstListener, Strings.cancel, secondListener, Strings.confirm);
    }

    /**
     * 显示消息
     * 
     * @param context 环境信息
     * @param message 显示的消息内容
     * @param firstListener 第一个按钮的监听对象
     * @param secondListener 第二个按钮的监听对象
     * @param d 显示的图片
     * @return 消息框构建实例
     */
    public static ActionDialog show(Context context, String message, View.OnClickListener firstListener,
            View.OnClickListener secondListener, Drawable d) {
        return show(context, message, firstListener, Strings.cancel, secondListener, Strings.confirm, d);
    }

    /**
     * 显示消息内容
     * 
     * @param context 环境信息
     * @param message 显示的消息内容
     * @param firstListener 第一个按钮的监听对象
     * @param firstMessage 第一个按钮显示的内容
     * @param secondListener 第二个按钮的监听对象
     * @param secondMessage 第二个按钮显示的内容
     * @return 消息框构建实例
     */
    public static ActionDialog show(Context context, String message, final View.OnClickListener firstListener,
            String firstMessage, final View.OnClickListener secondListener, String secondMessage) {
        return show(context, message, firstListener, firstMessage, secondListener, secondMessage, null);
    }

    /**
     * 显示消息内容
     * 
     * @param context 环境信息
     * @param message 显示的消息内容
     * @param firstListener 第一个按钮的监听对象
     * @param firstMessage 第一个按钮显示的内容
     * @param secondListener 第二个按钮的监听对象
     * @param secondMessage 第二个按钮显示的内容
     * @param drawable 显示的图片
     * @return 消息框构建实例
     */
    public static ActionDialog show(Context context, String message, final View.OnClickListener firstListener,
            String firstMessage, final View.OnClickListener secondListener, String secondMessage, Drawable drawable) {
        final ActionDialog dialogBuilder = new ActionDialog(context);

        // A null listener leaves out that button; with both null no button row is built.
        if (firstListener != null) {
            dialogBuilder.button(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    firstListener.onClick(v);
                }
            }, firstMessage, new CancelButtonStyle(context));
        }

        if (secondListener != null) {
            dialogBuilder.button(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    secondListener.onClick(v);
                }
            }, secondMessage, new ConfirmButtonStyle(context));
        }

        if (secondListener != null || firstListener != null) {
            dialogBuilder.buildButtons();
        }
        dialogBuilder.message(message, drawable);
        dialogBuilder.title(Strings.messageTitle);
        dialogBuilder.show();

        return dialogBuilder;
    }

}
