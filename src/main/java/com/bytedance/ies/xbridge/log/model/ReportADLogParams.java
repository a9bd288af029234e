package com.bytedance.ies.xbridge.log.model;

import com.bytedance.ies.xbridge.BridgeParams;
import com.bytedance.ies.xbridge.BridgeParamsKt;
import com.bytedance.ies.xbridge.model.params.BaseParamModel;
import com.bytedance.ies.xbridge.utils.XReadableJSONUtils;

import org.json.JSONObject;

import java.util.Arrays;
import java.util.List;

/**
 * Params of x.reportADLog: an ad event (tag, label) with its ad id, log extra and extras.
 */
public class ReportADLogParams extends BaseParamModel {
    private String tag;
    private String label;
    private String refer;
    private Boolean isAd;
    private String adId;
    private String logExtra;
    private JSONObject extra;

    public String getTag() {
        return tag;
    }

    public String getLabel() {
        return label;
    }

    public String getRefer() {
        return refer;
    }

    public Boolean getIsAd() {
        return isAd;
    }

    public String getAdId() {
        return adId;
    }

    public String getLogExtra() {
        return logExtra;
    }

    public JSONObject getExtra() {
        return extra;
    }

    @Override
    public List<String> provideParamList() {
        // These are the page's keys, not the field names: "isAD" fills isAd, "creativeID" fills
        // adId and "extraParams" fills extra.
        return Arrays.asList("tag", "label", "refer", "isAD", "creativeID", "logExtra", "extraParams");
    }

    /** Null when the tag or the label is missing. */
    public static ReportADLogParams parse(BridgeParams params) {
        String tag = BridgeParamsKt.getString(params, "tag", "");
        String label = BridgeParamsKt.getString(params, "label", "");
        // An empty string counts as missing. refer, creativeID and logExtra are optional and
        // default to "".
        if (tag.isEmpty() || label.isEmpty()) {
            return null;
        }
        ReportADLogParams result = new ReportADLogParams();
        result.tag = tag;
        result.label = label;
        result.refer = BridgeParamsKt.getString(params, "refer", "");
        result.isAd = BridgeParamsKt.getBoolean(params, "isAD");
        result.adId = BridgeParamsKt.getString(params, "creativeID", "");
        result.logExtra = BridgeParamsKt.getString(params, "logExtra", "");
        BridgeParams extra = BridgeParamsKt.getBridgeParams(params, "extraParams");
        // extra stays null when no "extraParams" map is given; otherwise it holds that map
        // converted to JSON.
        if (extra != null) {
            result.extra = XReadableJSONUtils.xReadableMapToJSONObject(extra);
        }
        return result;
    }
}
