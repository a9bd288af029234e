/*
 * Gson-mapped, recursive description of a type: a raw type name, an owner type name and a list of
 * TypeInfo entries for its type arguments, so nesting can go to any depth.
 */
package com.bytedance.privacy.toolkit.strategy;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class TypeInfo {
    @SerializedName("raw_type_name")
    private String rawTypeName;
    /**
     * Each element is a full TypeInfo, so the tree ends where an entry has a null or empty
     * argument list.
     */
    @SerializedName("argument_type_name")
    private List<TypeInfo> argumentTypeName;
    @SerializedName("owner_type_name")
    private String ownerTypeName;

    public List<TypeInfo> getArgumentTypeName() {
        return argumentTypeName;
    }

    public String getOwnerTypeName() {
        return ownerTypeName;
    }

    public String getRawTypeName() {
        return rawTypeName;
    }


    /**
     * Prints the raw name and the argument list, recursing through each argument's own toString;
     * ownerTypeName does not appear in the output.
     */
    @Override
    public String toString() {
        return "TypeInfo{" +
                "rawTypeName='" + rawTypeName + '\'' +
                ", argumentTypeName=" + argumentTypeName +
                '}';
    }

    public void setArgumentTypeName(List<TypeInfo> argumentTypeName) {
        this.argumentTypeName = argumentTypeName;
    }

    public void setOwnerTypeName(String ownerTypeName) {
        this.ownerTypeName = ownerTypeName;
    }

    public void setRawTypeName(String rawTypeName) {
        this.rawTypeName = rawTypeName;
    }
}
