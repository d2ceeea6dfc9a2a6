/*
 * Callback reporting which FlowTagLayout item view was tapped, with its position.
 */
package com.talsatec.personal.opt.utils;

import android.view.View;

public interface OnFlowTagItemClickListener {

    void onItemClick(FlowTagLayout parent, View view, int position);
}
