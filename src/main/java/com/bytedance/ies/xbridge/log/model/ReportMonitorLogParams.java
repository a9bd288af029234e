package com.bytedance.ies.xbridge.log.model;

import com.bytedance.ies.xbridge.BridgeParams;
import com.bytedance.ies.xbridge.BridgeParamsKt;
import com.bytedance.ies.xbridge.model.params.BaseParamModel;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Params of x.reportMonitorLog: log type, service, status and the values to report.
 */
public class ReportMonitorLogParams extends BaseParamModel {
    private String logType;
    private String service;
    private int status;
    private BridgeParams value;

    public String getLogType() {
        return logType;
    }

    public String getService() {
        return service;
    }

    public int getStatus() {
        return status;
    }

    public BridgeParams getValue() {
        return value;
    }

    @Override
    public List<String> provideParamList() {
        return Arrays.asList("logType", "service", "status", "value");
    }

    /** Null when the log type is missing. */
    public static ReportMonitorLogParams parse(BridgeParams params) {
        String logType = BridgeParamsKt.getString(params, "logType", "");
        // An empty log type counts as missing.
        if (logType.isEmpty()) {
            return null;
        }
        ReportMonitorLogParams result = new ReportMonitorLogParams();
        result.logType = logType;
        result.service = BridgeParamsKt.getString(params, "service", "");
        // Neither service nor status is required: they default to "" and 0.
        result.status = BridgeParamsKt.getInt(params, "status", 0);
        BridgeParams value = BridgeParamsKt.getBridgeParams(params, "value");
        // As with eventParams elsewhere, a missing "value" map becomes an empty one, so getValue
        // is never null after parse.
        result.value = value != null ? value : BridgeParams.from(Collections.<String, Object>emptyMap());
        return result;
    }
}
