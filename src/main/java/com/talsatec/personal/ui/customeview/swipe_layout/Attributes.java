package com.talsatec.personal.ui.customeview.swipe_layout;

/**
 * 侧滑列表的配置
 */
public class Attributes {

    /**
     * Single：同一时间只允许一行处于展开状态；Multiple：允许多行同时展开
     */
    public enum Mode {
        Single, Multiple
    }
}
