package com.dalralor.speech

/**
 * The recognition service's settings: its cluster, the region of its address (0 the default), the
 * silence that ends speech, and where debug logs and recordings go.
 */
data class AiLabConfig(
    val vadTailTime: Int = 0,
    val cluster: String = "",
    val regionType: Int = 0,
    val debugPath: String = "",
    val outFilePath: String = ""
)
