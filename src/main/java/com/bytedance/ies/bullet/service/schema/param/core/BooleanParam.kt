package com.bytedance.ies.bullet.service.schema.param.core

/**
 * A Boolean param that reads as false unless a value is stored.
 */
class BooleanParam(key: String, defaultValue: Boolean = false) : BaseParam<Boolean>(key, ParamTypes.booleanType, defaultValue)
