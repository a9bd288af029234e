// Replacement for the JS bridge SDK's SubscriberParamInfo (outside code): where one argument of a
// bridge method comes from: the call's context (kind 1) or a named param (kind 0).
package com.bytedance.sdk.bytebridge.base.model;

public class SubscriberParamInfo {
    public static final int PARAM = 0;
    public static final int CONTEXT = 1;

    private final int kind;
    private final Class<?> type;
    private final String name;
    private final Object defaultValue;
    private final boolean required;

    public SubscriberParamInfo(int kind) {
        this(kind, null, null, null, false);
    }

    public SubscriberParamInfo(int kind, Class<?> type, String name, Object defaultValue, boolean required) {
        this.kind = kind;
        this.type = type;
        this.name = name;
        this.defaultValue = defaultValue;
        this.required = required;
    }

    public int getKind() {
        return kind;
    }

    public Class<?> getType() {
        return type;
    }

    public String getName() {
        return name;
    }

    public Object getDefaultValue() {
        return defaultValue;
    }

    public boolean isRequired() {
        return required;
    }
}
