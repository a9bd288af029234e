package com.dalralor.entrance.document.searchdetail

/**
 * The chapter last opened from each book's catalogue, kept for the running app: the detail page
 * highlights it again, and the result lists treat a book found here as visited.
 */
object SearchDetailCache {

    /**
     * Held in memory only and lost with the process. Access goes only through the synchronized
     * methods.
     */
    private val chapterIndexes = HashMap<String, Int>()

    /**
     * The chapter index saved for the book, or -1 when none was opened.
     */
    @Synchronized
    fun getChapterIndex(bookId: String): Int = chapterIndexes[bookId] ?: -1

    @Synchronized
    fun saveChapterIndex(bookId: String, index: Int) {
        chapterIndexes[bookId] = index
    }
}
