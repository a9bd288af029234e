package com.bytedance.ies.bullet.service.schema.param.core

/**
 * A Float param that reads as 0f unless a value is stored.
 */
class FloatParam(key: String, defaultValue: Float = 0f): BaseParam<Float>(key, ParamTypes.floatType, defaultValue)
