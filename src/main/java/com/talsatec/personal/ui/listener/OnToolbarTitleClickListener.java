/*
 * Single-method callback taking no arguments, invoked as onToobarTitleClick.
 */
package com.talsatec.personal.ui.listener;

public interface OnToolbarTitleClickListener {

    void onToobarTitleClick();
}
