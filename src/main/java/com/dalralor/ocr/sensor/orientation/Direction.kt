/*
 * Device directions with a rotation in degrees; UNKNOWN shares VERTICAL's 0.
 */
package com.dalralor.ocr.sensor.orientation

enum class Direction(val degree: Int) {
    VERTICAL(degree = 0),
    LEFT_HORIZONTAL(degree = 270),
    RIGHT_HORIZONTAL(degree = 90),
    VERTICAL_INVERSE(degree = 180),
    UNKNOWN(degree = 0)
}
