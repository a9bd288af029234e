/*
 * Resolves per-API settings by numeric API id and turns configured default return values into
 * typed objects. The find functions read the current settings model from PrivacyStrategy on every
 * call. They return the first entry whose apiIds contains the id, or null when no model is loaded
 * or nothing matches. getDefaultValue builds on findRetConfig and parses a configured default
 * string in one of two ways: as JSON against a Type that resolveType rebuilds from TypeInfo, or by
 * the returnType name.
 */
package com.bytedance.privacy.toolkit.config2

import com.bytedance.privacy.toolkit.PrivacyStrategy
import com.bytedance.privacy.toolkit.strategy.FrequencyApiGroup
import com.bytedance.privacy.toolkit.strategy.FrequencyConfig
import com.bytedance.privacy.toolkit.strategy.RetConfig
import com.bytedance.privacy.toolkit.strategy.TypeInfo
import com.bytedance.privacy.toolkit.utils.ArrayUtils
import com.bytedance.privacy.toolkit.utils.defaultValueFor
import com.bytedance.privacy.toolkit.utils.JsonUtils
import java.lang.reflect.Type

object ApiConfigLookup {

    fun findFrequencyApiGroup(apiId: Int): FrequencyApiGroup? {
        return PrivacyStrategy.getInstance().getSettingsModel()?.getFrequencyApiGroup()
            ?.firstOrNull { apiId in it.apiIds }
    }

    fun findFrequencyConfig(apiId: Int): FrequencyConfig? {
        // The first config listing the id wins even if its frequencyConfig is null, and later
        // configs are not searched; findRetConfig matches the same way.
        return PrivacyStrategy.getInstance().getSettingsModel()?.getApiConfig()
            ?.firstOrNull { apiId in it.apiIds }?.frequencyConfig
    }

    fun findRetConfig(apiId: Int): RetConfig? {
        return PrivacyStrategy.getInstance().getSettingsModel()?.getApiConfig()
            ?.firstOrNull { apiId in it.apiIds }?.retConfig
    }

    /**
     * Rebuilds a generic Type recursively. For raw java.util.List with one argument
     * java.lang.String it yields ParameterizedTypeImpl(List, null, [String]). A TypeInfo without
     * arguments still becomes a ParameterizedTypeImpl with an empty argument array, and
     * Class.forName throws ClassNotFoundException for an unknown name.
     */
    private fun resolveType(info: TypeInfo): Type {
        val rawType = Class.forName(info.rawTypeName)
        val ownerType = info.ownerTypeName?.let { Class.forName(it) }
        val argTypes = info.argumentTypeName?.map { resolveType(it) }?.toTypedArray() ?: emptyArray()
        return ParameterizedTypeImpl(rawType, ownerType, argTypes)
    }

    /**
     * Formats the arguments as "[index]:value" pairs separated by spaces.
     */
    fun formatArgs(os: Array<out Any?>?): String {
        val builder = StringBuilder()
        if (os.isNullOrEmpty()) {
            return ""
        }
        for (i in os.indices) {
            val argString: String = ArrayUtils.arrayToString(os.get(i))
            builder.append("[").append(i).append("]:").append(argString).append(" ")
        }
        // Trimming drops the separator after the last pair, so two arguments rendered as x and y
        // give "[0]:x [1]:y".
        return builder.toString().trim { it <= ' ' }
    }

    private fun parseValue(json: String, info: TypeInfo): Any? {
        // The literal type name "null" yields a null value without touching the JSON.
        if (info.rawTypeName == "null") {
            return null
        }
        return JsonUtils.fromJson(json, resolveType(info))
    }

    /**
     * Returns 1 when the result looks like a real value, 0 when it is null, empty or a placeholder.
     */
    fun isValidReturn(returnType: String, res: Any?): Int {
        // Void calls count as valid before res is looked at, so a null result does not matter for
        // them.
        if (returnType == "void") { return 1 }
        if (res == null) { return 0 }

        if (res is String) {
            when {
                res.isEmpty() -> return 0
                res == "02:00:00:00:00:00" -> return 0
                res.contains("unknown", ignoreCase = true) -> return 0
            }
        }

        // Any Boolean, false included, counts as valid.
        if (res is Boolean) { return 1 }
        if (returnType in listOf(
                "int", "java.lang.Integer", "long", "java.lang.Long",
                "float", "java.lang.Float", "double", "java.lang.Double"
            )) {
            // For returnType int, a result of -1 or 0 scores 0 and a result of 7 scores 1.
            if (res == 0 || res == -1) {
                return 0
            }
            return 1
        }
        if (res is Array<*> && res.isEmpty()) { return 0 }
        if (res is Collection<*> && res.isEmpty()) { return 0 }

        return 1
    }


    fun getDefaultValue(apiId: Int, returnType: String): Any? {
        if (returnType.isBlank() || returnType == "void") {
            return null
        }
        val retConfig = findRetConfig(apiId)
        val defaultValue = retConfig?.getDefaultValue()
        val typeInfo: TypeInfo? = retConfig?.getTypeInfo()
        // A TypeInfo takes precedence over the returnType name; without a non-blank default,
        // defaultValueFor receives the null or blank string and decides.
        return if (!defaultValue.isNullOrBlank()) {
            if (typeInfo != null) parseValue(defaultValue, typeInfo) else com.bytedance.privacy.toolkit.utils.parseValue(defaultValue, returnType)
        } else {
            defaultValueFor(defaultValue, returnType)
        }
    }
}
