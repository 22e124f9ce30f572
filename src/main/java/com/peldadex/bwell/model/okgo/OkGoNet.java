/*
 * Thin wrapper over OkGo: postJson sends a JSON body as an asynchronous POST, and available
 * reports whether a Wi-Fi or mobile network is connected.
 */
package com.peldadex.bwell.model.okgo;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.peldadex.bwell.ComLib;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;

public class OkGoNet {

    //post json
    public static void postJson(Object tag, String url, String json, StringCallback callback) {
        // The tag is attached to the request and the callback receives the body as a string;
        // execute returns without waiting.
        OkGo.<String>post(url).tag(tag).upJson(json).execute(callback);
    }

    public static boolean available() {
        // ComLib.context must be set before the first call; a missing ConnectivityManager counts
        // as offline.
        ConnectivityManager cm = (ConnectivityManager) ComLib.context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) return false;

        NetworkInfo[] networkInfos = cm.getAllNetworkInfo();
        if(networkInfos != null){
            for (NetworkInfo networkInfo : networkInfos) {
                // Other connected types, such as Ethernet, are not counted, and a null network
                // list returns false.
                if (networkInfo.getState() == NetworkInfo.State.CONNECTED) {
                    if (networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                        return true;
                    } else if (networkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
                        return true;
                    }
                }
            }
        }
        
        return false;
    }
}
