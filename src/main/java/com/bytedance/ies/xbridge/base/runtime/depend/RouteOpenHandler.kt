package com.bytedance.ies.xbridge.base.runtime.depend

/**
 * A handler the host adds around opening a schema.
 */
interface RouteOpenHandler
