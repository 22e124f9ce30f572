/*
 * Posts CommonEventBus events to greenrobot EventBus's default instance, where any subscriber for
 * that type receives them.
 */
package com.peldadex.bwell.model.eventbus;

import org.greenrobot.eventbus.EventBus;

public class EventBusUtil {
    public static void sendCommonEventBus(String from, String whichReceive, int cmd, String msg){
        // The event built here has no content.
        sendCommonEventBus(new CommonEventBus(from,whichReceive,cmd,msg));
    }

    public static void sendCommonEventBus(CommonEventBus commonEventBus){
        EventBus.getDefault().post(commonEventBus);
    }
}
