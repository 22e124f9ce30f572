/*
 * Holds one shared Gson. fromJson turns response bodies into classes such as the BaseResponse
 * subclasses and returns null after logging when the JSON is malformed. map2Json serializes
 * request parameter maps.
 */
package com.peldadex.bwell.model.gson;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.peldadex.bwell.model.log.WriteLog;

import java.io.Serializable;
import java.util.Map;

public class GsonUtils {

    private static final String TAG = "GsonUtils";

    private static GsonUtils instance;

    private final Gson gson = new Gson();

    public static GsonUtils getInstance() {
        if (instance == null) {
            synchronized (GsonUtils.class) {
                instance = new GsonUtils();
            }
        }
        return instance;
    }

    //解析json, 解析失败返回null
    public <T> T fromJson(String json, Class<T> classOfT) {
        try {
            // Gson's JsonSyntaxException is a subclass of JsonParseException, so malformed text is
            // caught here. Gson also returns null for null or empty input without throwing, so a
            // null result does not always mean a parse failure.
            return gson.fromJson(json, classOfT);
        } catch (JsonParseException e) {
            WriteLog.e(TAG, "解析失败 json = " + json + " " + e.getMessage());
            return null;
        }
    }

    //请求参数 map 转 json
    public static String map2Json(Map<String, Serializable> map) {
        return getInstance().gson.toJson(map);
    }
}
