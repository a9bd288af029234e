/*
 * Lets a host supply extra bridge method classes; a null array means none.
 */
package com.dalralor.lynx.host.registry

import com.bytedance.ies.xbridge.XBridgeMethod

interface BridgeMethodProvider {
    fun getBridgeMethodClasses(): Array<Class<out XBridgeMethod>>?
}
