/*
 * Pairs whether the device is balanced with its detected Direction.
 */
package com.dalralor.ocr.sensor.orientation

data class BalanceData(val isBalance: Boolean, val direction: Direction)
