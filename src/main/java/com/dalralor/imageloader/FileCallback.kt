package com.dalralor.imageloader

import java.io.File

/**
 * Callback that receives the local file of an image.
 */
interface FileCallback {
    /**
     * Receives the local file once it is available.
     */
    fun onFileReady(file: File)
}
