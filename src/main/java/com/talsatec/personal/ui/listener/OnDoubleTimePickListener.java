/*
 * Callback receiving a picked start time and end time as long values.
 */
package com.talsatec.personal.ui.listener;

public interface OnDoubleTimePickListener {

    void onDoubleTimePick(long startTime, long endTime);
}
