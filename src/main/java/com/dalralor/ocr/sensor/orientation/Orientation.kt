/*
 * Four orientations, each carrying a float code from 0 to 3.
 */
package com.dalralor.ocr.sensor.orientation

enum class Orientation(val value: Float) {
    VERTICAL(value = 0.0f),
    LEFT(value = 1.0f),
    VERTICAL_INVERSE(2.0f),
    RIGHT(value = 3.0f)
}
