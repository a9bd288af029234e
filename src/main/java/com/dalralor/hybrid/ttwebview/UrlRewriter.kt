package com.dalralor.hybrid.ttwebview

/**
 * Interface for rewriting URLs before they are loaded.
 */
fun interface UrlRewriter {
    /**
     * Transforms the input URL to a potentially different URL.
     *
     * @param url The original URL to be processed.
     * @return The transformed URL, or null.
     */
    fun rewrite(url: String): String?
}
