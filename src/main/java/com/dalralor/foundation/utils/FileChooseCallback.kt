/*
 * Receives the result of a FileChooser pick: the chosen Uri, or null.
 */
package com.dalralor.foundation.utils

import android.net.Uri

interface FileChooseCallback {
    fun onFileChosen(uri: Uri?)
}
