/*
 * Holds a list of params and moves values between them and an input. The two-argument parse runs
 * the input through each param's getParam to write values out. The three-argument parse reads
 * values in: through a sink the params pull from lazily, through an interceptor's converted
 * result, or directly from the input.
 */
package com.bytedance.ies.bullet.service.schema.param.core

abstract class ParamsContainer {
    abstract val paramList: List<Param<*>>

    private var ready = false

    private fun applyParams(sink: ParamsSink) {
        // Only the first sink passed is attached to the params; a later call just adds its input
        // to the sink it is given.
        if (!ready) {
            paramList.forEach { param ->
                param.setParamsSink(sink)
            }
            ready = true
        }
    }

    private val interceptors: MutableMap<Class<*>, Function1<*, InterceptorResult<*>>> = mutableMapOf()

    fun <R, S> addInterceptor(inputType: Class<R>, parserInterceptor: (R) -> InterceptorResult<S>) {
        interceptors[inputType] = parserInterceptor
    }

    fun <R> parse(inputType: Class<R>, input: R): R {
        var ret = input
        // Each param receives the previous param's output; with two params, input A becomes A plus
        // key1, then that plus key2.
        paramList.forEach { param ->
            ret = param.getParam(inputType, ret)
        }
        return ret
    }

    @Suppress("unchecked_cast")
    fun <R> parse(inputType: Class<R>, input: R, sink: ParamsSink? = null) {
        if (sink != null) {
            // Params are not filled now; each pulls from the sink on its first read of value.
            sink.putValue(inputType, input)
            applyParams(sink)
            return
        }
        var ret = input
        // An interceptor registered for this input type may hand over a converted input
        interceptors[inputType]?.let { parserInterceptor ->
            val result = (parserInterceptor as? ((R) -> InterceptorResult<Any?>))?.invoke(input)
            // A non-null result replaces direct parsing; a null result or a failed cast falls
            // through to the loop below.
            result?.let {
                paramList.forEach { param ->
                    param.putParam(it.type, it.value)
                }
                return
            }
        }
        paramList.forEach { param ->
            param.putParam(inputType, ret)
        }
    }
}
