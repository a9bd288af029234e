/*
 * Holds the category ids and enter_from strings that EnterFromHelper.getEnterFrom compares against
 * and returns, exposed to Java as static fields of EnterFromHelperKt. Category constants are the
 * inputs and ENTER_FROM constants the outputs; the prefix values are matched with startsWith
 * rather than equality.
 */
@file:JvmName("EnterFromHelperKt")

package com.ss.android.article.base.app

/**
 * No branch of getEnterFrom tests this value, so it resolves to the caller's default.
 */
const val CATEGORY_FOLLOW = "关注"

/**
 * Mapped to click_widget by getEnterFrom.
 */
const val CATEGORY_NEWS_LOCAL = "news_local"

/**
 * Result for CATEGORY_FAVOR_NEW.
 */
const val ENTER_FROM_FAVOR_NEW = "click_my_favorites"

const val CATEGORY_FAVOR_NEW = "my_favorites"

/**
 * Mapped to click_inner_channel.
 */
const val CATEGORY_THREAD_AGGR = "thread_aggr"

const val CATEGORY_FAVOR = "__favor__"
/**
 * Category id of my_comments
 */
const val CATEGORY_COMMENT = "my_comments"
/**
 * Category id of my digg
 */
const val CATEGORY_DIGG = "my_digg"
/**
 * Category id of my read history
 */
const val CATEGORY_HISTORY = "my_read_history"
/**
 * Category id of my push history
 */
const val CATEGORY_PUSH = "my_push_history"

/**
 * Shares the click_comment_list result with the literal comment_list category.
 */
const val CATEGORY_COMMENT_WEITOUTIAO = "comment_weitoutiao"


//enter_from
const val ENTER_FROM_FAVOR = "click_favorite"

/**
 * category
 */
const val SEARCH_CATEGORY_FAVOR = "search_my_favorites"

/**
 * category
 */
const val SEARCH_CATEGORY_COMMENT = "search_my_comments"

/**
 * category
 */
const val SEARCH_CATEGORY_DIGG = "search_my_digg"

/**
 * category
 */
const val SEARCH_CATEGORY_HISTORY = "search_my_read_history"

/**
 * category
 */
const val SEARCH_CATEGORY_PUSH = "search_my_push_history"

/**
 * 搜索-我的收藏
 */
const val SEARCH_ENTER_FROM_FAVOR = "click_search_my_favorites"

/**
 * 搜索-我的评论
 */
const val SEARCH_ENTER_FROM_COMMENT = "click_search_my_comments"

/**
 * 搜索-我的赞
 */
const val SEARCH_ENTER_FROM_DIGG = "click_search_my_digg"

/**
 * 搜索-我的历史
 */
const val SEARCH_CENTER_FROM_HISTORY = "click_search_my_read_history"

/**
 * 搜索-我的推送
 */
const val SEARCH_ENTER_FROM_PUSH = "click_search_my_push_history"

/**
 * 我的-我的赞
 */
const val ENTER_FROM_DIGG = "click_my_digg"
/**
 * 我的-我的历史
 */
const val ENTER_FROM_HISTORY = "click_my_read_history"
/**
 * 我的-我的推送
 */
const val ENTER_FROM_PUSH = "click_my_push_history"
/**
 * 我的-我的评论
 */
const val ENTER_FROM_COMMENT = "click_my_comments"


/**
 * category
 */
const val CATEGORY_ALL = "__all__"

/**
 * category
 */
const val CATEGORY_PGC = "pgc"

/**
 * category为profile时enter_from的值为pgc
 */
const val CATEGORY_PROFILE = "profile"

/**
 * category
 */
const val CATEGORY_SEARCH = "search"

/**
 * category
 */
const val CATEGORY_SEARCH_DETAIL = "search_detail"

const val CATEGORY_RELATED = "related"

/**
 * category
 */
const val CATEGORY_CONCERN = "ugc_concern_topic"


/**
 * category
 */
const val CATEGORY_PUBLISHER_PREFIX = "publisher"

/**
 * Holds the same value as CATEGORY_FORUM_PREFIX; getEnterFrom tests only CATEGORY_FORUM_PREFIX.
 */
const val CATEGORY_CONCERN_PREFIX = "forum"

const val CATEGORY_FORUM_PREFIX = "forum"

/**
 * Result for CATEGORY_ALL.
 */
const val ENTER_FROM_HEADLINE = "click_headline"

/**
 * enter_from
 */
const val ENTER_FROM_PGC = "click_pgc"

/**
 * Result for CATEGORY_NEWS_LOCAL.
 */
const val ENTER_FROM_WIDGET = "click_widget"

/**
 * 话题内频道enter_from
 */
const val ENTER_FROM_INNSER_THREAD = "click_inner_channel"

/**
 * enter_from
 */
const val ENTER_FROM_CATEGORY = "click_category"

/**
 * Result for CATEGORY_RELATED.
 */
const val ENTER_FROM_RELATED = "click_related"

/**
 * Result for CATEGORY_CONCERN.
 */
const val ENTER_FROM_CONCERN = "click_ugc_concern_topic"

/**
 * Result for any category starting with CATEGORY_PUBLISHER_PREFIX.
 */
const val ENTER_FROM_PUBLISHER = "click_publisher_panel"

const val ENTER_FROM_SEARCH = "click_search"

/**
 * Result for comment_list and CATEGORY_COMMENT_WEITOUTIAO.
 */
const val ENTER_FROM_COMMENT_LIST = "click_comment_list"

/**
 * Result for any category starting with CATEGORY_FORUM_PREFIX.
 */
const val ENTER_FROM_FORUM = "click_forum"
