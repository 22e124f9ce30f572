/*
 * Turns a button into a resend countdown that recomputes the time left from a timestamp saved
 * through SpUtil, not from an in-memory counter. click saves the current time and calls startWord,
 * which runs a Timer every second on a background thread. Each tick posts to a Handler on the main
 * looper, which either disables the button and shows the seconds left or restores the original
 * text and stops the timer. init must run before startWord, and exitActivity tears both down.
 */
package com.peldadex.bwell.ui.view;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;

import com.peldadex.bwell.utils.SpUtil;

import java.lang.ref.WeakReference;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 计时
 */

public class CountDownTextView  extends Button {
    private static final String TAG = "CountDownTextView";
    public static final String LAST_SEND_CODE_TIME = "lastSendTime";
    /**
     * Countdown length in seconds; each tick compares countSecond * 1000 against the elapsed
     * milliseconds.
     */
    private int countSecond = 120;
    private Timer timer;
    private TimerTask timerTask;
    public boolean eMailSended = false;
    private String primalTitle;
    private MyHandle myHandle;

    public CountDownTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Call after the text is set and before startWord: without the handler every tick does
     * nothing, and primalTitle is the text restored when the countdown ends.
     */
    public void init() {
        if (myHandle == null) {
            myHandle = new MyHandle(this, Looper.getMainLooper());
        }
        primalTitle = getText().toString().trim();
    }


    public void setCountSecond(int countSecond) {
        this.countSecond = countSecond;
    }

    public void click() {
        eMailSended = true;
        SpUtil.writeLong(LAST_SEND_CODE_TIME, System.currentTimeMillis());
        startWord();
    }


    public void startWord() {
        // Cancels any running timer first so repeated calls never leave two tasks posting ticks.
        stopWord();
        timer = new Timer();
        timerTask = new TimerTask() {
            @Override
            public void run() {
                if(myHandle!=null){
                    long readLong = SpUtil.readLong(LAST_SEND_CODE_TIME);
                    // Example with countSecond 120: 45,300 ms since the saved time gives 45 whole
                    // seconds, so arg1 is 75 and the button shows "75 S"; at 120,000 ms or more,
                    // message 1 ends the countdown.
                    long cha = System.currentTimeMillis() - readLong;
                    if (cha >= (countSecond * 1000)) {
                        myHandle.sendEmptyMessage(1);
                    } else {
                        Message msg = myHandle.obtainMessage();
                        msg.what = 2;
                        int cha2 = (int) (countSecond - cha / 1000);
                        msg.arg1 = cha2;
                        myHandle.sendMessage(msg);
                    }
                }
            }
        };
        timer.schedule(timerTask, 0, 1000);
    }

    public void stopWord() {
        if (timerTask != null) {
            timerTask.cancel();
            timerTask = null;
        }
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    public void exitActivity() {
        stopWord();
        if(myHandle!=null){
            // Drops queued ticks and nulls the handler so a task still running afterwards posts
            // nothing.
            myHandle.removeCallbacksAndMessages(null);
            myHandle=null;
        }
    }

    private class MyHandle extends Handler {
        private WeakReference<View> weakReference;
        MyHandle(View view, Looper looper){
            super(looper);
            weakReference=new WeakReference<View>(view);
        }
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if(weakReference.get()!=null){
                if (msg.what == 1) {
                    CountDownTextView.this.setEnabled(true);
                    CountDownTextView.this.setText(primalTitle);
                    stopWord();
                    removeCallbacksAndMessages(null);
                } else if (msg.what == 2) {
                    CountDownTextView.this.setEnabled(false);
                    CountDownTextView.this.setText(msg.arg1 + " S");
                }
            }else{
                removeCallbacksAndMessages(null);
            }

        }
    }
}
