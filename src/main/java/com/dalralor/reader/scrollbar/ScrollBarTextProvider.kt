package com.dalralor.reader.scrollbar

/**
 * An adapter that names its items for the drag scroll bar's indicator.
 */
interface ScrollBarTextProvider {
    /**
     * position is the adapter index under the handle, from 0 to itemCount - 1.
     */
    fun getScrollBarText(position: Int): String
}
