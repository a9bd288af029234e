/*
 * A minimal ParameterizedType holding a raw type, an optional owner and argument types, so that
 * resolveType can describe generic targets such as List<String> to JsonUtils.
 */
package com.bytedance.privacy.toolkit.config2

import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type

class ParameterizedTypeImpl(
    private val rawType: Type,
    private val ownerType: Type?,
    private val argumentTypes: Array<out Type>
) : ParameterizedType {

    override fun getActualTypeArguments(): Array<Type> {
        // Returns the stored array itself, so changes made by a caller show up in this instance.
        return argumentTypes as Array<Type>
    }

    override fun getOwnerType(): Type? {
        return ownerType
    }

    override fun getRawType(): Type {
        return rawType
    }
}
