package com.talsatec.personal.thirdparty.bugly.buglyexception;

/**
 * PPSJException subtype that lets RongCloud errors be told apart from other reported errors.
 */
public class RongCloudException extends PPSJException {

    /**
     * Constructs a new {@code Throwable} that includes the current stack trace
     * and the specified detail message.
     *
     * @param detailMessage the detail message for this {@code Throwable}.
     */
    public RongCloudException(String detailMessage) {
        super(detailMessage);
    }
}
