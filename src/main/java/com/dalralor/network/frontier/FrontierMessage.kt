package com.dalralor.network.frontier

/**
 * One message of the frontier channel: its id (the number as text), its type (which handler takes
 * it), the content (JSON the handler reads) and the extra that carries the status.
 */
class FrontierMessage {
    /**
     * Defaults: an empty id, type 0, no content and no extra.
     */
    var msgId: String = ""
    var type: Int = 0
    var content: String? = null
    var extra: MessageExtra? = null
}
