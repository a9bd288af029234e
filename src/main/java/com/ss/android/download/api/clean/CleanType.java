/*
 * Holds one category of cleanable items as a type code plus a map of CleanAppCache entries keyed
 * by string, and carries both through JSON and Parcel on top of the fields BaseCleanGroup handles.
 * toJson, parse, writeToParcel and the Parcel constructor each call the superclass first, so base
 * fields come before type and the map in every form. The two Parcel methods must keep the same
 * order of reads and writes.
 */
package com.ss.android.download.api.clean;

import android.os.Parcel;
import android.os.Parcelable;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A special sub-type. Including {@link Type#APK}, {@link Type#CACHE}, {@link Type#LOG},
 * {@link Type#REMAIN}, {@link Type#OTHERS}.
 */
public class CleanType extends BaseCleanGroup implements Parcelable {
    /**
     * parse adds to this map without clearing it, so parsing into a used object keeps earlier
     * keys, and a repeated key replaces its value.
     */
    private Map<String, CleanAppCache> appCacheItems = new HashMap<>();
    private int type;

    public Map<String, CleanAppCache> getAppCacheItems() {
        return appCacheItems;
    }

    public int getType() {
        return type;
    }

    public CleanType() {
    }

    @Override
    public String getName() {
        // A type of 0, which is the field default and what parse gives when the JSON has no
        // "type", matches no case and yields an empty string.
        switch (type) {
            case Type.CACHE : return "应用缓存垃圾";
            case Type.LOG : return "广告垃圾";
            case Type.REMAIN : return "卸载残留垃圾";
            case Type.APK : return "无用的安装包";
            case Type.OTHERS: return "系统盘垃圾";
            default : return "";
        }
    }

    @Override
    public JSONObject toJson() {
        JSONObject json = super.toJson();
        try {
            json.putOpt("type", type);
            JSONObject appCacheItemJson = new JSONObject();
            // An entry whose own toJson throws is logged and skipped, so the rest of the map is
            // still written.
            for (Map.Entry<String, CleanAppCache> entry : appCacheItems.entrySet()) {
                try {
                    appCacheItemJson.putOpt(entry.getKey(), entry.getValue().toJson());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            json.putOpt("app_cache_list", appCacheItemJson);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

    /**
     * The constants are the accepted values of type, all negative from -1 to -5; source retention
     * means the marker exists only at compile time.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface Type {
        int APK = -1;
        int LOG = -2;
        int CACHE = -3;
        int REMAIN = -4;
        int OTHERS = -5;
    }

    public void setType(int type) {
        this.type = type;
    }

    CleanType(Parcel in) {
        super(in);
        type = in.readInt();
        // Reads the count that writeToParcel wrote, then that many key and parcelable pairs in the
        // same order.
        int count = in.readInt();
        for (int i = 0; i < count; ++i) {
            appCacheItems.put(in.readString(),
                    (CleanAppCache) in.readParcelable(CleanAppCache.class.getClassLoader()));
        }
    }

    @Override
    public void parse(JSONObject json) {
        super.parse(json);
        type = json.optInt("type");
        JSONObject childItemsJson = json.optJSONObject("app_cache_list");
        // A missing or empty app_cache_list leaves the map unchanged.
        if (childItemsJson != null && childItemsJson.length() > 0) {
            Iterator<String> iterator = childItemsJson.keys();
            while (iterator.hasNext()) {
                String key = iterator.next();
                // Every value becomes a fresh CleanAppCache; when a value is not a JSON object,
                // optJSONObject returns null and that null is what parse receives.
                JSONObject curJson = childItemsJson.optJSONObject(key);
                CleanAppCache cacheItem = new CleanAppCache();
                cacheItem.parse(curJson);
                appCacheItems.put(key, cacheItem);
            }
        }
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeInt(type);
        // The size goes before the entries so the Parcel constructor knows how many pairs to read.
        dest.writeInt(appCacheItems.size());
        for (Map.Entry<String, CleanAppCache> entry : appCacheItems.entrySet()) {
            try {
                String key = entry.getKey();
                CleanAppCache value = entry.getValue();
                dest.writeString(key);
                dest.writeParcelable(value, 0);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    public static final Creator<CleanType> CREATOR = new Creator<CleanType>() {
        @Override
        public CleanType createFromParcel(Parcel in) {
            return new CleanType(in);
        }

        @Override
        public CleanType[] newArray(int size) {
            return new CleanType[size];
        }
    };
}
