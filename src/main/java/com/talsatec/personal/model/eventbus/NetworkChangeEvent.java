package com.talsatec.personal.model.eventbus;

/**
 * 网络状态变化。
 */
public class NetworkChangeEvent {
    private int status;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
