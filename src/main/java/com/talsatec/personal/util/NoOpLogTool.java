package com.talsatec.personal.util;

import com.orhanobut.logger.LogAdapter;

/**
 * Gives the logger library a LogAdapter whose every level is discarded, so no log output is produced
 * through it.
 */
public class NoOpLogTool implements LogAdapter {
    @Override
    public void d(String s, String s1) {
    }

    @Override
    public void e(String s, String s1) {

    }

    @Override
    public void w(String s, String s1) {

    }

    @Override
    public void i(String s, String s1) {

    }

    @Override
    public void v(String s, String s1) {

    }

    @Override
    public void wtf(String s, String s1) {

    }
}
