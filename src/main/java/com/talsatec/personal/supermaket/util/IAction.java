package com.talsatec.personal.supermaket.util;

/**
 * 超市板块的动作回调
 */
public class IAction {

    public interface ActionCallback {
        void callback(String flag);
    }
}
