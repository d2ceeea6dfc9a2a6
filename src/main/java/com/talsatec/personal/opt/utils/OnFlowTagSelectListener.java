/*
 * Callback receiving a FlowTagLayout and the positions now selected in it.
 */
package com.talsatec.personal.opt.utils;

import java.util.List;

/**
 * FlowTagLayout的条目监听器.
 */
public interface OnFlowTagSelectListener {

    void onItemSelect(FlowTagLayout parent, List<Integer> selectedList);
}
