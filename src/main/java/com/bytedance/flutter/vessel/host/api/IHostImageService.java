/*
 * Declares the image operations a host must supply. Every method except release reports its result
 * asynchronously as a Map through an RCallBack. release takes only a uid, the same kind of id that
 * load receives as its last argument.
 */
package com.bytedance.flutter.vessel.host.api;

import com.bytedance.transbridgefluimpl.util.Calls;
import com.google.gson.JsonObject;

import java.util.Map;

public interface IHostImageService {
    void getScale(JsonObject params, Calls.RCallBack<Map> callBack);

    void fetchDrawable(JsonObject params, Calls.RCallBack<Map> callBack);

    void fetchImage(JsonObject params, Calls.RCallBack<Map> callBack);

    void load(String t, int w, int h, float s, String path, Calls.RCallBack<Map> callBack, String uid);

    void release(String uid);

    void clearDiskCache(JsonObject parmas, Calls.RCallBack<Map> callBack);

    void getDiskCacheSize(JsonObject params, Calls.RCallBack<Map> callBack);

    void getFrame(Object params, int frame, Calls.RCallBack<Map> rCallBack);

    void loadEncodeByNative(JsonObject params, Calls.RCallBack<Map> callBack);

    void cancelImage(JsonObject params, Calls.RCallBack<Map> callBack);
}
