/*
 * A Handler bound to the main looper. It passes each message first to handleMsg for subclasses,
 * then to an optional callback. exit clears the queued work and drops the callback.
 */
package com.peldadex.sdks.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * 主线程 Handler, 子类重写 handleMsg 处理消息, 也可设置 IHandleMsgCallBack
 */
public class BaseHandle extends Handler {
    private IHandleMsgCallBack mMsgCallBack;

    public BaseHandle() {
        super(Looper.getMainLooper());
    }

    public BaseHandle(Context context) {
        // Uses the context's main looper, the same thread the no-argument constructor uses.
        super(context.getMainLooper());
    }

    @Override
    public void handleMessage(Message msg) {
        handleMsg(msg);
        if (mMsgCallBack != null) mMsgCallBack.handleMsg(msg);
    }

    public void handleMsg(Message msg) {
    }

    // 释放
    public void exit() {
        // The null overload removes every pending message and runnable of this handler.
        removeCallbacksAndMessages();
        mMsgCallBack = null;
    }

    public void sendMessageValue(int what, int value) {
        // value becomes arg1 and arg2 is 0.
        sendMessage(obtainMessage(what, value, 0));
    }

    public void sendMessageObj(int what, Object obj) {
        sendMessage(obtainMessage(what, obj));
    }

    public void setMsgCallBack(IHandleMsgCallBack msgCallBack) {
        this.mMsgCallBack = msgCallBack;
    }

    public void removeCallbacksAndMessages() {
        removeCallbacksAndMessages(null);
    }

    public interface IHandleMsgCallBack {
        void handleMsg(Message msg);
    }
}
