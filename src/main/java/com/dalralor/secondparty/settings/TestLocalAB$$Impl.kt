/*
 * Assigns a group from a random number in 0..999 that is stored under "testAB" on first use and
 * reused later, then reports the group's id to mExposedManager and returns that group's result.
 */
package com.dalralor.secondparty.settings

import com.bytedance.news.common.settings.api.j
import java.util.Random

class `TestLocalAB$$Impl` constructor(private val mStorage: j) : TestLocalAB {
    private val mExposedManager = com.bytedance.news.common.settings.api.b.a.a(com.bytedance.news.common.settings.internal.b.getContext())

    override fun getRes(): Int {
        // A persisted random value picks the experiment group
        val random: Int = if (mStorage.c("testAB")) {
            mStorage.b("testAB")
        } else {
            Random().nextInt(MAX_NUM).also {
                mStorage.a("testAB", it)
                mStorage.a()
            }
        }
        var start = 0.0
        // The first bucket spans MAX_NUM * 1.0 = 1000 and so covers every value from 0 to 999,
        // which means the zero-width second bucket and the isVid1 fallback are reached only by a
        // stored value of 1000 or more.
        var end = start + MAX_NUM * 1.0
        return if (random < end.toInt()) {
            mExposedManager.b("2812924")
            0
        } else {
            start = end
            end = start + MAX_NUM * 0.0
            if (random < end.toInt()) {
                mExposedManager.b("2812925")
                1
            } else {
                isVid1()
            }
        }
    }

    override fun isVid1(): Int {
        return 0
    }

    override fun getVid2(): Int {
        return 1
    }

    companion object {
        private const val MAX_NUM = 1000
    }
}
