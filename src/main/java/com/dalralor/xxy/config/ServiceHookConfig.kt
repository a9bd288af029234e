package com.dalralor.xxy.config

/**
 * Whether ServiceLauncher's startService hook keeps WsChannelService from starting. The app's
 * frontier channel is registered through the main-process service, and no setting here asks for
 * the separate channel service to be blocked, so it starts like any other service.
 */
object ServiceHookConfig {
    /**
     * This is constant false, so this check never blocks WsChannelService.
     */
    fun shouldBlockWsChannel(): Boolean = false
}
