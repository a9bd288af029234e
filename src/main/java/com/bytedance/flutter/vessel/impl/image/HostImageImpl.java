/*
 * Adapts the host image service to one DefaultImage built from the Context passed to the
 * constructor. Every method hands its arguments unchanged to a DefaultImage method, so results and
 * errors come back through the supplied RCallBack or are raised by DefaultImage itself. Most
 * methods call a DefaultImage method of the same name. The exceptions are load, which calls
 * loadByNative, and release, which calls releaseNativeCache.
 */
package com.bytedance.flutter.vessel.impl.image;

import android.content.Context;

import com.bytedance.flutter.vessel.host.api.IHostImageService;
import com.bytedance.transbridgefluimpl.util.Calls;
import com.google.gson.JsonObject;

import java.util.Map;

/**
 * 宿主接实现
 */
public class HostImageImpl implements IHostImageService {
    /**
     * Assigned only in the constructor, so all calls on one instance share the same DefaultImage
     * and whatever cache or state it keeps.
     */
    private DefaultImage defaultImage;

    public HostImageImpl(Context context) {
        defaultImage = new DefaultImage(context);
    }

    @Override
    public void cancelImage(JsonObject param, Calls.RCallBack<Map> callBack) {
        defaultImage.cancelImage(param, callBack);
    }

    @Override
    public void clearDiskCache(JsonObject param, Calls.RCallBack<Map> callBack) {
        defaultImage.clearDiskCache(param, callBack);
    }

    @Override
    public void fetchDrawable(JsonObject param, Calls.RCallBack<Map> callBack) {
        defaultImage.fetchDrawable(param, callBack);
    }

    /**
     * 加载图片
     */
    @Override
    public void fetchImage(JsonObject param, Calls.RCallBack<Map> callBack) {
        defaultImage.fetchImage(param, callBack);
    }

    @Override
    public void getDiskCacheSize(JsonObject param, Calls.RCallBack<Map> callBack) {
        defaultImage.getDiskCacheSize(param, callBack);
    }

    @Override
    public void getScale(JsonObject param, Calls.RCallBack<Map> callBack) {
        defaultImage.getScale(param, callBack);
    }

    /**
     * Flutter端图片ByteArray使用编码
     */
    @Override
    public void loadEncodeByNative(JsonObject param, Calls.RCallBack<Map> callBack) {
        defaultImage.loadEncodeByNative(param, callBack);
    }


    @Override
    public void getFrame(Object instanceId, int frameIndex, Calls.RCallBack<Map> callBack) {
        defaultImage.getFrame(instanceId, frameIndex, callBack);
    }

    @Override
    public void load(String url, int width, int height, float scale, String placeholder, Calls.RCallBack<Map> callBack,String md5Map) {
        // The parameters reach loadByNative in the order they were received, with callBack still
        // ahead of md5Map.
        defaultImage.loadByNative(url,width,height,scale,placeholder,callBack,md5Map);
    }

    @Override
    public void release(String url){
        defaultImage.releaseNativeCache(url);
    }

}
