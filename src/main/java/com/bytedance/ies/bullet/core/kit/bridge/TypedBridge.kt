package com.bytedance.ies.bullet.core.kit.bridge

interface TypedBridge<INPUT, OUTPUT>: Bridge {

    /**
     * Runtime type that incoming params are expected to match for invoke.
     */
    val inputType: Class<*>

    /**
     * Runtime type that results are converted to before the callback gets them.
     */
    val outputType: Class<*>

    fun invoke(input: INPUT, callback: TypedCallback<OUTPUT>)

    fun setInterceptor(interceptor: (Any) -> Any)

    fun setErrorHandler(handler: (Any) -> Any)

    /**
     * Returns a callback that adds this bridge's handling around the given one.
     */
    fun wrapCallback(callback: TypedCallback<OUTPUT>): TypedCallback<OUTPUT>

    interface TypedCallback<OUTPUT> : Bridge.Callback2
}
