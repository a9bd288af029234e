/*
 * Interface for supplying a page name, which may be null.
 */
package com.dalralor.entrance.searchresult.utils

interface PageNameProvider {
    fun getPageName(): String?
}
