/*
 * A no-op BalanceData handler that serves as the tracker's default state listener.
 */
package com.dalralor.ocr.sensor.orientation

public object DefaultStateListener : (BalanceData) -> Unit {
    override fun invoke(p1: BalanceData) {}
}
