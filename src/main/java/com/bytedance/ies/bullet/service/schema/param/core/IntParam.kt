package com.bytedance.ies.bullet.service.schema.param.core

/**
 * An Int param that reads as 0 unless a value is stored.
 */
class IntParam(key: String, defaultValue: Int = 0) : BaseParam<Int>(key, ParamTypes.intType, defaultValue)
