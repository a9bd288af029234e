/*
 * Maps a feed category id to the enter_from value reported for it, falling back to a caller-chosen
 * default or to click_category.
 */
package com.ss.android.article.base.app

class EnterFromHelper {

    companion object {
        @JvmStatic
        fun getEnterFrom(category: String?): String = getEnterFrom(category, ENTER_FROM_CATEGORY)

        @JvmStatic
        fun getEnterFrom(category: String?, defaultValue: String): String {
            // Branches are tried top to bottom and the first match wins; most are exact matches
            // and a few are prefix tests. For example, profile_123 hits the profile prefix and
            // yields click_pgc, search_my_digg skips the exact search check and yields
            // click_search_my_digg, and forum_7 yields click_forum.
            return when {
                category == CATEGORY_ALL -> ENTER_FROM_HEADLINE
                category == CATEGORY_SEARCH || category == CATEGORY_SEARCH_DETAIL -> ENTER_FROM_SEARCH
                category == CATEGORY_FAVOR -> ENTER_FROM_FAVOR
                category == CATEGORY_PGC || category == CATEGORY_PROFILE || category?.startsWith(CATEGORY_PROFILE) == true -> ENTER_FROM_PGC
                category == CATEGORY_FAVOR_NEW -> ENTER_FROM_FAVOR_NEW
                category == CATEGORY_COMMENT -> ENTER_FROM_COMMENT
                category == CATEGORY_DIGG -> ENTER_FROM_DIGG
                category == CATEGORY_HISTORY -> ENTER_FROM_HISTORY
                category == CATEGORY_PUSH -> ENTER_FROM_PUSH
                category == SEARCH_CATEGORY_FAVOR -> SEARCH_ENTER_FROM_FAVOR
                category == SEARCH_CATEGORY_COMMENT -> SEARCH_ENTER_FROM_COMMENT
                category == SEARCH_CATEGORY_DIGG -> SEARCH_ENTER_FROM_DIGG
                category == SEARCH_CATEGORY_HISTORY -> SEARCH_CENTER_FROM_HISTORY
                category == SEARCH_CATEGORY_PUSH -> SEARCH_ENTER_FROM_PUSH
                category == "comment_list" || category == CATEGORY_COMMENT_WEITOUTIAO -> ENTER_FROM_COMMENT_LIST
                category == CATEGORY_THREAD_AGGR -> ENTER_FROM_INNSER_THREAD
                category == CATEGORY_THREAD_AGGR -> ENTER_FROM_INNSER_THREAD
                category == CATEGORY_RELATED -> ENTER_FROM_RELATED
                category == CATEGORY_CONCERN -> ENTER_FROM_CONCERN
                category?.startsWith(CATEGORY_FORUM_PREFIX) == true -> ENTER_FROM_FORUM
                category == CATEGORY_NEWS_LOCAL -> ENTER_FROM_WIDGET
                // Tested after all the exact matches, so a publisher-prefixed category reaches
                // here only if no earlier branch claimed it.
                category?.startsWith(CATEGORY_PUBLISHER_PREFIX) == true -> ENTER_FROM_PUBLISHER
                else -> defaultValue
            }
        }
    }
}
