/*
 * Unchecked exception built from a single message string.
 */
package com.talsatec.personal.ui.autoSlideView;

public class AutoSlideException extends RuntimeException {

    public AutoSlideException(String message) {
        super(message);
    }
}
