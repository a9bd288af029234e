package com.dalralor.entrance.profile.collect

/**
 * Posted on the message bus when a book is collected or uncollected elsewhere; the document tab of
 * the collection page reloads its list on it.
 */
class CollectBookEvent
