package com.dalralor.foundation.luban

/**
 * Names the compressed file after the image's path.
 */
interface RenameListener {
    /**
     * Takes the image's path, which may be null, and returns the file name to use.
     */
    fun rename(filePath: String?): String?
}
