package com.dalralor.entrance.searchresult

/**
 * How far the photo result page has slid in over the crop page, posted on the message bus while it moves: 0 when
 * it is out of sight, 1 when it covers the page.
 */
class FractionState(val fraction: Float)
