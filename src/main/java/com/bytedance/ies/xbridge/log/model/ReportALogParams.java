package com.bytedance.ies.xbridge.log.model;

import com.bytedance.ies.xbridge.BridgeParams;
import com.bytedance.ies.xbridge.BridgeParamsKt;
import com.bytedance.ies.xbridge.model.params.BaseParamModel;

import java.util.Arrays;
import java.util.List;

/**
 * Params of x.reportALog: a log line with tag, event, message and optional level and extras.
 */
public class ReportALogParams extends BaseParamModel {
    private String tag;
    private String event;
    private String message;
    private Extra extra;

    public String getTag() {
        return tag;
    }

    public String getEvent() {
        return event;
    }

    public String getMessage() {
        return message;
    }

    public Extra getExtra() {
        return extra;
    }

    @Override
    public List<String> provideParamList() {
        // "extra" is a nested map read for the keys "level", "params" and "projectName".
        return Arrays.asList("tag", "event", "message", "extra");
    }

    /** Null when the tag or the message is missing. */
    public static ReportALogParams parse(BridgeParams params) {
        String tag = BridgeParamsKt.getString(params, "tag", "");
        String message = BridgeParamsKt.getString(params, "message", "");
        // An empty string counts as missing. event is not required and defaults to "".
        if (tag.isEmpty() || message.isEmpty()) {
            return null;
        }
        ReportALogParams result = new ReportALogParams();
        result.tag = tag;
        result.message = message;
        result.event = BridgeParamsKt.getString(params, "event", "");
        BridgeParams extraParams = BridgeParamsKt.getBridgeParams(params, "extra");
        // Extra is built only when an "extra" map is given, so getExtra may return null. Inside
        // it, level defaults to 0 and params and projectName default to "".
        if (extraParams != null) {
            Extra extra = new Extra();
            extra.level = BridgeParamsKt.getInt(extraParams, "level", 0);
            extra.params = BridgeParamsKt.getString(extraParams, "params", "");
            extra.projectName = BridgeParamsKt.getString(extraParams, "projectName", "");
            result.extra = extra;
        }
        return result;
    }

    public static class Extra {
        private int level;
        private String params;
        private String projectName;

        public int getLevel() {
            return level;
        }

        public String getParams() {
            return params;
        }

        public String getProjectName() {
            return projectName;
        }
    }
}
