package com.dalralor.foundation.utils

// Receiver form of getColorRes, for callers that call it on the color id.

fun Int.getColorRes(): Int = colorRes
