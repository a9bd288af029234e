/*
 * A no-op rotation listener that serves as the tracker's default.
 */
package com.dalralor.ocr.sensor.orientation

public object DefaultRotationListener : (Pair<Int, Int>) -> Unit {
    override fun invoke(p1: Pair<Int, Int>) {}
}
