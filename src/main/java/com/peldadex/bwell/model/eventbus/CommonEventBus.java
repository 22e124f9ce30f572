/*
 * Carries one event over the app's event bus. It holds the sender, the screen meant to receive it,
 * an integer command and a description, and it can carry a typed payload.
 */
package com.peldadex.bwell.model.eventbus;

public class CommonEventBus<T>{
    public String from;            //从哪里过来的
    public String whichReceive;    //哪一个界面获取到此次事件
    public int cmd;                //命令
    public String msg;             //事件描述

    /**
     * The constructor does not set the payload, so it stays null until setContent is called.
     */
    public T content;

    public CommonEventBus(String from, String whichReceive, int cmd, String msg) {
        this.from = from;
        this.whichReceive = whichReceive;
        this.cmd = cmd;
        this.msg = msg;
    }

    public T getContent() {
        return content;
    }

    public void setContent(T content) {
        this.content = content;
    }

    @Override
    public String toString() {
        // The payload is printed through its own toString, or as "null" when it was never set.
        return "CommonEventBus{" +
                "from='" + from + '\'' +
                ", whichReceive='" + whichReceive + '\'' +
                ", cmd=" + cmd +
                ", msg='" + msg + '\'' +
                ", content=" + content +
                '}';
    }
}
