/*
 * Thin wrappers over Android Log at info, debug and error levels that put an arrow marker before
 * each message.
 */
package com.peldadex.bwell.model.log;

import android.util.Log;

public class WriteLog {
    public static void i(String tag, String content){
        Log.i(tag,"-->"+content);
    }

    public static void d(String tag, String content){
        Log.d(tag,"-->"+content);
    }

    public static void e(String tag, String content){
        Log.e(tag,"-->"+content);
    }
}
