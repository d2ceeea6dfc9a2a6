/*
 * Callback receiving one picked time as a long value.
 */
package com.talsatec.personal.ui.listener;

public interface OnTimePickedListener {

    void onTimePicked(long time);
}
