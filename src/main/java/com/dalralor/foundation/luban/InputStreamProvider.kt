package com.dalralor.foundation.luban

import android.os.ParcelFileDescriptor
import java.io.InputStream

/**
 * An image to compress: its bytes, and its path where it has one.
 */
interface InputStreamProvider {
    /**
     * Luban opens it twice, for the size and then the pixels, so each call must start a fresh
     * stream.
     */
    fun openInputStream(): InputStream?
    fun getPath(): String?
    fun openFileDescriptor(): ParcelFileDescriptor?
}
