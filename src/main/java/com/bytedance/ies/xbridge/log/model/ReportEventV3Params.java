package com.bytedance.ies.xbridge.log.model;

import com.bytedance.ies.xbridge.BridgeParams;
import com.bytedance.ies.xbridge.BridgeParamsKt;
import com.bytedance.ies.xbridge.model.params.BaseParamModel;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Params of x.reportAppLogV3: an event name and its params.
 */
public class ReportEventV3Params extends BaseParamModel {
    private String eventName;
    private BridgeParams params;

    public String getEventName() {
        return eventName;
    }

    public BridgeParams getParams() {
        return params;
    }

    @Override
    public List<String> provideParamList() {
        return Arrays.asList("eventName", "params");
    }

    /** Null when the event name is missing; missing params count as none. */
    public static ReportEventV3Params parse(BridgeParams params) {
        String eventName = BridgeParamsKt.getString(params, "eventName", "");
        // An empty event name counts as missing.
        if (eventName.isEmpty()) {
            return null;
        }
        ReportEventV3Params result = new ReportEventV3Params();
        result.eventName = eventName;
        BridgeParams eventParams = BridgeParamsKt.getBridgeParams(params, "params");
        // A missing "params" map becomes an empty one, so getParams is never null on a parsed
        // instance.
        result.params = eventParams != null ? eventParams : BridgeParams.from(Collections.<String, Object>emptyMap());
        return result;
    }
}
