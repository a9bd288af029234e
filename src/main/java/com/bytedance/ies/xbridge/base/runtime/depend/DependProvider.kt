package com.bytedance.ies.xbridge.base.runtime.depend

/**
 * The host's depends for bridge methods. A container may put its own in the bridge context; the
 * default one set here serves the rest.
 */
class DependProvider {
    /**
     * Each depend may stay null, so a method reading one has to handle it being unset.
     */
    var hostContextDepend: IHostContextDepend? = null
    var hostUserDepend: IHostUserDepend? = null
    var hostFrameworkDepend: IHostFrameworkDepend? = null
    var hostLogDepend: IHostLogDepend? = null
    var hostNetworkDepend: IHostNetworkDepend? = null
    var hostStyleUIDepend: IHostStyleUIDepend? = null
    var hostRouterDepend: IHostRouterDepend? = null

    companion object {
        /**
         * Volatile, so a default set on one thread is seen by bridge calls on others; setting null
         * clears it.
         */
        @Volatile
        private var defaultProvider: DependProvider? = null

        @JvmStatic
        fun getDefault(): DependProvider? = defaultProvider

        @JvmStatic
        fun setDefault(provider: DependProvider?) {
            defaultProvider = provider
        }
    }
}
