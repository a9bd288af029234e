package com.bytedance.ies.bullet.core.a

/** The core settings: whether Bullet runs in debug mode and the business id it serves. */
class b {
    var debug: Boolean = false
        private set
    /**
     * This is the same default as BaseBulletService.appId and the pop-up's appId.
     */
    var bid: String = "default_bid"
        private set

    fun a(debug: Boolean) {
        this.debug = debug
    }

    fun a(bid: String) {
        this.bid = bid
    }
}
