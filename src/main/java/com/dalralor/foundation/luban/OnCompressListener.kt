package com.dalralor.foundation.luban

import java.io.File

/**
 * Callbacks of a compression run; onSuccess receives the compressed output file.
 */
interface OnCompressListener {
    fun onStart()
    fun onSuccess(file: File)
    fun onError(e: Throwable)
}
