package com.bytedance.ies.bullet.service.schema.param.core

/**
 * A Long param; unlike the other numeric params, its default must be passed.
 */
class LongParam(key: String, defaultValue: Long) : BaseParam<Long>(key, ParamTypes.longType, defaultValue)
