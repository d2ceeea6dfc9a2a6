package com.talsatec.personal.thirdparty.bugly.buglyexception;

/**
 * Checked base type for errors sent to the crash reporter; it extends Throwable rather than
 * Exception, so catch (Exception) does not catch it.
 */
public class PPSJException extends Throwable {

    /**
     * Constructs a new {@code Throwable} that includes the current stack trace
     * and the specified detail message.
     *
     * @param detailMessage the detail message for this {@code Throwable}.
     */
    public PPSJException(String detailMessage) {
        super(detailMessage);
    }
}
