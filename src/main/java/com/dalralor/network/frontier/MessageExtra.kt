package com.dalralor.network.frontier

/**
 * The extra of a frontier message: the message status.
 */
class MessageExtra {
    /**
     * Zero until it is set.
     */
    var status: Int = 0

    /**
     * Used in logs; shows only the status.
     */
    override fun toString(): String = "MessageExtra(status=$status)"
}
