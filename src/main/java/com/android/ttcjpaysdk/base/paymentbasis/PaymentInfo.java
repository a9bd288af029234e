/*
 * Turns a server JSON reply into the flat public fields a payment step reads, and derives
 * signString from its trade details. parse reads data.sdk_info for the channel fields and
 * data.trade_info for the platform signature, callback url and pay way, with data.pay_way as a
 * fallback way. isMissingUrl and isMissingFields let callers check two different sets of required
 * fields after parsing.
 */
package com.android.ttcjpaysdk.base.paymentbasis;

import android.text.TextUtils;

import com.android.ttcjpaysdk.base.paymentbasis.common.NameValuePair;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

import org.json.JSONObject;

public class PaymentInfo {
    public String orderInfo;
    public String signString;
    public String wxAppId;
    public String appId;
    public String partnerId;
    public String prepayId;
    public String packageName;
    public String nonceStr;
    public String timestamp;
    public String sign;
    public String signType;
    public int payWay;
    public String fromHtml;
    public String url;
    public String ttSign;
    public String ttSignType;
    public String callbackUrl;


    /**
     * True when url or sign is null or empty. org.json's optString gives "" for absent keys, so
     * once sdk_info exists a missing key shows up here as empty rather than null.
     */
    public boolean isMissingUrl() {
        if (url == null || sign == null || url.isEmpty() || sign.isEmpty()) {
            return true;
        }
        return false;
    }

    /**
     * All six of appId, partnerId, prepayId, nonceStr, timestamp and sign must be non-empty for
     * this to return false.
     */
    public boolean isMissingFields() {
        if (appId == null || partnerId == null || prepayId == null || nonceStr == null
                || timestamp == null || sign == null
                || appId.isEmpty() || partnerId.isEmpty() || prepayId.isEmpty()
                || nonceStr.isEmpty() || timestamp.isEmpty() || sign.isEmpty()) {
            return true;
        }
        return false;
    }

    /**
     * Never throws: any failure, including invalid JSON, ends in the catch and returns the object
     * as filled so far. With no data object, every field is null and payWay is 0.
     */
    public static PaymentInfo parse(String json) {
        PaymentInfo i = new PaymentInfo();
        try {
            JSONObject rootObject = new JSONObject(json);
            JSONObject data = rootObject.optJSONObject("data");
            if (data == null) {
                return i;
            }

            JSONObject sdkObject = data.optJSONObject("sdk_info");
            JSONObject trade_info = data.optJSONObject("trade_info");
            if (data.has("pay_way")) {
                // The data-level pay_way is overwritten below whenever trade_info carries a way
                // key; with neither present, the default is 1.
                i.payWay = data.getInt("pay_way");
            }
            if (sdkObject != null) {
                i.sign = sdkObject.optString("sign");
                i.packageName = sdkObject.optString("package");
                i.timestamp = sdkObject.optString("timestamp");
                i.partnerId = sdkObject.optString("partner_id");
                // Snake-case keys win, and the compact spelling is read only when the first is
                // absent or empty; for example, no partner_id but partnerid "12" gives "12".
                if (TextUtils.isEmpty(i.partnerId))
                    i.partnerId = sdkObject.optString("partnerid");
                i.appId = sdkObject.optString("app_id");
                if (TextUtils.isEmpty(i.appId))
                    i.appId = sdkObject.optString("appid");
                i.prepayId = sdkObject.optString("prepay_id");
                if (TextUtils.isEmpty(i.prepayId))
                    i.prepayId = sdkObject.optString("prepayid");
                i.nonceStr = sdkObject.optString("nonce_str");
                if (TextUtils.isEmpty(i.nonceStr))
                    i.nonceStr = sdkObject.optString("noncestr");
                i.signType = sdkObject.optString("sign_type");
                i.orderInfo = sdkObject.optString("order_info");
                i.url = sdkObject.optString("url");
                // Always the compact appid key, even when appId came from app_id.
                i.wxAppId = sdkObject.optString("appid");
                i.fromHtml = sdkObject.optString("from_html");
            }

            if (trade_info != null) {
                i.ttSign = trade_info.optString("tt_sign");
                i.callbackUrl = trade_info.optString("call_back_url");
                // When trade_info is absent this line never runs, and payWay stays at data's
                // pay_way, or 0 without it.
                i.payWay = trade_info.optInt("way", data.has("pay_way") ? i.payWay : 1);
                i.ttSignType = trade_info.optString("tt_sign_type");
            }

            if (sdkObject != null && trade_info != null) {
                // Working on a copy keeps the removals below from changing trade_info itself.
                JSONObject target = new JSONObject(trade_info.toString());
                List<NameValuePair> params = new ArrayList<>();
                params.add(new NameValuePair("sign", i.sign));
                target.remove("tt_sign");
                target.remove("tt_sign_type");
                Iterator<String> keys = target.keys();
                String key;
                while (keys.hasNext()) {
                    key = keys.next();
                    // Keys are lowercased and values are taken as text, numbers included, with no
                    // URL encoding; String.compareTo then orders names by UTF-16 code unit.
                    params.add(new NameValuePair(key.toLowerCase(), target.optString(key, "")));
                }
                Collections.sort(params, new Comparator<NameValuePair>() {
                    @Override
                    public int compare(NameValuePair lhs, NameValuePair rhs) {
                        return lhs.getName().compareTo(rhs.getName());
                    }
                });
                boolean first = true;
                StringBuilder builder = new StringBuilder();
                for (NameValuePair param : params) {
                    if (!first) {
                        builder.append("&");
                    }
                    builder.append(param.getName())
                            .append("=")
                            .append(param.getValue());
                    first = false;
                }
                // Example: sign "S" with trade_info {"way":2,"Out_No":"7","tt_sign":"x"} gives
                // "out_no=7&sign=S&way=2".
                i.signString = builder.toString();

            }
        } catch (Throwable t) {
            // malformed input keeps whatever was parsed so far
        }
        return i;
    }
}
