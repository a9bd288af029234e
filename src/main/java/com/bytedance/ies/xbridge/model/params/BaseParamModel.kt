package com.bytedance.ies.xbridge.model.params

/**
 * The typed params of a bridge method; names the keys it reads.
 */
abstract class BaseParamModel {
    /**
     * Empty by default, so a model that reads no keys need not override it.
     */
    open fun provideParamList(): List<String> = emptyList()
}
