package com.zenbevio.secure.widget;

import android.util.SparseArray;

/**
 * The SMS resend countdowns: one 60-second timer per slot id, shared by the pages and dialogs
 * that use the slot. A listener set on the slot gets each second and the end.
 */
public class CountdownTimer {

    private static final long TOTAL = 60000L;
    private static final long STEP = 1000L;
    private static final SparseArray<CountdownTimer> timers = new SparseArray<CountdownTimer>();

    /** Ticks and end of a countdown */
    public interface OnTimeTickListener {
        void onTick(long millisUntilFinished);

        void onFinish();
    }

    public interface CountdownListener extends OnTimeTickListener {
    }

    private android.os.CountDownTimer timer;
    private OnTimeTickListener listener;
    private boolean finished = true;

    public static synchronized CountdownTimer getTimeCount(int id) {
        CountdownTimer t = timers.get(id);
        if (t == null) {
            t = new CountdownTimer();
            timers.put(id, t);
        }
        return t;
    }

    public void setTimeTickListener(OnTimeTickListener listener) {
        this.listener = listener;
    }

    /** Starts (or restarts) the countdown */
    public void start() {
        if (timer != null) {
            timer.cancel();
        }
        finished = false;
        timer = new android.os.CountDownTimer(TOTAL, STEP) {
            @Override
            public void onTick(long millisUntilFinished) {
                if (listener != null) {
                    listener.onTick(millisUntilFinished);
                }
            }

            @Override
            public void onFinish() {
                CountdownTimer.this.finish();
            }
        };
        timer.start();
        if (listener != null) {
            listener.onTick(TOTAL);
        }
    }

    /** Ends the countdown now */
    public void finish() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        finished = true;
        if (listener != null) {
            listener.onFinish();
        }
    }

    public boolean isFinish() {
        return finished;
    }
}
