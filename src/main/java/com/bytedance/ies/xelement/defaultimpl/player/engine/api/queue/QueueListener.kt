package com.bytedance.ies.xelement.defaultimpl.player.engine.api.queue

/**
 * Every callback has an empty default body, so implementers override only the events they need.
 */
interface QueueListener {

    /**
     * notify play mode changed.
     */
    fun onPlayModeChanged(playMode: PlayMode) {}

    /**
     * notify data source changed.
     */
    fun onDataSourceChanged(dataSource: DataSource?) {}

    /**
     * notify play list changed.
     */
    fun onPlayListChanged(playList: PlayList?) {}

}
