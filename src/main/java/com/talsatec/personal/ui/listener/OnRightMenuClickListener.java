/*
 * Single-method callback taking no arguments, invoked as onRightMenuClick.
 */
package com.talsatec.personal.ui.listener;

public interface OnRightMenuClickListener {

    void onRightMenuClick();
}
