/*
 * Gson-mapped return-value rule holding a default value as text and a TypeInfo that describes its
 * type. Both are stored as given, with no parsing here.
 */
package com.bytedance.privacy.toolkit.strategy;

import com.google.gson.annotations.SerializedName;

public class RetConfig {
    /**
     * Kept as a String whatever type TypeInfo describes; both fields are null when their keys are
     * absent.
     */
    @SerializedName("default_value")
    private String defaultValue;
    @SerializedName("type_info")
    private TypeInfo typeInfo;

    public String getDefaultValue() {
        return defaultValue;
    }

    public TypeInfo getTypeInfo() {
        return typeInfo;
    }


    @Override
    public String toString() {
        return "RetConfig{" +
                "defaultValue='" + defaultValue + '\'' +
                ", typeInfo=" + typeInfo +
                '}';
    }

    public void setDefaultValue(String defaultValue) {
        this.defaultValue = defaultValue;
    }

    public void setTypeInfo(TypeInfo typeInfo) {
        this.typeInfo = typeInfo;
    }
}
